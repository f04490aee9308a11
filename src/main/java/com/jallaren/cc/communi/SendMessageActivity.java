/*
 * Composes an SMS for one or more recipients, typed into a receiver field as comma-separated
 * name<number> entries. Typing in that field drives a filtered contact suggestion list through the
 * activity's own TextWatcher methods. Picking a row or returning from the contact picker rewrites
 * the field and adds numbers to the recipients list. onCreate must read the intent extras before
 * initViews, since the views are filled from the recipient and text those extras supply.
 * saveSentSms stores a sent message locally, and sendSms hands text to SmsManager with a status
 * broadcast keyed by that stored row id.
 */
package com.jallaren.cc.communi;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.adapter.RecordPopupMenu;
import com.jallaren.cc.adapter.ResizeLayout;
import com.jallaren.cc.common.SendCallback;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.ContactUtils;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.intercepted.InterceptRecordDetail;
import com.jallaren.cc.privacy.PrivacyConversation;
import com.jallaren.cc.receiver.SmsStatusReceiver;
import com.jallaren.cc.setting.SettingActivity;
import com.jallaren.cc.simcard.SimCardManager;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Activity used for composing and sending an sms to one or more recipients.
 */
public class SendMessageActivity extends Activity implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener,SendCallback {

	/**
	 * Base URI for phone rows; reloadContacts queries it unfiltered to fill the suggestion list.
	 */
	private static final Uri contactUri = Phone.CONTENT_URI;
	/**
	 * Chosen once in the static block from the API level, and shared by reloadContacts and
	 * resolveContactNames.
	 */
	static String sortOrder;
	/**
	 * Recipient number strings gathered from the launching intent, the picker result and list
	 * taps; initViews reads the first entry to prefill the receiver field.
	 */
	private ArrayList recipients = new ArrayList();
	ContactSearchAdapter listAdapter;
	private ConversationQueryHandler queryHandler;
	/**
	 * Makes onResume load contacts only on the first resume after creation.
	 */
	private boolean needsQuery = true;

