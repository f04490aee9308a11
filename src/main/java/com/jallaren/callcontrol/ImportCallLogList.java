/*
 * Lets the user pick entries from the system call log and add them to the ContactDb group named by
 * the "group" extra. onCreate shows a wait dialog and runs LoadCallLogTask. loadCursor fills
 * cursor from CallLogManager, and refreshEmptyState sets the empty text, the buttons and an
 * empty-log dialog from the list's row count. Choosing add shows a non-cancelable progress dialog
 * and starts a worker thread. importSelected writes the checked rows and sends uiHandler a message
 * with what 1 carrying the number of distinct numbers.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.CallLogManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.NumberUtils;

import java.util.HashMap;
import java.util.Vector;

public class ImportCallLogList extends Activity {
	/**
	 * Ids used by dialogs and menus: 1 starts an import and also names the progress dialog, 3
	 * names the empty-log dialog, and 2 and 3 are the select-all and clear menu items.
	 */
	private final int modeOne = 1;
	private final int modeTwo = 1;
	private final int modeThree = 3;
	private final int stateOne = 1;
	private final int stateTwo = 2;
	private final int stateThree = 3;

	private TextView emptyView;
	/**
	 * List positions of the checked rows, rebuilt by collectCheckedItems before each import.
	 */
	private Vector checkedPositions = new Vector();
	private ContactDb contactDb;
	private CallLogManager helper;
	private LoadCallLogTask loadTask;
	ListView listView;
	CallLogCursorAdapter adapter;
	Cursor cursor;
	int groupId;
	Button leftButton;
	private Button rightButton;
	ProgressDialog progressDialog;
	Handler uiHandler = new ImportResultHandler(this);
	private final View.OnClickListener addListener = new ImportButtonListener(
			this);
	private final View.OnClickListener cancelListener = new ImportCallLogCancelClickListener(
			this);

	final AdapterView.OnItemClickListener itemClickListener = new ImportCallLogItemClickListener(
			this);

	/**
	 * Created once with the activity and started from the add menu item after the progress dialog
	 * is shown.
	 */
	Thread worker = new ImportCallLogWorker(this);

	private void initViews() {
		listView = (ListView) findViewById(R.id.item_list);
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(R.string.sys_calllog_empty);
		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setText(R.string.add_button_content);
		leftButton.setOnClickListener(addListener);

		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.cancel);
		rightButton.setOnClickListener(cancelListener);
	}

	final void showEmptyToast() {
		Toast.makeText(this,
				R.string.import_select_calllog_empty,
				Toast.LENGTH_SHORT).show();
	}

	private int collectCheckedItems() {
		checkedPositions.clear();

		int count = listView.getCount();
		for (int position = 0; position < count; position++) {
			if (listView.isItemChecked(position)) {
				checkedPositions.add(position);
			}
		}

		return checkedPositions.size();
	}

	/**
	 * Counts checked rows without touching checkedPositions, so it can test for an empty
	 * selection.
	 */
	final int countChecked() {
		int count = 0;
		for (int position = 0; position < listView.getCount(); position++) {
			if (listView.isItemChecked(position)) {
				count++;
			}
		}

		return count;
	}

	final boolean noneChecked() {
		return countChecked() == 0;
	}

	final void importSelected() {
		collectCheckedItems();
		ContentValues values = new ContentValues();
		// Keys are hashed numbers and values are the raw numbers; the map's size becomes the count
		// that is reported.
		HashMap set = new HashMap(); // to avoid duplication.
		int size = checkedPositions.size();

		set.clear();
		for (int index = 0; index < size; index++) {
			Cursor cursor = (Cursor) listView
					.getItemAtPosition((Integer) checkedPositions.elementAt(index));
			// Rows whose cursor is null or empty are skipped and not counted.
			if (cursor == null || cursor.getCount() <= 0) {
				continue;
			}
			values.clear();

			String number = cursor.getString(cursor
					.getColumnIndex("number"));
			String hashNum = NumberUtils.hashNumber(number);

			if (set.containsKey(hashNum)) {
				continue;
			} else {
				set.put(hashNum, number);
			}

			String name = cursor.getString(cursor
					.getColumnIndex("name"));
			// A null or blank name falls back to the number itself as the stored name.
			if (name == null || name.trim().equals("")) {
				values.put("name", number);
			} else {
				values.put("name", name);
			}

			values.put("phonenumber", number);
			values.put("groupid", groupId);
			// Existing group rows are deleted using the dash-free number, so 12-34 is looked up as
			// 1234, and then the new values are inserted.
			final String snumber = number.replaceAll("-", "");
			contactDb.delete(groupId, 2, snumber);
			contactDb.insertContactValues(values);

		}
		if (uiHandler != null) {
			// arg1 is the number of distinct hashed numbers: three checked calls, two of them from
			// the same number, report 2.
			uiHandler.sendMessage(uiHandler.obtainMessage(stateOne, set
					.size(), 0));
		}
	}

	private void showTitle() {
		final TextView titleNameView = (TextView) findViewById(R.id.title_3_name);
		titleNameView.setText(R.string.import_call_log_title);
	}

	final void loadCursor() {
		cursor = helper.queryAll();
	}

	/**
	 * An empty list disables both buttons and opens dialog 3, which offers continue and cancel.
	 */
	final void refreshEmptyState() {
		if (listView.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
			showDialog(modeThree);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			leftButton.setEnabled(true);
			rightButton.setEnabled(true);
		}
	}

	private Dialog createEmptyDialog() {
		// Group 11 puts the black list name in the message and any other group the white list
		// name; that name is then colored opaque red where it first appears.
		String groupName = getString(groupId == 11 ? R.string.black_list
				: R.string.white_list);
		String message = getString(R.string.import_call_log_empty_message,
				groupName);
		int pos = message.indexOf(groupName);
		SpannableString styledText = new SpannableString(message);
		styledText.setSpan(new ForegroundColorSpan(0xffff0000), pos, pos
				+ groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return new AlertDialog.Builder(this).setTitle(
				R.string.import_call_log_empty_title).setMessage(
				styledText).setPositiveButton(R.string.continue_add,
				new ImportCallLogDialogListener(this)).setNegativeButton(
				R.string.cancel, new ImportExitListener(this))
				.setOnCancelListener(new ContactPhotoHelper(this)).create();
	}

	/**
	 * Any exception thrown by removeDialog is caught and ignored.
	 */
	public void removeDialogQuietly(int dialog_id) {
		try {
			removeDialog(dialog_id);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactDb = ContactDb.getInstance();
		helper = new CallLogManager(this);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_btn_at_bottom);
		showTitle();
		// The "group" extra is required, because getExtras() returns null for an intent without
		// extras.
		groupId = getIntent().getExtras().getInt("group");
		loadTask = new LoadCallLogTask(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgress(1);
		progressDialog.setMessage(getString(R.string.wait));
		initViews();
		progressDialog.show();
		loadTask.execute();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case modeThree:
			dialog = createEmptyDialog();
			break;
		case modeTwo:
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;

			progress
					.setMessage(getString(R.string.add_black_white_form_sys_call_log));
			progress.setIndeterminate(true);
			progress.setCancelable(false);
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, stateTwo, 0, R.string.select_all).setIcon(
				R.drawable.menu_choice_all);
		menu.add(0, stateThree, 0, R.string.cancel_select).setIcon(
				R.drawable.menu_cancel_choice_all);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cursor is set only by loadCursor, so it is closed only if it was loaded.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case modeOne:
			// With nothing checked only a toast appears; otherwise the progress dialog is shown
			// first and then the worker thread is started.
			if (noneChecked()) {
				showEmptyToast();
			} else {
				showDialog(modeTwo);
				worker.start();
			}
			break;
		case stateTwo:
			// Select all checks every row and adds the total to the add button, so seven rows give
			// the add text followed by (7).
			int count = listView.getCount();
			for (int i = 0; i < count; i++) {
				listView.setItemChecked(i, true);
			}
			leftButton.setText(getResources().getString(
					R.string.add_button_content)
					+ "(" + count + ")");
			break;
		case stateThree:
			// Clearing unchecks every row and restores the plain add label.
			for (int i = 0; i < listView.getCount(); i++) {
				listView.setItemChecked(i, false);
			}
			leftButton.setText(getResources().getString(
					R.string.add_button_content));
			break;
		default:
			result = false;
			break;
		}

		return result;
	}
}
