package com.jallaren.vcard;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.jallaren.LogUtil;

import java.util.ArrayList;

/**
 * Inserts restored entries into the contacts provider. In replace mode the user's contacts were
 * deleted before the restore, so every entry is inserted. In merge mode an entry is skipped when
 * a contact with the same name and one of its numbers (or, with no numbers, the same name)
 * already exists.
 */
public class ContactCommitter {
	/**
	 * Contacts inserted since the counter was last reset; static, so shared by every committer.
	 */
	public static int newNumber;

	private final ContentResolver resolver;
	private final boolean replace;

	public ContactCommitter(ContentResolver resolver, boolean replace) {
		this.resolver = resolver;
		this.replace = replace;
	}

	/**
	 * Inserts one entry; returns whether it was inserted.
	 */
	public boolean commit(VCardEntry entry, Account account) {
		if (entry.isEmpty()) {
			return false;
		}
		if (!replace && exists(entry)) {
			return false;
		}
		ArrayList<ContentProviderOperation> ops = entry.toInsertOperations(account);
		try {
			resolver.applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			LogUtil.debug("contact insert failed: " + e);
			return false;
		}
		newNumber++;
		return true;
	}

	private boolean exists(VCardEntry entry) {
		String name = entry.getDisplayName();
		if (name == null) {
			return false;
		}
		if (entry.phones.isEmpty()) {
			return count(Data.MIMETYPE + "=? and " + StructuredName.DISPLAY_NAME + "=?",
					new String[] { StructuredName.CONTENT_ITEM_TYPE, name }) > 0;
		}
		for (VCardEntry.Item phone : entry.phones) {
			if (count(Data.MIMETYPE + "=? and " + Data.DISPLAY_NAME + "=? and " + Phone.NUMBER
					+ "=?", new String[] { Phone.CONTENT_ITEM_TYPE, name, phone.value }) > 0) {
				return true;
			}
		}
		return false;
	}

	private int count(String selection, String[] args) {
		Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Data._ID }, selection, args,
				null);
		if (c == null) {
			return 0;
		}
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
