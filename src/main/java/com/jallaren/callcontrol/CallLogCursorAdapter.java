/*
 * Fills call log rows from a CallLog cursor. newView inflates a row and stores a CallLogViewHolder
 * as its tag. bindView reads the name, number, date and type of the current cursor row into those
 * views. getView wraps the base CursorAdapter path to set the avatar and then hide it. The base
 * class calls newView only when there is no recycled row, but calls bindView every time, so
 * bindView depends on the tag that newView set.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.cc.config.Preferences;

public class CallLogCursorAdapter extends CursorAdapter {

	/**
	 * These final fields have literal initializers, so they are compile-time constants, which lets
	 * iconForType use them as case labels. The values match the CallLog.Calls incoming, outgoing,
	 * missed and rejected types.
	 */
	private final int typeIncoming = 1;

	private final int typeOutgoing = 2;

	private final int typeMissed = 3;

	private final int typeRejected = 5;

	private final int incomingIcon = R.drawable.ic_contact_incall;

	private final int outgoingIcon = R.drawable.ic_contact_outcall;

	private final int missedIcon = R.drawable.comm_contact_unanswer;

	private final LayoutInflater inflater;

	private Preferences preferences;

	public CallLogCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
		preferences = new Preferences();
		inflater = LayoutInflater.from(context);
	}

	/**
	 * @brief 调用类型转换
	 */
	private int iconForType(int type) {
		// Rejected calls share the incoming icon. Any other type, such as voicemail 4, leaves icon
		// at 0, and setBackgroundResource(0) removes the background.
		int icon = 0;
		switch (type) {
		case typeIncoming:
		case typeRejected:
			icon = incomingIcon;
			break;
		case typeOutgoing:
			icon = outgoingIcon;
			break;
		case typeMissed:
			icon = missedIcon;
			break;
		}
		return icon;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// getColumnIndex gives -1 for a missing column, so the cursor must project CACHED_NAME,
		// NUMBER, DATE and TYPE.
		String name = cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.CACHED_NAME));
		String phone = cursor.getString(cursor
				.getColumnIndex(CallLog.Calls.NUMBER));
		long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
		int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

		// A null or empty cached name falls back to the number, so the title is blank only when
		// the number is blank too.
		if (TextUtils.isEmpty(name)) {
			name = phone;
		}
		DateTextFormatter dateFormatter = DateTextFormatter.getInstance(context);
		// The day label and the time both come from the same millisecond timestamp and the user's
		// time format setting.
		String dateField = dateFormatter.formatDayLabel(date, preferences
				.getTimeFormat());
		String timeField = dateFormatter.formatTime(date, preferences
				.getTimeFormat());
		CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
		holder.nameView.setText(name);
		holder.phoneView.setText(phone);
		holder.dateView.setText(dateField);
		holder.timeView.setText(timeField);
		holder.typeIcon.setBackgroundResource(iconForType(type));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView runs newView or bindView first, so the holder tag is already set when it
		// is read here.
		View view = super.getView(position, convertView, parent);
		CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
		// The avatar is chosen by list position and then hidden with GONE, so it takes no space in
		// the row.
		holder.callIcon.setImageResource(ApnHelper.avatarForIndex(position));
		holder.callIcon.setVisibility(View.GONE);
		return view;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		CallLogViewHolder holder = new CallLogViewHolder(this);
		View view = inflater
				.inflate(R.layout.list_item_import_callog, parent, false);
		holder.callIcon = (ImageView) view.findViewById(R.id.import_callog_img);
		holder.typeIcon = (ImageView) view
				.findViewById(R.id.import_callog_type);
		holder.nameView = (TextView) view.findViewById(R.id.import_callog_name);
		holder.phoneView = (TextView) view
				.findViewById(R.id.import_callog_phone);
		holder.dateView = (TextView) view.findViewById(R.id.import_callog_date);
		holder.timeView = (TextView) view.findViewById(R.id.import_callog_time);
		view.setTag(holder);
		return view;
	}
}
