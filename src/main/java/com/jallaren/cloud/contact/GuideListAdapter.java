/*
 * Supplies one single-line row per entry of the guide's optionLabels, which holds string resource
 * ids. Each row is inflated fresh, without reusing convertView, and the row's view id is set to
 * its label's resource id so rows can be told apart by id. Row 0 swaps in a different label and id
 * when guideActive is false. Row 2 is disabled, unclickable and grey when guideActive is false or
 * sinaLinked is true.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

class GuideListAdapter extends BaseAdapter {
    final ContactBackupNetworkGuide guide;
    private LayoutInflater inflater;
    private Context context;

    public GuideListAdapter(ContactBackupNetworkGuide guide, Context context) {
        this.guide = guide;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.guide.optionLabels.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.list_item_single_line, null);
        BackupGuideViewHolder holder = new BackupGuideViewHolder(guide);
        holder.label = (TextView) view.findViewById(R.id.text_item3);
        holder.label.setText(this.guide.optionLabels[position]);
        // The view id follows the label, so it changes with the swap below.
        view.setId(this.guide.optionLabels[position]);
        if (position == 0 && !ContactBackupNetworkGuide.guideActive) {
            holder.label.setText(this.guide.getString(R.string.loginnetqin));
            view.setId(R.string.loginnetqin);
        }
        if (position == 2 && (!ContactBackupNetworkGuide.guideActive || this.guide.sinaLinked)) {
            holder.label.setEnabled(false);
            view.setEnabled(false);
            view.setClickable(false);
            holder.label.setTextColor(this.guide.getResources().getColor(R.color.grey));
        }
        return view;
    }
}