	/**
	 * Column order matters: onItemClick reads index 1 as the name and index 2 as the number, and
	 * resolveContactNames reads index 2; the static block rewrites index 4 on older platforms.
	 */
	static final String[] contactProjection = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,Phone.TYPE,Contacts.SORT_KEY_PRIMARY};
	EditText receiverField;
	private ImageView addContactIcon;
	EditText messageBody;
	TextView textCount;
	TextView sendButton;
	private Button gsmSendButton;
	private Button cdmaSendButton;
	ListView contactsList;
	
	ProgressDialog progressDialog;

	private final int modeSingle = 1;
	private final int modeContact = 3;
	private final int attachmentPartId = R.id.part_2;
	private final int sendPartId = R.id.part_3;
	private final int requestPickContacts = 100;

	private final int sourceOther = 10;
	private final int sourceSysContacts = 11;
	private final int sourceInterceptRecord = 12;
	private final int sourcePrivacy = 13;

	private final int statusSending = 1;
	private final int statusSent = 2;
	private final int statusFailed = 3;

	/**
	 * Standard single-part SMS limits: 160 characters for the 7-bit GSM alphabet, and 70 when
	 * Unicode is needed.
	 */
	private final int gsmMaxLength = 160;
	private final int unicodeMaxLength = 70;
	private int maxLength = 160;
	int sendMode;
	private final boolean initialized = false;
	private String pendingText;
	private Preferences preferences;
	private RecordPopupMenu popupAdapter;

	/**
	 * Created in the constructor, so it exists before onCreate and can be passed to the sign
	 * dialog in onClick.
	 */
	Handler handler;
	SmsDB smsDb;
	Context context;
	private CallSmsManager contactsDb;
	
	/**
	 * Shared by the single send button and, on multi-SIM devices, by both per-SIM buttons.
	 */
	private View.OnClickListener sendListener = new ComposeSendButtonClickListener(this);
	private View.OnClickListener addContactListener = new SendMessageClickListener(this);
	private View.OnClickListener attachmentListener = new SendTypeClickListener(this);
	/**
	 * Watches the message body; the activity itself watches the receiver field.
	 */
	private TextWatcher textWatcher = new SmsTextWatcher(this);

	public SendMessageActivity() {
		super();
		handler = new SendMessageHandler(this);
	}
	static {
		if (ContactUtils.isApiLevelAtLeast8()) {
			sortOrder = "sort_key";
		} else {
			sortOrder = "display_name";
		}
		if (!ContactUtils.isApiLevelAtLeast8()) {
			contactProjection[4] = "display_name";
		}
	}
	/**
	 * Get the source type from the type of the given context
	 */
	private int resolveSourceType(Context context) {
		int sourceType;
		// The checks run in order and the first match wins; any other context, null included, maps
		// to sourceOther.
		if (context instanceof SysContactsRecordDetail) {
			sourceType = sourceSysContacts;
		} else if (context instanceof InterceptRecordDetail) {
			sourceType = sourceInterceptRecord;
		} else if (context instanceof PrivacyConversation){
			sourceType = sourcePrivacy;
		} else {
			sourceType = sourceOther;
		}
		return sourceType;
	}

	/**
	 * save sent sms to the local sms database
	 * @return id of the inserted row
	 */
	long saveSentSms(String address, String body, int groupType, String card) {

		long lastInsertId = 0;
		String name = contactsDb.getContactName(address);
		// Falls back to the bare address when no contact name is found, so the row still carries
		// something to display.
		if (TextUtils.isEmpty(name)) {
			name = address;
		}
		// One clock reading feeds both the formatted time and the numeric date column, so the two
		// agree.
		long longThis = System.currentTimeMillis();
		Timestamp timestamp = new Timestamp(longThis);
		String formatTime = timestamp.toString();
		// Timestamp.toString ends with hh:mm:ss.fffffffff, and cutting at the last ':' drops the
		// seconds; for example, a value ending 14:05:33.0 becomes one ending 14:05.
		formatTime = formatTime.substring(0, formatTime.lastIndexOf(':'));

		ContentValues values = new ContentValues();
		values.put("body", body);
		values.put("name", name);
		values.put("address", address);
		values.put("groupid",groupType);
		values.put("read", 1);
		values.put("type", 4);
		values.put("time", formatTime);
		values.put("date", longThis);
		values.put("card", card);
		lastInsertId = contactsDb.insertSms(values);

		return lastInsertId;
	}

	/**
	 * format recipient as name<number>
	 * @return name<number>
	 */
	private String formatRecipient(String name, String number) {
		// extractDisplayName reads entries in this form back and returns the bracketed part, which
		// is the number.
		return name + "<" + number + ">";
	}

	/**
	 * Pairs names and numbers by index, skips names beyond the end of numbers, and ends every
	 * entry with a comma; names {Ann, Bob} with numbers {1, 2} give Ann<1>,Bob<2>,.
	 */
	private String joinRecipients(String[] names, String[] numbers) {
		StringBuffer result = new StringBuffer();
		int length = names.length;
		for (int i = 0; i < length; i++) {
			if (numbers.length > i) {
				result.append(formatRecipient(names[i], numbers[i]));
				result.append(",");
			}
		}
		return result.toString();
	}

	/**
	 * Get intent extras which will put in message body
	 */
	private void readIntentExtras(Intent intent) {

		Bundle extras = intent.getExtras();
		// The body extra wins over EXTRA_TEXT. If extras exist but carry neither, pendingText
		// becomes empty; with no extras at all it stays null.
		if (extras != null) {
			if (extras.containsKey("body")) {
				pendingText = extras.getString("body");
			} else if (extras.containsKey(Intent.EXTRA_TEXT)) {
				pendingText = extras.getString(Intent.EXTRA_TEXT);
			} else {
				pendingText = "";
			}
			// A contact extra becomes a recipient, which initViews then uses to prefill the
			// receiver field.
			if (extras.containsKey("contact")) {
				recipients.add(extras.getString("contact"));
			}
		}
	}

	/**
	 * show popup menu
	 */
	void showPopup(View view, int id, int position){
		// Clears the shared popup instance first; a menu already held in popupAdapter is reused,
		// otherwise a new one is fetched.
		RecordPopupMenu.clearInstance();
		if (popupAdapter == null) {
			popupAdapter = RecordPopupMenu.getInstance(this);
		} 
		popupAdapter.show(view,id,position);
	}

	/**
	 * send sms with the default SmsManager, reporting the status to SmsStatusReceiver
	 */
	void sendSms(String number, String text, int groupType, long smsId) {

		SmsManager smsManager = SmsManager.getDefault();
		Intent intent = new Intent(context, SmsStatusReceiver.class);
		intent.setAction("com.jallaren.cc.receiver.NQMessageStatusReceiver.MESSAGE_STATUS_RECEIVED");
		// sms_id carries the row id from saveSentSms, so the status broadcast identifies which
		// stored message it concerns.
		intent.putExtra("sms_id", smsId);
		// The row id as request code gives each send its own PendingIntent, so each report keeps its sms_id.
		PendingIntent sentSmsIntent = PendingIntent.getBroadcast(context, (int) smsId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The whole text goes into one sendTextMessage call, with a sent-status intent and no
		// delivery-report intent.
		smsManager.sendTextMessage(number, null, text, sentSmsIntent, null);
	}

	/**
	 * send sms in background with the given sim card
	 */
	void sendWithSimCard(String number, String text, SimCard slot) {

		// The dialog is shown on the calling thread before the worker starts; SendSmsTask then
		// runs off the UI thread.
		showSendingDialog();
		new Thread(new SendSmsTask(this, number, text, slot)).start();
	}

	/**
	 * Get the latest input string in receiver
	 * @return the latest input string
	 */
	private String lastRecipientToken(String text) {

		// Returns the token being typed: empty when the text ends with a comma (empty text counts
		// too), otherwise the text after the last comma; Ann<1>,Bo gives Bo.
		if (endsWithSeparator(text)) {
			text = "";
		} else {
			String[] temp = text.split(",");
			if (temp.length > 0) {
				text = temp[temp.length - 1];
			}
		}
		return text;
	}

	private String replaceLastRecipient(String text, String replacement) {
		// Swaps the last comma-separated piece for the replacement and rebuilds the text with a
		// comma after every piece; Ann<1>,Bo with Bob<2> gives Ann<1>,Bob<2>,.
		String[] temp = text.split(",");
		String lastRecipient = text;
		if (temp.length > 0) {
			lastRecipient = temp[temp.length - 1];
		}
		if (!lastRecipient.equals(replacement)) {
			temp[temp.length - 1] = replacement;
		}
		StringBuffer result = new StringBuffer();
		for (String recipient: temp) {
			result.append(recipient);
			result.append(",");
		}
		return result.toString();
	}
	/**
	 * Init views
	 */
	private void initViews() {
		contactsList = (ListView) findViewById(R.id.contacts_list);
		receiverField = (EditText) findViewById(R.id.sent_sms_receiver);
		addContactIcon = (ImageView) findViewById(R.id.sent_sms_add_contact_icon);
		messageBody = (EditText) findViewById(R.id.message_body);
		sendButton = (TextView) findViewById(R.id.right_button);

		receiverField.setSingleLine(true);
		receiverField.requestFocus();
		// Registering the activity as this field's watcher makes afterTextChanged and
		// beforeTextChanged below drive the suggestion list.
		receiverField.addTextChangedListener(this);
		receiverField.setOnFocusChangeListener(new ShowOnFocusListener(this));
		receiverField.setMaxHeight(50);
		/**
		 * Init receiver field
		 */
		if (recipients.size() > 0 && !TextUtils.isEmpty((CharSequence) recipients.get(0))) {
			// Prefills the first recipient as name<number>, using the number itself as the name
			// when no display name is found, and places the cursor right after the name part.
			String name = CallSmsStore.getDisplayName((String)recipients.get(0));
			if (TextUtils.isEmpty(name)) {
				name = (String)recipients.get(0);
			}
			receiverField.setText(formatRecipient(name,(String)recipients.get(0)));
			receiverField.setSelection(name.length());
		} else {
			receiverField.setHint(R.string.hint_receiver_text);
			receiverField.setHintTextColor(0xFF969696);
		}

		addContactIcon.setVisibility(View.VISIBLE);
		addContactIcon.setOnClickListener(addContactListener);
		findViewById(R.id.attachment_part).setOnClickListener(attachmentListener);
		// The send label starts with a count of 0 against the 160-character GSM limit.
		sendButton.setText(getString(R.string.sms_send, 0, gsmMaxLength));
		sendButton.setOnClickListener(sendListener);
		textCount = (TextView) findViewById(R.id.text_count);
		// The character counter shows only when at least two SIM cards are available.
		if (CallManagerFactory.getCallManager().getAvailableSimCards().size() < 2) {
			textCount.setVisibility(View.GONE);
		} else {
			textCount.setVisibility(View.VISIBLE);
			textCount.setText(getString(R.string.sms_text_count, 0, gsmMaxLength));
		}
		messageBody.addTextChangedListener(textWatcher);
		messageBody.setOnFocusChangeListener(new HideOnFocusListener(this));
		// The intent text is set after the body's watcher is attached, so the watcher sees the
		// prefilled text.
		if (!TextUtils.isEmpty(pendingText)) {
			messageBody.setText(pendingText);			
		}
		// With a recipient already filled, focus moves to the body instead of the receiver field.
		if (receiverField.getText().length() > 0) {
			messageBody.requestFocus();
		}
		contactsList.setStackFromBottom(false);
		contactsList.setCacheColorHint(0);
		listAdapter = new ContactSearchAdapter(this);
		contactsList.setAdapter(listAdapter);
		// The suggestion list starts hidden; afterTextChanged shows it while a recipient is being
		// typed.
		contactsList.setVisibility(View.INVISIBLE);
		contactsList.setOnItemClickListener(this); 
		// Multi-SIM devices get two per-SIM buttons that share sendListener in place of the single
		// button; updateSendButtons relies on those buttons being bound.
		if (SimCardManager.getInstance().hasMultipleSims()) {
			sendButton.setVisibility(View.GONE);
			findViewById(R.id.dual_mode_send_sms_part).setVisibility(View.VISIBLE);
			gsmSendButton = (Button) findViewById(R.id.gsm_send_sms_btn);
			gsmSendButton.setOnClickListener(sendListener);
			cdmaSendButton = (Button) findViewById(R.id.cdma_send_sms_btn);
			cdmaSendButton.setOnClickListener(sendListener);
		} else {
			sendButton.setVisibility(View.VISIBLE);
			findViewById(R.id.dual_mode_send_sms_part).setVisibility(View.GONE);
		}
		// Sets the initial enabled state, which stays disabled unless both fields already hold
		// text.
		updateSendButtons();
	}

	private String[]  splitRecipients(String text) {
		return text.split(",");
	}

	/**
	 * Maps the receiver text to one value per entry: the bracketed number for name<number>
	 * entries, otherwise the number of the first matching contact, or the entry itself when none
	 * matches. For example, Ann<555>,Bob gives [555, Bob's number or Bob].
	 */
	final ArrayList resolveContactNames(String text) {

		// A trailing comma is added before normalizing; split drops the empty last piece, so no
		// blank entry results.
		text = normalizeSeparators(endsWithSeparator(text) ? text : appendSeparator(text)); 
		ArrayList result = new ArrayList();
		String[] tmpReceivers = splitRecipients(text);
		ContentResolver cr = getContentResolver();
		String[] projection = SendMessageActivity.contactProjection;
		final String sortOrder = SendMessageActivity.sortOrder;
		for (String tmpStr : tmpReceivers) {
			String contactName = extractDisplayName(tmpStr);
			if (TextUtils.isEmpty(contactName)) {
				String nameWhere = "display_name=?";
				String[] whereValue = new String[] { tmpStr};
				// Filters by the entry through the phone filter URI and also requires an exact
				// display name match.
				Cursor cursor = cr.query(buildPhoneUri(tmpStr), projection, nameWhere, whereValue, sortOrder);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						// Column 2 of the projection is the phone number.
						contactName = cursor.getString(2);
					}
					cursor.close();
				}
			}
			if (TextUtils.isEmpty(contactName)) {
				result.add(tmpStr);
			} else {
				result.add(contactName);
			}
		}
		return result;
	}
	private void launchContactPicker() {
		// Mode 3 with request code attachmentPartId; onActivityResult appends the returned card
		// text to the body.
		Intent intent = new Intent(this,ContactsSearchActivity.class);
		intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE",modeContact);
		startActivityForResult(intent,attachmentPartId);
	}

	private String extractDisplayName(String text) {
		// Returns the text between the first '<' and the first '>', or empty when either is
		// missing; Ann<555> gives 555.
		int begin = text.indexOf("<");
		int end = text.indexOf(">");
		String displayName = "";
		if (begin > -1 && end > -1) {
			displayName = text.substring(begin + 1, end);
		}
		return displayName;
	}

	final void applySignature() {
		// onClick calls this only when a signature is saved; the body is replaced by the signed
		// text and the cursor moves to its end.
		Spannable value = ApnHelper.buildSignedText(messageBody.getText().toString(), preferences.getSign(), context);
		messageBody.setText(value);
		messageBody.setSelection(value.length());
	}

	/**
	 * build uri with phone
	 * @return uri
	 */
	private Uri buildPhoneUri(String phoneNumber) {
		Uri result = Phone.CONTENT_URI;
		// A non-empty number selects the phone filter URI with the number encoded as a path
		// segment; empty or null falls back to all phone rows.
		if (!TextUtils.isEmpty(phoneNumber)) {
			result = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		}
		return result;
	}

	private boolean isPopupShowing() {
		// check popup
		return popupAdapter != null && popupAdapter.isShowing();
	}

	private void dismissPopup() {
		// Releases the menu on destroy, whereas hidePopup only dismisses it and keeps popupAdapter
		// for reuse.
		if (popupAdapter != null) {
			popupAdapter.release();
		}
	}

	final boolean endsWithSeparator(String text) {
		// Also true for an empty string, where both sides are -1, so callers treat empty text as
		// ending with a separator.
		return text.lastIndexOf(',') == text.length() -1;
	}

	/**
	 * replace each pair of replacement characters with ','
	 * @return result:replaced string
	 */
	final String normalizeSeparators(String text) {
		return text.replaceAll("\ufffd\ufffd", ",");
	}

	final void hidePopup() {
		if (popupAdapter != null) {
			popupAdapter.dismiss();
		}
	}
	/**
	 * Append "," to the end of string
	 * @return String with ","
	 */
	private String appendSeparator(String text) {
		StringBuilder temp = new StringBuilder();
		return temp.append(text).append(",").toString();
	}

	private void showSendingDialog() {

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.sending_message));
		progressDialog.setIndeterminate(true);
		// Indeterminate and not cancelable by the user, so it stays until code dismisses
		// progressDialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	/**
	 * Launch search picker activity
	 */
	final void launchSearchPicker() {
		Intent intent = new Intent(this,ContactsSearchActivity.class);
		// Mode 4 with requestPickContacts; onActivityResult reads the chosen names and numbers
		// arrays.
		intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 4);
		startActivityForResult(intent,requestPickContacts);
	}

	final boolean isPrivateFiltered(String number) {

		// The result is true only when the number is in contact list type 5 and the private SMS
		// filter switch is on.
		boolean is = contactsDb.checkContact(5, number);
		boolean switchState = preferences.getPrivateSmsFilterSwitch();
		return is && switchState;
	}

	final void clearInputs() {
		// Skipped while the views are still unbound, for example before initViews.
		if (	receiverField != null && messageBody != null) {
			receiverField.getText().clear();
			messageBody.getText().clear();
		}
	}

	/**
	 * check whether the number is in contact list type 11 while opened from an intercept record
	 */
	final boolean isInterceptedNumber(String text) {
		return contactsDb.checkContact(11,text) && sendMode == sourceInterceptRecord;
	}

	final void updateSendButtons() {

		try {
			// Send is enabled only when both the receiver and body have text; on multi-SIM devices
			// both per-SIM buttons follow that state, and the single button is restyled when
			// enabling or on single-SIM devices.
			if (receiverField.getText().length() > 0 && messageBody.getText().length() > 0) {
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
					sendButton.setTextColor(0xFF959595);
					sendButton.setEnabled(false);
				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	String getRecipientsText() {

		// Normalizes separators first, then returns only the entry being typed, which is empty
		// after a trailing comma.
		String text = normalizeSeparators(receiverField.getText().toString());
		return lastRecipientToken(text);
	}
	@Override
	public void onSmsSaved(long id) {
		
	}

	protected void filterContacts(String text) {

		// Filters on the current token only, so completed entries do not affect suggestions;
		// nothing happens until listAdapter exists.
		if (listAdapter != null) {
			listAdapter.getFilter().filter(lastRecipientToken(text));
		}
	}

	@Override
	public void onSmsSent(int status) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// Empty text detaches the adapter, which beforeTextChanged reattaches on the next edit;
		// otherwise the list hides right after a comma, shows mid-entry, and is filtered by the
		// current token.
		if (s.length() == 0) {
			contactsList.setAdapter(null);
		} else {
			String text = s.toString();
			if (endsWithSeparator(text)) {
				contactsList.setVisibility(View.INVISIBLE);
			} else {
				contactsList.setVisibility(View.VISIBLE);
			}
			filterContacts(text);
		}
		// Runs on every change, including empty text, to keep the send buttons in step.
		updateSendButtons();
	}

	void reloadContacts() {
		// Cancels any pending token-0 query before starting a new one over all phone rows, so an
		// older load cannot overlap the new one.
		listAdapter.setLoading(true);
		queryHandler.cancelOperation(0);
		queryHandler.startQuery(0,null, contactUri, contactProjection, null,null, sortOrder);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		// Reattaches the adapter only when the field is empty before the edit.
		if (s.length() == 0) {
			if (listAdapter != null)
				contactsList.setAdapter(listAdapter);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		switch (requestCode) {
		case requestPickContacts:
			// Picker result: every returned number joins recipients and the joined entries are
			// appended to the field; Ann<1> plus a pick of Bob/2 gives Ann<1>,Bob<2>,.
			if (intent != null) {
				String[] names = intent.getStringArrayExtra("com.jallaren.cc.EXTRA_NAMES");
				String[] numbers = intent.getStringArrayExtra("com.jallaren.cc.EXTRA_NUMBERS");
				// Both arrays must be present, or the result is ignored.
				if (names != null && numbers != null) {
					for (int i = 0; i < numbers.length; i++) {
						recipients.add(numbers[i]);
					}

					String tmpReceivers = joinRecipients(names, numbers);
					String temp = receiverField.getText().toString();
					// An empty field counts as ending with a separator, so no leading comma is
					// added.
					if (!endsWithSeparator(temp)) {
						temp = appendSeparator(temp);
					}
					receiverField.setText(temp + tmpReceivers);
					receiverField.setSelection(receiverField.getText().length());
				}
			}
			break;
		case attachmentPartId:
			// A null intent yields no text and leaves the body unchanged.
			String attachment = intent == null ? null : intent.getStringExtra("com.jallaren.cc.EXTRA_CARD_TEXT");
			if (!TextUtils.isEmpty(attachment)) {
				messageBody.getEditableText().append(attachment);
			}
			break;
		}
	}
	@Override
	public void onClick(View v) {
		
		// Any open popup is dismissed before the click is handled.
		hidePopup();
		switch (v.getId()) {
		case attachmentPartId:
			launchContactPicker();
			break;
		case sendPartId:
			// Without a saved signature the sign dialog opens with the handler; otherwise the
			// signature is applied immediately.
			if (TextUtils.isEmpty(preferences.getSign())) {
				SettingActivity.createSignDialog(this, handler).show();
			} else {
				applySignature();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.send_message_main_part);
		// context, preferences, queryHandler and contactsDb are set here, before initViews and
		// before any send path uses them.
		context = this;
		preferences = new Preferences();
		queryHandler = new ConversationQueryHandler(this);
		contactsDb = CallSmsManager.getInstance(context);
		smsDb = SmsDB.getInstance();
		// Must come before initViews, which prefills the fields from pendingText and recipients.
		readIntentExtras(getIntent());
		initViews();
		ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.send_message_layout);
		resizeLayout.setBackgroundResource(R.color.white);
		resizeLayout.setSizeListener(new SendMessageCallback(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// onOptionsItemSelected handles item id 1 by opening the sign dialog.
		MenuItem item = menu.add(0, 1, 1, R.string.edit_sign);
		item.setIcon(R.drawable.menu_send_card);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	protected void onDestroy() {
		
		dismissPopup();
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// Rows are cursors over contactProjection, so column 1 is the name and column 2 the
		// number.
		Cursor cursor = (Cursor)listAdapter.getItem(position);
		String name = cursor.getString(1);
		String number = cursor.getString(2);
		String tmpStr = formatRecipient(name, number);
		String temp = normalizeSeparators(receiverField.getText().toString());
		// The typed token is replaced by name<number> plus a trailing comma, which also leads
		// afterTextChanged to hide the list.
		tmpStr = replaceLastRecipient(temp, tmpStr);
		receiverField.setText(tmpStr);
		receiverField.setSelection(tmpStr.length());
		contactsList.setVisibility(View.INVISIBLE);
		// The number is recorded apart from the field text.
		recipients.add(number);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Back closes an open popup and is consumed; any other key, or no popup, gets normal
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isPopupShowing()) {
			hidePopup(); 
			return true; 
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:
			SettingActivity.showSignDialog(context).show();
			break;
		default :
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		// Contacts load on the first resume only; later resumes keep the existing list.
		if (needsQuery) {
			reloadContacts();
			needsQuery = false;
		}
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		int len  = count - before ;
		String tmpStr;
		if (len > 0) {
			tmpStr = s.toString().substring(before,before + 1);
			if (tmpStr.equals(",")) {
			}
		}
	}
}
