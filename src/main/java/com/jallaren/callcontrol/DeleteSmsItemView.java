/*
 * A list row that delegates the Checkable interface to its check_indicator CheckedTextView child,
 * so a multiple-choice ListView can check whole rows.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

public class DeleteSmsItemView extends RelativeLayout implements Checkable {

	/**
	 * Set in onFinishInflate; isChecked, setChecked and toggle all dereference it, so the row must
	 * be inflated from a layout that contains check_indicator before they are called.
	 */
	private CheckedTextView mCheckView;

	public DeleteSmsItemView(Context context) {
		super(context);
	}

	public DeleteSmsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeleteSmsItemView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isChecked() {
		return mCheckView.isChecked();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCheckView = (CheckedTextView) findViewById(R.id.check_indicator);
	}

	@Override
	public void setChecked(boolean checked) {
		mCheckView.setChecked(checked);
	}

	@Override
	public void toggle() {
		mCheckView.toggle();
	}

}
