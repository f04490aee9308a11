package com.jallaren.export;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.jallaren.callcontrol.R;
import com.jallaren.vcard.VCardEntry;
import com.jallaren.vcard.VCardTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes through the phone's contacts one at a time and composes each as a vCard for its
 * ContactExportWriter. Mode bit 1 takes the phone's own contacts, bit 2 the SIM contacts (raw
 * contacts whose account type contains "sim"); the phone's come first.
 */
public class ContactReader {
	private final ContentResolver resolver;
	private final Context context;
	private final int vcardType;
	private final boolean careWriterErrors;
	private final List<Long> ids = new ArrayList<Long>();
	private int mobileCount;
	private int simCount;
	private int position;
	private ContactExportWriter writer;
	private String errorMessage = "";

	/**
	 * vcardTypeName is a VCardTypes name ("default" is vCard 2.1). With careWriterErrors, a
	 * failed write stops the export; without it the contact is skipped.
	 */
	public ContactReader(Context context, String vcardTypeName, boolean careWriterErrors, int mode) {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.vcardType = VCardTypes.fromName(vcardTypeName);
		this.careWriterErrors = careWriterErrors;
		if ((mode & 1) > 0) {
			// the same set ContactsHelper.getRawContactCount counts
			mobileCount = addIds(RawContacts.DELETED + "='0' and (" + RawContacts.ACCOUNT_TYPE
					+ " is null or (" + RawContacts.ACCOUNT_TYPE + " not like '%sim%' and "
					+ RawContacts.ACCOUNT_TYPE + " not in ('DeviceOnly')))");
		}
		if ((mode & 2) > 0) {
			simCount = addIds(RawContacts.DELETED + "='0' and " + RawContacts.ACCOUNT_TYPE
					+ " like '%sim%'");
		}
	}

	private int addIds(String selection) {
		Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID },
				selection, null, RawContacts._ID);
		if (c == null) {
			errorMessage = context.getString(R.string.text_error_no_exportable_contact);
			return 0;
		}
		int count = 0;
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
				count++;
			}
		} finally {
			c.close();
		}
		return count;
	}

	public int getMobileCount() {
		return mobileCount;
	}

	public int getSimCount() {
		return simCount;
	}

	public boolean hasContacts() {
		return !ids.isEmpty();
	}

	public boolean isFinished() {
		return position >= ids.size();
	}

	public void setWriter(ContactExportWriter writer) {
		this.writer = writer;
	}

	/**
	 * Composes the next contact and writes it. Returns false when there is none left, no writer,
	 * or (when writer errors count) the write failed; getErrorMessage then tells why.
	 */
	public boolean exportNext() {
		if (isFinished()) {
			errorMessage = context.getString(R.string.text_error_no_exportable_contact);
			return false;
		}
		if (writer == null) {
			errorMessage = context.getString(R.string.text_fail_create_file);
			return false;
		}
		VCardEntry entry = VCardEntry.load(resolver, ids.get(position++));
		return writer.write(entry.toVCard(vcardType)) || !careWriterErrors;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	void setErrorMessage(String message) {
		errorMessage = message == null ? context.getString(R.string.text_fail_create_file)
				: message;
	}

	/**
	 * Flushes and closes the output.
	 */
	public void close() {
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
}
