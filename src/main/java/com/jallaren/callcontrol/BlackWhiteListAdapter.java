/*
 * Shows black and white list entries from a cursor as list rows, each with a name, a phone number
 * and two block icons. newView inflates a row and caches its views in a holder stored as the view
 * tag. bindView reads that holder back and fills the row from the cursor's name, phonenumber, rule
 * and groupid columns, so rows the list recycles are refilled without new view lookups.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class BlackWhiteListAdapter extends CursorAdapter {
	private final LayoutInflater inflater;

	public BlackWhiteListAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = LayoutInflater.from(context);
	}

	public void bindView(View view, Context context, Cursor cursor) {
		// The tag is the holder set in newView, which the adapter runs before bindView for each
		// new row.
		final SmsItemViewHolder viewHolder = (SmsItemViewHolder) view.getTag();

		final String nameText = cursor.getString(cursor.getColumnIndex("name"));
		final String timeText = cursor.getString(cursor
				.getColumnIndex("phonenumber"));
		viewHolder.nameView.setText(nameText);
		viewHolder.timeView.setText(timeText);
		int rule = cursor.getInt(cursor.getColumnIndex("rule"));
		int groupid = cursor.getInt(cursor.getColumnIndex("groupid"));
		// group 11 is the black list; the rule decides which block icons show
		if (groupid == 11) {
			// avatarView carries the SMS block icon and checkView the call icon, so rule 0 shows
			// both, 1 only the call icon and 2 only the SMS icon; any other rule leaves whatever a
			// recycled row showed before.
			switch (rule) {
			case 0:
				viewHolder.avatarView.setVisibility(View.VISIBLE);
				viewHolder.checkView.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHolder.avatarView.setVisibility(View.INVISIBLE);
				viewHolder.checkView.setVisibility(View.VISIBLE);
				break;
			case 2:
				viewHolder.avatarView.setVisibility(View.VISIBLE);
				viewHolder.checkView.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		} else {
			viewHolder.avatarView.setVisibility(View.INVISIBLE);
			viewHolder.checkView.setVisibility(View.INVISIBLE);
		}
	}

	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		final View view = inflater.inflate(R.layout.list_item_black_white,
				parent, false);
		final SmsItemViewHolder holder = new SmsItemViewHolder(this);
		holder.nameView = (TextView) view
				.findViewById(R.id.text_contactlist_name);
		holder.timeView = (TextView) view
				.findViewById(R.id.text_contactlist_phone);
		holder.avatarView = (ImageView) view.findViewById(R.id.sms);
		holder.avatarView.setImageResource(R.drawable.ic_block_sms);
		holder.checkView = (ImageView) view.findViewById(R.id.phone);
		holder.checkView.setImageResource(R.drawable.ic_block_call);
		view.setTag(holder);
		return view;
	}
}
