/*
 * Shows and manages the thread of blocked calls and messages for one phone number. onCreate reads
 * either a serialized CallLogGroup or plain name and phone extras, then builds the header and the
 * input bar. onResume loads rows from CallSmsManager into a ConversationAdapter, registers the
 * handler as a database observer and registers a receiver for the send-result broadcast; onPause
 * removes both. Long clicks record the chosen row in selectedPosition and open a context dialog.
 * Later clicks on views tagged with an IntPair are routed by the pair's second value and act on
 * that row. Sending goes through SmsSender on a background thread, or through SmsRepository with a
 * broadcast PendingIntent.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.adapter.RecordPopupMenu;
import com.jallaren.cc.adapter.ResizeLayout;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.IndexListener;
import com.jallaren.cc.common.SendCallback;
import com.jallaren.cc.common.SmsSender;
import com.jallaren.cc.common.StringListener;
import com.jallaren.cc.communi.IntPair;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.ContactDetailsActivity;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.contacts.StrangerDetailsActivity;
import com.jallaren.cc.db.CallLogEntry;
import com.jallaren.cc.db.CallLogGroup;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.db.RecordMarker;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.setting.SettingActivity;
import com.jallaren.cc.simcard.SimCardManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * Conversation screen for a single blocked contact or address.
 * Displays blocked call logs and SMS messages in a chat-like thread view.
 * Allows users to read, reply, restore, forward, and manage blocked records.
 */
