/*
 * Scans every row from smsProvider.queryAllSms on a background thread and flags the messages
 * caught by InterceptionRules or sent from a blacklisted number. run loads the number groups, then
 * scanSms walks the cursor, posts a progress message through the handler for each row and calls
 * addSmsRecord for each match. The static running flag is shared with the UI, which clears it to
 * stop the scan; a stopped scan sends no result. The records are read and pruned under the
 * instance lock, while the scan is still filling them or after it ends.
 */
package com.jallaren.callcontrol;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.InterceptionRules;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.privacy.DateDescComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class SmsFilterThread extends Thread {
	private Context context;
	private Handler handler;
	private SmsRepository smsProvider;
	/**
	 * Matched messages as CallRecord objects, sorted with DateDescComparator after a full scan. It
	 * is guarded by the instance lock in addSmsRecord, getSmsRecords and removeRecords.
	 */
	private ArrayList smsRecords = new ArrayList();
	private ArrayList addresses = new ArrayList();
	private ContactDb phoneDao;
	/**
	 * Set once any message matches and never reset. run turns it into the 409 result.
	 */
	private boolean hasMatch;
	/**
	 * Static, so one flag serves every instance. run sets it to true, and clearing it from another
	 * thread, as BackPressProgressDialog does, stops scanSms at its next row.
	 */
	public static boolean running = true;
	/**
	 * Each number list holds values passed through trimNumber, so entries compare against trimmed
	 * sender addresses.
	 */
	private ArrayList blacklistNumbers = new ArrayList();
	private ArrayList whitelistNumbers = new ArrayList();
	private ArrayList privateNumbers = new ArrayList();
	private Preferences preferences;

	public SmsFilterThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
        smsProvider = SmsRepository.getInstance(context);
        phoneDao = ContactDb.getInstance();
		preferences = new Preferences();
	}

    /**
     * Keeps the last 11 characters of numbers longer than 10. For example, "+8613812345678" (14
     * characters) gives substring(3), which is "13812345678", the same as the bare form. Null,
     * empty and numbers of up to 10 characters are returned unchanged.
     */
    private String trimNumber(String number) {
        if (!TextUtils.isEmpty(number) && number.length() > 10) {
            return number.substring(number.length() - 10 - 1);
        } else {
            return number;
        }
    }
	
	/**
	 * Builds a CallRecord from the cursor's current row and appends it; the cursor must already be
	 * positioned and is not moved. Being synchronized, it keeps getSmsRecords and removeRecords
	 * from seeing the list in the middle of an append.
	 */
	private synchronized void addSmsRecord(Cursor cur, String address) {
        Context context = this.context;
        ContentResolver cr = context.getContentResolver();
		int read = cur.getInt(cur.getColumnIndex("read"));
		String number = cur.getString(cur.getColumnIndex("address"));
		String smsBody = cur.getString(cur.getColumnIndex("body"));
		long time = cur.getLong(cur.getColumnIndex("date"));
		long id = cur.getLong(cur.getColumnIndex("_id"));
		
		String name = null;
		// Finds contacts whose number, with dashes removed, ends with ApnHelper.lastChars of the
		// dash-free address with 8. The first row's display name is used.
		Cursor nameCur = cr.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME }, "replace(" + Phone.NUMBER + ",'-','') like '%'||?",
                new String[]{ApnHelper.lastChars(number.replace("-", ""), 8)}, null);
		if (nameCur != null) {
			if (nameCur.getCount() > 0) {
				nameCur.moveToFirst();
				name = nameCur.getString(nameCur.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			}
			nameCur.close();
		}
		int photoId = 0;
		if(name != null) {
			// Looks up a photo data row by display name. Its _ID becomes photoId, which stays 0
			// when there is no name or no photo row.
			Cursor c = cr.query(Data.CONTENT_URI, null, Data.MIMETYPE + "=? and " + Data.DISPLAY_NAME +"=?", new String[]{Photo.CONTENT_ITEM_TYPE, name}, null);
			if(c != null) {
				if(c.getCount() > 0) {
					c.moveToFirst();
					photoId = c.getInt(c.getColumnIndex(Data._ID));
				}
				c.close();
			}
		} else {
			// With no matching contact, the number itself is shown as the name.
			name = number;
		}
		
		addresses.add(number);
		CallRecord cRecord = new CallRecord(id, name, read, number, photoId, smsBody, time, CallLog.Calls.INCOMING_TYPE);
		cRecord.body = smsBody;
		smsRecords.add(cRecord);
		
	}
	
	/**
	 * Returns i divided by j, truncated to scale decimals, with a j of 0 treated as 1. For
	 * example, percentOf(1, 3, 2) is 0.33 and percentOf(2, 0, 2) is 2.00.
	 */
	private BigDecimal percentOf(int i, int j, int scale) {
		String iStr = Integer.toString(i);
		String jStr = Integer.toString((j == 0) ? 1 : j);
		BigDecimal iDecimal = new BigDecimal(iStr);
		BigDecimal jDecimal = new BigDecimal(jStr);
		BigDecimal result = iDecimal.divide(jDecimal, scale, BigDecimal.ROUND_DOWN);
		return result;
	}
	
	private void scanSms() {
        InterceptionRules interceptionRules = new InterceptionRules(context);
        Cursor cursor = smsProvider.queryAllSms();
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				int total = cursor.getCount();
                LogUtil.errorWithTrace(new Exception(), " sms count :" + total);
				int match = 0;
				int smsType = 999;
				int curCount = 0;
				String message;
				BigDecimal tmpResult;
				BigDecimal ten = new BigDecimal("100");
				BigDecimal tempResult = BigDecimal.ZERO;
				cursor.moveToFirst();

				do {
					// The fraction of rows reached so far. With 300 rows, the first gives 0.00 and
					// so "0.00" after multiplying by 100, and the 150th gives 0.50 and "50.00".
					tmpResult = percentOf(curCount + 1, total, 2);
					message = tmpResult.multiply(ten).toString();
					if (message.equals("0.00")) {
						tempResult = BigDecimal.ONE;
					} else if (message.equals("99.00")) {
					}

					// Checked before each row. A cleared flag closes the cursor and returns,
					// skipping the sort, event 1102 and, in run, the 409 result.
					if (running) {
						// progress: matches so far, messages scanned
						sendMessage(1, match, curCount + 1);
					} else {
						cursor.close();
						return;
					}

					curCount += 1;

					int type = cursor.getInt(cursor.getColumnIndex("type"));
					if (type == 1) {
                        LogUtil.errorWithTrace(new Exception(), " loop:" + curCount);
						String msg = cursor.getString(cursor.getColumnIndex("body"));
						String address = cursor.getString(cursor.getColumnIndex("address"));
                        CallRecord callRecord = new CallRecord();
						callRecord.phoneNumber = address;
						// smsType keeps the code of the last row checked and is logged after the
						// loop. It stays 999 when no row has type 1.
						smsType = interceptionRules.checkIntercept(callRecord, msg, 3);
                        LogUtil.errorWithTrace(new Exception(), " loop:" + curCount);
						// The address is trimmed the same way as the blacklist entries, to their
						// last 11 characters, before comparison.
						if (smsType == InterceptionRules.CODE_KEYWORD
								|| smsType == InterceptionRules.CODE_BLACKLIST
								|| blacklistNumbers.contains(trimNumber(address))) {
							// The match is recorded while the cursor still points at this row,
							// because addSmsRecord reads its columns.
							hasMatch = true;
							match += 1;
							addSmsRecord(cursor, address);
						}
					}
				} while (cursor.moveToNext());
                // Reached only after a full scan. It logs the match count, and then the records
                // are sorted.
                UserDataManager.logEvent(context, 1102, match);
				LogUtil.debugWithTrace(new Exception(), "smsType= " + smsType);
				Collections.sort(smsRecords, new DateDescComparator());
			}
			cursor.close();
            LogUtil.errorWithTrace(new Exception(), " Cursor Close");
		}
	}

	/**
	 * Appends each phonenumber of group 11, trimmed, to blacklistNumbers. A null or empty cursor
	 * leaves the list as it is, and the list itself is returned, not a copy.
	 */
	private ArrayList loadBlacklist() {
		Cursor cursor = phoneDao.queryGroup(11);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex("phonenumber"));
					blacklistNumbers.add(trimNumber(phoneNumber));
					if (!cursor.moveToNext()) {
						break;
					}
				}
			}

			cursor.close();
            LogUtil.errorWithTrace(new Exception(), " Cursor Close");
		}
		return blacklistNumbers;
	}

	/**
	 * Appends each trimmed phonenumber of group 15 to whitelistNumbers and returns that same list.
	 */
	private ArrayList loadWhitelist() {
		Cursor cursor = phoneDao.queryGroup(15);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (true) {
					String phoneNumber = cursor.getString(cursor
							.getColumnIndex("phonenumber"));
					whitelistNumbers.add(trimNumber(phoneNumber));
					if (!cursor.moveToNext()) {
						break;
					}
				}
			}

			cursor.close();
            LogUtil.errorWithTrace(new Exception(), " Cursor Close");
		}
		return whitelistNumbers;
	}
	
	/**
	 * Fills privateNumbers from group 5 only when the private SMS filter switch is on. Otherwise
	 * it returns the list unchanged.
	 */
	private ArrayList loadPrivateList() {
		boolean private_sms_switch = preferences.getPrivateSmsFilterSwitch();
		boolean set_private_sms = private_sms_switch;
		if (set_private_sms) {
			Cursor c = phoneDao.queryGroup(5);
			if (c != null) {
				if (c.getCount() > 0) {
					c.moveToFirst();
					do {
						String contact = c.getString(c
								.getColumnIndex("phonenumber"));
						privateNumbers.add(trimNumber(contact));
					} while (c.moveToNext());
				}
				c.close();
			}
		}
		return privateNumbers;
	}

	/**
	 * Returns a shallow copy under the lock, so the caller can iterate while the scan keeps
	 * appending. The CallRecord objects themselves are shared.
	 */
	public synchronized ArrayList getSmsRecords() {
		return (ArrayList) smsRecords.clone();
	}

	/**
	 * Posts to the handler given at construction. scanSms uses what 1 with arg1 as the match count
	 * and arg2 as the rows scanned, and run uses what 409.
	 */
	public void sendMessage(int what, int arg1) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		handler.sendMessage(message);
	}
	public void sendMessage(int what, int arg1, int arg2) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		handler.sendMessage(message);
	}

	/**
	 * The indices are positions in smsRecords. Removal happens under the lock, and the list is
	 * then sorted again.
	 */
	public synchronized void removeRecords(Vector indices) {
		removeAt(smsRecords, indices);
		Collections.sort(smsRecords, new DateDescComparator());
	}

	/**
	 * Sorts the indices in place, highest first, so each removal leaves the lower positions
	 * intact. For example, [1, 3] removes 3 and then 1, whereas ascending order would remove 1 and
	 * then the element that was at 4. The elements must be Integer, a repeated index removes a
	 * second, different element, and the caller's Vector is reordered.
	 */
	static void removeAt(List records, Vector indices) {
		Collections.sort(indices, Collections.reverseOrder());

		for (int i = 0; i < indices.size(); i++) {
			int n = ((Integer) indices.elementAt(i)).intValue();
			records.remove(n);
		}
	}

	/**
	 * The number lists must be filled before scanSms compares against them. Setting running to
	 * true first re-arms the static flag after an earlier cancel.
	 */
	public void run() {
		running = true;

		loadPrivateList();
		loadBlacklist();
		loadWhitelist();

		scanSms();

		// The result is sent only when the scan was not stopped: arg1 is 1 for at least one match
		// and -1 for none.
		if (running)
			if (hasMatch) {
				sendMessage(409, 1);
			} else {
				sendMessage(409, -1);
			}
	}

}
