/*
 * Static helpers for the device contacts provider. They run queries that return cursors by contact
 * or data id, and they look up a contact's phone numbers with the primary number first. They also
 * fire intents that insert, edit, view and message contacts, delete contacts, and build plain-text
 * contact cards. The query methods return the provider's cursor still open, so the caller owns it
 * and must close it. buildContactCardText combines queryContactById and queryPhones, and its text
 * is used by sendContactCard and SearchButtonClickListener.
 */
package com.jallaren.cc.contacts;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.communi.SendMessageActivity;

import java.util.ArrayList;

public class ContactUtils {

	/**
	 * Platform API level, parsed once on first use and null until then.
	 */
	private static Integer sdkVersion;

	/**
	 * Returns one contact's numbers; the list is empty when the query gives no cursor. Rows
	 * flagged primary go to index 0 and the others are appended in cursor order, so rows A, B
	 * (primary), C give [B, A, C]. A later primary row is placed in front of an earlier one.
	 */
	public static ArrayList getPhoneNumbers(Context paramContext, long paramLong) {
		ArrayList<String> localArrayList = new ArrayList<String>(1);
		String[] arrayOfString = { "data1", "is_primary" };
		String str = "contact_id" + "=" + paramLong;
		ContentResolver localContentResolver = paramContext.getContentResolver();
		Uri localUri = Phone.CONTENT_URI;
		Cursor localCursor = localContentResolver.query(localUri, arrayOfString, str, null, null);
		if (localCursor != null)
			try {
				localCursor.move(-1);
				while (localCursor.moveToNext()) {
					String phoneNumber = localCursor.getString(0);
					boolean bool = localCursor.getInt(1) == 1;
					// the primary number goes first
					if (bool) {
						localArrayList.add(0, phoneNumber);
					} else {
						localArrayList.add(phoneNumber);
					}
				}
			} catch (Error err) {
				err.printStackTrace();
			} finally {
				// Runs on normal exit, on a caught Error and on a propagating exception alike, so
				// the cursor is closed in every case.
				localCursor.close();
			}
		return localArrayList;
	}

	/**
	 * Opens a new-contact editor through the INSERT action on the contacts URI.
	 */
	public static void insertContact(Context paramContext) {
		Intent localIntent = new Intent("android.intent.action.INSERT", Contacts.CONTENT_URI);
		paramContext.startActivity(localIntent);
	}

	/**
	 * Starts SendMessageActivity with the given string in the "contact" extra.
	 */
	public static void sendMessage(Context paramContext, String paramString) {
		Intent localIntent1 = new Intent(paramContext, SendMessageActivity.class);
		Bundle localBundle = new Bundle();
		localBundle.putString("contact", paramString);
		localIntent1.putExtras(localBundle);
		paramContext.startActivity(localIntent1);
	}

