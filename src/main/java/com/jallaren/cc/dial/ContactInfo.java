/*
 * Builds the searchable dialer list from phone contacts and call-log numbers, and holds per-entry
 * search state. loadContacts reads every phone row that has a number and normalizes it. It then
 * attaches pinyin readings and their keypad-digit forms through a shared cache. Call-log numbers
 * absent from the contacts are appended as unknown entries, and call counts come from the
 * call-and-SMS manager's map. Each ContactInfo wraps a Contact plus a weight, match type and match
 * positions, and equality depends only on the phone number.
 */
package com.jallaren.cc.dial;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jallaren.LogUtil;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.hz2py.PinyinConverter;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ContactInfo implements Cloneable {

  /**
   * Set from the platform's unknown-name string on each load and used for contacts with no display
   * name.
   */
  private static String unknownName;

  /**
   * Null requests no ordering, so call-log rows come back in the provider's default order.
   */
  public static final String sortOrder = null;

  /**
   * Column order matters: loadContacts reads index 0 as data id, 1 as contact id, 2 as name and 3
   * as number.
   */
  public static String[] contactProjection = new String[] {
          ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID,
          ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
  };

  /**
   * addCallLogNumbers reads index 0 as the number and index 1 as the call date.
   */
  public static String[] callLogProjection = new String[] {
          "number", "date"
  };

  /**
   * Keyed by contact id, data id, name and number, so a Contact whose pinyin is already built is
   * reused on later loads.
   */
  private static HashMap<String, Contact> contactCache = new HashMap<String, Contact>(50);

  /**
   * Maps a raw call-log number to its dash-free form, so stripDashes does the work once per
   * distinct string.
   */
  private static HashMap<String, String> numberCache = new HashMap<String, String>();

  /**
   * Filled by loadCallCounts, and 0 when the number has no entry in the manager's map.
   */
  public long callCount = 0;

  public Contact contact = new Contact();

  /**
   * Character indexes the adapter highlights. clone copies this list, so copies can change it
   * independently.
   */
  public ArrayList matchPositions = new ArrayList(6);

  public int matchType = 0;

  public long weight = 0;

  /**
   * Appends call-log numbers that are not already contacts as unknown entries, one per distinct
   * number. phoneNumbers must be a comma-separated list of SQL-quoted numbers. The selection
   * strips spaces and dashes from each log number so it compares in the same form that
   * loadContacts stored. A failing query is logged and adds nothing.
   */
  private static void addCallLogNumbers(Context paramContext, ArrayList contactList,
          String phoneNumbers) {
    Cursor cursor;
    try {
      LogUtil.debug("ContactsNumber=" + phoneNumbers);
      String selection = String.format("replace(replace(number,' ',''),'-','') NOT IN(%s)", phoneNumbers);
      cursor = paramContext.getContentResolver().
              query(CallLog.Calls.CONTENT_URI,
                      callLogProjection, selection,
                      null, sortOrder);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
    try {
      // Tracks the first entry added for each number, so repeated calls in the log don't produce
      // extra rows.
      HashMap contactMap = new HashMap(); //key=number
      while (cursor.moveToNext()) {
        String number = stripDashes(cursor.getString(0));
        long date = cursor.getLong(1);

        ContactInfo newContact = new ContactInfo();
        newContact.contact.id = 0L;
        newContact.contact.contactId = 0L;
        newContact.contact.number = number;
        newContact.contact.isUnknown = true;
        newContact.contact.lastDate = date;

        final ContactInfo index=(ContactInfo) contactMap.get(number);
        if (index!= null) {
          if (date>index.contact.getLastDate()) {
            // equals compares only numbers, so indexOf finds the earlier list entry for this
            // number and the newer call replaces it. For example, dates 100 then 200 for one
            // number leave a single entry dated 200.
            contactList.set(contactList.indexOf(newContact), newContact);
          }
        } else{
          contactMap.put(number,newContact);
          contactList.add(newContact);
        }
      }
    } catch (Error localError) {
      localError.printStackTrace();
    } finally {
      cursor.close();
    }
  }

  /**
   * Maps a letter of either case to its phone-keypad digit: A–C 2, D–F 3, G–I 4, J–L 5, M–O 6, P–S
   * 7, T–V 8, W–Z 9. For example, 'k' passes <= 'l' and fails <= 'i', giving '5'. Any other
   * character is returned unchanged.
   */
  private static char letterToDigit(char paramChar) {
    if ((paramChar >= 'A') && (paramChar <= 'Z')) {
      if (paramChar <= 'L') {
        if (paramChar <= 'F') {
          if (paramChar <= 'C')
            paramChar = '2';
          else
            paramChar = '3';
        } else {
          if (paramChar <= 'I')
            paramChar = '4';
          else
            paramChar = '5';
        }
      } else {
        if (paramChar <= 'S') {
          if (paramChar <= 'O')
            paramChar = '6';
          else
            paramChar = '7';
        } else {
          if (paramChar <= 'V')
            paramChar = '8';
          else
            paramChar = '9';
        }
      }
    }

    if ((paramChar >= 'a') && (paramChar <= 'z')) {
      if (paramChar <= 'l') {
        if (paramChar <= 'f') {
          if (paramChar <= 'c')
            paramChar = '2';
          else
            paramChar = '3';
        } else {
          if (paramChar <= 'i')
            paramChar = '4';
          else
            paramChar = '5';
        }
      } else {
        if (paramChar <= 's') {
          if (paramChar <= 'o')
            paramChar = '6';
          else
            paramChar = '7';
        } else {
          if (paramChar <= 'v')
            paramChar = '8';
          else
            paramChar = '9';
        }
      }
    }

    return paramChar;
  }

  /**
   * Sets callCount on each entry from the manager's map of number to Integer. A number missing
   * from the map gives 0, and a null map leaves every count as it was.
   */
  private static void loadCallCounts(Context paramContext, ArrayList paramArrayList) {
    CallSmsManager localCallBlack = CallSmsManager.getInstance(paramContext);
    HashMap localHashMap = localCallBlack.getBlackMap();
    if (localHashMap != null) {
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext()) {
        ContactInfo localMContactRecord = (ContactInfo) localIterator.next();
        Integer localInteger = (Integer) localHashMap.get(localMContactRecord.contact.number);
        if (localInteger == null)
          localMContactRecord.callCount = 0L;
        else
          localMContactRecord.callCount = localInteger.intValue();
      }
    }
  }

  /**
   * Attaches pinyin data to the entry's Contact once per cache key. A hit swaps in the cached
   * Contact, so entries with the same key share one object. A miss caches the entry's own Contact
   * and builds its lists.
   */
  private static void fillPinyin(ContactInfo myCachedContactInfo) {
    Contact localContact = myCachedContactInfo.contact;
    // The ids are joined with colons so they never run together. Ids 5 and 12 with name "Ann" and
    // number "100" give the key "5:12:Ann100".
    String name = localContact.contactId + ":" + localContact.id + ":" + localContact.name + localContact.number;
    if (contactCache.containsKey(name)) {
      myCachedContactInfo.contact = ((Contact) contactCache.get(name));
    } else {
      contactCache.put(name, localContact);
      String[] pinyinList = PinyinConverter
              .getPinyinList(NqApplication.getApplication(), localContact.name);
      for (int i = 0; i < pinyinList.length; ++i) {
        String ithPinyin = pinyinList[i];
        if (!TextUtils.isEmpty(ithPinyin)) {
          String[] pinyin;
          // Each non-empty converter entry is split on spaces into alternative readings, except a
          // lone space, which stays as one reading.
          if (!" ".equals(ithPinyin))
            pinyin = ithPinyin.split(" ");
          else
            pinyin = new String[] {
                    " "
            };
          localContact.pinyinList.add(pinyin);
          String[] pinyinKey = new String[pinyin.length];
          for (int j = 0; j < pinyin.length; ++j)
            pinyinKey[j] = toDigitString(pinyin[j]);
          localContact.pinyinKeyList.add(pinyinKey);
        }
      }
      // Runs only after pinyinList is filled, since it reads those readings.
      updateFullMatch(localContact);
    }
  }

  /**
   * Sets isOrigin when the name, ignoring case, equals the readings joined in order. Joining stops
   * at the first entry with more than one reading, so such names are compared against only the
   * prefix before it. For example, entries {"Bo"} and {"b"} join to "Bob" and match the name
   * "bob".
   */
  private static void updateFullMatch(Contact myContact) {
    StringBuilder contactPinyin = new StringBuilder();
    Iterator localIterator = myContact.pinyinList.iterator();
    while (true) {
      if (!localIterator.hasNext())
        break;
      String[] arrayOfFullPinyin = (String[]) localIterator.next();
      if (arrayOfFullPinyin.length != 1)
        break;
      contactPinyin.append(arrayOfFullPinyin[0]);
    }
    if (myContact.name != null) {
      myContact.isOrigin = myContact.name.equalsIgnoreCase(contactPinyin.toString());
    } else {
      myContact.isOrigin = false;
    }
  }

  /**
   * Returns a new list on each call, with contacts first and call-log-only numbers after them.
   */
  public static ArrayList loadContacts(Context context) throws android.os.RemoteException {
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            contactProjection,
            ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL", null, null);
    // A null cursor gives callers an empty list and skips the call-log and count steps.
    if (cursor == null) {
      return new ArrayList(0);
    }
    unknownName = context.getString(android.R.string.unknownName);
    // The extra 50 slots leave room for the call-log entries appended later.
    ArrayList localArrayList = new ArrayList(50 + cursor.getCount());
    StringBuilder phoneNumbers = new StringBuilder();
    try {
      while (cursor.moveToNext()) {
        long dataId = cursor.getLong(0);
        long cid = cursor.getLong(1);
        String name = cursor.getString(2);
        if (name == null) {
          name = unknownName;
        }
        // The IS NOT NULL selection keeps this value non-null. Dashes and spaces are removed so it
        // matches the normalized call-log numbers in the NOT IN check.
        String number = cursor.getString(3).replace("-", "").replace(" ", "");

        ContactInfo newContact = new ContactInfo();
        newContact.contact.id = dataId;
        newContact.contact.contactId = cid;
        newContact.contact.name = name;
        newContact.contact.number = number;
        newContact.contact.isUnknown = false;
        fillPinyin(newContact);
        localArrayList.add(newContact);
        phoneNumbers.append('\'');
        // Single quotes are doubled for SQL, so 12'3 is appended as '12''3',.
        phoneNumbers.append(number.replace("'", "''") + "'");
        phoneNumbers.append(",");
      }
    } catch (Error e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      cursor.close();
    }
    if (phoneNumbers.length() > 0) {
      // Drops the trailing comma left by the last number.
      phoneNumbers.deleteCharAt(phoneNumbers.length() - 1);
    }
    addCallLogNumbers(context, localArrayList, phoneNumbers.toString());
    loadNoop(context, localArrayList);
    loadCallCounts(context, localArrayList);
    return localArrayList;
  }

  private static void loadNoop(Context paramContext, ArrayList paramArrayList) {
  }

  /**
   * Returns the number with every '-' removed and caches the result. Null or empty input comes
   * back unchanged.
   */
  private static String stripDashes(String paramString) {
    if (!TextUtils.isEmpty(paramString)) {
      String newNumber = numberCache.get(paramString);
      if (newNumber != null) {
        paramString = newNumber;
      } else {
        int i = paramString.length();
        StringBuilder localStringBuilder = new StringBuilder(paramString);
        for (int j = 0; j < i; ++j) {
          if (localStringBuilder.charAt(j) == '-') {
            localStringBuilder.deleteCharAt(j);
            i--;
            // After a deletion the next character moves into slot j, so j steps back to check it.
            // For example, "1--2" becomes "12".
            j--;
          }
        }
        newNumber = localStringBuilder.toString();
        numberCache.put(paramString, newNumber);
        paramString = newNumber;
      }
    }
    return paramString;
  }

  /**
   * Converts each character through letterToDigit. Null or empty input gives an empty string.
   */
  private static String toDigitString(String paramString) {
    String str = "";
    if (TextUtils.isEmpty(paramString))
      return str;
    int i = paramString.length();
    StringBuilder localStringBuilder = new StringBuilder(i);
    for (int j = 0;; ++j) {
      if (j >= i) {
        str = localStringBuilder.toString();
        break;
      }
      localStringBuilder.append(letterToDigit(paramString.charAt(j)));
    }
    return str;
  }

  @Override
  public Object clone() {
    ContactInfo localMContactRecord = null;
    try {
      localMContactRecord = (ContactInfo) super.clone();
      localMContactRecord.matchPositions = ((ArrayList) localMContactRecord.matchPositions.clone());
    } catch (CloneNotSupportedException localCloneNotSupportedException) {
      localCloneNotSupportedException.printStackTrace();
    }
    return localMContactRecord;
  }

  @Override
  public boolean equals(Object paramObject) {
    if (this == paramObject)
      return true;

    if (paramObject == null)
      return false;

    if (getClass() != paramObject.getClass()) {
      return false;
    }
    ContactInfo other = (ContactInfo) paramObject;
    if (this.contact.number == null) {
      if (other.contact.number != null) {
        return false;
      }
    } else if (!this.contact.number.equals(other.contact.number)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    assert false : "hashCode not designed";
    return 42; // any arbitrary constant will do
  }

  @Override
  public String toString() {
    return "ContactInfo [mContact=" + contact.toString() + ", mWeight=" + weight + ", mMatchType="
            + matchType + ", mMatchPos=" + matchPositions.toString() + "]";
  }
}
