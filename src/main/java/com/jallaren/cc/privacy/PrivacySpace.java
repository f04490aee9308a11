package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The private space home: the private contacts of the current password, each with its last SMS
 * or call, the on/off switch of the private SMS filter and the ways to add contacts. It is opened
 * after the password (KeyBoard, PrivacyPasswordFragment, the dialer's "*password") and carries the
 * import extras KeyBoard forwards: a list of numbers (KeyBoard.EXTRA_CONTACT_NUMS), or one SMS or
 * call-log id (KeyBoard.EXTRA_CONTACT_NUM_ITEM with KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG 0 or 1), or a
 * private contact to open ("private_contact").
 *
 * Dialogs: 1 contact options, 2 delete one contact, 3 import source, 4 import summary, 5 add an
 * imported number, 6 restore to the system contacts, 7 sync done, 10 empty source, 11 confirm
 * (showConfirmDialog).
 */
public class PrivacySpace extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	Preferences prefs;
	ContactDb privateContactDb;
	SmsDB smsDb;
	CallLogDao callLogDb;
	SmsRepository smsReader;
	CallLogManager callLogReader;
	ContactsHelper phoneNumberHelper;
	Handler uiHandler = new PrivacySpaceHandler(this);
	ProgressDialog progressDialog;
	ProgressDialog loadingDialog;

	List<CallRecord> contacts = new ArrayList<CallRecord>();
	ListView contactList;
	CallRecord selectedContact;
	int selectedPosition;

	/** Numbers handed in for import; their history is imported and they may be added. */
	List<String> pendingNumbers = new ArrayList<String>();
	/** Numbers to write into the system contacts (PrivacySpaceSyncListener). */
	String[] contactNumbers = new String[0];
	/** The number of the last single record imported, offered as a new private contact. */
	String lastImportedPhone;

	/** Which source was empty: 0 contacts, 1 call log, 2 SMS. */
	int emptyType;
	/** Passed on to VipActivity as show_vip_introduce. */
	int newUserMode;
	int smsImportCount;
	int callLogImportCount;
	/** Set when a private contact has history worth importing as the filter is turned on. */
	boolean dialogShown = false;
	/** true: restore every private contact to the system contacts; false: selectedContact only. */
	boolean restorePending = false;
	boolean visible = false;
	/** Set on resume; the "not active" hint shows once per resume. */
	boolean resumed = false;

	PrivacyPopupWindow idleTimer;
	View spaceSwitchButton;
	View.OnClickListener toggleListener = new PrivacySpaceSwitchClickListener(this);

	private String confirmTitle = "";
	private String confirmMessage = "";
	private String confirmPositive = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.del_private_contact);
		prefs = new Preferences();
		privateContactDb = ContactDb.getInstance();
		smsDb = SmsDB.getInstance();
		callLogDb = CallLogDao.getInstance();
		smsReader = SmsRepository.getInstance(this);
		callLogReader = new CallLogManager(this);
		phoneNumberHelper = new ContactsHelper(this);

		((TextView) findViewById(R.id.title_3_name)).setText(prefs.getPrivateSpaceName());
		contactList = (ListView) findViewById(R.id.privacy_space_list);
		contactList.setOnItemClickListener(this);
		Button addButton = (Button) findViewById(R.id.left_button);
		addButton.setText(R.string.add_private);
		addButton.setOnClickListener(new ShowDialogClickListener(this));
		spaceSwitchButton = findViewById(R.id.center_button);
		((Button) spaceSwitchButton).setText(R.string.private_mode_onoff);
		spaceSwitchButton.setOnClickListener(new PrivacySpaceOpenListener(this));
		// Settings, delete and restore are in the options menu.
		findViewById(R.id.right_button).setVisibility(View.GONE);

		privateContactDb.registerObserver(uiHandler);
		smsDb.registerObserver(uiHandler);
		callLogDb.registerObserver(uiHandler);

		// The list is on screen before the import runs; the import then reports through uiHandler.
		if (hasImportExtras(getIntent())) {
			new DelayedRefreshThread(this).start();
		}
		openPrivateContact(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (hasImportExtras(intent)) {
			new RefreshThread(this).start();
		}
		openPrivateContact(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		resumed = true;
		reloadContacts();
		uiHandler.post(new PrivacyNotificationClearTask(this));
		uiHandler.postDelayed(new PrivacySpaceHintRunnable(this), 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;
		if (idleTimer != null) {
			idleTimer.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		privateContactDb.unRegisterObserver(uiHandler);
		smsDb.unRegisterObserver(uiHandler);
		callLogDb.unRegisterObserver(uiHandler);
	}

	private boolean hasImportExtras(Intent intent) {
		return intent.getStringArrayListExtra(KeyBoard.EXTRA_CONTACT_NUMS) != null
				|| intent.hasExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM);
	}

	/**
	 * A private contact forwarded from a notification (through KeyBoard) opens its conversation.
	 */
	private void openPrivateContact(Intent intent) {
		CallRecord contact = (CallRecord) intent.getSerializableExtra("private_contact");
		if (contact != null) {
			intent.removeExtra("private_contact");
			startActivity(conversationIntent(contact));
		}
	}

	private Intent conversationIntent(CallRecord contact) {
		Intent intent = new Intent(this, PrivacyConversation.class);
		intent.putExtra("name", contact.name == null ? "" : contact.name);
		intent.putExtra("phone", contact.phoneNumber);
		intent.putExtra("photo_id", contact.ruleType);
		intent.putExtra("incoming_call_handle", contact.spamType);
		return intent;
	}

	/**
	 * Rebuilds the list from the private contacts of the current password, newest record first,
	 * and shows the switch state.
	 */
	final void reloadContacts() {
		List<CallRecord> list = privateContactDb.getPrivateContacts(prefs.getCurrentPrivatePwdId(), 1);
		smsDb.setLasetSmsByPrivateContact(list);
		callLogDb.updateLastCallInfo(list);
		Collections.sort(list, new DateDescComparator());
		contacts = list;
		contactList.setAdapter(new PrivacyRecordAdapter(this, this, contacts, 1, uiHandler));
		if (prefs.getPrivateSmsFilterSwitch()) {
			spaceSwitchButton.setBackgroundResource(R.drawable.private_space_on_selector);
		} else {
			spaceSwitchButton.setBackgroundResource(R.drawable.ic_actionbar_space_warning);
		}
	}

	/**
	 * Runs off the UI thread (RefreshThread, DelayedRefreshThread). A list of numbers has its SMS
	 * and call history moved into the private space (messages 8 and 9, then showImportSummary);
	 * a single SMS (type 0) or call-log record (type 1) is moved and then reported through
	 * showImportSuccessDialog. The extras are consumed, so a later resume does not repeat them.
	 */
	final void handleImportIntent() {
		Intent intent = getIntent();
		ArrayList<String> numbers = intent.getStringArrayListExtra(KeyBoard.EXTRA_CONTACT_NUMS);
		if (numbers != null) {
			intent.removeExtra(KeyBoard.EXTRA_CONTACT_NUMS);
			pendingNumbers = numbers;
			uiHandler.sendEmptyMessage(8);
			new PrivateSmsImportThread(this).start();
		} else if (intent.hasExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM)) {
			int itemId = intent.getIntExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM, 0);
			int type = intent.getIntExtra(KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG, 0);
			intent.removeExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM);
			if (itemId <= 0) {
				return;
			}
			if (type == 0) {
				String phone = smsReader.getAddress(itemId);
				smsDb.importOnePrivateSms(phone, itemId);
				uiHandler.post(new ShowZeroTextRunnable(this, phone));
			} else {
				String phone = callLogReader.getNumberAt(itemId);
				callLogDb.importFromCallLogs(phone, itemId);
				uiHandler.post(new ShowOneTextRunnable(this, phone));
			}
		}
	}

	/**
	 * A single record of the number was moved in (type 0 an SMS, 1 a call). A number that is not
	 * yet a private contact is offered as one (dialog 5, AddContactClickListener).
	 */
	final void showImportSuccessDialog(int type, String phone) {
		lastImportedPhone = phone;
		reloadContacts();
		if (phone != null && !privateContactDb.isPrivateNumber(phone, prefs.getCurrentPrivatePwdId())) {
			removeDialog(5);
			showDialog(5);
		}
	}

	/**
	 * After the numbers handed in had their history moved (message 9): dialog 4 reports the counts
	 * and offers to add the numbers as private contacts (PrivacySpaceAddedCheckListener).
	 */
	final void showImportSummary() {
		removeDialog(4);
		showDialog(4);
	}

	/**
	 * Dialog 10 tells which import source (emptyType) has nothing to add.
	 */
	final void showNoDataDialog() {
		removeDialog(10);
		showDialog(10);
	}

	/**
	 * Dialog id (11) with the given title, message and positive button text.
	 */
	final void showConfirmDialog(int id, String title, String message, String positive) {
		confirmTitle = title;
		confirmMessage = message;
		confirmPositive = positive;
		removeDialog(id);
		showDialog(id);
	}

	final void openContactEditor(CallRecord contact) {
		Intent intent = new Intent(this, NewPrivateContact.class);
		intent.putExtra("new_or_edit", 2);
		intent.putExtra("contact_name", contact.name);
		intent.putExtra("contact_phone", contact.phoneNumber);
		intent.putExtra("incoming_call_handle", contact.spamType);
		startActivity(intent);
	}

	/**
	 * A portrait was tapped: its tag is the row's ListItemState, whose state is the position.
	 */
	@Override
	public void onClick(View view) {
		ListItemState state = (ListItemState) view.getTag();
		if (state != null) {
			selectContact(state.state);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectContact(position);
	}

	private void selectContact(int position) {
		if (position < 0 || position >= contacts.size()) {
			return;
		}
		selectedPosition = position;
		selectedContact = contacts.get(position);
		removeDialog(1);
		showDialog(1);
	}

	/**
	 * Request 23 is ContactsSearchActivity (mode 6): on the releases where it answers with
	 * "version" 2.3 and the numbers it made private, their history is moved in as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 23 && resultCode == 23 && data != null
				&& "2.3".equals(data.getStringExtra("version"))) {
			String[] numbers = data.getStringArrayExtra("contact_number");
			if (numbers != null && numbers.length > 0) {
				contactNumbers = numbers;
				pendingNumbers = new ArrayList<String>();
				for (String number : numbers) {
					pendingNumbers.add(number);
				}
				uiHandler.sendEmptyMessage(8);
				new PrivateSmsImportThread(this).start();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.add_private).setIcon(R.drawable.menu_import_log);
		menu.add(0, 2, 0, R.string.delete_private).setIcon(R.drawable.menu_delete);
		menu.add(0, 3, 0, R.string.menu_add_to_contact).setIcon(R.drawable.menu_restore);
		menu.add(0, 4, 0, R.string.setting_of_more).setIcon(R.drawable.ic_menu_setting);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			showDialog(3);
			break;
		case 2:
			startActivity(new Intent(this, DelPrivateContacts.class));
			break;
		case 3:
			restorePending = true;
			removeDialog(6);
			showDialog(6);
			break;
		case 4:
			startActivity(new Intent(this, PrivacySetActivity.class));
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			if (selectedContact == null) {
				return null;
			}
			String title = selectedContact.name == null || selectedContact.name.length() == 0
					? selectedContact.phoneNumber : selectedContact.name;
			CharSequence[] items = new CharSequence[] { getString(R.string.menu_call),
					getString(R.string.menu_send_message), getString(R.string.edit_private),
					getString(R.string.delete) };
			AlertDialog options = new AlertDialog.Builder(this).setTitle(title)
					.setItems(items, new PrivacySpaceContactActionListener(this)).create();
			options.setOnCancelListener(new PrivacySpaceDialogCancelListener(this));
			return options;
		case 2:
			return new AlertDialog.Builder(this).setTitle(R.string.delete)
					.setMessage(R.string.delete_chosen_private)
					.setPositiveButton(R.string.confirm, new PrivacySpaceDeleteConfirmListener(this))
					.setNegativeButton(R.string.label_cancel, new PrivacySpaceNoOpListener(this))
					.create();
		case 3:
			return new AlertDialog.Builder(this).setTitle(R.string.add_private)
					.setItems(R.array.contact_add_list, new PrivacySpaceImportDialogListener(this))
					.create();
		case 4: {
			StringBuffer summary = new StringBuffer();
			summary.append(getString(R.string.giving_into_privacy_succ)).append(",");
			summary.append(getString(R.string.gave_sms_into_privacy, smsImportCount));
			summary.append(getString(R.string.gave_calllog_into_privacy, callLogImportCount));
			summary.append("\n").append(getString(R.string.add_private)).append("?");
			smsImportCount = 0;
			callLogImportCount = 0;
			return new AlertDialog.Builder(this).setTitle(R.string.import_contact_record_to_private_space)
					.setMessage(summary.toString())
					.setPositiveButton(R.string.confirm, new PrivacySpaceAddedCheckListener(this))
					.setNegativeButton(R.string.label_cancel, new PrivacySpaceNoOpDialogListenerB(this))
					.create();
		}
		case 5:
			return new AlertDialog.Builder(this).setTitle(R.string.import_contact_record_to_private_space)
					.setMessage(getString(R.string.add_private) + ": " + lastImportedPhone + "?")
					.setPositiveButton(R.string.confirm, new AddContactClickListener(this))
					.setNegativeButton(R.string.label_cancel, new SpaceNoOpListener(this))
					.create();
		case 6:
			String restoreMessage = restorePending || selectedContact == null
					? getString(R.string.menu_add_to_contact) + "?"
					: getString(R.string.menu_add_to_contact) + ": " + selectedContact.name + "?";
			return new AlertDialog.Builder(this).setTitle(R.string.menu_add_to_contact)
					.setMessage(restoreMessage)
					.setPositiveButton(R.string.confirm, new PrivacySpaceRestoreListener(this))
					.setNegativeButton(R.string.label_cancel, new PrivacySpaceRestoreCancelListener(this))
					.create();
		case 7:
			return new AlertDialog.Builder(this).setTitle(R.string.prompt)
					.setMessage(R.string.restore_suc)
					.setPositiveButton(R.string.label_ok, new PrivacySpaceDismissClickListener(this))
					.create();
		case 10: {
			int emptyTitle;
			int emptyMessage;
			if (emptyType == 0) {
				emptyTitle = R.string.import_contact_empty_title;
				emptyMessage = R.string.import_contact_empty_message;
			} else if (emptyType == 1) {
				emptyTitle = R.string.import_call_log_empty_title;
				emptyMessage = R.string.import_call_log_empty_message;
			} else {
				emptyTitle = R.string.import_sms_empty_title;
				emptyMessage = R.string.import_sms_empty_message;
			}
			AlertDialog empty = new AlertDialog.Builder(this).setTitle(emptyTitle)
					.setMessage(getString(emptyMessage, getString(R.string.private_space)))
					.setPositiveButton(R.string.confirm, new SpaceDialogOpenListener(this))
					.setNegativeButton(R.string.label_cancel, new PrivacySpaceEmptyClickListener(this))
					.create();
			empty.setOnCancelListener(new PrivacySpaceCancelListener(this));
			return empty;
		}
		case 11:
			return new AlertDialog.Builder(this).setTitle(confirmTitle).setMessage(confirmMessage)
					.setPositiveButton(confirmPositive, new PrivacySpaceOpenConfirmListener(this, 11))
					.setNegativeButton(R.string.label_cancel, new PrivacySpaceIgnoreClickListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}
}
