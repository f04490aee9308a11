/*
 * Shows intercepted CallLogGroup items as list rows with an unread dot, a display name, a type
 * icon and label, a region and a relative time. getView reuses an InterceptViewHolder stored in
 * the row's tag and looks up a listed name through CallSmsManager, falling back to the raw phone
 * number. A group's type of 0 marks the row unread, while its state picks the icon.
 */
package com.jallaren.cc.intercepted;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.NumberUtils;

import java.util.List;

public class InterceptRecordsAdapter extends BaseAdapter {
	
    private final String LOG_TAG="InterceptedRecordsListAdapter";
	/**
	 * List of CallLogGroup items; null makes getCount return 0.
	 */
	private List records;

	/**
	 * State codes matched by iconForType; they are compared with item.state, not item.type.
	 */
	private final int TYPE_MISSED_CALL = 2;
	
	private final int TYPE_SMS = 1;
	
	private final int ICON_MISSED = R.drawable.comm_contact_unanswer;
	
	private final int ICON_SMS = R.drawable.comm_contact_sms;

        private com.jallaren.DateTextFormatter dateFormatter;

	private Context context;

        /**
         * Created once in the constructor and reused for every new row.
         */
        private final LayoutInflater inflater;

	private Preferences preferences;
	
	public InterceptRecordsAdapter(Context context, List records) {
		super();
		this.records = records;
                dateFormatter = com.jallaren.DateTextFormatter.getInstance(context);
		this.context = context;
                inflater  = LayoutInflater.from(this.context);
        preferences = new Preferences();
	}

	/**
	 * Replaces the list without notifying the adapter; the caller must call notifyDataSetChanged
	 * for the rows to refresh.
	 */
	public void setRecords(List records) {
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
	
	/**
	 * Binds one row from the CallLogGroup at position; the name lookup and the region lookup both
	 * run on every bind.
	 */
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		InterceptViewHolder holder;
		if (view == null) {
			// Passing the parent with attachToRoot false applies the row layout's parameters
			// without adding the row to the list itself.
			view = this.inflater.inflate(R.layout.list_item_intercept_record,viewGroup,false);
			holder = new InterceptViewHolder(this);
			holder.unreadIndicator = (ImageView) view.findViewById(R.id.unread_indicator);
			holder.phoneView = (TextView) view.findViewById(R.id.intercept_phone);
			holder.typeIcon = (ImageView) view.findViewById(R.id.intercept_type_icon);
			holder.typeText = (TextView) view.findViewById(R.id.intercept_type_text);
			holder.regionView = (TextView) view.findViewById(R.id.intercept_region);
			holder.timeView = (TextView) view.findViewById(R.id.intercept_time);
			view.setTag(holder);
		} else {
			holder = (InterceptViewHolder) view.getTag();
		}
		
		com.jallaren.cc.db.CallLogGroup item = (com.jallaren.cc.db.CallLogGroup) this.getItem(position);
		
		long time = item.lastTime;
		String name = com.jallaren.cc.db.CallSmsManager.getInstance(context)
                        .getListedName(item.phoneNumber);
		String phone = item.phoneNumber;
                String timeStr = dateFormatter.formatRelativeWithTime(time, preferences.getTimeFormat());
		// A null or empty listed name falls back to the phone number.
		if (TextUtils.isEmpty(name)) {
			name = phone;
		}
		
		// Type 0 marks an unread group: the dot is shown here and the name is made bold below.
		if (item.type == 0) {
			holder.unreadIndicator.setVisibility(View.VISIBLE);
		} else {
			holder.unreadIndicator.setVisibility(View.INVISIBLE);
		}
		holder.typeIcon.setImageResource(this.iconForType(item.state));
		
		// Each appearance is set before its color, because setTextAppearance applies the style's
		// own text color, which would otherwise replace the custom one.
		holder.phoneView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		holder.phoneView.setTextColor(0xff00a9da);
		if (item.type == 0) {
			holder.phoneView.setTypeface(ApnHelper.getBoldTypeface());
		}
		holder.phoneView.setText(name);

		holder.typeText.setTextAppearance(context, android.R.style.TextAppearance_Small);
		holder.typeText.setTextColor(0xff999999);
		holder.typeText.setText(item.stateName);
		LogUtil.debug(LOG_TAG+" position:"+position+",description"+item.stateName);
		holder.regionView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		holder.regionView.setTextColor(Color.BLACK);
		holder.regionView.setText(NumberUtils.getLocation(phone, context));
		holder.timeView.setTextAppearance(context, android.R.style.TextAppearance_Small);
		holder.timeView.setTextColor(0xff999999);
		holder.timeView.setText(timeStr);
		return view;
         }

	/**
	 * State 2 gives the missed-call icon, 1 the SMS icon, and anything else 0, which leaves the
	 * icon view without an image.
	 */
	private int iconForType(int type) {
		int resId = 0;
		switch (type) {
		case TYPE_MISSED_CALL:
			resId = ICON_MISSED;
			break;
		case TYPE_SMS:
			resId = ICON_SMS;
			break;
		default:
			break;
		}
		return resId;
	}

}
