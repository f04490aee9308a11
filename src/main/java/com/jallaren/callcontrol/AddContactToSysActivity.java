/*
 * Screen that saves a name and number, prefilled from the "name" and "phone" intent extras, as a
 * new system contact. On confirm, addToSystemContacts first updates a matching group-11 entry in
 * ContactDb, then updates call-log rows for the number through CallLogDao. Last, it inserts a raw
 * contact with a name row and a mobile phone row in one ContactsContract batch. The OK button
 * starts disabled when both extras are empty or missing.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.ContactDb;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class AddContactToSysActivity extends Activity {
	/**
	 * Hold the intent extras and are never null after onCreate; addToSystemContacts reads the edit
	 * fields instead, so the text as edited on screen is what gets saved.
	 */
	private String name;
	private String phone;
	
	EditText nameEdit;
	EditText phoneEdit;
	Button okButton;
	private Button cancelButton;
	public final int NOT_FOUND_ID = -2;
	public final int NONE_ID = -1;
	
	private final View.OnClickListener okClickListener = new AddContactClickListener(this);
	private final View.OnClickListener cancelClickListener = new ContactCancelListener(this);
	private InputFilter phoneFilter = new AddContactToSysPhoneFilter(this);
	
	final void addToSystemContacts() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString();
		// Update blacklist entry
		updateExistingEntry(name, phone);
		// Update call logs in database
		saveToDb(name, phone);
		// Save to system database
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		// Index the raw-contact insert will take in the batch, 0 here; both data rows use it as a
		// back reference, so they attach to the raw contact ID created by the same batch.
		int backRefId = operationList.size();
		// Disabled aggregation keeps the new raw contact from being merged with an existing
		// contact.
		operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
               .build());
		operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(StructuredName.RAW_CONTACT_ID, backRefId)
			    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
			    .withValue(StructuredName.DISPLAY_NAME, name)
			 .build()); 
		operationList.add(ContentProviderOperation.
             newInsert(Data.CONTENT_URI)
             .withValueBackReference(Phone.RAW_CONTACT_ID, backRefId)
             .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
             .withValue(Phone.TYPE, Phone.TYPE_MOBILE)
             .withValue(Phone.NUMBER, phone)
             .build());
		// Both exceptions are caught with no further action, so the ContactDb and call-log updates
		// above stay in place whether or not the system insert is applied.
		try {
			getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
			
		} catch (RemoteException e) {
		} catch (OperationApplicationException e) {
		}
	}
	
	private void updateExistingEntry(String name, String phone) {
		ContactDb database = ContactDb.getInstance();
		// Only the first group-11 row for the number gets the new name and number; the cursor is
		// closed whether or not a row matched.
		Cursor c = database.queryInGroup(11, phone);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			final long rowId = c.getLong(c.getColumnIndex("_id"));
			database.updateNameAndNumber(11, rowId, name, phone);
		}
		if (c != null) {
			c.close();
		}
	}
	
	private void setupTitle() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.add_contact_title);
		
		View button = findViewById(R.id.title_btn);
		button.setVisibility(View.GONE);
		
		button = findViewById(R.id.line_left_of_btn);
		button.setVisibility(View.GONE);
	}
	
	/**
	 * Passes the number both as the key for the call-log update and as a value, together with the
	 * new name.
	 */
	private void saveToDb(String name, String phone) {
		CallLogDao callLogDao = CallLogDao.getInstance();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phonenumber", phone);
		callLogDao.updateCallLogByNumber(phone, values);
	}
	
	// Called when the activity is first created.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_contact);
		setupTitle();
		
		Intent intent = getIntent();
		
		name = intent.getStringExtra("name");
		// Missing extras become empty strings, so setText and the isEmpty check below get non-null
		// text.
		if (name == null) {
			name = "";
		}
		
		phone = intent.getStringExtra("phone");
		if (phone == null) {
			phone = "";
		}

		nameEdit = (EditText) findViewById(R.id.add_name_edit);
		nameEdit.setText(name);
		phoneEdit = (EditText) findViewById(R.id.add_phone_edit);
		phoneEdit.setText(phone);
		// setFilters replaces any existing filters, leaving phoneFilter as the only one.
		phoneEdit.setFilters(new InputFilter[] {phoneFilter});
		okButton = (Button) findViewById(R.id.ok_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		
		nameEdit.addTextChangedListener(new ContactNameWatcher(this));
		
		okButton.setOnClickListener(okClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
		
		// OK starts disabled only when both are empty; a name or a number alone leaves it enabled.
		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(phone)) {
			okButton.setEnabled(false);
		}
	}
}
