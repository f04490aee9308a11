/*
 * List adapter that shows each String in items as a row title, and shows a summary line with the
 * header text on the first row only. Row views are inflated once, and their child views are kept
 * in a ListItemHolder set as the view's tag, so recycled rows skip findViewById.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

import java.util.List;

public class SyncDataAdapter extends BaseAdapter {


    private Context context;
    private List items;
    private String headerText;

    public SyncDataAdapter(Context context, List items, String header) {
       this.context = context;
       this.items = items;
       this.headerText = header;
    }

    @Override
    public int getCount() {
        // The row count comes straight from items, so items must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder titleView = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_sync_data, null);
            titleView = new ListItemHolder(this);
            titleView.titleView = (TextView) convertView
                    .findViewById(R.id.import_callog_name);
            titleView.summaryView = (TextView) convertView
                    .findViewById(R.id.import_callog_phone);
            titleView.checkBox = (CheckedTextView) convertView
                    .findViewById(R.id.import_checked);
            convertView.setTag(titleView);
        } else {
            titleView = (ListItemHolder) convertView.getTag();
        }

        // Every element of items must be a String, or this cast throws ClassCastException.
        String title = (String) items.get(position);
        // The summary is hidden first on every call because a recycled view may come from row 0
        // with it still shown.
        titleView.summaryView.setVisibility(View.GONE);
        if(position == 0){
        	titleView.summaryView.setVisibility(View.VISIBLE);
        	titleView.summaryView.setText(headerText);
        }
        titleView.titleView.setText(title);
       
        return convertView;
    }


}
