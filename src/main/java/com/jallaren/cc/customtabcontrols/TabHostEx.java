package com.jallaren.cc.customtabcontrols;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

import java.util.ArrayList;

/**
 * Tab host whose tabs run activities from intents. It needs a TabWidgetEx with the id
 * android:id/tabs and a FrameLayout with the id android:id/tabcontent among its children, and it
 * must live in a TabActivityEx. The first tab added becomes current.
 */
public class TabHostEx extends FrameLayout {
	private TabWidgetEx tabWidget;
	private FrameLayout tabContent;
	private LocalActivityManager activityManager;
	private final ArrayList<Intent> intents = new ArrayList<Intent>();
	private final ArrayList<String> tags = new ArrayList<String>();
	private int currentTab = -1;
	private TabSelectionListener selectionListener;

	public TabHostEx(Context context) {
		super(context);
	}

	public TabHostEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the indicator row and the content frame; call it after the layout is set and before
	 * addTab.
	 */
	public void setupTabs() {
		tabWidget = (TabWidgetEx) findViewById(android.R.id.tabs);
		tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
		activityManager = ((TabActivityEx) getContext()).getLocalActivityManager();
	}

	public TabWidgetEx getTabWidgetEx() {
		return tabWidget;
	}

	/**
	 * Adds an indicator with the optional icon above the label, and the intent the tab runs.
	 */
	public void addTab(Intent intent, Drawable icon, String label, String tag) {
		final int index = intents.size();
		intents.add(intent);
		tags.add(tag);

		LinearLayout indicator = new LinearLayout(getContext());
		indicator.setOrientation(LinearLayout.VERTICAL);
		indicator.setGravity(Gravity.CENTER);
		if (icon != null) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageDrawable(icon);
			indicator.addView(iconView);
		}
		TextView title = new TextView(getContext());
		title.setId(R.id.title);
		title.setGravity(Gravity.CENTER);
		title.setText(label);
		indicator.addView(title);
		indicator.setFocusable(true);
		indicator.setClickable(true);
		indicator.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		tabWidget.addView(indicator, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		if (currentTab == -1) {
			setCurrentTab(index);
		}
	}

	public void setOnTabSelectedListener(TabSelectionListener listener) {
		selectionListener = listener;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * Starts (or brings back) the tab's activity under its tag and shows its window in the content
	 * frame. Selecting the current tab again does nothing.
	 */
	public void setCurrentTab(int index) {
		if (index < 0 || index >= intents.size() || index == currentTab) {
			return;
		}
		if (currentTab != -1) {
			tabWidget.getChildAt(currentTab).setSelected(false);
		}
		currentTab = index;
		tabWidget.getChildAt(index).setSelected(true);

		Window window = activityManager.startActivity(tags.get(index), intents.get(index));
		View content = window.getDecorView();
		tabContent.removeAllViews();
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		tabContent.addView(content, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		content.requestFocus();

		if (selectionListener != null) {
			selectionListener.onTabSelected(tags.get(index));
		}
	}
}
