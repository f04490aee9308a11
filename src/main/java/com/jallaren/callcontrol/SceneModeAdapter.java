/*
 * Supplies the scene mode names from a string array resource to a single-choice list, drawing each
 * row as a black CheckedTextView. Row ids equal positions, so position 2 has id 2.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

public class SceneModeAdapter extends BaseAdapter {
    private String[] modes;

    final RegularTimeInterception interception;

    public SceneModeAdapter(RegularTimeInterception interception, Context context) {
        this.interception = interception;

        modes = context.getResources().getStringArray(
                R.array.regular_interceptor_scene_mode);
    }

    @Override
    public int getCount() {
        return modes != null ? modes.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return modes != null ? modes[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; the inflater uses the
        // interception's context, not the one passed to the constructor.
        convertView = LayoutInflater.from(interception.context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView ctv = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        ctv.setTextColor(Color.BLACK);
        ctv.setText(getItem(position).toString());
        return convertView;
    }
}
