/*
 * Adapter for a fixed 12-cell grid. Cells 0 to 3 are headers: a blank corner, then contacts, SMS
 * and call-log titles. Cells 4 and 8 are dark grey labels for the phone and the space. Cells 5 to
 * 7 and 9 to 11 show values taken from the first six maps in items, read by their ItemText key.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人数据同步GridView中数据适配器
 *
 */
public class SyncGridAdapter extends BaseAdapter
{

    /** 上下文对象 */
    private Context context;

    /** 需要显示的数据 */
    private ArrayList items;

    public SyncGridAdapter(Context context, ArrayList listItems) {
        this.context = context;
        this.items = listItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        // The count is fixed at 12 whatever the size of items, so items must hold at least six
        // maps for cells 5 to 11.
        return 12;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; each cell is built from its position alone.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //从night_item.xml中获取每一项的布局
        View itemView = LayoutInflater.from(context).inflate(R.layout.night_item, null);
        // The view is inflated fresh on every call, and convertView is not reused.
        TextView itemText = (TextView) itemView.findViewById(R.id.ItemText);

        // Backgrounds are set by range: cells 1 to 3 are blue, and cells 5 to 7 and 9 to 11 are
        // grey. Cells 0, 4 and 8 get their own colours in the switch below.
        if (position < 4 && position > 0) {
            itemView.setBackgroundColor(context.getResources()
                    .getColor(R.color.sync_data_gridview_blue));
        } else if (position > 4 && position < 12 && position != 8) {
            itemView.setBackgroundColor(context.getResources().getColor(
                    R.color.sync_data_gridview_grey));
        }
        switch (position) {
            case 0:
                // Cell 0 is the blank corner with a grey-blue background.
                itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.sync_data_gridview_grey_blue));
                itemText.setText("");
                break;
            case 1:
                itemText.setText(context.getResources().getString(R.string.sync_data_of_contacts));
                break;
            case 2:
                itemText.setText(context.getResources().getString(R.string.sync_data_of_sms));
                break;
            case 3:
                itemText.setText(context.getResources().getString(R.string.sync_data_of_calllog));
                break;
            case 4:
                itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.sync_data_gridview_dark_grey));
                itemText.setText(context.getResources().getString(R.string.sync_mobile_name));
                break;
            case 5:
                // Cells 5 to 7 show items 0 to 2, and cells 9 to 11 show items 3 to 5.
                // Concatenating with the empty string turns a missing ItemText into the text null.
                itemText.setText("" + (String) ((HashMap) items.get(0)).get("ItemText"));
                break;
            case 6:
                itemText.setText("" + (String) ((HashMap) items.get(1)).get("ItemText"));
                break;
            case 7:
                itemText.setText("" + (String) ((HashMap) items.get(2)).get("ItemText"));
                break;
            case 8:
                itemView.setBackgroundColor(context.getResources().getColor(
                        R.color.sync_data_gridview_dark_grey));
                itemText.setText(context.getResources().getString(R.string.sync_jallaren_space));
                break;
            case 9:
                itemText.setText("" + (String) ((HashMap) items.get(3)).get("ItemText"));
                break;
            case 10:
                itemText.setText("" + (String) ((HashMap) items.get(4)).get("ItemText"));
                break;
            case 11:
                itemText.setText("" + (String) ((HashMap) items.get(5)).get("ItemText"));
                break;
        }
        return itemView;
    }

}
