package com.jallaren.cc.communi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.adapter.RecordPopupMenu;
import com.jallaren.cc.adapter.ResizeLayout;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.SendCallback;
import com.jallaren.cc.common.SmsSender;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.ContactDetailsActivity;
import com.jallaren.cc.contacts.ContactUtils;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.db.CallLogEntry;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.dial.Contact;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.privacy.PrivateSpaceImporter;
import com.jallaren.cc.setting.SettingActivity;
import com.jallaren.cc.simcard.SimCardManager;
import com.jallaren.cloud.contact.BackupInfoFetcher;
import com.jallaren.cloud.contact.SyncLauncher;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The SMS and call thread of one number from the communication records: the header names the
 * contact or stranger, the list shows the calls and messages, and the bottom bar replies.
 * Records can be deleted, cleared, moved to the private space or backed up to the cloud.
 */
public class SysContactsRecordDetail extends Activity implements View.OnClickListener,
		View.OnLongClickListener, SendCallback, TextWatcher {

	/**
	 * The communication records page; its handler gets the backup info once a backup ends.
	 */
	static HandlerProvider syncInterface;

	private static final int DIALOG_DELETE_SMS = 1;
	private static final int DIALOG_DELETE_CALL = 2;
	private static final int DIALOG_CLEAR_ALL = 3;
	private static final int REQUEST_CONTACT_CARD = R.id.part_2;

	Context context;
	DetailMessageHandler handler;
	ListView listView;
	ProgressDialog progressDialog;
	/** The number of the thread. */
	String number;
	String contactName;
	/** The number shown in the header; the same as number. */
	String phoneNumber;
	boolean hasContact;
	Contact contactInfo;
	Preferences settings;
	EditText messageInput;

	int smsProgress;
	int callLogProgress;
	int progressTotal;
	int contactBackupSize;
	int smsCallLogBackupSize;
	String backupSizeText;
	boolean backupRunning;
	SyncLauncher backupTask;
	View backupProgressView;
	View backupStatusView;
	/** Button listener of the backup error dialog. */
	DialogInterface.OnClickListener dialogId;
	/** The backup error dialog. */
	AlertDialog dialogListener;

	private CallSmsManager recordsDb;
	private ConversationAdapter adapter;
	private ArrayList records = new ArrayList();
	private View bottomBar;
	private TextView sendButton;
	private TextView countText;
	private TextView smsCountText;
	private RecordPopupMenu popupMenu;
	private int selectedPosition = -1;
	private int smsShown;

	/**
	 * Called before the screen opens from the communication records page.
	 */
	static void prepareRecord(CommunicationRecords records) {
		syncInterface = records;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		handler = new DetailMessageHandler(this);
		settings = new Preferences();
		recordsDb = CallSmsManager.getInstance(this);
		dialogId = new DialogOkListener(this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intercept_record_detail);
		findViewById(R.id.conversation_layout).setBackgroundResource(R.drawable.main_background);
		readIntentExtras();
		initViews();
		updateHeader();
		ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.conversation_layout);
		resizeLayout.setSizeListener(new ListChangeListener(this));
		if (getIntent().getBooleanExtra("input_method", false)) {
			messageInput.requestFocus();
			new Timer().schedule(new ScheduleScrollTask(this), 500);
		}
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		// "phone" holds the number; "name", when given, the display name.
		number = extras != null ? extras.getString("phone") : null;
		if (number == null) {
			number = "";
		}
		phoneNumber = number;
		contactName = extras != null ? extras.getString("name") : null;
		String stored = CallSmsStore.getDisplayName(number);
		if (!TextUtils.isEmpty(stored)) {
			contactName = stored;
		}
		if (TextUtils.isEmpty(contactName)) {
			contactName = number;
		}
		hasContact = recordsDb.isInBlack(number);
		if (hasContact) {
			contactInfo = new Contact();
			contactInfo.contactId = recordsDb.getCategory(number);
			contactInfo.name = contactName;
			contactInfo.number = number;
		}
		AppConfig.detailNumber = number;
	}

	private void initViews() {
		View.OnClickListener headerListener = new PhoneClickListener(this);
		findViewById(R.id.title_text_area).setOnClickListener(headerListener);
		findViewById(R.id.avatar).setOnClickListener(headerListener);
		findViewById(R.id.avatar_part).setOnClickListener(headerListener);
		findViewById(R.id.phone).setOnClickListener(new CallClickListener(this));
		smsCountText = (TextView) findViewById(R.id.sms_count);

		bottomBar = findViewById(R.id.bottom_bar);
		findViewById(R.id.attachment_part).setOnClickListener(new AttachClickListener(this));
		messageInput = (EditText) findViewById(R.id.message_body);
		messageInput.addTextChangedListener(this);
		sendButton = (TextView) findViewById(R.id.right_button);
		sendButton.setText(getString(R.string.sms_send, 0, 160));
		View.OnClickListener sendListener = new SendButtonClickListener(this);
		sendButton.setOnClickListener(sendListener);
		countText = (TextView) findViewById(R.id.text_count);
		View dualPart = findViewById(R.id.dual_mode_send_sms_part);
		if (SimCardManager.getInstance().hasMultipleSims()) {
			sendButton.setVisibility(View.GONE);
			countText.setVisibility(View.VISIBLE);
			dualPart.setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.gsm_send_sms_btn)).setOnClickListener(sendListener);
			((Button) findViewById(R.id.cdma_send_sms_btn)).setOnClickListener(sendListener);
		} else {
			sendButton.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
			dualPart.setVisibility(View.GONE);
		}

		listView = (ListView) findViewById(R.id.list);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(20);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		adapter = new ConversationAdapter(this, records, number);
		listView.setAdapter(adapter);
	}

	/**
	 * Header: photo or stranger label, name, number with its location, and the SMS count.
	 */
	final void updateHeader() {
		ImageView avatar = (ImageView) findViewById(R.id.avatar);
		TextView strangerText = (TextView) findViewById(R.id.stranger_avatar_text);
		if (hasContact) {
			avatar.setVisibility(View.VISIBLE);
			Drawable photo = recordsDb.getIconByNumber(number);
			if (photo != null) {
				avatar.setBackgroundDrawable(photo);
			} else {
				avatar.setBackgroundResource(ApnHelper.randomAvatar());
			}
			strangerText.setText("");
		} else {
			avatar.setVisibility(View.GONE);
			strangerText.setTextSize(8);
			strangerText.setTextColor(Color.WHITE);
			strangerText.setText(R.string.stranger_text);
		}
		TextView nameText = (TextView) findViewById(R.id.avatar_name);
		nameText.setTextColor(Color.WHITE);
		nameText.setText(contactName);
		String location = NumberUtils.getLocation(number.replace("-", ""), this);
		TextView numberText = (TextView) findViewById(R.id.phone_number);
		numberText.setText(contactName.equals(number) ? location : number + " " + location);
	}

	/**
	 * Loads the calls and messages of the number, oldest first, and shows the SMS count.
	 */
	final void fillData() {
		records.clear();
		smsShown = 0;
		ArrayList calls = recordsDb.queryRecords(number, 1, 1);
		ArrayList smses = recordsDb.queryRecords(number, 1, 2);
		if (calls != null) {
			records.addAll(calls);
		}
		int smsCount = 0;
		if (smses != null) {
			records.addAll(smses);
			smsCount = smses.size();
		}
		java.util.Collections.sort(records, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				long da = ((CallLogEntry) a).date;
				long db = ((CallLogEntry) b).date;
				return da < db ? -1 : (da == db ? 0 : 1);
			}
		});
		adapter.setRecords(records);
		adapter.notifyDataSetChanged();
		smsCountText.setText(" (" + smsCount + ")");
		smsCountText.setVisibility(smsCount > 0 ? View.VISIBLE : View.INVISIBLE);
		handler.sendEmptyMessage(2100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.detailNumber = number;
		recordsDb.registerObserver(handler);
		fillData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		recordsDb.unRegisterObserver(handler);
		hidePopup();
	}

	@Override
	protected void onDestroy() {
		AppConfig.detailNumber = null;
		if (popupMenu != null) {
			popupMenu.release();
		}
		super.onDestroy();
	}

	public View getBottomBar() {
		return bottomBar;
	}

	final void showPopup(View view, int type, int position) {
		RecordPopupMenu.clearInstance();
		popupMenu = RecordPopupMenu.getInstance(this);
		popupMenu.show(view, type, position);
	}

	private void hidePopup() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	final boolean needsRelayout() {
		return popupMenu != null && popupMenu.isShowing();
	}

	final void relayout() {
		hidePopup();
	}

	final int getSelectedPosition() {
		return selectedPosition;
	}

	final void showProgress(String message) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	final void onSmsItemShown() {
		smsShown++;
	}

	// ~ Records

	/**
	 * Long press on a row (tag: position and -1): the action menu of the call or the message.
	 */
	@Override
	public boolean onLongClick(View view) {
		Object tag = view.getTag();
		if (!(tag instanceof IntPair)) {
			return false;
		}
		selectedPosition = ((IntPair) tag).first;
		CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(selectedPosition);
		if (entry == null) {
			return false;
		}
		String[] items;
		if (entry.type == 1) {
			// Calls: move to private space, delete.
			items = new String[] { getString(R.string.private_space),
					getString(R.string.delete) };
		} else {
			// Messages follow RecordActionClickListener: call, send, forward or save, share,
			// move to private space, delete.
			items = new String[] { getString(R.string.call),
					getString(R.string.context_menu_send_sms),
					getString(entry.count == 1 ? R.string.sms_forward : R.string.save),
					getString(R.string.cmenu_share),
					getString(R.string.private_space),
					getString(R.string.delete) };
		}
		new AlertDialog.Builder(this).setTitle(contactName)
				.setItems(items, new RecordActionClickListener(this, entry)).show();
		return true;
	}

	/**
	 * Row buttons: tag (position, 20) saves a business card as a contact, (position, 21) resends a
	 * failed message; popup parts carry 12 (attachment menu).
	 */
	@Override
	public void onClick(View view) {
		hidePopup();
		Object tag = view.getTag();
		if (!(tag instanceof IntPair)) {
			return;
		}
		IntPair pair = (IntPair) tag;
		switch (pair.second) {
		case 12:
			if (view.getId() == R.id.part_2) {
				Intent intent = new Intent(this, ContactsSearchActivity.class);
				intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 3);
				startActivityForResult(intent, REQUEST_CONTACT_CARD);
			} else if (view.getId() == R.id.part_3) {
				if (TextUtils.isEmpty(settings.getSign())) {
					SettingActivity.createSignDialog(this, handler).show();
				} else {
					updateSignature();
				}
			}
			break;
		case 20: {
			CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(pair.first);
			if (entry != null) {
				saveRecordAsContact(number, entry);
			}
			break;
		}
		case 21: {
			CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(pair.first);
			if (entry != null) {
				SmsSender sender = new SmsSender(this, number, entry.number, entry.recordId,
						SimCardManager.getInstance().getDefaultSim());
				sender.setCallback(this);
				new Thread(sender).start();
			}
			break;
		}
		default:
			break;
		}
	}

	private void updateSignature() {
		android.text.Spannable text = ApnHelper.buildSignedText(
				messageInput.getText().toString(), settings.getSign(), this);
		messageInput.setText(text);
		messageInput.setSelection(text.length());
	}

	final void deleteRecord(CallLogEntry entry) {
		recordsDb.unRegisterObserver(handler);
		recordsDb.deleteRecord(1, entry);
		handler.sendEmptyMessage(10000);
	}

	final void onRecordDeleted() {
		recordsDb.registerObserver(handler);
	}

	final void onRecordsCleared() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void onImportFinished(int smsCount, int callLogCount) {
		StringBuilder result = new StringBuilder(getString(R.string.giving_into_succ));
		if (smsCount != 0) {
			result.append(getString(R.string.gave_sms_into_privacy, smsCount));
		}
		result.append(getString(R.string.gave_calllog_into_privacy, callLogCount));
		android.widget.Toast.makeText(this, result.toString(), android.widget.Toast.LENGTH_LONG)
				.show();
		fillData();
	}

	final void moveToPrivateSpace(CallLogEntry entry) {
		// The importer takes 0 for a message id and 1 for a call id.
		new PrivateSpaceImporter(this, handler).importOne(entry.recordId, entry.type == 1 ? 1 : 0,
				this);
	}

	/**
	 * A business card message becomes a new contact.
	 */
	final void saveRecordAsContact(String number, CallLogEntry entry) {
		CommonHelper.saveCardAsContact(this, entry.number, number);
	}

	/**
	 * The menu of a number tapped in a message (NQLineClickable), in SpamMenuListener's order.
	 */
	public Dialog createContextMenu(String number) {
		return new AlertDialog.Builder(this).setTitle(number)
				.setItems(R.array.sms_tel_num_context_menu, new SpamMenuListener(this, number)).create();
	}

	final void dialNumber(String number) {
		ApnHelper.dialNumber(this, number);
	}

	final void sendMessageTo(String number) {
		ContactUtils.sendMessage(this, number);
	}

	final void openContactDetail(long contactId) {
		Intent intent = new Intent(this, ContactDetailsActivity.class);
		intent.putExtra("contact_id", contactId);
		startActivity(intent);
	}

	final void openContactSearch(String number) {
		CommonHelper.openContactSearchByPhone(this, number);
	}

	// ~ Sending

	/**
	 * The reply is shown at once; the SMS store row is written by the sender.
	 */
	final void saveOutgoingMessage(String number, String text, SimCard card) {
	}

	final void sendInBackground(String number, String text, SimCard card) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		SmsSender sender = new SmsSender(this, number, text, card);
		sender.setCallback(this);
		new Thread(sender).start();
	}

	final void onMessageSent() {
		handler.sendEmptyMessageDelayed(22, 1000);
	}

	@Override
	public void onSmsSent(int type) {
		handler.sendEmptyMessage(22);
	}

	@Override
	public void onSmsSaved(long smsId) {
		handler.sendEmptyMessage(22);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int[] nums = SmsMessage.calculateLength(s.toString(), false);
		int count = nums[1];
		int limit = count + nums[2];
		sendButton.setText(getString(R.string.sms_send, count, limit));
		countText.setText(getString(R.string.sms_text_count, count, limit));
		boolean enabled = s.length() > 0;
		sendButton.setEnabled(enabled);
		sendButton.setBackgroundResource(enabled ? R.drawable.detail_send_sms_selector
				: R.drawable.detail_send_sms_disable);
	}

	// ~ Backup of this record

	final void retryBackup(String number, String name) {
		if (AppConfig.defaultSubscription != 1) {
			android.widget.Toast.makeText(this, R.string.is_syncing_data,
					android.widget.Toast.LENGTH_SHORT).show();
			return;
		}
		backupTask = new SyncLauncher(this, this, handler, 76, 9, name, number, false);
		backupRunning = true;
		backupTask.start();
	}

	/**
	 * Backup progress goes into a progress dialog with the percentage and the step.
	 */
	final void showBackupProgress(int percentage, int resId) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new SyncCancelListener(SysContactsRecordDetail.this).onClick(null);
						}
					});
			progressDialog.show();
		}
		progressDialog.setMessage(percentage + "% " + getString(resId));
	}

	final void continueBackup() {
		backupRunning = true;
		showBackupProgress(1, R.string.giving_out_sms);
	}

	final void onBackupFinished() {
		backupRunning = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final void onDialogConfirmed() {
		onBackupFinished();
		if (dialogListener != null) {
			dialogListener.dismiss();
		}
	}

	/**
	 * Fetches the stored account's backup info for the given handler.
	 */
	final void fetchBackupInfo(Handler target) {
		Context appContext = getApplicationContext();
		String user;
		if (CommonHelper.getPreferenceBoolean(appContext, "contact", "sina")) {
			user = CommonHelper.getPreferenceString(appContext, "contact", "sinauser");
		} else {
			user = CommonHelper.getPreferenceString(appContext, "contact", "user");
		}
		if (!TextUtils.isEmpty(user) && target != null) {
			new BackupInfoFetcher(user, 0, target, appContext).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CONTACT_CARD) {
			String text = data == null ? null : data.getStringExtra("com.jallaren.cc.EXTRA_CARD_TEXT");
			if (!TextUtils.isEmpty(text)) {
				messageInput.getEditableText().append(text);
			}
		} else if (requestCode == 5 && resultCode == 5 && backupTask != null) {
			backupTask.start();
		}
	}

	// ~ Dialogs and menu

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DELETE_SMS:
		case DIALOG_DELETE_CALL:
			return new AlertDialog.Builder(this).setTitle(R.string.delete)
					.setPositiveButton(R.string.confirm, new DeleteRecordClickListener(this, id))
					.setNegativeButton(R.string.cancel, new CancelDeleteListener(this, id)).create();
		case DIALOG_CLEAR_ALL:
			return new AlertDialog.Builder(this).setTitle(R.string.clear_all)
					.setMessage(getString(R.string.clear_all_detail_records_message, contactName))
					.setPositiveButton(R.string.confirm, new ClearAllConfirmListener(this))
					.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this))
					.create();
		default:
			return null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 1, R.string.before_back_up_contact_record);
		menu.add(0, 2, 2, R.string.clear_all).setIcon(R.drawable.menu_delete);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			retryBackup(number, contactName);
			return true;
		case 2:
			showDialog(DIALOG_CLEAR_ALL);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Call button of the header.
	 */
	static class CallClickListener implements View.OnClickListener {
		final SysContactsRecordDetail detail;

		CallClickListener(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {
			detail.dialNumber(detail.number);
		}
	}
}
