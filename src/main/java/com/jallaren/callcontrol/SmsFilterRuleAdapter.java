/*
 * Supplies the rows of the SMS filter rule dialog: each row inflates scene_list_item_1 and shows a
 * rule name and the summary at the same position, both in black. Rule names come from the caller,
 * with null giving an empty list, while summaries are chosen by the same isOne checks the
 * preference uses for the names.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallaren.ApnHelper;

class SmsFilterRuleAdapter extends BaseAdapter {
	final SceneModePreference owner;
	private String[] items;
	private Context context;
	private String[] summaries;

	public SmsFilterRuleAdapter(
			SceneModePreference owner, Context context, String[] items){
		super();
		this.owner = owner;
		if (items == null)
			this.items = new String[] {};
		else
			this.items = items;
		this.context = context;
		if (ApnHelper.isOne(1)) {
			summaries = context.getResources().getStringArray(R.array.sms_filter_rule_summary);
		} else if (ApnHelper.isOne(2)) {
			summaries = context.getResources().getStringArray(R.array.sms_filter_rule_summary_en);
		}
	}

	public int getCount() {
		return items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	/**
	 * Every item reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.scene_list_item_1, parent, false);
		TextView nameView = (TextView) view.findViewById(R.id.name_tv);
		nameView.setTextColor(Color.BLACK);
		TextView tip = (TextView) view.findViewById(R.id.tip1_tv);
		tip.setTextColor(Color.BLACK);
		nameView.setText(getItem(position).toString());
		// Assumes summaries has an entry for every position in items.
		tip.setText(summaries[position]);

		return view;
	}
}
