/*
 * Lists the private contacts stored under the current private password id, lets the user tick
 * several rows, and deletes the ticked ones off the UI thread. Each onResume reloads the list and
 * adds each record's last SMS and last call before sorting it with DateDescComparator. The delete
 * button's label tracks how many rows are ticked. The confirm dialog (id 1) shows confirmMessage,
 * and showing the progress dialog (id 2) is what starts DeleteContactsThread.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SmsDB;

import java.util.Collections;
import java.util.List;

public class DelPrivateContacts extends Activity implements
		AdapterView.OnItemClickListener {
	ListView contactList;
	private com.jallaren.cc.db.CallLogDao contactDb;
	private SmsDB smsDb;
	com.jallaren.cc.db.ContactDb privateDataManager;

	List selectedContacts;
	Preferences preferences;
	String confirmMessage = null;
	ProgressDialog progressDialog;
	Handler handler = new DelPrivateContactsHandler(this);

	private Button leftButton;
	private Button centerButton;
	private Button rightButton;

	/**
	 * The ticked row count, taken each time the progress dialog is prepared; it is the N in the
	 * "1/N" progress text.
	 */
	int checkedCount;
	/**
	 * Passed to getPrivateContacts as the list mode; it stays 1 in this class.
	 */
	private int contactListMode = 1;

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.title_3_name);
		titleText.setText(R.string.delete_private);

		contactList = (ListView) findViewById(R.id.privacy_space_list);
		// A cache color hint of 0 keeps the list background transparent while scrolling.
		contactList.setCacheColorHint(0);
		contactList.setItemsCanFocus(false);
		// 2 is ListView.CHOICE_MODE_MULTIPLE, so each tap toggles that row's checked state.
		contactList.setChoiceMode(2);
		contactList.setOnItemClickListener(this);

		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new DelPrivateContactsClickListener(this));
		centerButton = (Button) findViewById(R.id.center_button);
		centerButton.setOnClickListener(new SelectAllContactsClickListener(this));
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setOnClickListener(new DelPrivateContactsFinishListener(this));
	}

	private void loadContacts() {
		// The list is re-queried on every resume and is scoped to the current private password id,
		// so each private space sees only its own contacts.
		selectedContacts = privateDataManager.getPrivateContacts(preferences
				.getCurrentPrivatePwdId(), contactListMode);
		// An empty result only shows a toast; the empty list still gets its extra data added and
		// an adapter, which clears any earlier rows.
		if (selectedContacts.size() == 0) {
			Toast.makeText(this, R.string.private_contacts_empty,
					Toast.LENGTH_SHORT).show();
		}

		smsDb.setLasetSmsByPrivateContact(selectedContacts);
		contactDb.updateLastCallInfo(selectedContacts);

		// The list is sorted in place, so selectedContacts and the adapter's rows share one order.
		Collections.sort(selectedContacts, new DateDescComparator());
		PrivacyRecordAdapter adapter = new PrivacyRecordAdapter(this, null,
				selectedContacts, 2, new Handler());
		contactList.setAdapter(adapter);
	}

	// 获取选中的联系人数
	final int countChecked() {
		int count = 0;
		int size = contactList.getCount();

		for (int i = 0; i < size; i++) {
			if (contactList.isItemChecked(i)) {
				count++;
			}
		}

		return count;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.del_private_contact);

		smsDb = SmsDB.getInstance();
		contactDb = com.jallaren.cc.db.CallLogDao.getInstance();
		privateDataManager = com.jallaren.cc.db.ContactDb.getInstance();
		preferences = new Preferences();

		initViews();
	}

	/**
	 * With managed dialogs, onCreateDialog runs only on the first showDialog for an id, so
	 * confirmMessage must be set before the first showDialog(1); later changes do not reach the
	 * built dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.delete)
					.setMessage(confirmMessage)
					.setPositiveButton(R.string.confirm,
							new DelPrivateContactsConfirmListener(this))
					.setNegativeButton(R.string.label_cancel,
							new DelPrivateContactsNoOpListener(this)).create();
			break;

		case 2:
			// Kept in a field as well as returned; onPrepareDialog reassigns it on every show.
			progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			break;

		default:
			break;
		}

		return dialog;
	}

	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			progressDialog = (ProgressDialog) dialog;
			// Every showing of dialog 2 recounts the selection and starts a new
			// DeleteContactsThread, so showDialog(2) must be called once per delete; with 3 rows
			// ticked the message starts at "1/3".
			checkedCount = countChecked();
			progressDialog.setMessage(getString(R.string.del_private_contact_process, "1/"+checkedCount));
			Thread t = new DeleteContactsThread(this);
			t.start();
		}
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The ListView toggles the tapped row before calling this listener, so the count already
		// includes this tap; three ticked rows append "(3)" to the delete text.
		int checkCount = countChecked();
		if (checkCount > 0) {
			leftButton.setText(getString(R.string.delete) + "(" + checkCount
					+ ")");

		} else {
			leftButton.setText(getString(R.string.delete));
		}
	}

	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the list each time the activity comes
		// back to the foreground.
		loadContacts();
	}
}