	/**
	 * Shows a list dialog of numbers. PhoneDialListener gets the same array, so the tapped index maps back
	 * into it.
	 */
	public static void showNumberChooser(Context paramContext,
			String[] paramArrayOfString) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
		localBuilder.setTitle(R.string.dialog_title_select_dial_number);
		PhoneDialListener localDialInfo = new PhoneDialListener(paramContext, paramArrayOfString);
		localBuilder.setItems(paramArrayOfString, localDialInfo);
		localBuilder.setNegativeButton(17039360, null);
		localBuilder.show();
	}

	/**
	 * Synchronized so the lazy parse of Build.VERSION.SDK is not raced. Later calls only compare
	 * the cached value with 8.
	 */
	public static synchronized boolean isApiLevelAtLeast8() {
		boolean bool;
		if (sdkVersion == null)
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion.intValue() >= 8)
			bool = true;
		else
			bool = false;
		return bool;
	}

	/**
	 * Opens the contact's id URI with the EDIT action, leaving the editing to whichever app
	 * handles it.
	 */
	public static void editContact(Context paramContext, long paramLong) {
		Intent localIntent = new Intent("android.intent.action.EDIT");
		Uri localUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				paramLong);
		localIntent.setData(localUri);
		paramContext.startActivity(localIntent);
	}

	/**
	 * Deletes through the contact's id URI and also limits the selection to _id equal to that id.
	 * The row count returned by delete is ignored.
	 */
	public static void deleteContact(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				paramLong);
		String str = "_id" + "=" + paramLong;
		localContentResolver.delete(localUri, str, null);
	}

	/**
	 * Builds the card text and hands it to SendMessageActivity in the "body" extra.
	 */
	public static void sendContactCard(Context paramContext, long paramLong) {
		String str = buildContactCardText(paramContext, paramLong);
		Intent localIntent = new Intent(paramContext, SendMessageActivity.class);
		localIntent.putExtra("body", str);
		paramContext.startActivity(localIntent);
	}

	/**
	 * Starts ContactDetailsActivity with the id in the long extra contact_id.
	 */
	public static void openContactDetails(Context paramContext, long paramLong) {
		Intent localIntent = new Intent(paramContext,
				ContactDetailsActivity.class);
		localIntent.putExtra("contact_id", paramLong);
		paramContext.startActivity(localIntent);
	}

	/**
	 * Returns all columns of one contact, or null if the provider gives no cursor. The caller
	 * closes the cursor.
	 */
	public static Cursor queryContactById(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,
				paramLong);
		String str = "_id = ?";
		String[] arrayOfString = { ""+paramLong };
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	/**
	 * Phone rows of one contact, matched on contact_id.
	 */
	public static Cursor queryPhones(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = Phone.CONTENT_URI;
		String str = "contact_id = ?";
		String[] arrayOfString = { ""+paramLong };
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	/**
	 * One phone data row, matched on its own _id rather than on the contact id.
	 */
	public static Cursor queryPhoneById(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = Phone.CONTENT_URI;
		String str = "_id = ?";
		String[] arrayOfString = { ""+paramLong };
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	/**
	 * Email rows of one contact, matched on contact_id.
	 */
	public static Cursor queryEmails(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = Email.CONTENT_URI;
		String str = "contact_id = ?";
		String[] arrayOfString = { ""+paramLong };
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	/**
	 * Generic data rows of one contact, filtered by the postal-address MIME type. The next four
	 * methods follow the same pattern with other MIME types.
	 */
	public static Cursor queryPostalAddresses(Context paramContext,
			long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ?"
				+ " AND " + "mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/postal-address_v2";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	public static Cursor queryOrganizations(Context paramContext,
			long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ? and mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/organization";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	public static Cursor queryIms(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ? and mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/im";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	public static Cursor queryNotes(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ? and mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/note";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	public static Cursor queryNicknames(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ? and mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/nickname";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	public static Cursor queryWebsites(Context paramContext, long paramLong) {
		ContentResolver localContentResolver = paramContext
				.getContentResolver();
		Uri localUri = android.provider.ContactsContract.Data.CONTENT_URI;
		String str = "contact_id = ? and mimetype = ?";
		String[] arrayOfString = new String[2];
		arrayOfString[0] = ""+paramLong;
		arrayOfString[1] = "vnd.android.cursor.item/website";
		return localContentResolver.query(localUri, null, str, arrayOfString,
				null);
	}

	/**
	 * Builds a text card: the card_name string plus the display name from the first contact row
	 * (left out if there is no row), then one line per phone row, then "\n" and the card_signal
	 * string. For example, one number gives "\r\n", the phone_number label, the type label between
	 * the two bracket strings, ":" and the number. With no rows at all, only "\n" and the
	 * signature remain.
	 */
	public static String buildContactCardText(Context context, long contactID) {
		String str1 = "";
		Cursor localCursor = queryContactById(context, contactID);
		if (localCursor != null)
			try {
				if (localCursor.moveToFirst()) {
					String str = localCursor
							.getString(localCursor.getColumnIndex("display_name"));
					str1 = context.getString(R.string.card_name) + str;
				}
			} finally {
				localCursor.close();
			}
		StringBuilder localStringBuilder = new StringBuilder();
		Cursor localCursor2 = queryPhones(context, contactID);
		if (localCursor2 != null)
			try {
				while (localCursor2.moveToNext()) {
					// data2 holds the phone type; getTypeLabelResource maps it to the string
					// resource of its label.
					int k = localCursor2.getInt(localCursor2
							.getColumnIndex("data2"));
					localStringBuilder.append("\r\n");
					localStringBuilder.append(context.getString(R.string.phone_number));
					localStringBuilder
							.append(context.getString(R.string.left_bracket_en));
					int m = Phone.getTypeLabelResource(k);
					localStringBuilder.append(context.getString(m));
					localStringBuilder
							.append(context.getString(R.string.right_bracket_en));

					localStringBuilder
							.append(":" + localCursor2.getString(localCursor2
									.getColumnIndex("data1")));
				}
			} finally {
				localCursor2.close();
			}
		return str1 + localStringBuilder.toString() + "\n"
				+ context.getString(R.string.card_signal);
	}

}
