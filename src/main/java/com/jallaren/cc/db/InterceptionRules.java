/*
 * Decides how to treat an incoming number by checking it against contact and group tables read
 * through ContactDb, the phone's contacts, CallSmsManager's block check, wildcard patterns and an
 * SMS content classifier. checkIntercept runs those checks in a fixed order and returns the code
 * of the first hit. classifyContact combines a contact and group lookup with the scene chosen from
 * Preferences. Both write found values such as the name into the passed CallRecord, so callers
 * read it after the call.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.ContactsHelper;
import com.jallaren.SMSFilter;
import com.jallaren.cc.config.Preferences;

import java.util.Calendar;

public class InterceptionRules {
		
	public static int CODE_PASS = 1;
	public static int CODE_CONTACT = 2; 
	public static int CODE_BLACKLIST = 3;
	public static int CODE_KEYWORD = 4;
	public static int CODE_BLOCK = 8;
	
	public static int CODE_REJECT = 10;
	
	public static int RULE_ALLOW_LIST = 2;
	public static int RULE_BLOCK_LIST = 3  ;
	
	public static int ACTION_SILENT = 8;
	public static int ACTION_REJECT = 10;
	public static int ACTION_NONE = 0;
	
	private Context context;
	private Preferences preferences;
		
	private ContactDb contacts;
	private ContactsHelper contactLookup;
	
	public InterceptionRules(Context context) {
		this.context = context;
		this.preferences = new Preferences();
		
		this.contacts = ContactDb.getInstance();
		this.contactLookup = new ContactsHelper(context);
	}

	/**
	 * Only the first '*' counts. At the start, the number's last length-1 characters must equal
	 * the rest of the pattern; at the end, its first length-1 characters must equal the head;
	 * otherwise the number must equal the pattern, or its ApnHelper.lastChars(number, 8) value
	 * must. Example: "*1234" against "5551234" compares substring(3), which is "1234", a match.
	 */
	private boolean matchesPattern(String phoneNumber, String pattern) {
		boolean result = false;
		int wildCardIndex = pattern.indexOf('*');
		int numLen = phoneNumber.length();
		int patternWithoutWildCardLen = pattern.length() - 1;
		
		// Rejects an empty number or pattern, and a number shorter than the pattern minus one, so
		// the substring calls below stay in range.
		if (numLen == 0 || patternWithoutWildCardLen + 1 == 0 || numLen < patternWithoutWildCardLen) 
			return false;
		
		if (wildCardIndex == 0) { // match ****abcde
			result = phoneNumber.substring(numLen - patternWithoutWildCardLen).equals(pattern.substring(1));
		} else if (wildCardIndex == patternWithoutWildCardLen) { // match abcde****
			result = phoneNumber.substring(0, patternWithoutWildCardLen).equals(
					pattern.substring(0, patternWithoutWildCardLen)); 
		} else {
			if (!phoneNumber.equals(pattern)) {
				result = ApnHelper.lastChars(phoneNumber, 8).equals(pattern);
			} else
				result = true;
		}
		
		return result;
	}

	/**
	 * Returns 2 for a number in the stored contact list when bit 1 of contactRule is set, or 3 if
	 * its callhandle is 0, 1 or 2. Otherwise it returns 0 or 1 from the active scene, with the
	 * group lookup feeding scenes 2 and 0.
	 */
	public int classifyContact(CallRecord record, int contactRule) {
		int action = 0;
		record.sceneId = 0;
		
		if ((contactRule & 1) != 0) { // check contact list at first
			Cursor cr = this.contacts.queryContactByNumber(record.phoneNumber);
			if (cr.getCount() > 0) {
				UserDataManager.logEvent(context, 1108);
				
				cr.moveToFirst();
				record.name = cr.getString(cr.getColumnIndex("name"));
				record.callType = cr.getInt(cr.getColumnIndex("type"));
				record.threadId = cr.getLong(cr.getColumnIndex("contact_index"));
				record.sceneId = cr.getInt(cr.getColumnIndex("groupid"));
				record.spamType = cr.getInt(cr.getColumnIndex("callhandle"));
				record.content = cr.getString(cr.getColumnIndex("sms_reply"));
				
				action = 2;
				if ((record.spamType == 0)||
					(record.spamType == 1)||
					(record.spamType == 2)) {
					action = 3;
				}
				cr.close();
				return action;
			} else {
				cr.close();
			}
		}
		
		// Only the first row is read: groupid 11 sets the interim action to 1 and 32 sets 2, while
		// a rule of 2 or any other groupid leaves 0.
		Cursor rules = this.contacts.lookupInGroup(11, record.phoneNumber);
		
		if (rules != null && rules.getCount() > 0) {
			UserDataManager.logEvent(context, 1107, record.phoneNumber);
			
			rules.moveToFirst();
			record.name = rules.getString(rules.getColumnIndex("name"));
			
			int groupId = rules.getInt(rules.getColumnIndex("groupid"));
			int rule = rules.getInt(rules.getColumnIndex("rule"));
			
			if (rule != 2 &&  groupId == 11) {
				action = 1;
			} else if (rule != 2 && groupId == 32) {
				action = 2;
			}
			
		}
		
		if (rules != null) {
			rules.close();
		}
		
		// Same scene choice as isRegularInterceptScene; the two must be kept in step or they
		// disagree about the active scene.
		int regularInterceptorScene;
		if (preferences.getRegularInterceptionOnOff()) {
			regularInterceptorScene = preferences.getRegularInterceptorScene();
		} else {
			regularInterceptorScene = preferences.getSceneMode();
		}
		// Scene 3 gives 1 and scene 4 gives 0. Scene 2 gives 0 only for interim action 2, e.g. a
		// group-32 row with rule 0. Scene 1 gives 0 only for a phone contact with an id above 0.
		// Other scenes give 1 only when the scene is 0 and the action is 1.
		switch (regularInterceptorScene) {
		case 3:
			return 1;
		case 4:
			return 0;
		case 2:
			return action == 2 ? 0 : 1;
		case 1: {
			// look the number up in the phone's contacts
			long contactId = -1L;
			Cursor contact = contactLookup.queryByNumber(record.phoneNumber);
			if (contact != null) {
				if (contact.getCount() > 0) {
					contact.moveToFirst();
					contactId = contact.getLong(contact.getColumnIndex("contact_id"));
					record.name = contact.getString(contact.getColumnIndex("display_name"));
				}
				contact.close();
			}
			return contactId > 0L ? 0 : 1;
		}
		default:
			return regularInterceptorScene == 0 && action == 1 ? 1 : 0;
		}
	}
	
	/**
	 * The first hit wins, in this order: stored contact under bit 1 of incomeRule, then under bit
	 * 2 groups 11 and 32, CallSmsManager, wildcard groups 14 and 15, filter mode 1 and the message
	 * classifier. A missing record or number, the service switched off or no hit yields
	 * CODE_BLOCK.
	 */
	public int checkIntercept(CallRecord record, String message, int incomeRule) {
		int action = CODE_BLOCK;
		
		do {
			if (null == record || TextUtils.isEmpty(record.phoneNumber)) break;
			
			if (!preferences.getServiceOnOff()) break;
			record.name = record.phoneNumber;
			
			// 1. check contact rule
			if ((incomeRule & 1) != 0) {
				Cursor cr = this.contacts.queryContactByNumber(record.phoneNumber);
				if (cr != null && cr.getCount() > 0) {
					cr.moveToFirst();
					record.name = cr.getString(cr.getColumnIndex("name"));
					record.callType = cr.getInt(cr.getColumnIndex("type"));
					record.threadId = cr.getLong(cr.getColumnIndex("contact_index"));
					// Callers afterwards see the number in the form stored in the list, not the
					// incoming form.
					record.phoneNumber = cr.getString(cr.getColumnIndex("phonenumber"));
					cr.close();
					return CODE_CONTACT;
				}
				
				if (cr != null)
					cr.close();
			}
			
			if ((incomeRule & 2) != 0) {
				
				// 2. check group lists
				Cursor black = this.contacts.queryInGroup(11, record.phoneNumber);
				if (black != null && black.getCount() > 0) {
					black.moveToFirst();
					String name = black.getString(black.getColumnIndex("name"));
					int sceneBlob = black.getInt(black.getColumnIndex("rule"));
					record.name = name;
					black.close();
					
					// A row with rule 1 decides nothing and the checks continue; group 32 below
					// works the same way.
					if (sceneBlob != 1) {
						return CODE_BLACKLIST;
					}
				}
				
				if (black != null) {
					black.close();
				}

				black = this.contacts.queryInGroup(32, record.phoneNumber);
				if (null != black && black.getCount() > 0) {
					black.moveToFirst();
					int sceneBlob = black.getInt(black.getColumnIndex("rule"));
					black.close();
					
					if (sceneBlob != 1) {
						return CODE_BLOCK;
					}
				}
				
				if (black != null) {
					black.close();
				}

				CallSmsManager callSmsManager = CallSmsManager.getInstance(context);
				if (callSmsManager.isInBlack(record.phoneNumber)) {
					return CODE_BLOCK;
				}
				
				// 3. check wildcard number rules
				if (ApnHelper.isOne(1)) {
					Cursor whiteCursor = contacts.queryGroup(14);
					if (whiteCursor != null && whiteCursor.getCount() > 0) {
						for (int i=0; i<whiteCursor.getCount(); i++) {
							whiteCursor.moveToPosition(i);
							String where = whiteCursor.getString(whiteCursor.getColumnIndex("phonenumber"));
							if (matchesPattern(record.phoneNumber, where)) {
								whiteCursor.close();
								return CODE_BLACKLIST;
							}
						}
					}
					if (whiteCursor != null) whiteCursor.close();
					
					Cursor blackCursor = contacts.queryGroup(15);
					if (blackCursor != null && blackCursor.getCount() > 0) {
						for (int i=0; i<blackCursor.getCount(); i++) {
							blackCursor.moveToPosition(i);
							String where = blackCursor.getString(blackCursor.getColumnIndex("phonenumber"));
							if (matchesPattern(record.phoneNumber, where)) {
								blackCursor.close();
								return CODE_BLOCK;
							}
						}
					}
					if (blackCursor != null) blackCursor.close();
				}
			
				// Filter mode 1 ends here, so the content classifier only runs in other modes.
				if (preferences.getSmsFilterMode() == 1) {
					return CODE_BLACKLIST;
				}
				
				if (ApnHelper.isOne(1)) {
					// 4. classify the message content
					synchronized(SMSFilter.lock) {
						int smsType = SMSFilter.getSMSType(ApnHelper.toUnicodeBytes(message), ApnHelper.toAsciiZeroTerminated(record.phoneNumber));
						if (smsType == 0) {
							return CODE_BLOCK;
						} else if (SMSFilter.smsTypes.contains(smsType)) {
							return CODE_KEYWORD;
						} else {
							return CODE_BLACKLIST;
						}
					}
				}
			}
			
		} while(false);
		
		return action;
	}

	public boolean isInWorkTime() {

		// true when today is a work day and now lies in the interception window
		long intlStartTime = preferences.getRegularInterceptorStartTime();
		long intlEndTime   = preferences.getRegularInterceptorEndTime();

		int workFlag = preferences.getOnWorkSetting();

		// One instant serves both the weekday test and the window test; DAY_OF_WEEK runs from 1
		// for Sunday to 7 for Saturday in the default time zone.
		long currentTimeMillis = System.currentTimeMillis();
		Calendar mcalendar = Calendar.getInstance();
		mcalendar.setTimeInMillis(currentTimeMillis);

		int day = mcalendar.get(Calendar.DAY_OF_WEEK);

		if (ApnHelper.checkWorkFlag(day, workFlag)
				&& ApnHelper.isInTimeWindow(intlStartTime, intlEndTime,
						currentTimeMillis))
		{
			return true;
		}

		return false;
	}
	
	/**
	 * Fills the record from the first group-5 row and returns true; with no row it returns false
	 * and leaves the record as it was.
	 */
	public boolean loadContact(CallRecord record) {
		Cursor cursor = contacts.queryInGroup(5, record.phoneNumber);
		boolean loaded = false;
		
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			record.name = cursor.getString(cursor.getColumnIndex("name"));
			record.callType = cursor.getInt(cursor.getColumnIndex("type"));
			record.threadId = cursor.getLong(cursor.getColumnIndex("contact_index"));
			record.sceneId = cursor.getInt(cursor.getColumnIndex("groupid"));
			record.spamType = cursor.getInt(cursor.getColumnIndex("callhandle"));
			loaded = true;
		}
		
		cursor.close();
		
		return loaded;
	}

	/**
	 * True only when all four lookups (groups 32 and 11, phone contacts, group 5) return a cursor
	 * and each is empty. A null from any lookup gives false after closing the cursors already
	 * opened.
	 */
	public boolean isUnlisted(String phoneNumber) {
		boolean result = false;
		Cursor black = contacts.queryInGroup(32, phoneNumber);
		
		if (black != null) {
			Cursor white = contacts.queryInGroup(11, phoneNumber);
			
			if (white != null) {
				Cursor contact = contactLookup.queryByNumber(phoneNumber);
				
				if (contact != null) {
					Cursor noRule = contacts.queryInGroup(5, phoneNumber);
					
					if (noRule != null) {
						result = contact.getCount() > 0 || black.getCount() > 0 || noRule.getCount() > 0 || white.getCount() > 0 ? false : true;
						
						black.close();
						contact.close();
						noRule.close();
						white.close();
					} else {
						black.close();
						contact.close();
						white.close();
					}
				} else {
					black.close();
					white.close();
				}
				
			} else {
				black.close();
			}
		}
		
		
		return result;
	}
	
	/**
	 * True for scene 0 or 4.
	 */
	public boolean isRegularInterceptScene() {
		int regularInterceptorScene;
		if (preferences.getRegularInterceptionOnOff()) {
			regularInterceptorScene = preferences.getRegularInterceptorScene();
		} else {
			regularInterceptorScene = preferences.getSceneMode();
		}
		return regularInterceptorScene == 0 ||
				regularInterceptorScene == 4;
	}
}
