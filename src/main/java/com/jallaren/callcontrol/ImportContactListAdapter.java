/*
 * Shows phone contacts in the import list. newView inflates a row and attaches an
 * ImportSmsItemViewHolder as its tag. bindView writes the display name and number of the current
 * cursor row. getView adds an avatar colour picked by row position. The cursor must hold the Phone
 * DISPLAY_NAME and NUMBER columns.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 带入一个 Context 最后一个 Cursor
 */
public class ImportContactListAdapter extends CursorAdapter {

    /** 头像颜色资源 */
    private final int[] avatarColors = new int[] { R.drawable.comm_gray_avatar,
            R.drawable.comm_red_avatar, R.drawable.comm_blue_avatar,
            R.drawable.comm_green_avatar };

    public ImportContactListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag was set in newView, which the base class calls before the first bind of each new
        // row.
        ImportSmsItemViewHolder holder = (ImportSmsItemViewHolder) view
                .getTag();
        holder.titleView.setText(cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
        holder.subtitleView.setText(cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImportSmsItemViewHolder holder = (ImportSmsItemViewHolder) view
                .getTag();
        // Colours cycle through the four avatars by position. Position 0 gets gray, position 5
        // gets 5 % 4 = 1, which is red, and position 8 gets gray again.
        if (0 == position) {
            holder.icon.setImageResource(avatarColors[0]);
        } else {
            holder.icon.setImageResource(avatarColors[position
                    % avatarColors.length]);
        }
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with attachToRoot false lets the ListView add the row itself while still using
        // the parent's layout params.
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_item_import_contact, parent, false);
        ImportSmsItemViewHolder holder = new ImportSmsItemViewHolder(this);
        holder.icon = (ImageView) view
                .findViewById(R.id.import_contact_contact_img);
        holder.titleView = (TextView) view
                .findViewById(R.id.import_contact_name);
        holder.subtitleView = (TextView) view
                .findViewById(R.id.import_contact_phone);
        view.setTag(holder);
        return view;
    }
}
