/*
 * Dialog where the user picks what to back up: phone contacts, SIM contacts (only when the device
 * has them), SMS and call log. onCreate builds the row labels, restores each row's checked state
 * from Preferences and wires the start button. Pressing Back saves the tip flag, one boolean per
 * row and a combined backup style. Because the rows shift with hasSim, every row index used here
 * depends on that flag.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

import java.util.ArrayList;
import java.util.List;

public class SyncDataDialog extends Dialog implements AdapterView.OnItemClickListener {

	private String headerText;
	boolean[] defaultChecked = { true, true, true };
	/**
	 * Set once in onCreate from ContactsHelper; it decides whether a SIM row exists, and so
	 * whether the list has four rows or three.
	 */
	private boolean hasSim;
	String[] sourceNames = {};
	CheckBox checkNoTip;
	/**
	 * Created in onCreate, and both initContactList and saveBackupSelection read it, so neither
	 * may run before onCreate.
	 */
	Preferences preferences;
	/**
	 * Last value read from the no-tip checkbox when Back was pressed.
	 */
	boolean noTip;
	Context context;
	private Activity activity;
	private ListView listView;
	private TextView titleView;
	private Button rightButton;
	/**
	 * Row labels in display order; a row's index is its position in this list.
	 */
	private List itemList = new ArrayList();
	AlertDialog alertDialog;
	Handler handler;
	int requestCode = 1008;
	/**
	 * Read from the activity's session extra in onCreate, and stays 0 when there are no extras;
	 * Bundle.getInt also returns 0 for a missing key.
	 */
	private int session = 0;

	public SyncDataDialog(Context mContext, Activity activity, Handler handler) {
		super(mContext);
		this.context = mContext;
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Binds the labels to a multiple-choice list and checks each row from its stored preference.
	 * It must run after itemList is filled and preferences is set.
	 */
	private void initContactList() {
		listView = (ListView) findViewById(R.id.item_list);
		// A cache color hint of 0 stops the list from painting an opaque background while
		// scrolling. Non-focusable items let row clicks reach the list.
		listView.setCacheColorHint(0);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(this);

		listView.setAdapter(new SyncDataAdapter(context, itemList, headerText));

		// With a SIM row the order is 0 contacts, 1 SIM, 2 SMS, 3 call log. getCount bounds the
		// loop, so case 3 is reached only when there are four rows.
		if (hasSim) {
			for (int i = 0; i < listView.getCount(); i++) {
				switch (i) {
				case 0:
					LogUtil.debug("ContactStatus="
							+ preferences.getBackupContacts());
					listView.setItemChecked(i, preferences.getBackupContacts());
					LogUtil.debug("if get checked");
					break;
				case 1:
					LogUtil.debug("SIMStatus=" + preferences.getBackupSIM());
					listView.setItemChecked(i, preferences.getBackupSIM());
					break;
				case 2:
					LogUtil.debug("SMStatus=" + preferences.getBackupSms());
					listView.setItemChecked(i, preferences.getBackupSms());
					break;
				case 3:
					LogUtil.debug("Calltatus=" + preferences.getBackupCallLog());
					listView.setItemChecked(i, preferences.getBackupCallLog());
					break;
				}
			}
		} else {
			// In the three-row layout SMS moves up to row 1 and the call log to row 2.
			for (int i = 0; i < listView.getCount(); i++) {
				switch (i) {
				case 0:
					LogUtil.debug("ContactStatus="
							+ preferences.getBackupContacts());
					listView.setItemChecked(i, preferences.getBackupContacts());
					LogUtil.debug("if get checked");
					break;
				case 1:
					LogUtil.debug("SMStatus=" + preferences.getBackupSms());
					listView.setItemChecked(i, preferences.getBackupSms());
					break;
				case 2:
					LogUtil.debug("Calltatus=" + preferences.getBackupCallLog());
					listView.setItemChecked(i, preferences.getBackupCallLog());
					break;
				}
			}
		}
	}

	/**
	 * Looks up views in the inflated layout, so it must run after setContentView. The start
	 * button's listener is given this dialog.
	 */
	private void initButtons() {
		titleView = (TextView) findViewById(R.id.title_3_name);
		titleView.setText(R.string.set_backup_style);
		checkNoTip = ((CheckBox) findViewById(R.id.check_no_to_tip));
		rightButton = ((Button) findViewById(R.id.right_button));
		rightButton.setText(R.string.begin_to_backup);
		rightButton.setOnClickListener(new BackupStartListener(this));

	}

	/**
	 * Turns the checked rows into stored flags and a backup style equal to the sum of 1 for
	 * contacts, 2 for SIM, 4 for call log and 8 for SMS. Each combination has its own branch, and
	 * all combinations are covered in both layouts, so a style is always written.
	 */
	final void saveBackupSelection() {

		// Here rows 1 and 2 mean SIM and SMS only in the four-row layout; the three-row branch
		// below rereads them under its own names.
		boolean mContact = listView.isItemChecked(0);
		LogUtil.debug("mCOntact=" + mContact);
		boolean simContact = listView.isItemChecked(1);
		LogUtil.debug("simContact=" + simContact);
		boolean Sms = listView.isItemChecked(2);
		LogUtil.debug("Sms=" + Sms);
		// Without a SIM row, row 1 (named CallLog) feeds the SMS preference and bit 8, and row 2
		// (named SMSBox) feeds the call-log preference and bit 4, which matches the row order in
		// initContactList. The SIM preference is left unchanged.
		if (!hasSim) {
			boolean CallLog = listView.isItemChecked(1);
			boolean SMSBox = listView.isItemChecked(2);
			if (mContact == false && CallLog == false && SMSBox == false) {
				preferences.setBackupContacts(false);
				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 0;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && CallLog == false && SMSBox == false) {
				LogUtil.debug("hittttt");
				preferences.setBackupContacts(true);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 1;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && CallLog == true && SMSBox == false) {

				preferences.setBackupContacts(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				int backupType = 8;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && CallLog == false && SMSBox == true) {

				preferences.setBackupContacts(false);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 4;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && CallLog == true && SMSBox == false) {

				preferences.setBackupContacts(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				// Example: contacts and the SMS row checked gives 1 + 8 = 9.
				int backupType = 9;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && CallLog == false && SMSBox == true) {

				preferences.setBackupContacts(true);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 5;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && CallLog == true && SMSBox == true) {

				preferences.setBackupContacts(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				int backupType = 12;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && CallLog == true && SMSBox == true) {

				preferences.setBackupContacts(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				// All three rows give 1 + 4 + 8 = 13; bit 2 never appears in this layout.
				int backupType = 13;
				preferences.setBackupStyle(backupType);

			}
		} else {
			// In the four-row layout row 3 is the call log, and all sixteen combinations of the
			// four rows are written out.
			boolean mCallLog = listView.isItemChecked(3);
			LogUtil.debug("CallLog=" + mCallLog);
			if (mContact == true && simContact == false && Sms == false
					&& mCallLog == false) {
				preferences.setBackupContacts(true);

				preferences.setBackupSIM(false);
				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 1;
				preferences.setBackupStyle(backupType);
			} else if (mContact == true && simContact == true && Sms == false
					&& mCallLog == false) {
				LogUtil.debug("hittttt");
				preferences.setBackupContacts(true);

				preferences.setBackupSIM(true);
				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 3;
				preferences.setBackupStyle(backupType);
			} else if (mContact == true && simContact == false && Sms == true
					&& mCallLog == false) {

				preferences.setBackupContacts(true);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				// Contacts and SMS give 1 + 8 = 9, the same style the three-row layout gives for
				// that choice.
				int backupType = 9;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && simContact == false && Sms == false
					&& mCallLog == true) {

				preferences.setBackupContacts(true);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 5;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && simContact == true && Sms == true
					&& mCallLog == false) {

				preferences.setBackupContacts(true);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				int backupType = 11;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && simContact == true && Sms == false
					&& mCallLog == true) {

				preferences.setBackupContacts(true);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 7;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && simContact == false && Sms == true
					&& mCallLog == true) {
				preferences.setBackupContacts(true);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				int backupType = 13;
				preferences.setBackupStyle(backupType);

			} else if (mContact == true && simContact == true && Sms == true
					&& mCallLog == true) {
				preferences.setBackupContacts(true);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				int backupType = 15;
				// Every row checked gives 1 + 2 + 4 + 8 = 15.
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == true
					&& Sms == false && mCallLog == false) {

				LogUtil.debug("do this way");
				preferences.setBackupContacts(false);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 2;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == true
					&& Sms == true && mCallLog == false) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				int backupType = 10;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == true
					&& Sms == false && mCallLog == true) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 6;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == true
					&& Sms == true && mCallLog == true) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(true);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				int backupType = 14;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == false
					&& Sms == true && mCallLog == false) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(false);

				int backupType = 8;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == false
					&& Sms == true && mCallLog == true) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(true);
				preferences.setBackupCallLog(true);

				int backupType = 12;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == false
					&& Sms == false && mCallLog == true) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(true);

				int backupType = 4;
				preferences.setBackupStyle(backupType);

			} else if (mContact == false && simContact == false
					&& Sms == false && mCallLog == false) {

				preferences.setBackupContacts(false);
				preferences.setBackupSIM(false);

				preferences.setBackupSms(false);
				preferences.setBackupCallLog(false);

				int backupType = 0;
				// With nothing checked, style 0 is still stored and all four flags are cleared.
				preferences.setBackupStyle(backupType);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws, and every
		// findViewById below needs the layout in place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sync_data_layout);
		// Must exist before initContactList reads the stored checks.
		preferences = new Preferences();

		ContactsHelper contactHelper = new ContactsHelper(context);
		// hasSim must be known before the SIM label is added and before any row index is read.
		hasSim = contactHelper.hasSimContacts();
		sourceNames = new String[] { context.getString(R.string.mobile_contacts),
				context.getString(R.string.gmail_contacts),
				context.getString(R.string.others_contacts) };
		// Labels are added in the order the row indexes assume: contacts, optional SIM, SMS, call
		// log.
		itemList.add(context.getString(R.string.mobile_address_list));

		if (hasSim) {
			itemList.add(context.getString(R.string.sim_contacts));
		}

		itemList.add(context.getString(R.string.sms_in_backup));
		itemList.add(context.getString(R.string.calllog_in_backup));

		// List setup needs the filled itemList and preferences; button setup needs only the
		// content view.
		initContactList();
		initButtons();

		// activity must be non-null, because its intent supplies the session extra; sessions 5 and
		// 7 change nothing.
		Bundle extras = activity.getIntent().getExtras();

		if (extras != null) {
			session = extras.getInt("session");

			if (session == 5) {
                /*
                 * Do nothing
                 */
            }
			if (session == 7) {
                /*
                 * Do nothing
                 */
            }

		}
	}

	/**
	 * Left empty because the multiple-choice list toggles the row's checked state by itself, and
	 * that state is only read when saving.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back saves the tip flag and the selection while the dialog shows. The key always goes on
		// to the default handling afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode && isShowing()) {
			noTip = this.checkNoTip.isChecked();
			saveTipFlag(noTip);
			saveBackupSelection();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores the checkbox value unchanged through setIsHaveTip.
	 */
	protected void saveTipFlag(boolean noTip) {
		preferences.setIsHaveTip(noTip);
	}
}
