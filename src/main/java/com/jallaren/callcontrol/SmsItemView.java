/*
 * Row view for an SMS list. Once its layout has been inflated, it looks up its sender, subject,
 * date and unread-indicator child views by id and sets the date text to white.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SmsItemView extends LinearLayout {
	private TextView fromView;
	private TextView subjectView;
	private TextView dateView;
	private ImageView unreadIndicator;

	public SmsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmsItemView(Context context) {
		super(context);
	}

	/**
	 * The child lookups happen here because the children only exist after inflation; until then
	 * the fields are null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		fromView = (TextView) findViewById(R.id.sms_list_from);
		subjectView = (TextView) findViewById(R.id.sms_list_subject);
		dateView = (TextView) findViewById(R.id.sms_list_date);
		dateView.setTextColor(Color.WHITE);
		unreadIndicator = (ImageView) findViewById(R.id.unread_indicator);
	}
}
