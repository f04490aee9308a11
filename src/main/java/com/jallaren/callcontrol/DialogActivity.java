/*
 * Shows the numbers collected in ControlService's spam-call collections as a multiple-choice list,
 * with every row checked at first, and yes and cancel buttons handled by separate listener
 * classes. The activity holds references to ControlService's static map and vector, not copies, so
 * clearing them here also empties the service's records. collectCheckedItems turns the list's
 * checked state into a vector of positions that other code can read.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.LogUtil;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.service.ControlService;

import java.util.HashMap;
import java.util.Vector;

public class DialogActivity extends Activity {

	private String cheatText = "";
	/**
	 * These are the same objects as the ControlService statics, so changes made here are visible
	 * to the service.
	 */
	HashMap appMap = ControlService.spamCallRecords;
	Vector appList = ControlService.spamCallNumbers;
	Vector checkedItems = new Vector();
	static ContactDb contactDb;
	ListView listView;
	private View.OnClickListener yesListener = new DialogAddBlackListener(this);
	private View.OnClickListener cancelListener = new DialogCancelListener(this);

	/**
	 * Setup list.
	 */
	private void setupList() {
		Button yesButton = (Button) findViewById(R.id.button_appupdate_yes);
		yesButton.setOnClickListener(yesListener);

		Button cancelButton = (Button) findViewById(R.id.button_appupdate_cancel);
		cancelButton.setOnClickListener(cancelListener);

		listView = ((ListView) findViewById(R.id.list));
		ListAdapter adapter = new CallRecordAdapter(this, this, appMap, appList);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(adapter);

		// Every row starts checked, so confirming straight away acts on all listed numbers.
		int count = listView.getCount();
		for (int position = 0; position < count; position++)
			listView.setItemChecked(position, true);
	}

	/**
	 * Rebuilds checkedItems from scratch and returns its size; with five rows where rows 1 and 3
	 * are unchecked, it stores 0, 2 and 4 and returns 3.
	 */
	final int collectCheckedItems() {
		checkedItems.clear();

		int count = listView.getCount();
		for (int position = 0; position < count; position++)
			if (listView.isItemChecked(position))
				checkedItems.add(position);

		return checkedItems.size();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogUtil.debug("Task id:" + getTaskId());
		contactDb = ContactDb.getInstance();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_activity_listview);
		TextView titleNameView = (TextView) findViewById(R.id.title_3_name);
		titleNameView.setText(R.string.app_name);
		LogUtil.debug("cheat number:" + cheatText);
		LogUtil.debug("Task id:" + getTaskId());
		setupList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Leaving by back or home discards the collected spam calls and resets the service's
		// counter before the default key handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode) {
			appMap.clear();
			appList.clear();
			ControlService.spamCallCount = 0;
		}
		return super.onKeyDown(keyCode, event);
	}
}