public class InterceptRecordDetail extends Activity implements View.OnClickListener, View.OnLongClickListener,
		SendCallback, TextWatcher, IndexListener, StringListener {

	/**
	 * Input bar at the foot of the screen, bound in initViews and handed out by getBottomBar.
	 */
	private View bottomBar;
	/**
	 * Set to this activity in onCreate; resendFromRecord casts it to Activity and to SendCallback,
	 * which only works because it is this instance.
	 */
	Context appContext;
	/**
	 * Created by the first reloadRecords and reused afterwards through setRecords and
	 * notifyDataSetChanged.
	 */
	ConversationAdapter recordAdapter;
	private TextView nameText;
	private TextView numberText;
	private ImageView avatarView;
	private TextView strangerAvatarText;
	private TextView smsCountText;
	private ImageView phoneButton;
	private TextView sendButton;
	private Button gsmSendButton;
	private Button cdmaSendButton;
	private TextView countText;
	EditText messageEdit;
	/**
	 * Rows are CallLogEntry objects; positions taken from IntPair tags are resolved through
	 * getItemAtPosition.
	 */
	ListView listView;
	/**
	 * Each showProgress replaces this field, so dismissProgress only closes the most recent
	 * dialog.
	 */
	ProgressDialog progressDialog;
	CallSmsManager recordDb;
	private ContactDb whiteListDb;
	CallLogGroup contactInfo;
	private RecordPopupMenu bubbleMenu;
	private Preferences preferences;
	SmsDB smsDb;
	/**
	 * List from the last reloadRecords; addPendingRecord appends to it in place so an outgoing
	 * message shows before the next reload.
	 */
	private List records;
	/**
	 * Written by onLongClick and read by onClick, so popup actions apply to the row that was
	 * long-pressed.
	 */
	private int selectedPosition;
	/**
	 * Filled by showSmsItemMenu just before showDialog, so the inbox and outbox dialog builders
	 * can read it.
	 */
	private String[] menuItems;
	String displayName;
	String phoneNumber;

	/**
	 * Working copy of the message being restored; recoverSmsList overwrites these fields for each
	 * entry.
	 */
	private String simPhone;
	private long smsRecordId;
	private long smsTime;
	private String smsBody;
	private int smsType;
	private int smsStatus;
	private String smsSimId;
	/**
	 * Record id of the message being resent, or the id reported by onSmsSaved.
	 */
	long pendingSmsId;
	String lastNumber;
	private final String logTag = "InterceptRecordDetail";
	private final int optionSmsOnly = 1;
	private final int optionClearAll = 2;
	private final int optionSmsAndCall = 3;
	/**
	 * Matched against the clicked view's id in handleItemAction.
	 */
	private final int forwardActionId = R.id.part_1;
	private final int deleteSmsActionId = R.id.part_2;
	private final int deleteCallActionId = R.id.part_3;
	private final int shareActionId = R.id.part_4;
	private final int copyActionId = R.id.part_5;
	private final int dialogDeleteSms = 2;
	private final int dialogDeleteCallLog = 3;
	private final int dialogNone = 0;
	private final int dialogRestore = 1;
	/**
	 * Used both as the contact-search request code and as the option view id in handleOptionClick.
	 * It shares R.id.part_2 with deleteSmsActionId; onClick separates the two by the tag's second
	 * value.
	 */
	private final int contactSearchRequest = R.id.part_2;
	private final int searchModeContact = 3;
	private final int dialogClearOne = 1;
	private final int dialogClearTwo = 2;
	private final int dialogClearThree = 3;
	private final int dialogClearFour = 4;
	/**
	 * Message codes posted to handler: requestRestoreSms after a view-mode switch, requestClearAll
	 * after a successful clear, msgWhatRefresh after a single delete.
	 */
	private final int requestRestoreSms = 22;
	private final int requestClearAll = 24;
	private final int msgWhatRefresh = 10000;
	private final int requestDelete = 25;
	private final int requestSmsDelete = 26;
	private final int msgWhatRecordsChanged = 2100;
	/**
	 * These two codes select the progress text in getProgressMessage.
	 */
	private final int msgWhatRestoring = 1200;
	private final int msgWhatClearing = 1300;
	private final int deleteSmsPromptRes = R.string.is_delete_sms;
	private final int deleteCallPromptRes = R.string.is_delete_call_log;
	final int hashTrue = Boolean.TRUE.hashCode();
	final int hashFalse = Boolean.FALSE.hashCode();
	private final int messageBodyId = R.id.message_body;
	private final int rightButtonId = R.id.right_button;
	/**
	 * Passed as the second argument to every CallSmsManager query, delete and removeItem call
	 * here, and as the second argument of the placeholder CallLogEntry.
	 */
	private final int pageSize = 2;
	/**
	 * Dialog ids for the inbox and outbox SMS menus, kept apart from the ids 1 to 4 handled in
	 * onCreateDialog.
	 */
	private int menuInboxId = 9;
	private int menuOutboxId = 10;
	/**
	 * Selects query kind 2 instead of 3 in reloadRecords. It is loaded from Preferences at the end
	 * of onCreate, before the first onResume runs.
	 */
	private boolean onlySmsMode = false;
	final boolean fromNotification = false;
	/**
	 * Set in refreshHeader from recordDb.isInBlack for the thread's number.
	 */
	boolean strangerFlag = false;
	Handler handler = new DetailHandler(this);
	private AdapterView.OnItemClickListener itemClickListener = new EmptyItemClickListener(this);
	private View.OnClickListener sendClickListener = new SendSmsClickListener(this);
	private View.OnClickListener attachClickListener = new ShowMenuClickListener(this);
	private View.OnClickListener headerClickListener = new ContactClickListener(this);
	private BroadcastReceiver smsReceiver = new SmsResultReceiver(this);

	/**
	 * Writes each entry back through the call manager and removes it from SmsDB only when that
	 * write succeeds. The return value is the list size, taken before the loop: for three entries
	 * with one failed write it returns 3, and two are removed from SmsDB.
	 */
	int recoverSmsList(ArrayList list) {
		CallLogEntry entry;
		int count = list.size();
		int result = 0;
		Iterator entryIterator = list.iterator();
		// The service's SMS observer is off while the messages go back, so it does not block them again.
		ControlService.unregisterSmsObserver();
		while (entryIterator.hasNext()) {
			entry = (CallLogEntry) entryIterator.next();
			// Every entry is written with the thread's number as the address.
			simPhone = phoneNumber;
			smsRecordId = entry.recordId;
			smsTime = entry.date;
			// The body is read from entry.number, the box type from entry.state, the status from
			// entry.count and the SIM id from entry.label.
			smsBody = entry.number;
			smsType = entry.state;
			smsStatus = entry.count;
			smsSimId = entry.label;
			LogUtil.debug("InterceptRecordDetail recover sms");
			boolean success = CallManagerFactory.getCallManager().writeSmsRecord(simPhone, smsTime, smsBody, smsType,
					smsStatus, smsSimId);
			// A failed write leaves the message in SmsDB, so it stays in the blocked thread.
			if (success) {
				smsDb.deleteSms(smsRecordId);
				result++;
			}
		}
		// Turns the service's observer back on once every entry has been processed.
		ControlService.registerSmsObserver();
		return count;
	}

	/**
	 * Passes the same type to both button listeners, so the listeners know whether an SMS or a
	 * call log row is being deleted.
	 */
	private Dialog createConfirmDialog(final int type, int messageResId) {
		return new AlertDialog.Builder(this).setTitle(R.string.delete)
				.setMessage(messageResId)
				.setPositiveButton(R.string.confirm, new DeleteItemListener(this, type))
				.setNegativeButton(R.string.cancel, new RemoveDialogListener(this, type))
				.create();
	}

	/**
	 * Fetches the CallSmsManager singleton again; the observer helpers use it after a
	 * NullPointerException.
	 */
	private CallSmsManager getRecordDb(Context context) {
		CallSmsManager localManager = CallSmsManager.getInstance(context);
		return localManager;
	}

	/**
	 * actionId is the id of the popup button that was clicked; entry is the row at
	 * selectedPosition.
	 */
	private void handleItemAction(int actionId, CallLogEntry entry) {
		switch (actionId) {
		case forwardActionId:
			// Forwards entry.number as the text, along with the contact's name and number and the
			// row's count value.
			CommonHelper.forwardSms(this, entry.number, displayName, phoneNumber, entry.count);
			break;
		case deleteSmsActionId:
			showDialog(dialogDeleteSms);
			break;
		case deleteCallActionId:
			showDialog(dialogDeleteCallLog);
			break;
		case shareActionId:
			CommonHelper.shareText(this, this, entry.number);
			if (AppConfig.isDebugMode)
				Log.d(logTag, "share");
			break;
		case copyActionId:
			CommonHelper.copyToClipboard(appContext, entry.number);
			break;
		}
	}

	/**
	 * The row position comes from the first value of the view's IntPair tag. The row's number
	 * field and the thread's number are handed to CommonHelper.saveCardAsContact. Only
	 * NumberFormatException is caught.
	 */
	private void openSmsDetail(View view) {
		try {
			int position;
			IntPair pair = null;
			pair = (IntPair) view.getTag();
			position = pair.first;
			CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(position);
			CommonHelper.saveCardAsContact(this, entry.number, phoneNumber);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The shared RecordPopupMenu instance is cleared on every call, but the field keeps the first
	 * instance it fetched, so later calls reuse that one.
	 */
	void showBubblePopup(View view, int position, int option) {
		RecordPopupMenu.clearInstance();
		if (bubbleMenu == null) {
			bubbleMenu = RecordPopupMenu.getInstance(this);
		}
		bubbleMenu.show(view, position, option);
	}

	/**
	 * Stops observing first, so the bulk removal does not trigger reloads while it runs. On
	 * success, handler receives requestClearAll together with displayName. Otherwise, which covers
	 * a failed removal or a null handler, the progress dialog is closed and observation resumes
	 * here.
	 */
	void clearAllRecords(RecordMarker marker) {
		unregisterDbObserver();
		boolean success = recordDb.removeItem(pageSize, marker, false);
		LogUtil.debug("interception clear all:" + success);
		if (success && handler != null) {
			Message msg2 = handler.obtainMessage(requestClearAll, displayName);
			handler.sendMessage(msg2);
		} else {
			dismissProgress();
			registerDbObserver();
		}
	}

	/**
	 * Views are looked up lazily, so this works both from initHeader and from onResume.
	 */
	private void refreshHeader(CallLogGroup groupEntry) {

		if (avatarView == null) {
			avatarView = (ImageView) findViewById(R.id.avatar);
		}
		avatarView.setVisibility(View.VISIBLE);

		if (strangerAvatarText == null) {
			strangerAvatarText = (TextView) findViewById(R.id.stranger_avatar_text);
		}

		if (nameText == null) {
			nameText = (TextView) findViewById(R.id.avatar_name);
		}

		if (numberText == null) {
			numberText = (TextView) findViewById(R.id.phone_number);
		}

		// An empty number falls back to the group's number, or to an empty string, so the calls
		// below never get null.
		if (TextUtils.isEmpty(phoneNumber)) {
			if (groupEntry != null) {
				phoneNumber = groupEntry.phoneNumber;
			} else {
				phoneNumber = "";
			}
		}
		strangerFlag = recordDb.isInBlack(phoneNumber);
		// A listed number shows its stored photo or a random avatar; any other number hides the
		// avatar and shows the stranger label in small white text.
		if (strangerFlag) {
			Drawable photo = recordDb.getIconByNumber(phoneNumber);
			if (photo != null) {
				avatarView.setBackgroundDrawable(photo);
			} else {
				avatarView.setBackgroundResource(ApnHelper.randomAvatar());
			}
		} else {
			avatarView.setVisibility(View.GONE);
			strangerAvatarText.setTextSize(8);
			strangerAvatarText.setTextColor(Color.WHITE);
			strangerAvatarText.setText(R.string.stranger_text);
		}

		displayName = CallSmsManager.getInstance(appContext).getListedName(phoneNumber);
		// With no listed name, the number itself becomes the display name.
		if (TextUtils.isEmpty(displayName)) {
			displayName = phoneNumber;
		}

		nameText.setTextColor(Color.WHITE);
		nameText.setText(displayName);
		// Dashes are stripped only for the location lookup; the displayed number keeps them.
		String number = phoneNumber.replace("-", "");
		String location = NumberUtils.getLocation(number, appContext);
		// Where the name is just the number, only the location is shown. Otherwise, for name Ann
		// and number 12-34, this line reads "12-34" followed by the location of "1234".
		if (displayName.equals(phoneNumber)) {
			numberText.setText(location);
		} else {
			numberText.setText(phoneNumber + " " + location);
		}
		if (smsCountText == null) {
			smsCountText = (TextView) findViewById(R.id.sms_count);
		}
		// The count comes from query kind 2, so it is the same list the SMS-only view shows.
		ArrayList list = recordDb.queryRecords(phoneNumber, pageSize, 2);
		int clearTransform = list.size();
		smsCountText.setText(" (" + String.valueOf(clearTransform) + ")");
		// INVISIBLE rather than GONE keeps the header layout the same when the count is 0.
		smsCountText.setVisibility(clearTransform > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Observation is turned off before the delete, then the handler is asked to refresh with
	 * msgWhatRefresh.
	 */
	void deleteRecord(CallLogEntry entry) {
		unregisterDbObserver();
		recordDb.deleteRecord(pageSize, entry);
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(msgWhatRefresh));
		}
	}

	/**
	 * view is the resend button inside the row. It and both state views are hidden and the status
	 * text shows "sending" before the broadcast send starts. The row's number field is sent as the
	 * message text.
	 */
	private void resendSms(CallLogEntry entry, View view) {
		View root = (View) view.getParent();
		view.setVisibility(View.INVISIBLE);
		View stateIcon = root.findViewById(R.id.sms_state_text);
		stateIcon.setVisibility(View.GONE);
		View stateIconSub = root.findViewById(R.id.sms_state_icon);
		stateIconSub.setVisibility(View.GONE);
		TextView statusText = (TextView) root.findViewById(R.id.sms_down);
		statusText.setText(R.string.sending);
		String number = entry.number;
		pendingSmsId = entry.recordId;
		sendSmsBroadcast(number);
	}

	/**
	 * With more than one SIM slot, the text is put back in the editor so the user can choose a SIM
	 * with the send buttons. With one slot, a placeholder row is added and the text is sent from a
	 * new thread on the default SIM, with this activity as callback.
	 */
	void resendFromRecord(String number, CallLogEntry entry) {
		if (SimCardManager.getInstance().hasMultipleSlots()) {
			messageEdit.getText().clear();
			messageEdit.setText(entry.number);
			CommonHelper.hideSoftInput((Activity) appContext);
			scrollToBottom();
		} else {
			LogUtil.debug("single phone resend sms");
			SimCard card = SimCardManager.getInstance().getDefaultSim();
			addPendingRecord(number, entry.number, card);
			SmsSender sender = new SmsSender(appContext, phoneNumber, entry.number, card);
			sender.setCallback((SendCallback) appContext);
			new Thread(sender).start();
			scrollToBottom();
		}
	}

	/**
	 * Deletes any existing row for the number in group 32 before inserting, so the number appears
	 * once in that group; the name also fills the toast text.
	 */
	private void addWhiteContact(String name, String number) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("groupid", Integer.valueOf(32));
		contentValues.put("name", name);
		contentValues.put("phonenumber", number);
		whiteListDb.delete(32, 2, number);
		int resId = R.string.add_white_success_version5;
		whiteListDb.insert(contentValues);
		String message = getString(resId, name);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing until records has been loaded. The placeholder uses id 88888, the current time
	 * and the SIM's name as label, and sits at the end of the list until the next reload replaces
	 * it.
	 */
	void addPendingRecord(String addr, String body, SimCard card) {
		if (records != null) {
			long date = System.currentTimeMillis();
			String label = card.getName();
			CallLogEntry heldRecord = new CallLogEntry(88888L, pageSize, 4, 0, date, body, 1, label);
			records.add(heldRecord);
			if (recordAdapter != null) {
				recordAdapter.setRecords(records);
				recordAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * When the launching intent sets input_method to true, the editor gets focus and the keyboard
	 * toggle is scheduled 500 ms later.
	 */
	private void handleInputIntent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			boolean inputMode = extras.getBoolean("input_method", false);
			if (inputMode) {
				if (messageEdit != null) {
					messageEdit.requestFocus();
				}
				scheduleFocus();
			}
		}
	}

	/**
	 * R.id.part_3 inserts the saved signature. With none saved, it opens the settings sign dialog,
	 * which is given handler.
	 */
	private void handleOptionClick(int optionId) {
		switch (optionId) {
		case contactSearchRequest:
			startContactSearch();
			break;
		case R.id.part_3:
			String sign = preferences.getSign();
			if (TextUtils.isEmpty(sign)) {
				Dialog signDialog = SettingActivity.createSignDialog(appContext, handler);
				signDialog.show();
			} else {
				insertSignature();
			}
			break;
		}
	}

	/**
	 * Only R.id.part_1 is handled; it opens dialog 3, the call log delete confirmation.
	 */
	private void handleLongClickAction(int actionId, final CallLogEntry entry) {
		switch (actionId) {
		case R.id.part_1:
			showDialog(3);
			break;
		}
	}

	/**
	 * Same delete-then-insert pattern as addWhiteContact, but for group 11.
	 */
	private void addBlackContact(String name, String number) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("groupid", Integer.valueOf(11));
		contentValues.put("name", name);
		contentValues.put("phonenumber", number);
		whiteListDb.delete(11, 2, number);
		int resId = R.string.add_black_success_version5;
		whiteListDb.insert(contentValues);
		String message = getString(resId, name);
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Wires the page header: contact click handlers and call button.
	 */
	private void initHeader() {
		// The title, the avatar and its container share headerClickListener, so a tap anywhere on
		// the header has the same effect.
		View title = findViewById(R.id.title_text_area);
		title.setOnClickListener(headerClickListener);
		View avatar = findViewById(R.id.avatar);
		avatar.setOnClickListener(headerClickListener);
		View avatarContainer = findViewById(R.id.avatar_part);
		avatarContainer.setOnClickListener(headerClickListener);
		// Runs before initViews, using the contactInfo and phoneNumber set by readIntentExtras.
		refreshHeader(contactInfo);
		phoneButton = (ImageView) findViewById(R.id.phone);
		phoneButton.setOnClickListener(new CallNumberClickListener(this));
	}

	/**
	 * Open contact detail
	 */
	void openContactDetail(int contactId) {
		// The id is widened and put as a long extra under contact_id.
		Intent intent = new Intent(appContext, ContactDetailsActivity.class);
		long contact_id = contactId;
		intent.putExtra("contact_id", contact_id);
		appContext.startActivity(intent);
	}

	/**
	 * Open stranger detail page
	 */
	void openStrangerDetail(String number) {
		Intent intent = new Intent(appContext, StrangerDetailsActivity.class);
		intent.putExtra("number", number);
		appContext.startActivity(intent);
	}

	private void initViews() {
		bottomBar = (View) findViewById(R.id.bottom_bar);
		View menuArea = (View) findViewById(R.id.attachment_part);
		menuArea.setOnClickListener(attachClickListener);
		messageEdit = (EditText) findViewById(messageBodyId);
		messageEdit.addTextChangedListener(this);
		messageEdit.requestFocus();
		sendButton = (TextView) findViewById(rightButtonId);
		Resources res = appContext.getResources();
		// The initial label is formatted with 0 and 160, matching an empty single-part message.
		String desc = getString(R.string.sms_send, 0, 160);
		sendButton.setText(desc);
		sendButton.setOnClickListener(sendClickListener);
		listView = (ListView) findViewById(R.id.list);
		Drawable d = res.getDrawable(android.R.color.transparent);
		listView.setSelector(d);
		// A cache color hint of 0 keeps the list transparent over the background while it scrolls.
		listView.setCacheColorHint(0);
		listView.setDividerHeight(20);
		listView.setOnItemLongClickListener(new DetailItemLongClickListener(this));
		listView.setOnItemClickListener(itemClickListener);
		Bundle b = getIntent().getExtras();
		// Overwrites the value from readIntentExtras. When the extras only carry a serialized
		// group, getString returns null here, and refreshHeader in onResume refills it from
		// contactInfo.
		phoneNumber = b.getString("phone");
		countText = (TextView) findViewById(R.id.text_count);
		List simCards = CallManagerFactory.getCallManager().getAvailableSimCards();
		// Exactly two available SIM cards switch to the two SIM send buttons and the count text;
		// both buttons share sendClickListener.
		boolean isDualSim = simCards.size() == 2;
		if (isDualSim) {
			sendButton.setVisibility(View.GONE);
			countText.setVisibility(View.VISIBLE);
			View dualModeSendArea = findViewById(R.id.dual_mode_send_sms_part);
			dualModeSendArea.setVisibility(View.VISIBLE);
			gsmSendButton = (Button) findViewById(R.id.gsm_send_sms_btn);
			gsmSendButton.setOnClickListener(sendClickListener);
			cdmaSendButton = (Button) findViewById(R.id.cdma_send_sms_btn);
			cdmaSendButton.setOnClickListener(sendClickListener);
		} else {
			sendButton.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
			View dualModeSendArea = findViewById(R.id.dual_mode_send_sms_part);
			dualModeSendArea.setVisibility(View.GONE);
		}
		// Sets the initial enabled state of the send buttons for the current editor text.
		updateSendState();
	}

	private void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	void addWhiteByNumber(String number) {
		addWhiteContact(number, number);
	}

	/**
	 * getExtras must not be null here. A serialized CallLogGroup takes priority over plain name
	 * and phone extras, and missing plain extras become empty strings.
	 */
	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras.containsKey("serializable")) {
			Serializable data = extras.getSerializable("serializable");
			if (data instanceof CallLogGroup) {
				CallLogGroup contact = (CallLogGroup) data;
				// The group is passed to updateWhiteItem before its number and name are read.
				recordDb.updateWhiteItem(contact);
				phoneNumber = contact.phoneNumber;
				displayName = CallSmsStore.getDisplayName(contact.phoneNumber);
				if (TextUtils.isEmpty(displayName)) {
					displayName = contact.phoneNumber;
				}
				contactInfo = contact;
			}
		} else {
			if (extras.containsKey("name")) {
				displayName = extras.getString("name");
			} else {
				displayName = "";
			}
			if (extras.containsKey("phone")) {
				phoneNumber = extras.getString("phone");
			} else {
				phoneNumber = "";
			}
		}
	}

	/**
	 * Builds a new indeterminate dialog on every call; it cannot be cancelled, so it stays up
	 * until dismissProgress.
	 */
	void showProgress(int what) {
		progressDialog = new ProgressDialog(appContext);
		String message = getProgressMessage(what);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	void addBlackByNumber(String number) {
		addBlackContact(number, number);
	}

	/**
	 * Unknown codes get the default wait text; clearing names the contact when displayName is
	 * non-empty.
	 */
	private String getProgressMessage(int what) {
		String message;
		switch (what) {
		case msgWhatRestoring:
			message = appContext.getString(getRestoringTextRes());
			break;
		case msgWhatClearing:
			if (TextUtils.isEmpty(displayName)) {
				message = getString(R.string.clearing_all_intercept_records_default);
			} else {
				message = getString(R.string.clearing_all_intercept_records, displayName);
			}
			break;
		default:
			message = appContext.getString(R.string.wait_dialog_default_text);
			break;
		}
		return message;
	}

	/**
	 * Query kind 2 is used in SMS-only mode and kind 3 otherwise. The adapter is created once,
	 * later loads only swap its data, and the list always ends scrolled to the newest row.
	 */
	final void reloadRecords() {
		records = onlySmsMode ? recordDb.queryRecords(phoneNumber, pageSize, 2) : recordDb.queryRecords(phoneNumber,
				pageSize, 3);
		if (recordAdapter == null) {
			recordAdapter = new ConversationAdapter(this, records, phoneNumber);
			listView.setAdapter(recordAdapter);
		} else {
			recordAdapter.setRecords(records);
			recordAdapter.notifyDataSetChanged();
		}
		scrollToBottom();
	}

	private void openSendMessage(String number) {
		Intent i = new Intent(appContext, SendMessageActivity.class);
		i.putExtra("contact", number);
		appContext.startActivity(i);
	}

	private void startContactSearch() {
		Intent intent = new Intent(this, ContactsSearchActivity.class);
		intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", searchModeContact);
		startActivityForResult(intent, contactSearchRequest);
	}

	/**
	 * dbType 1 picks the inbox menu and 2 the outbox menu; any other value shows nothing.
	 */
	private void showSmsItemMenu(int dbType) {
		if (dbType == 1) {
			menuItems = getResources().getStringArray(R.array.inbox_sms_item_name);
			showDialog(menuInboxId);
		} else if (dbType == 2) {
			menuItems = getResources().getStringArray(R.array.outbox_sms_item_name);
			showDialog(menuOutboxId);
		}
	}

	/**
	 * The broadcast action matches the filter smsReceiver is registered with in onResume, and both
	 * use ControlService.appContext. Request code 0 and flags 0 make every call get the same
	 * PendingIntent.
	 */
	private void sendSmsBroadcast(String number) {
		Intent intent = new Intent("com.jallaren.im.sms");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ControlService.appContext, 0, intent, 0);
		SmsRepository.sendSms(phoneNumber, number, pendingIntent);
	}

	/**
	 * Runs before setContentView in onCreate.
	 */
	private void setInputMode() {
		Window window = getWindow();
		int mode = 18;
		window.setSoftInputMode(mode);
	}

	/**
	 * Returns the row index last stored by onLongClick.
	 */
	final int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Managed dialogs are built once per id, so the items come from menuItems as it stood the
	 * first time this id was shown.
	 */
	private Dialog createInboxMenuDialog() {
		return new AlertDialog.Builder(this).setTitle(displayName)
				.setItems(menuItems, new OpenSmsListener(this))
				.create();
	}

	private Dialog createOutboxMenuDialog() {
		return new AlertDialog.Builder(this).setTitle(displayName)
				.setItems(menuItems, new OutboxSmsMenuListener(this))
				.create();
	}

	/**
	 * Rebuilds the editor text with the signature via ApnHelper and puts the cursor at its end.
	 */
	final void insertSignature() {
		String sign = preferences.getSign();
		String text = messageEdit.getText().toString();
		Spannable display = ApnHelper.buildSignedText(text, sign, appContext);
		messageEdit.setText(display);
		int length = display.length();
		messageEdit.setSelection(length);
	}

	/**
	 * Called from afterTextChanged. The SIM buttons are only touched when hasMultipleSims is true;
	 * if they were never bound in initViews, the resulting NullPointerException is caught and
	 * printed.
	 */
	private void updateSendButtons(String text) {
		try {
			if (text.length() > 0) {
				sendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
				sendButton.setTextColor(Color.BLACK);
				sendButton.setEnabled(true);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
					gsmSendButton.setEnabled(true);
					cdmaSendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
					cdmaSendButton.setEnabled(true);
				}
			} else {
				sendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
				sendButton.setTextColor(0xff959595);
				sendButton.setEnabled(false);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
					gsmSendButton.setEnabled(false);
					cdmaSendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
					cdmaSendButton.setEnabled(false);
				}
			}
		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
		}
	}

	/**
	 * The white-list box starts checked, and tapping its label toggles it. The confirm listener
	 * receives the box so it can read the choice when pressed.
	 */
	private Dialog createRestoreDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.text_and_check_box, null);
		CheckBox whiteCheck = (CheckBox) view.findViewById(R.id.checked_box);
		whiteCheck.setChecked(true);
		TextView tipText = (TextView) view.findViewById(R.id.tip_text);
		tipText.setTextAppearance(appContext, android.R.style.TextAppearance_Medium);
		tipText.setText(R.string.restore_one_sms_of_the_number);
		TextView addWhiteText = (TextView) view.findViewById(R.id.checked_text);
		addWhiteText.setTextAppearance(appContext, android.R.style.TextAppearance_Medium);
		addWhiteText.setText(R.string.add_number_to_white_list);
		addWhiteText.setClickable(true);
		addWhiteText.setOnClickListener(new CheckToggleListener(this, view, whiteCheck));
		return new AlertDialog.Builder(this).setTitle(R.string.restore_sms_to_inbox)
				.setView(view)
				.setPositiveButton(R.string.confirm, new BlockConfirmListener(this, whiteCheck))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this))
				.create();
	}

	/**
	 * Returns the SMS-only list for any number, or null when recordDb is not set.
	 */
	final ArrayList queryRecords(String number) {
		if (recordDb != null) {
			return recordDb.queryRecords(number, pageSize, 2);
		}
		return null;
	}

	private Dialog createClearAllDialog() {
		String message = getString(R.string.clear_all_detail_records_message, displayName);
		// The first occurrence of the name in the formatted text is coloured red and bolded; a
		// name found at index i gets spans from i to i plus its length.
		int displayNameStartIndex = message.indexOf(displayName);

		SpannableStringBuilder style = new SpannableStringBuilder(message);
		style.setSpan(new ForegroundColorSpan(Color.RED), displayNameStartIndex, displayNameStartIndex
				+ displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new StyleSpan(Typeface.BOLD), displayNameStartIndex, displayNameStartIndex + displayName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return new AlertDialog.Builder(appContext).setTitle(R.string.clear_all)
				.setMessage(style)
				.setPositiveButton(R.string.confirm, new ClearRecordsDialogListener(this))
				.setNegativeButton(R.string.cancel, new CloseDialogListener(this))
				.create();
	}

	/**
	 * Falls back to the number itself when CallSmsStore has no name.
	 */
	final String getDisplayName(String number) {
		String displayName = CallSmsStore.getDisplayName(number);
		if (TextUtils.isEmpty(displayName)) {
			displayName = number;
		}
		return displayName;
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	final boolean isMenuVisible() {
		return bubbleMenu != null ? bubbleMenu.isShowing() : false;
	}

	/**
	 * Releases the popup menu on destroy; a null bubbleMenu means nothing was shown.
	 */
	private void releaseAdapter() {
		if (bubbleMenu != null) {
			bubbleMenu.release();
		}
	}

	final void hideMenu() {
		if (bubbleMenu != null) {
			bubbleMenu.dismiss();
		}
	}

	@Override
	public void onIndexChanged(int index) {
		// The row's count value decides the inbox or outbox menu.
		CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(index);
		showSmsItemMenu(entry.count);
	}

	@Override
	public void onSmsSaved(long recordId) {
		pendingSmsId = recordId;
	}

	@Override
	public void onSmsSent(int status) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		String content = text.toString();
		updateSendButtons(content);
		// SmsMessage.calculateLength returns the message count, the code units used and the code
		// units remaining. Ten plain characters give 10 used and 150 remaining, so both labels are
		// formatted with 10 and 160.
		int[] nums = SmsMessage.calculateLength(messageEdit.getText().toString(), false);
		int count = nums[1];
		int remain = nums[2];
		int limit = count + remain;
		String desc = getString(R.string.sms_send, count, limit);
		sendButton.setText(desc);
		String counts = getString(R.string.sms_text_count, count, limit);
		countText.setText(counts);
	}

	@Override
	public void onStringReady(String item) {
		Dialog menu = createSpamMenuDialog(item);
		menu.show();
	}

	public Dialog createSpamMenuDialog(String number) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(number)
				.setItems(R.array.spam_sms_tel_num_context_menu, new RecordMenuListener(this, number))
				.create();
		return dialog;
	}

	public View getBottomBar() {
		return bottomBar;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true so every touch reaching the activity counts as consumed.
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * Skipped when the list is gone or has no adapter; otherwise the last row is selected.
	 */
	final void scrollToBottom() {
		if (listView == null || listView.getVisibility() == View.GONE) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int position = adapter.getCount() - 1;
		listView.setSelection(position);
	}

	/**
	 * CommonHelper runs the keyboard toggle task once after 500 ms, giving the window time to lay
	 * out.
	 */
	private void scheduleFocus() {
		TimerTask task = new InputMethodToggleTask(this);
		long delay = 500;
		CommonHelper.runOnceAfter(task, delay);
	}

	/**
	 * Any open popup is closed first. Tag values 10, 11 and 12 act on the row at selectedPosition
	 * using the view's id, while 20 and 21 use the position stored in the tag itself.
	 */
	@Override
	public void onClick(View view) {
		hideMenu();
		int position = getSelectedPosition();
		CallLogEntry entry = (CallLogEntry) listView.getItemAtPosition(position);
		IntPair pair = (IntPair) view.getTag();
		int exception = pair.second;
		switch (exception) {
		case 10:
			int actionId = view.getId();
			handleItemAction(actionId, entry);
			break;
		case 11:
			int viewId = view.getId();
			handleLongClickAction(viewId, entry);
			break;
		case 12:
			int id = view.getId();
			handleOptionClick(id);
			break;
		case 20:
			openSmsDetail(view);
			break;
		case 21:
			int pos = pair.first;
			int count = listView.getCount();
			// Only positions from 0 to count minus 1 are resent.
			if (pos >= 0 && pos < count) {
				CallLogEntry record = (CallLogEntry) listView.getItemAtPosition(pos);
				resendSms(record, view);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text;
		switch (requestCode) {
		case contactSearchRequest:
			if (data == null) {
				text = null;
			} else {
				text = data.getStringExtra("com.jallaren.cc.EXTRA_CARD_TEXT");
			}
			if (!TextUtils.isEmpty(text)) {
				messageEdit.getEditableText().append(text);
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence text, int action, int exception, int before) {
	}

	/**
	 * requestFeature must come before setContentView. readIntentExtras must run before initHeader,
	 * and onlySmsMode is read before onResume calls reloadRecords.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInputMode();
		appContext = this;
		recordDb = CallSmsManager.getInstance(this);
		smsDb = SmsDB.getInstance();
		whiteListDb = ContactDb.getInstance();
		preferences = new Preferences();
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.intercept_record_detail);
		View view = findViewById(R.id.conversation_layout);
		view.setBackgroundResource(R.drawable.main_background);
		readIntentExtras();
		initHeader();
		initViews();
		handleInputIntent();
		ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.conversation_layout);
		resizeLayout.setSizeListener(new DetailSizeListener(this));
		onlySmsMode = preferences.isOnlyShowSmsAtConversation();
	}

	/**
	 * Ids 1 to 4 map to restore, delete SMS, delete call log and clear all; the two menu ids map
	 * to the SMS menus, and anything else yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int type) {
		if (type == dialogRestore) {
			return createRestoreDialog();
		} else if (type == 2) {
			return createConfirmDialog(2, deleteSmsPromptRes);
		} else if (type == 3) {
			return createConfirmDialog(3, deleteCallPromptRes);
		} else if (type == 4) {
			return createClearAllDialog();
		} else if (type == menuInboxId) {
			return createInboxMenuDialog();
		} else if (type == menuOutboxId) {
			return createOutboxMenuDialog();
		}
		return null;
	}

	/**
	 * Both view-mode items are added here, and onPrepareOptionsMenu shows only the one that
	 * switches away from the current mode.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item;
		item = menu.add(0, optionSmsOnly, 1, R.string.menu_sms_only);
		item.setIcon(R.drawable.menu_sms_only);
		item = menu.add(0, optionSmsAndCall, 2, R.string.menu_sms_and_call);
		item.setIcon(R.drawable.menu_sms_and_call);
		item = menu.add(0, optionClearAll, 3, R.string.spam_sms_clear_all);
		item.setIcon(R.drawable.menu_delete);
		return true;
	}

	@Override
	protected void onDestroy() {
		releaseAdapter();
		super.onDestroy();
	}

	/**
	 * Back first closes an open popup and consumes the key. Otherwise it hides the keyboard if
	 * shown, or finishes, and still passes the event to super.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isMenuVisible()) {
				hideMenu();
				return true;
			}
			if (CommonHelper.isInputMethodActive(this)) {
				CommonHelper.hideSoftInput(this);
			} else {
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The row index comes from the tag's first value and is stored for later clicks. Call rows
	 * (type 1) flash their text colour, and SMS rows (type 2) get a pressed bubble chosen by count
	 * (1 for inbox) and state (0 for unread). Both are reset after 1000 ms. A NullPointerException
	 * reloads the list and returns false.
	 */
	@Override
	public boolean onLongClick(View view) {
		int first = ((IntPair) view.getTag()).first;
		setSelectedPosition(first);
		boolean result = false;
		try {
			int position = getSelectedPosition();
			ListView list = listView;
			CallLogEntry item = (CallLogEntry) list.getItemAtPosition(position);
			int state = item.count;
			int unread = item.state;
			if (item.type == 1) {
				View callRow = view.findViewById(R.id.callog_text);
				TextView callText = (TextView) callRow;
				int color = 0xff00a9da;
				callText.setTextColor(color);
				if (handler != null) {
					Runnable callResetTask = new TextColorResetter(this, callText);
					handler.postDelayed(callResetTask, 1000);
				}
			} else if (item.type == 2) {
				View parent = (View) view.getParent();
				int bubbleId = R.id.sms_bubble;
				final View sms_bubble = parent.findViewById(bubbleId);
				if (state == 1) {
					int source = unread == 0 ? R.drawable.bubble_inbox_unread_press : R.drawable.bubble_inbox_read_press;
					sms_bubble.setBackgroundResource(source);
				} else {
					sms_bubble.setBackgroundResource(R.drawable.bubble_outbox_press);
				}
				if (handler != null) {
					Runnable bubbleResetter = new BubbleBackgroundUpdater(this, state, unread, sms_bubble);
					handler.postDelayed(bubbleResetter, 1000);
				}
			}
			showItemMenu(item, item.type);
			result = true;
		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
			reloadRecords();
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Both mode items flip onlySmsMode, post requestRestoreSms to handler and save the new
		// mode, so the view and the preference stay in step.
		case optionSmsOnly:
			onlySmsMode = !onlySmsMode;
			if (handler != null) {
				int clearCode = requestRestoreSms;
				handler.sendMessage(handler.obtainMessage(clearCode));
			}
			preferences.setOnlyShowSmsAtConversation(onlySmsMode);
			Toast.makeText(appContext, R.string.view_sms_only_toast_text, Toast.LENGTH_SHORT).show();
			break;
		case optionClearAll:
			showDialog(4);
			break;
		case optionSmsAndCall:
			onlySmsMode = !onlySmsMode;
			if (handler != null) {
				int requestCode = requestRestoreSms;
				Message restoreMsg = Message.obtain(handler, requestCode);
				handler.sendMessage(restoreMsg);
			}
			preferences.setOnlyShowSmsAtConversation(onlySmsMode);
			Toast.makeText(appContext, R.string.view_sms_call_log_toast_text, Toast.LENGTH_SHORT).show();
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * If recordDb is null, the singleton is fetched again, but registration is not retried in this
	 * call.
	 */
	final void registerDbObserver() {
		try {
			recordDb.registerObserver(handler);
		} catch (NullPointerException e) {
			e.printStackTrace();
			recordDb = getRecordDb(this);
		}
	}

	private void unregisterDbObserver() {
		try {
			recordDb.unRegisterObserver(handler);
		} catch (NullPointerException e) {
			e.printStackTrace();
			recordDb = getRecordDb(this);
		}
	}

	/**
	 * Undoes what onResume set up: the database observer and the send-result receiver.
	 * startAddThread is called with 1 only when a number is known.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(phoneNumber)) {
			recordDb.startAddThread(phoneNumber, 1);
		}
		unregisterDbObserver();
		Context context = ControlService.appContext;
		context.unregisterReceiver(smsReceiver);
	}

	private int getRestoringTextRes() {
		return R.string.restoring_block_sms;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (onlySmsMode) {
			menu.findItem(optionSmsOnly).setVisible(false);
			menu.findItem(optionSmsAndCall).setVisible(true);
		} else {
			menu.findItem(optionSmsOnly).setVisible(true);
			menu.findItem(optionSmsAndCall).setVisible(false);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Runs on every return to the screen, so the header, rows and observers are always refreshed
	 * before the user sees them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshHeader(contactInfo);
		reloadRecords();
		registerDbObserver();
		ControlService.appContext.registerReceiver(smsReceiver, new IntentFilter("com.jallaren.im.sms"));
	}

	/**
	 * Used once from initViews. Unlike updateSendButtons, with empty text and more than one SIM it
	 * disables only the two SIM buttons and leaves sendButton untouched.
	 */
	private void updateSendState() {
		try {
			if (messageEdit.getText().length() > 0) {
				sendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
				sendButton.setTextColor(Color.BLACK);
				sendButton.setEnabled(true);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
					gsmSendButton.setEnabled(true);
					cdmaSendButton.setBackgroundResource(R.drawable.detail_send_sms_selector);
					cdmaSendButton.setEnabled(true);
				}
			} else {
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
					gsmSendButton.setEnabled(false);
					cdmaSendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
					cdmaSendButton.setEnabled(false);
				} else {
					sendButton.setBackgroundResource(R.drawable.detail_send_sms_disable);
					sendButton.setTextColor(0xff959595);
					sendButton.setEnabled(false);
				}
			}
		} catch (NullPointerException localNullPointerException) {
			localNullPointerException.printStackTrace();
		}
	}

	@Override
	public void onTextChanged(CharSequence text, int action, int exception, int before) {
	}

	/**
	 * Type 1 rows get the call menu, rows with count 1 the inbox menu and all others the outbox
	 * menu. The dialog closes on an outside touch.
	 */
	public void showItemMenu(CallLogEntry item, int type) {
		int itemsId;
		if (item.type == 1) {
			itemsId = R.array.intercept_call_context_menu;
		} else if (item.count == 1) {
			itemsId = R.array.intercept_inbox_sms_context_menu;
		} else {
			itemsId = R.array.intercept_outbox_sms_context_menu;
		}
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(displayName)
				.setItems(itemsId, new DetailDialogClickListener(this, item))
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
