/*
 * Lists CallRecord entries from a plain List for an SMS screen. getView inflates sms_item only
 * when there is no row to reuse, keeps the views in an SmsRowHolder tag, and fills them from the
 * record at that position. The list must hold only CallRecord objects, because getView casts each
 * item.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.DateTextFormatter;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;

import java.util.List;

/**
 * 短信列表适配器类
 */
public class SmsListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;

	private List items;

	private Preferences preferences;

	/**
     * @brief 带入 Context List
     */
	public SmsListAdapter(Context con, List list) {
		inflater = LayoutInflater.from(con);
		preferences = new Preferences();
		this.context = con;
		this.items = list;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so rows can be told apart only by position.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SmsRowHolder holder;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// views are looked up once. Otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sms_item, parent, false);
			holder = new SmsRowHolder(this);
			holder.unreadIndicator = (ImageView) convertView
					.findViewById(R.id.unread_indicator);
			holder.fromView = (TextView) convertView
					.findViewById(R.id.sms_list_from);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.sms_list_date);
			holder.subjectView = (TextView) convertView
					.findViewById(R.id.sms_list_subject);
			convertView.setTag(holder);
		} else {
			holder = (SmsRowHolder) convertView.getTag();
		}
		CallRecord item = (CallRecord) getItem(position);
		// callType 0 shows the unread mark. Any other value makes it INVISIBLE, which still keeps
		// its space so rows stay aligned.
		if (item.callType == 0) {
			holder.unreadIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.unreadIndicator.setVisibility(View.INVISIBLE);
		}
		// 有重复号码的显示重复次数
		if (item.groupId > 0) {
			// A positive groupId is added as a count in brackets, so groupId 3 with an empty name
			// shows the number followed by (3). A null or empty name falls back to the number.
			if (item.name != null && !"".equals(item.name)) {
				holder.fromView.setText(item.name + "(" + item.groupId + ")");
			} else {
				holder.fromView.setText(item.phoneNumber + "("
						+ item.groupId + ")");
			}
		} else {
			if (item.name != null && !"".equals(item.name)) {
				holder.fromView.setText(item.name);
			} else {
				holder.fromView.setText(item.phoneNumber);
			}
		}
		long date = item.lastTime;
		DateTextFormatter df = DateTextFormatter.getInstance(context);
		// lastTime is formatted with the user's time format setting, and the location text fills
		// the subject line.
		String dateText = df.getCalendarField(date, preferences
				.getTimeFormat());
		holder.dateView.setText(dateText);
		holder.subjectView.setText(item.location);
		return convertView;
	}
}
