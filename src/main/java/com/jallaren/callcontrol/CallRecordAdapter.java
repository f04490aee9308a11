/*
 * Backs a list of call records keyed by phone number: phoneNumbers fixes the row order and
 * callRecords maps each number to a TimedText with the number and a timestamp. Each row shows the
 * number and a time formatted by DateTextFormatter with the user's time-format preference; when
 * ApnHelper.isOne(1) holds it also shows a region line from an OwnerDatabase lookup. Row views are
 * recycled through a CallRecordHolder kept in the view tag.
 */
package com.jallaren.callcontrol;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.cc.common.TimedText;
import com.jallaren.cc.config.Preferences;
import com.jallaren.telnumowner.OwnerDatabase;

import java.util.HashMap;
import java.util.Vector;

class CallRecordAdapter extends BaseAdapter {

	private Vector phoneNumbers;
	private HashMap callRecords = null;
	final DialogActivity activity;
	private final DateTextFormatter numberLocator;
	private final Preferences preferences;
	private Context context;

	public CallRecordAdapter(DialogActivity activity, Context context, HashMap callRecords,
			Vector phoneNumbers) {

		super();
		this.activity = activity;
		this.callRecords = callRecords;
		this.phoneNumbers = phoneNumbers;
		this.context = context;
		this.numberLocator = DateTextFormatter.getInstance(context);
		this.preferences = new Preferences();
	}

	private String formatTime(long timestamp) {
		return this.numberLocator.formatRelativeWithTime(timestamp, this.preferences
				.getTimeFormat());
	}

	/**
	 * Returns an empty string when the lookup finds nothing or any of province, district and
	 * operator is empty.
	 */
	private String getRegionText(String number) {
		String location = "";
		OwnerDatabase db = OwnerDatabase.getInstance(this.context);
		ContentValues values = db.lookup(number);
		if (values != null) {
			String province = values.getAsString("province");
			String district = values.getAsString("district");
			String operator = values.getAsString("operator");
			if ((!TextUtils.isEmpty(province))
					&& (!TextUtils.isEmpty(district))
					&& (!TextUtils.isEmpty(operator))) {
				// For example province A, district B, operator C gives "A B C", while A, A, C
				// gives "A C".
				if (!province.equals(district)) {
					location = province + " " + district + " " + operator;
				} else {
					location = province + " " + operator;
				}

			}
		}
		return location;
	}

	@Override
	public int getCount() {

		return phoneNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		String phoneNumber = (String) phoneNumbers.get(position);
		// A number without a record gives null, and getView calls date.getText() on the result, so
		// every listed number needs an entry in callRecords.
		if (callRecords.containsKey(phoneNumber))
			return callRecords.get(phoneNumber);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {

		CallRecordHolder callHolder = null;
		// A fresh view is inflated and its three TextViews are cached in a holder; a recycled view
		// reuses the holder from its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater
					.inflate(R.layout.list_item_ring_once, null);
			callHolder = new CallRecordHolder(this);
			callHolder.phoneView = (TextView) convertView
					.findViewById(R.id.phone);
			callHolder.regionView = (TextView) convertView
					.findViewById(R.id.phone_region);
			callHolder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(callHolder);
		} else {
			callHolder = (CallRecordHolder) convertView.getTag();
		}

		TimedText date = (TimedText) getItem(position);
		String number = date.getText();
		// When isOne(1) is false and isOne(2) is true, the region view is hidden instead of
		// filled; if neither holds, the texts keep whatever the recycled view last showed.
		if (ApnHelper.isOne(1)) {
			callHolder.phoneView.setText(number);
			callHolder.regionView.setText(getRegionText(number));
			callHolder.timeView.setText(formatTime(date.getTimestamp()));
		} else if (ApnHelper.isOne(2)) {
			callHolder.phoneView.setText(number);
			callHolder.regionView.setVisibility(View.INVISIBLE);
			callHolder.timeView.setText(formatTime(date.getTimestamp()));
		}
		// Colours are set on every bind, whichever branch ran.
		callHolder.phoneView.setTextColor(Color.BLACK);
		callHolder.regionView.setTextColor(Color.BLACK);
		callHolder.timeView.setTextColor(Color.BLACK);
		return convertView;
	}
}
