/*
 * Adapts a list that may mix NamedRecord and CallLogGroup items into rows with a name, a
 * description line, a type icon and an unread marker. getView first copies the item into the
 * adapter's scratch fields through bindItem and then reads those fields into the row, so the two
 * steps must stay together on one thread. The mode given at construction picks the icon family:
 * modes 1 and 2 map the item's type to call and SMS icons, and any other mode maps it to block
 * icons.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.cc.db.CallLogGroup;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.NamedRecord;

import java.util.List;

public class CheckedListAdapter extends BaseAdapter {
	private int mode = 0;
	private List items;
	private final LayoutInflater inflater;
	private String displayName;
	private String number;
	private String description;
	private int typeCode;
	private boolean hasUnread;
	private boolean hasIndicator;
	private final int typeIncall = 1;
	private final int typeOutcall = 2;
	private final int typeMissed = 3;
	private final int typeIncallAlt = 4;
	private final int typeSms = 40;
	private final int kindCall = 2;
	private final int kindBlockCall = 1;
	private final int kindBlockSms = 1;
	private final int kindSmsAlt = 2;
	private final int iconIncall = R.drawable.ic_contact_incall;
	private final int iconOutcall = R.drawable.ic_contact_outcall;
	private final int iconUnanswered = R.drawable.comm_contact_unanswer;
	private final int iconSms = R.drawable.comm_contact_sms;
	private final int iconBlockCall = R.drawable.ic_block_call;
	private final int iconBlockSms = R.drawable.ic_block_sms;


	public CheckedListAdapter(Context context, List items, int mode) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.mode = mode;
	}
	
	/**
	 * Type 3 gives the unanswered icon, 40 SMS, 1 and 4 incoming, 2 outgoing; any other code gives
	 * 0.
	 */
	private int getIconForType(int type) {
		int iconResId = 0;
		switch (type) {
		case 3:
			iconResId = iconUnanswered;
			break;
		case 40:
			iconResId = iconSms;
			break;
		case 1:
		case 4:
			iconResId = iconIncall;
			break;
		case 2:
			iconResId = iconOutcall;
			break;
		}
		return iconResId;
	}
	
	/**
	 * For example mode 1 with type 40 gives the SMS icon, while mode 0 with type 2 goes to
	 * getBlockIcon and gives the blocked-call icon.
	 */
	private int getIconFor(int kind, int type) {
		int iconResId;
		switch (kind) {
		case 1:
		case 2:
			iconResId = getIconForType(type);
			break;
		default:
			iconResId = getBlockIcon(type);
			break;
		}
		return iconResId;
	}
	
	/**
	 * An item of neither type leaves the fields as the previous row set them, so that row repeats
	 * the last bound values.
	 */
	private void bindItem(Object item) {
		if (item instanceof NamedRecord) {
			NamedRecord record = (NamedRecord) item;

			String name = CallSmsStore.getDisplayName(record.phoneNumber);
			String source = record.phoneNumber;
			// A null or empty contact name falls back to the raw number, and the result is written
			// back into the record.
			if (name == null || name.equals("")) {
				name = source;
			}
			record.name = name; // cache display name
			displayName = name;
			number = record.phoneNumber;
			description = record.reply;
			typeCode = record.ruleType;
			// RecordCache sets blocked for an unread SMS and silent for a new call.
			hasUnread = record.blocked;
			hasIndicator = record.silent;
		}
		if (item instanceof CallLogGroup) {
			CallLogGroup group = (CallLogGroup) item;
			
			// Only a null name falls back to the number here; an empty one is caught later in
			// getView by TextUtils.isEmpty.
			displayName = (CallSmsStore.getDisplayName(group.phoneNumber) == null ? group.phoneNumber
							: CallSmsStore.getDisplayName(group.phoneNumber));
			number = group.phoneNumber;
			description = group.stateName;
			typeCode = group.state;
			// Type 0 sets both flags, so the marker shows; any other type hides it.
			if (group.type == 0) {
				hasUnread = true;
				hasIndicator = true;
			} else {
				hasUnread = false;
				hasIndicator = false;
			}

		}
	}

	/**
	 * Kind 1 gives the blocked-SMS icon, 2 the blocked-call icon, and anything else 0.
	 */
	private int getBlockIcon(int kind) {
		int iconResId = 0;
		switch (kind) {
		case 1:
			iconResId = iconBlockSms;
			break;
		case 2:
			iconResId = iconBlockCall;
			break;
		}
		return iconResId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (items != null ? items.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (items != null ? items.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogViewHolder row = new LogViewHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.delete_sms_item, parent, false);
			row = new LogViewHolder(this);
			row.subtitle = (TextView) convertView.findViewById(R.id.sms_list_from);
			row.title = (TextView) convertView.findViewById(R.id.sms_list_subject);
			row.badge = (ImageView) convertView.findViewById(R.id.type_icon);
			row.icon = (ImageView) convertView.findViewById(R.id.unread_indicator);
			convertView.setTag(row);
		} else {
			row = (LogViewHolder) convertView.getTag();
		}

		bindItem(getItem(position));
		row.subtitle.setText(TextUtils.isEmpty(displayName) ? number : displayName);
		row.title.setTextSize(12.0F);
		row.title.setText(description);
		row.badge.setImageResource(getIconFor(mode, typeCode));
		// INVISIBLE, not GONE, keeps the marker's space in the row layout.
		if (hasUnread || hasIndicator) {
			row.icon.setVisibility(View.VISIBLE);
		} else {
			row.icon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
