/*
 * Lets the user pick entries from one source and adds the picked ones as private contacts under
 * the current private password id. The intent extra "from_where" picks the source and sets the
 * title and importType. Sources 1 and 2 give a list of CallRecord rows and source 3 gives a cursor
 * of phone rows. onCreate starts ImportContactsLoadTask behind a wait dialog, and the load methods
 * here report an empty result to the UI thread through handler. Row taps reject numbers that are
 * already private and keep the add button's count current, and importSelected turns the ticked
 * rows into stored contacts.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.ContactDb;

import java.util.List;

public class ImportPrivateContact extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Source selector from the "from_where" extra, 0 when it is absent; in that case nothing is
	 * loaded. It also decides, in importSelected and onItemClick, whether a row is a CallRecord or
	 * a cursor row.
	 */
	int fromWhere;

	Cursor cursor;

	ListAdapter listAdapter;
	ListView contactList;
	private TextView titleView;
	/**
	 * CallRecord items for sources 1 and 2; list positions index straight into this list.
	 */
	List contactItems;
	private ContactDb privateDataManager;
	private Preferences preferences;

	// internal variables
	private ImportContactsLoadTask importTask;
	ProgressDialog waitDialog;
	AlertDialog noInboxDialog;
	/**
	 * Incremented for each imported row in importSelected and never reset there, so it totals
	 * every row imported while this activity lives.
	 */
	int checkedCount = 0;
	int unusedCount = 0;
	/**
	 * Set to the same value as fromWhere just before the load task is executed.
	 */
	int importType;

	/**
	 * The message code that loadSmsList sends to ImportContactHandler for an empty result.
	 */
	private int handler_NoContactToast = 1;
	private Handler handler = new ImportContactHandler(this);
	ProgressDialog importDialog;

	private Button addButton;

	private Button cancelButton;

	final void loadCallLog() {
		com.jallaren.ContactsHelper contactsHelper = new com.jallaren.ContactsHelper(
				this);

		cursor = contactsHelper.queryPhonesSorted();
		// startManagingCursor ties the cursor to the activity lifecycle, so the activity
		// deactivates, requeries and closes it.
		startManagingCursor(cursor);

		if (cursor.getCount() == 0) {
			// This runs in the load task's background thread, so the Toast is shown from handler.
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(ImportPrivateContact.this, getString(R.string.no_contacts),
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	final void loadSmsList() {
		com.jallaren.SmsRepository smsRepository = com.jallaren.SmsRepository
				.getInstance(this);
		contactItems = smsRepository.getConversations();

		if (contactItems.size() == 0) {
			LogUtil.debug("getNone");
			// An empty result is reported by sending message code handler_NoContactToast (1) to
			// ImportContactHandler instead of touching views from the loading thread.
			handler.sendMessage(handler.obtainMessage(handler_NoContactToast));
		}
	}

	final void loadContactList() {
		com.jallaren.CallLogManager recentContactsManager = new com.jallaren.CallLogManager(
				this);

		contactItems = recentContactsManager.loadRecentContacts();
		if (contactItems.size() == 0) {
			// The same empty case, reported here by posting a NoContactToastThread runnable to
			// handler.
			handler.post(new NoContactToastThread(this));
		}
	}

	private void initViews() {
		contactList = (ListView) findViewById(R.id.item_list);

		titleView = (TextView) findViewById(R.id.title_3_name);
		addButton = (Button) findViewById(R.id.left_button);
		addButton.setText(R.string.add);
		addButton.setOnClickListener(new ImportContactSubmitListener(this));
		cancelButton = (Button) findViewById(R.id.right_button);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new ImportContactSpaceListener(this));
	}

	/**
	 * Walks every list position and imports each ticked row. Sources 1 and 2 read the name and
	 * number from the CallRecord at the same index in contactItems, and source 3 reads them from
	 * the cursor row at that position. Each contact is stored with the current private password id
	 * and type code 5.
	 */
	final void importSelected() {
		int size = contactList.getCount();
		for (int i = 0; i < size; i++) {
			if (contactList.isItemChecked(i)) {
				checkedCount++;

				// 从对话记录或通话记录中导入联系人
				if (fromWhere == 2
						|| fromWhere == 1) {
					CallRecord r = (CallRecord) contactItems.get(i);
					String phone = r.phoneNumber;
					String name = r.name;
					privateDataManager.addPrivateContact(name, phone, preferences
							.getCurrentPrivatePwdId(),
							5);
				}

				// 从通讯录中导入联系人
				else if (fromWhere == 3) {
					// On a cursor-backed list, getItemAtPosition returns the cursor moved to row
					// i, so the column reads below come from that row.
					Cursor contactCusor = (Cursor) contactList
							.getItemAtPosition(i);

					String name = contactCusor
							.getString(contactCusor
									.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phone = contactCusor
							.getString(contactCusor
									.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));

					privateDataManager.addPrivateContact(name,
							phone, preferences.getCurrentPrivatePwdId(),
							5);
				}

			}
		}
	}

	/**
	 * Counts the ticked positions across the whole list and returns 0 when the list is empty.
	 */
	private int countChecked() {
		int count = 0;
		int size = contactList.getCount();
		for (int i = 0; i < size; i++) {
			if (contactList.isItemChecked(i)) {
				count++;
			}
		}
		return count;
	}

	protected void showNoInboxDialog() {
		// The dialog is not cancelable, so the user can only leave through the OK button handled
		// by ImportContactOkListener.
		noInboxDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.label_tip)
				.setMessage(R.string.no_inbox_and_sent_sms)
				.setCancelable(false)
				.setPositiveButton(R.string.label_ok,
						new ImportContactOkListener(this)).create();
		noInboxDialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.list_with_double_button_at_bottom);

		privateDataManager = ContactDb.getInstance();
		preferences = new Preferences();
		importTask = new ImportContactsLoadTask(this);

		// The wait dialog is built up front so each source branch below can show it before
		// starting the load task.
		waitDialog = new ProgressDialog(this);
		waitDialog.setProgress(1);
		waitDialog.setMessage(getString(R.string.wait));

		initViews();

		fromWhere = getIntent().getIntExtra("from_where", 0);

		if (fromWhere == 1) {
			titleView.setText(R.string.import_call_log_title);
			// do loading in work thread
			waitDialog.show();
			importType = 1;
			// importType is set just before execute, so it already holds the source when the task
			// begins.
			importTask.execute(new Integer[0]);
		} else if (fromWhere == 2) {
			titleView.setText(R.string.import_sms_title);
			// do loading in work thread
			waitDialog.show();
			importType = 2;
			importTask.execute(new Integer[0]);
		} else if (fromWhere == 3) {
			titleView.setText(R.string.import_contact_title);
			// do loading in work thread
			waitDialog.show();
			importType = 3;
			importTask.execute(new Integer[0]);
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			// Dialog 1 tells the user that the tapped number is already private; onItemClick
			// requests it.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.new_private_contact)
					.setMessage(R.string.new_private_contact_exist)
					.setPositiveButton(R.string.confirm,
							new ImportContactNoopListener(this)).create();
			break;
		}
		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu ids 5 and 6 tick or clear every row; onOptionsItemSelected also handles id 4, the
		// import action.
		menu.add(0, 5, 0, R.string.select_all).setIcon(
				R.drawable.menu_choice_all);
		menu.add(0, 6, 0, R.string.cancel_select).setIcon(
				R.drawable.menu_cancel_choice_all);
		return true;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String phone = null;

		// 从通讯录中选择的
		if (fromWhere == 3) {
			Cursor contactCusor = (Cursor) contactList
					.getItemAtPosition(position);
			phone = contactCusor
					.getString(contactCusor
							.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));
		}
		// 从通话记录或短信记录中选的
		else {
			CallRecord r = (CallRecord) contactItems.get(position);
			phone = r.phoneNumber;
		}

		LogUtil.debug("phone=" + phone);
		// A number that is already private under the current password id cannot stay selected, so
		// the row is unticked again after the dialog is requested.
		if (privateDataManager.isPrivateNumber(phone, this.preferences
				.getCurrentPrivatePwdId())) {
			showDialog(1);
			contactList.setItemChecked(position, false);
		} else {
			LogUtil.debug("else.....");
			// For any other number the label shows the live count; two ticked rows append "(2)" to
			// the add text.
			int checkCount = countChecked();
			if (checkCount > 0) {
				addButton.setText(getString(R.string.add) + "(" + checkCount
						+ ")");

			} else {
				addButton.setText(getString(R.string.add));
			}
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 4:
			// Imports only when at least one row is ticked, then opens PrivacySpace; finish is not
			// called, so this activity stays on the back stack.
			if (countChecked() > 0) {
				importSelected();
				startActivity(new Intent().setClass(this, PrivacySpace.class));
			} else {
				Toast.makeText(this, R.string.no_record_selected,
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 5:
			int count = contactList.getCount();
			// Rows are ticked directly here and onItemClick is not called, so the label is set
			// from the full row count.
			for (int i = 0; i < count; i++) {
				contactList.setItemChecked(i, true);
			}
			addButton.setText(getString(R.string.add) + "(" + count + ")");
			break;

		case 6:
			// Reuses count from the select-all case, recomputed for the current list.
			count = contactList.getCount();
			for (int i = 0; i < count; i++) {
				contactList.setItemChecked(i, false);
			}
			addButton.setText(getString(R.string.add));
			break;
		}

		return true;
	}
}
