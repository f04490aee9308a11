/*
 * Lets the user pick phone entries from the system contacts and add them to the ContactDb group
 * named by the "group" extra. onCreate shows a wait dialog and runs ImportContactsTask.
 * queryContacts reads phone rows sorted by display name into cursor, and updateEmptyState sets the
 * empty text and the buttons from that cursor's row count. Choosing add shows the non-cancelable
 * dialog 1 and starts a worker thread. importSelected writes each checked row into the group and
 * sends uiHandler a message with what 1 carrying the count of checked rows.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ContactsHelper;
import com.jallaren.cc.db.ContactDb;

import java.util.Vector;

public class ImportContactList extends Activity {

	/**
	 * Columns read from the phone data URI: data1 holds the number and display_name holds the name
	 * used on import.
	 */
	private static final String[] DATA_PROJECTION = new String[] {
			"_id", "contact_id",
			"is_primary", "mimetype",
			"display_name", "data1" };

	public static ContactDb contactDb;
	int groupId;
	ListView listView;
	private TextView emptyView;
	Button addButton;
	private Button cancelButton;

	ProgressDialog progressDialog;

	ImportContactListAdapter adapter;

	Cursor cursor = null;

	/**
	 * Parallel vectors rebuilt by collectCheckedItems: the ids and the list positions of the
	 * checked rows, in list order.
	 */
	private Vector checkedIds = new Vector();
	private Vector checkedPositions = new Vector();
	Handler uiHandler = new ImportHandler(this);
	private ImportContactsTask loadTask;
	private final View.OnClickListener addListener = new ImportButtonClickListener(
			this);
	private final View.OnClickListener cancelListener = new ImportCancelClickListener(
			this);

	private static String SORT_ORDER = "display_name COLLATE LOCALIZED ASC";

	private static final String[] NAME_PROJECTION = { "_id", "display_name" };

	MatrixCursor nameCursor = new MatrixCursor(NAME_PROJECTION);

	final AdapterView.OnItemClickListener itemClickListener = new ImportItemClickListener(
			this);

	/**
	 * A single thread created with the activity and started from the add menu item.
	 */
	Thread worker = new ImportContactWorker(this);

	/**
	 * Removes every dash from a non-blank number, so 12-34-5 becomes 12345; null and blank input
	 * are returned unchanged.
	 */
	private static String stripDashes(String phoneNumber) {
		if (phoneNumber != null && !"".equals(phoneNumber.trim())) {
			if (phoneNumber.contains("-")) {
				char[] array = phoneNumber.toCharArray();
				StringBuffer buff = new StringBuffer();
				for (char c : array) {
					if (c != '-') {
						buff.append(c);
					}
				}
				phoneNumber = buff.toString();
			}
		}
		return phoneNumber;
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.item_list);
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(R.string.sys_contact_empty);
		addButton = (Button) findViewById(R.id.left_button);
		addButton.setText(R.string.add_button_content);
		addButton.setOnClickListener(addListener);

		cancelButton = (Button) findViewById(R.id.right_button);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(cancelListener);
	}

	private void collectCheckedItems() {
		checkedIds.clear();
		checkedPositions.clear();
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				Cursor cursor = (Cursor) listView.getItemAtPosition(i);
				long id = -1;
				// Groups 0, 11 and 32 record the contact_id column; any other group records the
				// data row's own _id.
				if (groupId == 0 || groupId == 11
						|| groupId == 32) {
					int index = cursor
							.getColumnIndex("contact_id");
					id = cursor.getLong(index);
				} else {
					int index = cursor.getColumnIndex("_id");
					id = cursor.getLong(index);
				}
				checkedIds.add(id);
				checkedPositions.add(i);
			}
		}
	}

	final boolean noneChecked() {
		return countChecked() == 0;
	}

	final void showEmptyToast() {
		Toast.makeText(this, R.string.import_select_contact_empty,
				Toast.LENGTH_SHORT).show();
	}

	final void importSelected() {
		collectCheckedItems();
		// An empty selection only shows a toast and sends no message.
		if (checkedIds.size() == 0) {
			Toast.makeText(this, R.string.select_contact,
					Toast.LENGTH_SHORT).show();
		} else {
			ContentValues values = new ContentValues();
			int size = checkedPositions.size();

			// Positions from the list are applied to the activity's own cursor, so the list rows
			// must follow the cursor's row order.
			if (cursor != null && cursor.getCount() > 0) {
				for (int index = 0; index < size; index++) {
					cursor.moveToPosition(((Integer) checkedPositions
							.elementAt(index)).intValue());
					values.clear();
					// The dash-free number is used for both the delete and the insert, and a null
					// or blank name falls back to the number.
					String number = stripDashes(cursor.getString(cursor
							.getColumnIndex("data1")));
					String name = cursor.getString(cursor
							.getColumnIndex("display_name"));
					if (name == null || name.trim().equals("")) {
						values.put("name", number);
					} else {
						values.put("name", name);
					}
					values.put("phonenumber", number);
					values.put("groupid", groupId);
					// Any existing group entry for this number is deleted before the new values
					// are inserted.
					contactDb.delete(groupId, 2,
							number);
					contactDb.insertContactValues(values);
				}
			}

			if (uiHandler != null) {
				// arg1 is the number of checked rows, counting repeated numbers separately,
				// because this import does no deduplication.
				uiHandler.sendMessage(uiHandler.obtainMessage(
						1, size, 0));
			}
		}
	}

	private void showTitle() {
		final TextView titleNameView = (TextView) findViewById(R.id.title_3_name);
		titleNameView.setText(R.string.import_contact_title);
	}

	final int countChecked() {
		int count = 0;
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Needs cursor to be loaded; an empty result shows the empty text and disables both buttons.
	 */
	final void updateEmptyState() {
		if (cursor.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			addButton.setEnabled(false);
			cancelButton.setEnabled(false);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			addButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}
	}

	final void queryContacts() {
		// Rows are sorted by display name with localized collation, in ascending order.
		cursor = getContentResolver().query(ContactsHelper.phoneUri,
				DATA_PROJECTION, null, null, SORT_ORDER);
	}

	public void removeDialogQuietly(int dialog_id) {
		try {
			removeDialog(dialog_id);
		} catch (Exception ignored) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactDb = ContactDb.getInstance();
		groupId = getIntent().getExtras().getInt("group");
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_btn_at_bottom);

		showTitle();
		loadTask = new ImportContactsTask(this);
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
		case 1:
			ProgressDialog progress = new ProgressDialog(this);
			dialog = progress;
			progress.setMessage(getString(R.string.wait_remind_info));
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
		int iconId = 0;
		// Group 11 gets the black list icon and 32 the white list icon; other groups get no icon
		// because iconId stays 0.
		if (groupId == 11) {
			iconId = R.drawable.ic_menu_blacklist;
		} else if (groupId == 32) {
			iconId = R.drawable.ic_menu_whitelist;
		}

		menu.add(0, 1, 0,
				R.string.add_button_content).setIcon(iconId);
		menu.add(0, 2, 0, R.string.select_all)
				.setIcon(R.drawable.menu_choice_all);
		menu.add(0, 3, 0,
				R.string.cancel_select).setIcon(
				R.drawable.menu_cancel_choice_all);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the contact cursor only if queryContacts has run.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 1:
			// With nothing checked only a toast appears; otherwise dialog 1 is shown before the
			// worker thread starts.
			if (noneChecked()) {
				showEmptyToast();
			} else {
				showDialog(1);
				worker.start();
			}
			break;
		case 2:
			// Select all checks every row and appends the count to the add button label, for
			// example (7) for seven rows.
			int count = listView.getCount();
			for (int i = 0; i < count; i++) {
				listView.setItemChecked(i, true);
			}
			addButton.setText(getResources().getString(
					R.string.add_button_content)
					+ "(" + count + ")");
			break;
		case 3:
			// Clearing unchecks every row and restores the plain add label.
			for (int i = 0; i < listView.getCount(); i++) {
				listView.setItemChecked(i, false);
			}
			addButton.setText(getResources().getString(
					R.string.add_button_content));
			break;
		default:
			result = false;
			break;
		}

		return result;
	}
}
