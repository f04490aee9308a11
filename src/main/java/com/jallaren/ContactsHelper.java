/*
 * Wraps the Android contacts provider for the app: it finds display names, raw contact ids and
 * photos by phone number or name, counts and inserts contacts, and deletes phone rows and raw
 * contacts in batches. Number matching strips spaces and dashes from the stored number inside the
 * query. It then either matches the argument as a suffix or compares it exactly, depending on
 * whether at least 8 characters are given. Deleting by number runs in a fixed order: raw contact
 * ids are resolved first, then the matching phone rows are removed, then each raw contact is
 * removed only if it has no phone rows left. Fallback avatars rotate through three colours via the
 * avatarIndex field, which is shared between calls.
 */
package com.jallaren;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class ContactsHelper {
	Context context;
	public static final Uri contactsUri = Contacts.CONTENT_URI;
	public static final Uri rawContactsUri = RawContacts.CONTENT_URI;
	public static final Uri dataUri = Data.CONTENT_URI;
	public static final Uri phoneUri = Phone.CONTENT_URI;
	private ContentResolver resolver;
	/**
	 * Colour slot for fallback avatars, starting at 0, which maps to red. It is set only by
	 * getContactAvatar and read by getAvatarResId, so getPhotoByName and later avatar lookups
	 * reuse the last slot chosen.
	 */
	private int avatarIndex = 0;
	private final int redAvatarRes = R.drawable.comm_red_avatar;
	private final int blueAvatarRes = R.drawable.comm_blue_avatar;
	private final int greenAvatarRes = R.drawable.comm_green_avatar;

	Preferences preferences;
	/**
	 * Posted by ContactsObserver on the handler given to registerObserver after each contact
	 * change; built from this helper in the constructor.
	 */
	Runnable refreshTask;

	public ContactsHelper(Context context) {
		refreshTask = new ContactChangeTask(this);
		this.context = context;
		resolver = context.getContentResolver();
		preferences = new Preferences();
	}

	private void deleteRawContacts(ContentResolver resolver, long[] rawContactIds) {
		int[] countList = countMatches(resolver, rawContactIds);
		int length = rawContactIds.length;
		// Without exactly one count per id the batch is skipped, so no raw contact is removed.
		if (countList == null || countList.length != length) {
			return;
		}
		ArrayList<String> selections = new ArrayList<String>();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < length; i++) {
			// The count is bound as an argument, so the provider evaluates '0'=? and the row
			// matches only when the count string is "0"; a count of 2 leaves that raw contact in
			// place.
			int getCount = countList[i];
			// only deletes the raw contact when it has no phone rows left
			operations.add(ContentProviderOperation
					.newDelete(android.provider.ContactsContract.RawContacts.CONTENT_URI)
					.withSelection("_id=? and '0'=?",
							new String[] { String.valueOf(rawContactIds[i]), String.valueOf(getCount) })
					.build());
		}
		// Failures are only printed; the method returns normally either way.
		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normalizes the caller's array in place, so afterwards numbers holds the space- and dash-free
	 * forms. Entry i is deleted only from raw contact rawContactIds[i], so both arrays must be the
	 * same length and in the same order.
	 */
	private void deletePhones(ContentResolver resolver, long[] rawContactIds, String[] numbers) {
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = normalizeNumber(numbers[i]);
		}
		
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < numbers.length; i++) {
			operations.add(ContentProviderOperation
					.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection("mimetype=? and raw_contact_id=? and " + buildPhoneSelection(numbers[i]), new String[] {
							"vnd.android.cursor.item/phone_v2", String.valueOf(rawContactIds[i]),
							ApnHelper.lastChars(numbers[i], 8) }).build());
		}
		try {
			resolver.applyBatch("com.android.contacts", operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts phone rows per raw contact with one batch of assert queries; each result's count is
	 * the number of rows its query returned. Returns null when the batch throws or yields a
	 * different number of results, and deleteRawContacts then deletes nothing.
	 */
	private int[] countMatches(ContentResolver resolver, long[] rawContactIds) {
		int length = rawContactIds.length;
		ContentProviderResult[] assertResults = null;
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		int[] counts = null;
		for (int i = 0; i < length; i++) {
			operations.add(ContentProviderOperation
					.newAssertQuery(ContactsContract.Data.CONTENT_URI)
					.withSelection("mimetype=? and raw_contact_id=?",
							new String[] { "vnd.android.cursor.item/phone_v2", String.valueOf(rawContactIds[i]) })
					.withValue("mimetype", "vnd.android.cursor.item/phone_v2").build());
		}
		try {
			assertResults = resolver.applyBatch("com.android.contacts", operations);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (assertResults == null || assertResults.length != length) {
			return null;
		}
		counts = new int[length];
		for (int i = 0; i < length; i++) {
			int count = assertResults[i].count;
			counts[i] = count;
		}
		return counts;
	}

	/**
	 * 0 and any value outside 1 to 3 fall back to red.
	 */
	private int getAvatarResId() {
		// 1:red 2:blue 3:green

		int resId = 0;
		switch (avatarIndex) {
		case 1:
			resId = redAvatarRes;
			break;
		case 2:
			resId = blueAvatarRes;
			break;
		case 3:
			resId = greenAvatarRes;
			break;
		default:
			resId = redAvatarRes;
			break;
		}
		return resId;
	}

	/**
	 * Counts every aggregated contact, with or without phone numbers.
	 */
	public int getContactCount() {
		Cursor cursor = resolver.query(contactsUri, new String[] { Contacts._ID }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static String normalizeNumber(String number) {
		return number.replace(" ", "").replace("-", "");
	}

	/**
	 * Compares the stored number with spaces and dashes removed. A number of 8 or more characters
	 * becomes a suffix match (stored value ends with the argument), a shorter one an exact match:
	 * a normalized 11-digit number uses LIKE, a 7-digit one uses =?. The caller binds the single
	 * argument.
	 */
	private String buildPhoneSelection(String number) {
		return "replace(replace(data1,' ',''),'-','') " + (isFullNumber(number) ? "like '%'||?" : "=?");
	}

	/**
	 * Every caller in this class asks ApnHelper.lastChars for 8 characters, the same threshold
	 * used here.
	 */
	private boolean isFullNumber(String lastChars) {
		return lastChars.length() >= 8;
	}

	public Drawable getStrangerAvatar() {
		return context.getResources().getDrawable(R.drawable.comm_stranger_avatar);
	}

	/**
	 * With id > 0, reads the photo blob from the Data row with that _id. A stored photo is
	 * decoded, a row without a photo gives red, no row gives the current rotation colour, and a
	 * null cursor gives null.
	 */
	public Drawable getContactAvatar(int id, int i) {
		Drawable avatar = null;
		if (id > 0) {
			String where = "_id=?";
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(Data.CONTENT_URI, null, where, new String[] { id + "" }, null);
			if (cursor != null) {// obj on CONTENT_URI is exist
				if (cursor.getCount() > 0) {// row is exist
					cursor.moveToFirst();
					byte[] data = cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO));
					if (data != null) {
						ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
						avatar = Drawable.createFromStream(inputStream, null);
					} else {
						avatar = context.getResources().getDrawable(R.drawable.comm_red_avatar);
					}
				} else {// row is not exist, use default photo
					int avatarResId = getAvatarResId();
					avatar = context.getResources().getDrawable(avatarResId);
				}
				cursor.close();
			} else {// obj on CONTENT_URI is not exist
				avatar = null;
			}
		} else {
			int avatarResId;
			// i 0, 1, 2 give slots 1, 2, 3; from 3 on i % 3 is used, so 3 gives 0 (red by
			// default), 4 gives red, 5 gives blue.
			if (i < 3) {
				avatarIndex = i + 1;
			} else {
				avatarIndex = i % 3;
			}
			avatarResId = getAvatarResId();
			avatar = context.getResources().getDrawable(avatarResId);
		}
		return avatar;

	}

	/**
	 * Returns the display name of the first matching phone row, or null. Non-dial characters are
	 * stripped first. With at least 8 characters left, the stored number with spaces and dashes
	 * removed must end with them; otherwise Phone.NUMBER must equal them exactly as stored, with
	 * no normalization.
	 */
	public String findNameByNumber(String number) {
		String name = null;
		String lastChars = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
		Cursor cursor = null;
		if (isFullNumber(lastChars)) {
			cursor = resolver.query(phoneUri, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID }, " replace(replace(data1,' ',''),'-','') LIKE '%'||?", new String[] { lastChars }, null);
		} else {
			cursor = resolver.query(phoneUri, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID }, Phone.NUMBER + "=?", new String[] { lastChars }, null);
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			cursor.close();
		} else {
			cursor.close();
		}
		return name;
	}

	/**
	 * Watches the contacts URI and its descendants; each change reschedules refreshTask on handler
	 * through ContactsObserver.
	 */
	public void registerObserver(Context context, Handler handler) {
		ContentResolver resolver = context.getContentResolver();
		resolver.registerContentObserver(ContactsHelper.contactsUri, true, new ContactsObserver(this, handler));
	}

	/**
	 * Ids are resolved before any phone row is deleted because the lookup searches those same
	 * rows; deleting phones first would leave nothing to find. deletePhones normalizes the
	 * caller's numbers array in place.
	 */
	public void deleteByNumbers(String[] numbers) {
		ContentResolver resolver = this.resolver;
		long[] rawContactIds = new long[numbers.length];
		for (int i = 0; i < numbers.length; i++) {
			rawContactIds[i] = getRawContactIdByNumber(numbers[i]);
		}
		deletePhones(resolver, rawContactIds, numbers);
		deleteRawContacts(resolver, rawContactIds);
	}

	/**
	 * Exact match on both the stored number and the display name, with no normalization, so
	 * "555-1234" and "5551234" differ.
	 */
	public boolean containsContact(String name, String number) {
		Cursor cursor = resolver.query(  phoneUri,  null,  Phone.NUMBER + "=? and "+Phone.DISPLAY_NAME+" = ?",  new String[] { number,name}, null);
		int count = cursor.getCount();
		cursor.close();
		return count>0;
	}

	/**
	 * Counts non-deleted raw contacts whose account type is null, or neither contains "sim" nor
	 * equals "DeviceOnly"; returns 0 when the query gives no cursor.
	 */
	public int getRawContactCount() {
		Cursor cursor = resolver
				.query(android.provider.ContactsContract.RawContacts.CONTENT_URI,
						new String[] { ContactsContract.RawContacts.CONTACT_ID },
						ContactsContract.RawContacts.DELETED + " ='0' and ("
								+ ContactsContract.RawContacts.ACCOUNT_TYPE + " is null or ("
								+ ContactsContract.RawContacts.ACCOUNT_TYPE + " not like '%sim%' and "
								+ ContactsContract.RawContacts.ACCOUNT_TYPE + " not in ('"
								+ "DeviceOnly" + "') ))", null, null);
		int i_contactCount = 0;
		if (cursor != null && cursor.getCount() != 0) {
			i_contactCount = cursor.getCount();
		}
		LogUtil.debug("i_contactCount=" + i_contactCount);
		if (cursor != null) {
			cursor.close();
		}
		return i_contactCount;
	}

	/**
	 * Inserts one raw contact with aggregation disabled, so it is not merged with other contacts,
	 * plus a name row and a mobile phone row in one batch. The back reference to result 0 fills in
	 * the new raw contact id for both data rows. Returns the raw contact's URI, or null when the
	 * batch fails.
	 */
	public Uri insertContact(String name, String number) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		int rawContactInsertIndex = ops.size();
		ops.add(ContentProviderOperation.newInsert(rawContactsUri).withValue(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED)
				.build());

		ops.add(ContentProviderOperation.newInsert(dataUri).withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, name)
				.build());

		ops.add(ContentProviderOperation.newInsert(dataUri).withValueBackReference(Data.RAW_CONTACT_ID, rawContactInsertIndex)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.TYPE, Phone.TYPE_MOBILE)
				.withValue(Phone.NUMBER, number).build());

		try {
			ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			return results[0].uri;
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as findNameByNumber except that the short-number branch also strips spaces and dashes
	 * from the stored number before comparing.
	 */
	public String findNameByNumberStripped( String number) {
		String name = null;
		String lastChars = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
		Cursor cursor = null;
		if (isFullNumber(lastChars)) {
			cursor = resolver.query(phoneUri, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID }, "replace(replace(data1,' ',''),'-','') LIKE '%'||?", new String[] { lastChars }, null);
		} else {
			cursor = resolver.query(phoneUri, new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER,
					Phone.CONTACT_ID }, "replace(replace(data1,' ',''),'-','')=?", new String[] { lastChars }, null);
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			cursor.close();
		} else {
			cursor.close();
		}
		return name;
	}

	/**
	 * Counts only contacts flagged as having at least one phone number.
	 */
	public int getContactsWithPhoneCount() {
		String selection = Contacts.HAS_PHONE_NUMBER + "= 1";
		Cursor cursor = resolver.query(contactsUri, new String[] { Contacts._ID }, selection, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Matching follows findNameByNumberStripped; the cursor is returned open and the caller must
	 * close it.
	 */
	public Cursor queryByNumber(String number) {
		String lastChars = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
		return isFullNumber(lastChars) ? resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID },
				"replace(replace(data1,' ',''),'-','') LIKE '%'||?", new String[] { lastChars }, null) : resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID },
				"replace(replace(data1,' ',''),'-','')=?", new String[] { lastChars }, null);
	}

	/**
	 * Every phone row, ordered by display name with the localized collation; the caller closes the
	 * cursor.
	 */
	public Cursor queryPhonesSorted() {
		return resolver.query(Phone.CONTENT_URI, new String[] { Phone._ID, Phone.NUMBER, Phone.DISPLAY_NAME }, null,
				null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
	}

	/**
	 * Starts from the current rotation colour. It replaces that with the decoded photo of the
	 * first photo row whose display name equals name. With no cursor, no row or no blob, the
	 * colour avatar is returned.
	 */
	public Drawable getPhotoByName(String name) {
		Drawable avatar = context.getResources().getDrawable(getAvatarResId());
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(Data.CONTENT_URI, null, Data.MIMETYPE + "=? and " + Data.DISPLAY_NAME + "=?",
				new String[] { Photo.CONTENT_ITEM_TYPE, name }, null);
		if (cursor == null) {
			return avatar;
		}
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			byte[] data = cursor.getBlob(cursor.getColumnIndex(Photo.PHOTO));
			if (data != null) {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
				avatar = Drawable.createFromStream(inputStream, null);
			}
		}
		cursor.close();
		return avatar;
	}

	/**
	 * The caller_is_syncadapter flag makes the provider remove raw contacts outright instead of
	 * only flagging them as deleted. The account filter matches getRawContactCount's, so SIM and
	 * device-only entries are kept. Returns the number of rows deleted.
	 */
	public int deleteUserContacts() {
		String rawContactDelete = RawContacts.CONTENT_URI.toString() + "?caller_is_syncadapter=true";
		Uri deleteUri = Uri.parse(rawContactDelete);
		String where = RawContacts._ID + ">0 and ( "
				+ RawContacts.ACCOUNT_TYPE + " is null " + " or ( " + RawContacts.ACCOUNT_TYPE
				+ " not  like  '%sim%' and " + RawContacts.ACCOUNT_TYPE + " not in ('" + "DeviceOnly"
				+ "')))";
		return resolver.delete(deleteUri, where, null);
	}

	/**
	 * The argument is compared with the display name; every contact with that name is starred, and
	 * the count of updated rows is returned.
	 */
	public int setStarredByName(String number) {
		ContentValues values = new ContentValues();
		values.put(Contacts.STARRED, 1);
		int starred = resolver.update(contactsUri, values, Contacts.DISPLAY_NAME + "=?",
				new String[] { number });
		return starred;
	}

	/**
	 * Matching follows findNameByNumberStripped; the input itself is returned when nothing matches
	 * or the query gives no cursor.
	 */
	public String lookupDisplayName(String tatget) {
		String result = tatget;
		String lastChars = ApnHelper.lastChars(ApnHelper.stripNonDialChars(tatget), 8);
		Cursor cursor = null;
		if (isFullNumber(lastChars)) {
			cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
					" replace(replace(data1,' ',''),'-','') like '%'||?", new String[] { lastChars }, null);
		} else {
			cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
					" replace(replace(data1,' ',''),'-','')=?", new String[] { lastChars }, null);
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				result = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));

			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the raw contact id of the first phone row matching buildPhoneSelection, or 0 when
	 * none matches; deletePhones uses the same selection, so both target the same rows.
	 */
	public long getRawContactIdByNumber(String number) {
		ContentResolver resolver = this.resolver;
		String tatget = normalizeNumber(number);
		long id = 0;
		Cursor cursor = null;
		cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { RawContacts.Data.RAW_CONTACT_ID }, buildPhoneSelection(tatget),
				new String[] { ApnHelper.lastChars(tatget, 8) }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				id = cursor.getLong(cursor.getColumnIndex(RawContacts.Data.RAW_CONTACT_ID));
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * True when at least one non-deleted raw contact has an account type containing "sim".
	 */
	public boolean hasSimContacts() {
		String selection = RawContacts.ACCOUNT_TYPE + "  like  '%sim%'  and " + RawContacts.DELETED + "='0'";
		Cursor cursor = resolver.query(RawContacts.CONTENT_URI, null, selection, null, null);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count != 0;
	}
}
