package com.jallaren.cc.communi;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.NamedRecord;
import com.jallaren.cc.db.NumberUtils;

import java.util.List;

/**
 * Lists the merged SMS and call records, one NamedRecord per number. The row tag holds a
 * CommunicationRecordHolder; a click on the row's avatar goes to the page's onClick.
 */
public class CommunicationRecordAdapter extends BaseAdapter {

	private final Context context;
	private final CommunicationRecords owner;
	private final Handler handler;
	private final LayoutInflater inflater;
	private final DateTextFormatter dateFormatter;
	private final Preferences preferences;
	private List records;

	public CommunicationRecordAdapter(Context context, CommunicationRecords owner, List records,
			Handler handler) {
		this.context = context;
		this.owner = owner;
		this.records = records;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		dateFormatter = DateTextFormatter.getInstance(context);
		preferences = new Preferences();
	}

	public void setData(List records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records != null ? records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunicationRecordHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialing_list_item, parent, false);
			holder = new CommunicationRecordHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.call_type);
			holder.cardView = (ImageView) convertView.findViewById(R.id.card_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.intercept_phone);
			holder.contentView = (TextView) convertView.findViewById(R.id.intercept_type_text);
			holder.regionView = (TextView) convertView.findViewById(R.id.intercept_region);
			holder.timeView = (TextView) convertView.findViewById(R.id.intercept_time);
			holder.avatarView.setTag(new AvatarTag(this));
			holder.avatarView.setOnClickListener(owner);
			holder.cardView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (CommunicationRecordHolder) convertView.getTag();
		}
		holder.position = position;
		AvatarTag avatarTag = (AvatarTag) holder.avatarView.getTag();
		avatarTag.position = position;

		NamedRecord record = (NamedRecord) getItem(position);
		// source is the number. phoneNumber takes the display name, or the number when the number
		// has no contact; the page's menus and detail screen read it from there.
		String number = record.source;
		String name = CallSmsStore.getDisplayName(number);
		if (TextUtils.isEmpty(name)) {
			name = number;
		}
		record.phoneNumber = name;

		// A record whose newest entry is a call has no SMS id; its count holds the call type.
		int icon = record.id == -1 ? ApnHelper.callTypeIcon(record.count) : R.drawable.comm_contact_sms;
		holder.avatarView.setImageResource(icon);

		// blocked marks an unread SMS and silent a new call; either shows the name in bold.
		boolean unread = record.blocked || record.silent;
		holder.nameView.setTextColor(0xff00a9da);
		holder.nameView.setTypeface(unread ? ApnHelper.getBoldTypeface() : null);
		int total = record.ruleType + record.callHandle;
		holder.nameView.setText(total > 1 ? name + " (" + total + ")" : name);

		holder.contentView.setTextColor(0xff999999);
		holder.contentView.setText(record.name);
		holder.regionView.setTextColor(Color.BLACK);
		holder.regionView.setText(NumberUtils.getLocation(number, context));
		holder.timeView.setTextColor(0xff999999);
		holder.timeView.setText(dateFormatter.formatRelativeWithTime(record.timestamp,
				preferences.getTimeFormat()));
		return convertView;
	}
}
