/*
 * Shows one number's private conversation: its private SMS, and optionally its call log, in a
 * list, plus an input bar for sending new messages. onCreate reads the contact from the intent,
 * builds the header and input views, and registers uiHandler as an observer on the SMS and
 * call-log stores; onDestroy unregisters them. A send writes a row, remembers its id in lastSmsId,
 * and starts a send thread. The options menu drives import, delete and restore through numbered
 * managed dialogs. While the screen is resumed, preferences hold its number and an active status;
 * onPause and onDestroy clear them.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.adapter.RecordPopupMenu;
import com.jallaren.cc.adapter.ResizeLayout;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.IndexListener;
import com.jallaren.cc.common.StringListener;
import com.jallaren.cc.communi.IntPair;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dualsim.CallManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.setting.SettingActivity;
import com.jallaren.cc.simcard.SimCardManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the text watcher for the message input and the click listener for popup-menu parts.
 * Actions that need a chosen record read it from selectedRecord, which the long-click and popup
 * paths set first.
 */
public class PrivacyConversation extends Activity implements
		TextWatcher, View.OnClickListener, View.OnLongClickListener,
		IndexListener, StringListener {
	static boolean sActive = false;
	Context context;
	String contactName;
	String phoneNumber;
	private int photoId;
	int groupId;
	private int incomingCallHandle;
	CallManager callManager;
	Preferences preferences;
	CallLogManager callLogManager;
	private ContentObserver callLogObserver;
	int smsCount;
	int newCallLogCount;
	/**
	 * Private SMS records for phoneNumber, followed, when filterMode is 2, by the number's
	 * call-log records, sorted together. Positions in listView and in this list are the same,
	 * which onLongClick relies on.
	 */
	List smsList;
	/**
	 * The type last passed to showNotifyDialog, kept for the "continue" listener of that dialog.
	 */
	int pendingNotifyType;
	private RecordPopupMenu popupMenu;
	PrivacyPopupWindow popupWindow;
	private int longClickPosition;
	int callLogImportCount;
	int smsImportCount;
	LoadConversationTask loadTask;
	/**
	 * Row id of the message being sent. sendViaSim reads it to tag the sent-report broadcast, so
	 * it must be set before the send thread starts.
	 */
	long lastSmsId;
	CallRecord selectedRecord;
	private View titleView;
	/**
	 * 1 shows SMS only and 2 shows SMS plus call logs. onResume loads it from preferences, and
	 * menu item 2 toggles and stores it.
	 */
	private int filterMode;
	boolean resumed; // true after onResume(), false after onPause() or onDestroy()
	SmsRepository smsRepository;
	SmsDB smsDb;
	CallLogDao callLogDao;
	ContactsHelper contactsHelper;
	private ImageView spaceLogo;
	ImageView headerIcon;

	private ContactDb contactDb;
	ImageView privacySpaceIcon;
	private TextView sendText;
	private TextView countText;
	private Button gsmSendButton;
	private Button cdmaSendButton;
	View noContactView;
	private TextView smsCountText;
	ListView listView;
	EditText messageInput;
	View bottomBar;
	View noHistoryView;
	View loadView;
	View frameView;
	ImageView addContactIcon;
	private ImageView callIcon;
	private ImageView leftIcon;
	private final int requestBase = 2100;
	private final int part1Id = R.id.part_1;
	private final int part2Id = R.id.part_2;
	private final int part3Id = R.id.part_3;
	private final int part4Id = R.id.part_4;
	private final int part5Id = R.id.part_5;
	private final int searchPartId = R.id.part_2;
	/**
	 * The tag values that onClick compares pair.second with: 12 for the input-bar parts, 10 and 11
	 * for message and intercept menus, and 20 and 21 for record info and record resend. onClick
	 * uses the literals directly.
	 */
	private final int typeContact = 12;
	private final int typeSpam = 3;
	private final int typeMessage = 10;
	private final int typeIntercept = 11;
	private final int typeRecordInfo = 20;
	private final int typeRecordSms = 21;
	/**
	 * The two filterMode values.
	 */
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private ProgressDialog deleteProgressDialog;
	ProgressDialog resProgressDialog;
	private ConversationCleanupTask cleanupTask;
	/**
	 * Receives the store observers' notifications and the numbered messages this class posts (1, 5
	 * and 7 among them); it also runs the delayed tip and cleanup tasks.
	 */
	Handler uiHandler = new PrivacyConversationHandler(this);

	protected boolean pendingStartManager = false;

	/**
	 * Set by the call icon before it dials, so that the call-log change that follows (message 301)
	 * is moved into the private log.
	 */
	static boolean pendingPrivateCall = false;
	// Whether the import result may show the "turn on the private space" tip.
	boolean showOpenTip = true;
	boolean editMode = false;
	ImageView loadingImage;

	/**
	 * 将已有短信标记为发送中并重新发送
	 * @param id 短信id
	 * @param body 消息内容
	 * @param sim 使用的sim卡
	 */
	private void resendSms(long id, String body, SimCard sim) {
		// Puts the row back to type 4, the same value a fresh send writes, before sending it
		// again. lastSmsId is pointed at this row so that the sent report updates it and no new
		// row is made.
		ContentValues values = new ContentValues();
		values.put("type", Integer.valueOf(4));
		smsDb.updateSms(id, values);
		lastSmsId = id;
		new PrivacyConversationSendThread(this, body, sim).start();
	}

	/**
	 * 在指定位置显示弹出菜单
	 */
	void showPopupMenu(View view, int type, int position) {
		// Drops any earlier instance before getInstance, so the menu is rebuilt for this activity
		// and anchor.
		RecordPopupMenu.clearInstance();
		popupMenu = RecordPopupMenu.getInstance(this);
		popupMenu.show(view, type, position);
	}

	/**
	 * 使用记录中的内容再次发送；需要选择sim卡时先放入编辑框
	 * @param name 未使用
	 * @param record 对应的CallRecord对象
	 */
	void resendFromRecord(String name, CallRecord record) {
		// With more than one SIM the text goes into the input, and the user sends it with one of
		// the SIM buttons. Otherwise it is sent at once on the default SIM.
		if (SimCardManager.getInstance().hasMultipleSims()) {
			messageInput.getText().clear();
			messageInput.setText(record.location);
			scheduleSoftInput();
			scrollToBottom();
		} else {
			SimCard sim = SimCardManager.getInstance().getDefaultSim();
			sendNewMessage(record.location, sim);
			scrollToBottom();
		}
	}

	/**
	 * 发送消息
	 * @param title 消息内容
	 * @param sim 使用的sim卡
	 */
	void sendNewMessage(String title, SimCard sim) {
		// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…". Cutting at the last ':' drops the
		// seconds and fraction, so time is stored to the minute.
		long date = System.currentTimeMillis();
		String datetime = new Timestamp(date).toString();
		String time = datetime.substring(0, datetime.lastIndexOf(':'));
		String card = sim.getName();

		ContentValues values = new ContentValues();
		values.put("body", title);
		values.put("address", phoneNumber);
		values.put("name", contactName);
		values.put("date", date);
		values.put("time", time);
		values.put("read", Integer.valueOf(1));
		values.put("card", card);
		// Group 1 is the private group; moveSmsToPrivate reads rows back by this same group value.
		values.put("groupid", Integer.valueOf(1));
		values.put("type", Integer.valueOf(4));
		// The id is stored before the thread starts, so that sendViaSim tags the report with this
		// row.
		lastSmsId = smsDb.createSms(values);
		SendMessageThread thread = new SendMessageThread(this, title, sim);
		thread.start();
		// Reloading shows the new row straight away. Clearing the input afterwards fires the text
		// watchers, which disable the send buttons again.
		reloadMessages();
		messageInput.setText("");
	}

	/**
	 * 使用指定的sim卡发送消息
	 * @param body 消息内容
	 * @param simCard 指定的sim卡
	 */
	final void sendViaSim(String body, SimCard simCard) {
		Intent intent = new Intent("com.jallaren.im.sms");
		intent.putExtra("sms_id", lastSmsId);
		// The row id as request code gives each send its own PendingIntent, so a report that
		// arrives after a newer send still carries its own sms_id.
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, (int) lastSmsId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// SIM type 1 goes through the repository's separate send method; every other type uses
		// sendSms.
		if (simCard.getType() == 1) {
			SmsRepository.sendSmsMotorola(phoneNumber, body, sentIntent);
		} else {
			SmsRepository.sendSms(phoneNumber, body, sentIntent);
		}
	}

	/**
	 * 调转记录方向
	 * @param type 记录方向
	 * @return type为1时返回2，否则返回1
	 */
	private int flipType(int type) {
		// Maps a record's state to a menu type for showRecordMenu. State 1 gives 2, which chooses
		// the inbox or outbox menu. Any other state gives 1, which chooses the intercept menu.
		if (type == 1)
			return 2;
		else
			return 1;
	}

	/**
	 * 守护该联系人
	 */
	final void onContactImported() {
		// Nothing changes unless saveContact returns nonzero. On success the number becomes an
		// ordinary private contact (group 5), the add icon is hidden, and calling is enabled.
		if (contactDb.saveContact(contactName, phoneNumber) != 0) {
			Toast.makeText(PrivacyConversation.this,
					R.string.import_contact_success, Toast.LENGTH_SHORT).show();
			groupId = 5;
			addContactIcon.setVisibility(View.GONE);
			callIcon.setEnabled(true);
			callIcon.setBackgroundResource(R.drawable.detail_call);
			if (!TextUtils.isEmpty(messageInput.getText().toString())) {
				if (groupId != 6) {
					sendText.setEnabled(true);
				}
			}
			// Rebuilds the header so the avatar, tip and listeners match group 5 rather than the
			// stranger group 6.
			bindHeader();
		}
	}

	/**
	 * 根据编辑文本框中的内容长度来决定是否启用发送按钮，在 afterTextChanged() 中调用
	 * @param paramEditable 编辑文本框中的内容
	 */
	private void updateSendState(String paramEditable) {
		// Called from afterTextChanged with the full input text. Empty text disables every send
		// control, and non-empty text enables them. The SIM buttons exist only in dual-SIM layout,
		// and the NullPointerException catch keeps a missing view from crashing the watcher.
		try {
			if (paramEditable.length() > 0) {
				sendText.setBackgroundResource(R.drawable.detail_send_sms_selector);
				sendText.setTextColor(Color.BLACK);
				sendText.setEnabled(true);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_selector);
					gsmSendButton.setEnabled(true);
					cdmaSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_selector);
					cdmaSendButton.setEnabled(true);
				}
			} else {
				sendText.setBackgroundResource(R.drawable.detail_send_sms_disable);
				sendText.setTextColor(0xff959595);
				sendText.setEnabled(false);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_disable);
					gsmSendButton.setEnabled(false);
					cdmaSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_disable);
					cdmaSendButton.setEnabled(false);
				}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 刷新消息列表
	 */
	final void reloadMessages() {
		// Builds a new list each time, not clearing the old one. The adapter then gets a list that
		// is not changed under it.
		smsList = new ArrayList();
		smsDb.setAllPrivateSmsByPhone(smsList, phoneNumber);
		// smsCount is taken before call logs are appended, so it counts SMS only. For example, 3
		// SMS plus 2 calls give smsCount 3 and newCallLogCount 2 in a list of 5.
		smsCount = smsList.size();
		if (filterMode == 2) {
			callLogDao.loadCallLogsByNumber(smsList, phoneNumber);
			newCallLogCount = smsList.size() - smsCount;
		}
		Collections.sort(smsList, new ContactDateComparator());
		// An empty list hides the list and frame and shows the no-history view. A non-empty one
		// gets a new adapter bound to this list.
		if (smsList.size() > 0) {
			noContactView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			noHistoryView.setVisibility(View.GONE);
			frameView.setVisibility(View.VISIBLE);
			PrivacyConversationAdapter adapter = new PrivacyConversationAdapter(
					this, smsList, phoneNumber);
			listView.setAdapter(adapter);
		} else {
			noContactView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			frameView.setVisibility(View.GONE);
			noHistoryView.setVisibility(View.VISIBLE);
		}
		scrollToBottom();
		// Shows the SMS count as " (n)" and hides it when there are none, even if call-log records
		// are listed.
		smsCountText.setText(" (" + String.valueOf(smsCount) + ")");
		int smsVis = smsCount > 0 ? View.VISIBLE : View.INVISIBLE;
		smsCountText.setVisibility(smsVis);
	}

	/**
	 * 展示开启隐私空间的提示对话框
	 * @param type
	 */
	void showNotifyDialog(int type) {
		// The choice is stored before the dialog opens, because the continue listener reads it
		// only after the user confirms.
		pendingNotifyType = type;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.privacy_open_notify)
				.setMessage(R.string.privacy_open_notify_content)
				.setPositiveButton(R.string.privacy_continue,
						new PrivacyOpenNotifyContinueListener(this))
				.setNegativeButton(R.string.cancel,
						new ClearInputDialogListener(this)).create().show();
	}

	/**
	 * 使用系统分享Intent分享文本
	 * @param txt 被分享的文本
	 */
	private void shareText(String txt) {
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_TEXT, txt);
		// The chooser is titled with this activity's title.
		startActivity(Intent.createChooser(it, getTitle()));
	}

	/**
	 * Needs the single or dual SIM state: single-SIM shows one send text view, and dual-SIM hides
	 * it and wires the two SIM buttons to the same sendClickListener. The counter starts at 0 of
	 * 160, and afterTextChanged updates it from then on.
	 */
	private void initViews() {
		noHistoryView = findViewById(R.id.no_history_view);
		bottomBar = findViewById(R.id.bottom_bar);
		this.leftIcon = ((ImageView) findViewById(R.id.left_icon));
		leftIcon.setOnClickListener(leftIconListener);
		frameView = findViewById(R.id.frame);

		((Button) findViewById(R.id.import_btn))
				.setOnClickListener(new PrivacyConversationDeleteListener(this));
		noContactView = findViewById(R.id.no_contact_record);
		loadView = findViewById(R.id.load_view);
		listView = ((ListView) findViewById(R.id.list));
		// A cache colour hint of 0 makes the list background transparent while it scrolls.
		listView.setCacheColorHint(0);
		listView.setDividerHeight(20);
		listView.setOnItemLongClickListener(longClickListener);

		messageInput = ((EditText) findViewById(R.id.message_body));
		messageInput.addTextChangedListener(this);
		messageInput.setOnTouchListener(touchListener);
		sendText = ((TextView) findViewById(R.id.right_button));
		sendText.setText(getString(R.string.sms_send, new Object[] {
				Integer.valueOf(0), Integer.valueOf(160) }));
		sendText.setEnabled(false);
		sendText.setOnClickListener(sendClickListener);
		countText = ((TextView) findViewById(R.id.text_count));
		if (SimCardManager.getInstance().hasMultipleSims()) {
			countText.setVisibility(View.VISIBLE);
			countText.setText(getString(R.string.sms_text_count,
					new Object[] { Integer.valueOf(0), Integer.valueOf(160) }));
		} else {
			countText.setVisibility(View.GONE);
		}
		if (SimCardManager.getInstance().hasMultipleSims()) {
			sendText.setVisibility(View.GONE);
			findViewById(R.id.dual_mode_send_sms_part).setVisibility(
					View.VISIBLE);
			gsmSendButton = ((Button) findViewById(R.id.gsm_send_sms_btn));
			gsmSendButton.setOnClickListener(sendClickListener);
			cdmaSendButton = ((Button) findViewById(R.id.cdma_send_sms_btn));
			cdmaSendButton.setOnClickListener(sendClickListener);
		} else {
			sendText.setVisibility(View.VISIBLE);
			View part = findViewById(R.id.dual_mode_send_sms_part);
			if (part != null) {
				part.setVisibility(View.GONE);
			}
		}
		updateSendButtonState();
	}

	/**
	 * Sets the starting send state from the input. In the empty dual-SIM case only the SIM buttons
	 * are disabled, because sendText is hidden in that layout.
	 */
	private void updateSendButtonState() {
		try {
			int messageSize = messageInput.getText().length();
			if (messageSize > 0) {
				sendText.setBackgroundResource(R.drawable.detail_send_sms_selector);
				sendText.setTextColor(Color.BLACK);
				sendText.setEnabled(true);
				if (SimCardManager.getInstance().hasMultipleSims()) {
					gsmSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_selector);
					gsmSendButton.setEnabled(true);
					cdmaSendButton
							.setBackgroundResource(R.drawable.detail_send_sms_selector);
					cdmaSendButton.setEnabled(true);
				}
			} else if (SimCardManager.getInstance().hasMultipleSims()) {
				gsmSendButton
						.setBackgroundResource(R.drawable.detail_send_sms_disable);
				gsmSendButton.setEnabled(false);
				cdmaSendButton
						.setBackgroundResource(R.drawable.detail_send_sms_disable);
				cdmaSendButton.setEnabled(false);
			} else {
				sendText.setBackgroundResource(R.drawable.detail_send_sms_disable);
				sendText.setTextColor(0xff959595);
				sendText.setEnabled(false);
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs from onCreate and again after a contact import. It needs spaceLogo, titleView and
	 * contactsHelper set first, and it looks up smsCountText, which reloadMessages uses later.
	 * Group 6 (a stranger) gets a disabled call icon, an add-contact icon, a back action on the
	 * logo, and a protected-tip popup half a second later.
	 */
	private void bindHeader() {
		updateAvatar();
		if (groupId != 6) {
			spaceLogo.setOnClickListener(new ExitClickListener(this));
		}

		TextView activityName = ((TextView) findViewById(R.id.activity_name));
		TextView phoneNumberTV = ((TextView) findViewById(R.id.phone_number));
		// Dashes are removed only for the location lookup; the shown number keeps them.
		String number = phoneNumber.replace("-", "");

		String label = NumberUtils.getLocation(number, context);
		// With a name, the title shows the name and the subtitle shows "number location". Without
		// one, the number is the title and the location alone is the subtitle.
		if (contactName.length() > 0) {
			activityName.setText(contactName);
			String text = phoneNumber + " " + label;
			phoneNumberTV.setText(text);
		} else {
			activityName.setText(phoneNumber);
			phoneNumberTV.setText(label);
		}

		this.smsCountText = ((TextView) findViewById(R.id.sms_count));
		addContactIcon = ((ImageView) titleView.findViewById(R.id.detail_add_privacy_contact));
		addContactIcon.setBackgroundResource(R.drawable.privacy_detail_add_to_private);
		this.callIcon = ((ImageView) titleView.findViewById(R.id.is_privacy_to_call));
		this.callIcon.setBackgroundResource(R.drawable.detail_call);
		if (groupId == 6) {
			this.callIcon.setEnabled(false);
			this.callIcon.setBackgroundResource(R.drawable.unable_to_detail_call);
		}
		if (groupId == 6) {
			spaceLogo.setOnClickListener(new BackClickListener(this));
			addContactIcon.setVisibility(View.VISIBLE);
			addContactIcon.setOnClickListener(new PrivacyConversationHandlerClickListener(this));
		}

		callIcon.setOnClickListener(new PrivacyConversationCallClickListener(this));

		this.privacySpaceIcon = ((ImageView) titleView
				.findViewById(R.id.is_privacy_space_open));
		privacySpaceIcon.setOnClickListener(
				new PrivateSpaceSwitchListener(this));

		if (groupId == 6) {
			uiHandler.postDelayed(
					new ProtectedTipRunnable(this), 500);
		}

	}

	/**
	 * Starts from the avatar that contactsHelper gives for photoId and groupId. For group 6 it
	 * swaps in the stranger avatar and shows the protected tip text.
	 */
	private void updateAvatar() {
		spaceLogo.setBackgroundDrawable(contactsHelper.getContactAvatar(
				photoId, groupId));
		TextView protectedTip = ((TextView) findViewById(R.id.list_privacy_space_tv_protected_tip));
		protectedTip.setVisibility(View.GONE);

		if (groupId == 6) {
			protectedTip.setVisibility(View.VISIBLE);
			spaceLogo.setBackgroundDrawable(context
					.getResources().getDrawable(
							R.drawable.comm_stranger_avatar));
		}

	}

	/**
	 * Back to the private contact list, as the back key does.
	 */
	final void backToList() {
		startActivity(new Intent(this, PrivacySpace.class));
		finish();
	}

	/**
	 * Leaves the stranger view (groupId 6), which is not part of the private contact list.
	 */
	final void exitMode() {
		finish();
	}

	/**
	 * A touch on the input: while the private SMS filter is off, the user is asked to turn it on
	 * first; type is what PrivacyOpenNotifyContinueListener does on "continue".
	 */
	static void onUserTouch(PrivacyConversation conversation, int type) {
		if (!conversation.preferences.getPrivateSmsFilterSwitch()) {
			conversation.showNotifyDialog(type);
		}
	}

	/**
	 * Called on each resize (message 2100): a protected tip already shown is shown again at the
	 * anchor's new place.
	 */
	final void showTips() {
		// Only group 6 shows this tip, and only a shown popupWindow is moved.
		if (groupId == 6 && popupWindow != null) {
			popupWindow.dismiss();
			new ProtectedTipRunnable(this).run();
		}
	}

	final void openNewPrivateContact() {
		Intent intent = new Intent(PrivacyConversation.this,
				NewPrivateContact.class);
		intent.putExtra("new_or_edit", 2);
		intent.putExtra("contact_name", contactName);
		intent.putExtra("contact_phone", phoneNumber);
		intent.putExtra("incoming_call_handle", incomingCallHandle);
		startActivity(intent);
	}

	/**
	 * Writes each of this number's group-1 rows in the local SMS store to the system store through
	 * sendSimSms, and deletes a local row only when that write succeeds. The store observers and
	 * the service's SMS observer are removed while this runs, so the rows written and deleted here
	 * raise no per-row refreshes. They are restored afterwards, and the call-log sync is
	 * restarted.
	 */
	final void moveSmsToPrivate() {
		int oldCount = 0;
		smsDb.unRegisterObserver(uiHandler);
		callLogDao.unRegisterObserver(uiHandler);
		// The half-second sleeps before and after the copy block the calling thread.
		Cursor cursor = smsDb.getSmsByGroupAndPhone(1, phoneNumber);
		try {
			Thread.sleep(500L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		if (cursor != null) {
			oldCount = cursor.getCount();
			ControlService.unregisterSmsObserver();
			while (cursor.moveToNext()) {
				long date = cursor.getLong(cursor.getColumnIndex("date"));
				String body = cursor.getString(cursor.getColumnIndex("body"));
				int read = cursor.getInt(cursor.getColumnIndex("read"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				String card = cursor.getString(cursor.getColumnIndex("card"));
				boolean successed = smsRepository.sendSimSms(phoneNumber, date,
						body, read, type, card);
				if (successed) {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					smsDb.deleteSms(id);
				}
			}
			cursor.close();
		}
		try {
			Thread.sleep(500L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		ControlService.registerSmsObserver();
		smsDb.registerObserver(uiHandler);
		callLogDao.registerObserver(uiHandler);
		CallSmsManager.getInstance(context).startSyncCallLogs();

		// Message 5 carries the number of rows the cursor held, whether or not each copy
		// succeeded.
		uiHandler.sendMessage(uiHandler.obtainMessage(5,
				Integer.valueOf(oldCount)));
	}

	private void openContactSearch() {
		Intent intent = new Intent(this, ContactsSearchActivity.class);
		intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 3);
		// The search screen is started with searchPartId as its request code, and onActivityResult
		// matches that code.
		startActivityForResult(intent, searchPartId);
	}

	final void insertSignature() {
		String message = messageInput.getText().toString();
		String sign = preferences.getSign();
		// The text is replaced by the signed version built from the current text and the stored
		// sign, and the cursor goes to its end.
		Spannable signedText = ApnHelper.buildSignedText(message, sign, context);
		messageInput.setText(signedText);
		messageInput.setSelection(signedText.length());
	}

	final void dismissPopup() {
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
	}

	private void releasePopup() {
		if (popupMenu != null) {
			popupMenu.release();
		}
	}

	final void scrollToBottom() {
		if ((listView != null) && (listView.getVisibility() != View.GONE)) {
			Adapter adapter = listView.getAdapter();
			if (adapter != null) {
				// Selects the last item. Nothing happens when the list is gone or has no adapter
				// yet.
				listView.setSelection(adapter.getCount() - 1);
			}
		}
	}

	private void scheduleSoftInput() {
		// The soft keyboard is opened half a second later, after the layout has settled.
		CommonHelper.runOnceAfter(new ShowSoftInputTask(this), 500L);
	}

	/**
	 * 创建菜单
	 * @param displayName 对话框标题
	 * @return 菜单对话框
	 */
	public Dialog createContextMenu(String displayName) {
		// The chosen item index and displayName go to ContactActionDialogListener.
		return new AlertDialog.Builder(this)
				.setTitle(displayName)
				.setItems(
						R.array.privacy_sms_tel_num_context_menu,
						new ContactActionDialogListener(this, displayName))
				.create();
	}

	/**
	 * 导入该号码的短信与通话记录并展示在PrivacyConversation里面
	 */
	public void importHistory() {
		// Message 7 goes out first, and the observers are removed so that imported rows raise no
		// per-row refreshes. When the conversation is still empty, the thread waits 2 seconds
		// before importing.
		uiHandler.sendEmptyMessage(7);

		smsDb.unRegisterObserver(uiHandler);
		callLogDao.unRegisterObserver(uiHandler);
		if (smsList.size() == 0) {
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The result message has what 1, arg1 as the number of imported SMS and arg2 as the number
		// of imported call logs. It is sent only after the observers are back, so its handler sees
		// the restored state.
		Message msg = new Message();
		msg.what = 1;
		smsImportCount = smsDb.importPrivateSms(phoneNumber);
		msg.arg1 = smsImportCount;
		callLogImportCount = callLogDao.importCallLogs(phoneNumber, uiHandler,
				0);
		msg.arg2 = callLogImportCount;
		// Event 719 is logged only when the import came from menu item 3, which sets
		// importLogFlag.
		if (importLogFlag)
			UserDataManager.logEvent(this,
					719,
					new Object[] { Integer.valueOf(msg.arg1),
							Integer.valueOf(msg.arg2) });
		smsDb.registerObserver(uiHandler);
		callLogDao.registerObserver(uiHandler);
		CallSmsManager.getInstance(context).startSyncCallLogs();
		uiHandler.sendMessage(msg);
	}

	/**
	 * 显示记录菜单，一般在长按短信的时候调用
	 * @param record 对应该条记录的CallRecord对象
	 * @param type 为1时显示拦截菜单
	 */
	public void showRecordMenu(CallRecord record, int type) {
		int resId;
		// Type 1 picks the intercept menu. Otherwise callType 1 picks the inbox menu and any other
		// callType picks the outbox menu. The same type and record go to the dialog listener.
		if (type == 1) {
			resId = R.array.intercept_call_context_menu;
		} else if (record.callType == 1) {
			resId = R.array.privacy_inbox_sms_context_menu;
		} else {
			resId = R.array.privacy_outbox_sms_context_menu;
		}
		AlertDialog dialog = (new AlertDialog.Builder(this))
				.setTitle(contactName).setItems(resId, new ConversationDialogListener(this,
                        type, record)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 展示开通会员的对话框
	 * @param errorCode 传给确认按钮监听器的值
	 */
	void showUpgradeDialog(int errorCode) {
		// errorCode is passed unchanged to the upgrade listener.
		new AlertDialog.Builder(this)
				.setTitle(R.string.open_private_space_dialog_title)
				.setMessage(R.string.privacy_space_benifit)
				.setPositiveButton(R.string.update_to_member,
						new VipUpgradeDialogListener(this, errorCode))
				.setNegativeButton(R.string.label_cancel,
						new CancelDialogListener(this)).create().show();
	}

	@Override
	public void onIndexChanged(int w) {
	}

	/**
	 * 返回底部控制栏
	 */
	public View getBottomBar() {
		return bottomBar;
	}

	/**
	 * 编辑框内容变化监听函数
	 */
	@Override
	public void afterTextChanged(Editable paramEditable) {
		// SmsMessage.calculateLength returns message count, code units used, code units remaining
		// and code unit size. Adding used to remaining gives the capacity of the current message
		// count. For 10 GSM characters that is 10 used and 150 remaining, shown as 10/160.
		String messageBody = messageInput.getText().toString();
		updateSendState(messageBody);
		int sms[] = SmsMessage.calculateLength(messageBody, false);
		int charCount = sms[1];
		sms[2] += charCount;
		sendText.setText(getString(R.string.sms_send, new Object[] {
				Integer.valueOf(charCount), Integer.valueOf(sms[2]) }));
		countText.setText(getString(R.string.sms_text_count, new Object[] {
				Integer.valueOf(sms[1]), Integer.valueOf(sms[2]) }));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu paramMenu) {
		// Item 2 is labelled with the mode it switches to: in SMS-only mode it offers "call log
		// and SMS", and otherwise "SMS only".
		if (filterMode == 1) {
			paramMenu.findItem(2).setTitle(
					R.string.calllog_and_sms);
			paramMenu.findItem(2).setIcon(
					R.drawable.menu_sms_and_call);
		} else {
			paramMenu.findItem(2).setTitle(
					R.string.view_sms_only);
			paramMenu.findItem(2).setIcon(R.drawable.menu_sms_only);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside the views closes the record popup, and the event is reported as
		// consumed.
		super.onTouchEvent(event);
		if (popupMenu != null) {
			popupMenu.dismiss();
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onStringReady(String result) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the contact search request is handled. Its non-empty EXTRA_CARD_TEXT is appended at
		// the end of the input, not inserted at the cursor.
		switch (requestCode) {
		case searchPartId:
			String phone = data == null ? null : data
					.getStringExtra("com.jallaren.cc.EXTRA_CARD_TEXT");
			if (!TextUtils.isEmpty(phone)) {
				messageInput.getEditableText().append(phone);
			}
		}
	}

	@Override
	public void onClick(View view) {
		try {
			dismissPopup();
			// The tag is an IntPair: first is the list position and second is the menu type. A
			// missing tag or selectedRecord raises a NullPointerException, which the catch at the
			// end absorbs.
			IntPair pair = (IntPair) view.getTag();
			int id = view.getId();
			if (pair.second == 12) {
				// part2Id and searchPartId are the same id. In the input-bar menu (12) that part
				// opens contact search.
				if (id == searchPartId) {
					openContactSearch();
				} else if (id == part3Id) {
					// With no sign stored, the settings sign dialog opens, using uiHandler for its
					// result. Otherwise the sign is appended now.
					if (TextUtils.isEmpty(preferences.getSign())) {
						SettingActivity.createSignDialog(this, uiHandler)
								.show();
					} else {
						insertSignature();
					}
				}
			}
			// Types 10 and 11 act on selectedRecord, which onLongClick set. Types 20 and 21 first
			// load it from the list position in pair.first.
			if (pair.second == 10) {
				if (id == part1Id) {
					CommonHelper.forwardSms(this, selectedRecord.location,
							contactName, phoneNumber, selectedRecord.callType);
				} else if (id == part2Id) {
					shareText(selectedRecord.location);
				} else if (id == part3Id) {
					// Dialog 8 leads to DeleteSpamSmsListener and dialog 9 to
					// DeleteContactDialogListener.
					showDialog(8);
				} else if (id == part4Id) {
					showDialog(9);
				} else if (id == part5Id) {
					CommonHelper
							.copyToClipboard(context, selectedRecord.location);
				}
			} else if (pair.second == 11) {
				if (id == part1Id) {
					showDialog(9);
				}
			} else if (pair.second == 20) {
				int i = pair.first;
				selectedRecord = ((CallRecord) listView.getItemAtPosition(i));
				CommonHelper.saveCardAsContact(this, selectedRecord.location,
						phoneNumber);
			} else if (pair.second == 21) {
				int i = pair.first;
				selectedRecord = ((CallRecord) listView.getItemAtPosition(i));
				String smsCard = selectedRecord.location;
				// A record with empty content is not resent. Others go out again on the default
				// SIM and reuse their own row id.
				if (!TextUtils.isEmpty(smsCard)) {
					SimCard simCard = SimCardManager.getInstance()
							.getDefaultSim();
					resendSms(selectedRecord.id, smsCard, simCard);
				}
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.privacy_conversation);
		preferences = new Preferences();
		cleanupTask = new ConversationCleanupTask(this);
		callManager = CallManagerFactory.getCallManager();
		Intent intent = getIntent();
		contactName = intent.getStringExtra("name");
		phoneNumber = intent.getStringExtra("phone");
		photoId = intent.getIntExtra("photo_id", 0);
		// A missing groupId defaults to 5, an ordinary private contact. Group 6 marks a stranger
		// throughout this class.
		groupId = intent.getIntExtra("groupId", 5);
		preferences = new Preferences();
		incomingCallHandle = intent.getIntExtra("incoming_call_handle", 0);

		contactsHelper = new ContactsHelper(this);

		callLogManager = new CallLogManager(this);
		// The system call-log observer reports to uiHandler. onDestroy unregisters it through the
		// content resolver.
		callLogObserver = callLogManager.createObserver(uiHandler);
		callLogManager.registerObserver(callLogObserver);
		titleView = findViewById(R.id.title);
		spaceLogo = ((ImageView) titleView.findViewById(R.id.space_logo));
		// bindHeader runs before the SMS stores are set up; it only needs the intent data,
		// contactsHelper and the title views.
		bindHeader();
		initViews();
		smsDb = SmsDB.getInstance();
		smsRepository = SmsRepository.getInstance(this);
		smsDb.registerObserver(uiHandler);
		callLogDao = CallLogDao.getInstance();
		callLogDao.registerObserver(uiHandler);
		contactDb = ContactDb.getInstance();
		((ResizeLayout) findViewById(R.id.conversation_layout))
				.setSizeListener(new PrivacyConversationAdapterListener(this));

		// The caller can ask for the keyboard straight away through the input_method extra.
		if (intent.getBooleanExtra("input_method", false)) {
			if (messageInput != null) {
				messageInput.requestFocus();
			}
			scheduleSoftInput();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		// Managed dialog ids: 1 confirms an import, 3 and 4 confirm and run the delete, 6 and 7
		// confirm and run the restore, and 8 and 9 act on one record. For 4 and 7 the work starts
		// when the dialog is created.
		switch (id) {
		case 1:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.import_history_log)
					.setMessage(R.string.import_history_content)
					.setPositiveButton(R.string.confirm,
							new StartImportTaskListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialogListener(this)).create();
			break;
		case 3:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.del_history_log)
					.setMessage(R.string.del_history_content)
					.setPositiveButton(R.string.confirm,
							new ShowDialog4Listener(this))
					.setNegativeButton(R.string.cancel,
							new CloseDialogListener(this)).create();
			break;
		case 4:
			this.deleteProgressDialog = new ProgressDialog(this);
			deleteProgressDialog
					.setMessage(getString(R.string.del_history_process_content));
			deleteProgressDialog.show();
			dialog = deleteProgressDialog;
			new DeletePrivateSmsThread(this).start();
			break;
		case 6:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.res_history_log)
					.setMessage(R.string.res_history_content)
					.setPositiveButton(R.string.confirm,
							new ShowDialog7Listener(this))
					.setNegativeButton(R.string.cancel,
							new HideDialogListener(this)).create();
			break;
		case 7:
			new ConversationLoadTask(this).execute();
			resProgressDialog = new ProgressDialog(this);
			resProgressDialog
					.setMessage(getString(R.string.res_history_process_content));
			resProgressDialog.show();
			dialog = resProgressDialog;
			break;
		case 8:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.res_history_log_one)
					.setMessage(R.string.res_history_content_one)
					.setPositiveButton(R.string.confirm,
							new DeleteSpamSmsListener(this))
					.setNegativeButton(R.string.cancel,
							new KeepDialogListener(this)).create();
			break;
		case 9:
			dialog = (new AlertDialog.Builder(this))
					.setTitle(R.string.del_history_log_one)
					.setMessage(R.string.del_history_content_one)
					.setPositiveButton(R.string.confirm,
							new DeleteContactDialogListener(this)).setNegativeButton(R.string.cancel,
							new SkipDialogListener(this)).create();
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		super.onCreateOptionsMenu(paramMenu);
		// Item ids: 1 invite, 2 filter toggle, 3 import, 4 delete, 5 restore. onPrepareOptionsMenu
		// and onOptionsItemSelected use the same ids.
		paramMenu.add(0, 2, 0, R.string.view_sms_only).setIcon(
				R.drawable.menu_sms_only);
		paramMenu.add(0, 1, 0, R.string.invite_to_private).setIcon(
				R.drawable.menu_invite);
		paramMenu.add(0, 5, 0, R.string.restore_all_sms).setIcon(
				R.drawable.menu_restore);
		paramMenu.add(0, 3, 0, R.string.import_history_log).setIcon(
				R.drawable.menu_import_log);
		paramMenu.add(0, 4, 0, R.string.del_history_log).setIcon(
				R.drawable.menu_delete);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen marks this number's SMS and call logs as read, and stops the cleanup
		// task and all observers.
		resumed = false;
		releasePopup();
		preferences.setPhoneNum("");
		preferences.setActivityStatus(0);
		smsDb.setSmsReadByPhone(phoneNumber, true);
		callLogDao.markReadByNumber(0, phoneNumber);
		uiHandler.removeCallbacks(cleanupTask);
		getContentResolver().unregisterContentObserver(callLogObserver);
		smsDb.unRegisterObserver(uiHandler);
		callLogDao.unRegisterObserver(uiHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// If the record popup is showing, the key only closes it and is reported as handled.
		if (popupMenu != null && popupMenu.isShowing()) {
			handled = true;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		dismissPopup();
		if (!handled) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// When the service set pendingFlag, back sends the task to the background instead
				// of opening the private-space list. The flag is cleared so it acts once.
				if (ControlService.pendingFlag) {
					ControlService.pendingFlag = false;
					moveTaskToBack(true);
					finish();
					return true;
				}
				Intent intent = new Intent(this, PrivacySpace.class);
				startActivity(intent);
				finish();
			}
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		dismissPopup();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onLongClick(View view) {
		IntPair pair = (IntPair) view.getTag();
		// pair.first is the position in smsList. A missing tag or record makes the
		// NullPointerException catch return false.
		longClickPosition = pair.first;
		boolean handled = false;
		try {
			selectedRecord = ((CallRecord) smsList.get(longClickPosition));
			int type = flipType(selectedRecord.state);
			showRecordMenu(selectedRecord, type);
			handled = true;
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:
			UserDataManager.logEvent(this,
					717, new Object[0]);
			String messageBody = messageInput.getText().toString();
			// The invite text is placed only into an empty input, so a draft is never overwritten.
			if (messageBody.length() > 0) {
				Toast.makeText(this, R.string.please_send_message,
						Toast.LENGTH_SHORT).show();
				break;
			}
			messageInput.setText(R.string.recommend_text_content);
			break;
		case 2:
			UserDataManager.logEvent(this,
					716,
					new Object[0]);
			// The new mode is applied, the list is reloaded, and the mode is saved so onResume
			// restores it.
			if (filterMode == 1) {
				filterMode = 2;
				this.reloadMessages();
				Toast.makeText(context,
						R.string.view_sms_call_log_toast_text,
						Toast.LENGTH_SHORT).show();

			} else {
				filterMode = 1;
				this.reloadMessages();
				Toast.makeText(context, R.string.view_sms_only_toast_text,
						Toast.LENGTH_SHORT).show();
			}
			preferences.setOnlyShowSmsAtConversation(filterMode == 1);
			break;
		case 3:
			importLogFlag = true;
			showDialog(1);
			break;
		case 4:
			// Deleting is offered only when the list shows at least one record.
			if (listView.getCount() == 0) {
				Toast.makeText(this, R.string.spam_sms_empty_remind,
						Toast.LENGTH_LONG).show();
			} else {
				UserDataManager.logEvent(this,
						720, new Object[0]);
				showDialog(3);
			}
			break;
		case 5:
			UserDataManager.logEvent(this,
					718, new Object[0]);
			showDialog(6);
			break;
		}
		return true;
	}

	/**
	 * Set by menu item 3 and read by importHistory to decide whether to log the import.
	 */
	boolean importLogFlag = false;

	@Override
	protected void onPause() {
		super.onPause();
		// The published number and active status are cleared as soon as the screen is not in
		// front.
		preferences.setPhoneNum("");
		preferences.setActivityStatus(0);
		resumed = false;
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		dismissPopup();
		uiHandler.removeCallbacks(cleanupTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with removeCallbacks in onPause and onDestroy, so the cleanup runs only if the
		// screen stays resumed for a second.
		uiHandler.postDelayed(cleanupTask, 1000L);
		// Opens the manager screen on view 3 once, then clears the request.
		if (pendingStartManager) {
			pendingStartManager = false;
			Intent intent = new Intent();
			intent.setClass(this, MyManager.class);
			intent.putExtra("view", 3);
			startActivity(intent);
		}
		resumed = true;
		// filterMode must be read from preferences before reloadMessages, which uses it.
		filterMode = preferences.isOnlyShowSmsAtConversation() ? 1
				: 2;
		if (!preferences.getPrivateSmsFilterSwitch()) {
			privacySpaceIcon
					.setBackgroundResource(R.drawable.ic_actionbar_space_warning);
		} else {
			privacySpaceIcon
					.setBackgroundResource(R.drawable.private_space_on_selector);
		}
		this.reloadMessages();
		// The number and status 1 are published only after the list is loaded, and onPause clears
		// them again.
		preferences.setPhoneNum(phoneNumber);
		preferences.setActivityStatus(1);
	}

	View.OnClickListener topClickListener = new PrivacyConversationClickListener(this);
	View.OnClickListener bottomClickListener = new PrivacyConversationClearListener(this);
	/**
	 * Shared by the single send view and both SIM buttons.
	 */
	View.OnClickListener sendClickListener = new PrivacyConversationSendListener(this);
	View.OnTouchListener touchListener = new PrivacyConversationTouchListener(this);

	/**
	 * 输入变化时更新发送按钮，隐私短信开关关闭时提示开启
	 */
	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		String messageBody = messageInput.getText().toString();
		// Sending stays disabled for a stranger (group 6) and for empty text.
		if ((!TextUtils.isEmpty(messageBody)) && (groupId != 6)) {
			sendText.setEnabled(true);
		} else {
			sendText.setEnabled(false);
		}
		// With the private SMS filter off, typing for any number not in group 5 asks to turn it
		// on, with type 1 for the continue action.
		if (!preferences.getPrivateSmsFilterSwitch()) {
			if ((groupId != 5) && (!TextUtils.isEmpty(messageBody))) {
				showNotifyDialog(1);
			}
		}
	}

	private View.OnClickListener leftIconListener = new PopupMenuClickListener(this);

	/**
	 * Set on listView in initViews and handles its long presses.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new ConversationLongClickListener(this);

}
