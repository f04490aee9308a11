package com.jallaren;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;

import com.motorola.telephony.c;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.privacy.DateDescComparator;
import com.jallaren.cc.service.ControlService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps reads and writes on the SMS provider and caches the message count and the latest message
 * date; both are refreshed on construction and again in registerObserver.
 */
public class SmsRepository {
  private static SmsRepository instance;
  /**
   * Cleared for the duration of sendSimSms and set back to true once the send call returns.
   */
  public static boolean enabled = true;
  public static Uri accountsUri = Uri.parse("content://accounts");
  Preferences preferences;
  int conversationCount = 0;
  long latestDate = 0;
  boolean loading = false;
  Context context;

  public SmsRepository(Context context) {
    this.context = context;
    conversationCount = countSms();
    latestDate = getLatestDate();
  }

  /**
   * Only the context from the first call is kept; later contexts are ignored. The first call runs
   * two provider queries.
   */
  public static synchronized SmsRepository getInstance(Context context) {
    if (instance == null) {
      instance = new SmsRepository(context);
    }
    return instance;
  }

  public static synchronized void setEnabled(boolean value) {
    enabled = value;
  }

  /**
   * Every part gets the same sent intent, so it can fire once per part; no delivery intents are
   * requested. True only means the parts were handed over without an exception, not that they were
   * delivered.
   */
  public static boolean sendSms(String target, String message, PendingIntent sendIntent) {
    if (sendIntent == null) {
      // With no caller intent, an empty broadcast intent is used so each part still has one.
      sendIntent = PendingIntent.getBroadcast(ControlService.appContext, 0, new Intent(), 0);
    }
    SmsManager smsManager = SmsManager.getDefault();
    boolean result = false;
    try {
      ArrayList<String> parts = smsManager.divideMessage(message);
      ArrayList<PendingIntent> sendIntents = new ArrayList<PendingIntent>();
      for (int i = 0; i < parts.size(); ++i) {
        sendIntents.add(sendIntent);
      }
      smsManager.sendMultipartTextMessage(target, null, parts, sendIntents, null);
      result = true;
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  /**
   * Same steps as sendSms, with splitting and sending done through the object from c.a().
   */
  public static boolean sendSmsMotorola(String target, String message, PendingIntent sendIntent) {
    if (sendIntent == null) {
      sendIntent = PendingIntent.getBroadcast(ControlService.appContext, 0, new Intent(), 0);
    }
    c motoSmsManager = c.a();
    boolean result = false;
    try {
      ArrayList parts = motoSmsManager.a(message);
      ArrayList sendIntents = new ArrayList<PendingIntent>();
      for (int i = 0; i < parts.size(); ++i) {
        sendIntents.add(sendIntent);
      }
      motoSmsManager.a(target, null, parts, sendIntents, null);
      result = true;
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  private boolean isLongAddress(String address) {
    // 8 is the suffix length the address queries cut addresses to.
    return address.length() >= 8;
  }

  public ContentObserver createObserver(Context context, Handler handler) {
    SmsObserver observer = new SmsObserver(this, context, handler);
    return observer;
  }

  public Cursor queryAllSms() {
    return context.getContentResolver().query(AppConfig.smsUri, null, "address is not null", null, "date DESC");
  }

  /**
   * The address is reduced to dial characters and cut to 8 characters. If 8 remain, stored
   * addresses with spaces and hyphens removed are matched by suffix, so numbers differing only in
   * a leading part still match. Shorter ones must match exactly. The cursor is left on its first
   * row.
   */
  public Cursor queryByAddress(String address) {
    address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
    Cursor cursor;
    if (isLongAddress(address)) {
      cursor = context.getContentResolver().query(AppConfig.smsUri, null, "replace(replace(address,' ',''),'-','') like '%'||?", new String[] { address }, null);
    } else {
      cursor = context.getContentResolver().query(AppConfig.smsUri, null, "replace(replace(address,' ',''),'-','')=?", new String[] { address }, null);
    }
    if (cursor != null) {
      cursor.moveToFirst();
    }
    return cursor;
  }

  /**
   * Matching is the same as in queryByAddress, narrowed to one _id. The cursor is not moved.
   */
  public Cursor queryByIdAndAddress(String address, int id) {
    address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
    Cursor cursor;
    if (address.length() >= 8) {
      cursor = context.getContentResolver().query(AppConfig.smsUri, null, "_id = ? and replace(replace(address,' ',''),'-','') like '%'||?", new String[] { String.valueOf(id), address }, null);
    } else {
      cursor = context.getContentResolver().query(AppConfig.smsUri, null, "_id = ? and replace(replace(address,' ',''),'-','')=?", new String[] { String.valueOf(id), address }, null);
    }
    return cursor;
  }

  /**
   * Returns null when no message has this id.
   */
  public String getAddress(int id) {
    Cursor cursor = context.getContentResolver().query(AppConfig.smsUri, new String[] { "address" }, "_id = ?", new String[] { String.valueOf(id) }, null);
    String address = null;
    if (cursor != null && cursor.getCount() != 0) {
      cursor.moveToFirst();
      address = cursor.getString(cursor.getColumnIndex("address"));
      cursor.close();
    }
    return address;
  }

  public void registerObserver(ContentObserver observer) {
    // Descendant URIs are observed too. The count and date are re-read after registering, so
    // changes are measured from this point.
    context.getContentResolver().registerContentObserver(AppConfig.mmsSmsConversationsUri, true, observer);
    conversationCount = countSms();
    latestDate = getLatestDate();
  }

  public boolean deleteSms(long nid) {
    Uri deleteUri = Uri.parse("content://sms/" + nid);
    int count = context.getContentResolver().delete(deleteUri, null, null);
    // True only if at least one row was removed.
    return count > 0;
  }

  public boolean updateSms(long nid, ContentValues values) {
    Uri updateUri = Uri.parse("content://sms/" + nid);
    int updateRows = context.getContentResolver().update(updateUri, values, null, null);
    return updateRows > 0;
  }

  public boolean sendSimSms(String address, long time, String text, int simId, int strategy, String svcCenter) {
    // enabled stays false while the send runs.
    setEnabled(false);
    boolean result = CallManagerFactory.getCallManager().writeSmsRecord(address, time, text, simId, strategy, svcCenter);
    setEnabled(true);
    return result;
  }

  public Cursor queryLatestSms() {
    // The query call has no limit argument, so "limit 1" is appended to the sort order; the
    // highest _id counts as the newest message.
    return context.getContentResolver().query(AppConfig.smsUri, null, null, null, "_id DESC limit 1");
  }

  public Cursor querySmsById(long id) {
    // id is a long, so only digits and a minus sign can enter the selection.
    return context.getContentResolver().query(AppConfig.smsUri, null, "_id = " + id, null, null);
  }

  public Cursor queryByAddressOnly(String address) {
    address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
    if (isLongAddress(address)) {
      return context.getContentResolver().query(AppConfig.smsUri, null, "replace(replace(address,' ',''),'-','') like '%'||?", new String[] { address }, null);
    } else {
      return context.getContentResolver().query(AppConfig.smsUri, null, "replace(replace(address,' ',''),'-','')=?", new String[] { address }, null);
    }
  }

  public void unregisterObserver(ContentObserver observer) {
    context.getContentResolver().unregisterContentObserver(observer);
  }

  public int countSms() {
    // Counts only rows with an address, the same filter queryAllSms uses.
    Cursor cursor = context.getContentResolver().query(AppConfig.smsUri, null, "address is not null", null, "date DESC");
    int count = 0;
    if (cursor != null) {
      count = cursor.getCount();
      cursor.close();
    }
    return count;
  }

  /**
   * Returns -1 when no message has exactly this date. If several do, the first row's thread wins.
   */
  public int getThreadId(long date) {
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = resolver.query(AppConfig.smsUri, null, "date=?", new String[] { String.valueOf(date) }, null);
    int threadId = -1;
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToFirst();
      threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
      cursor.close();
    }
    return threadId;
  }

  public void deleteByAddress(String address) {
    CallSmsStore sms = new CallSmsStore();
    try {
      // --------------------- delete from sms --------------------------
      sms.deleteThreadsByAddress(address, AppConfig.smsUri);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Date of the highest-_id message, or 0 when there are no messages.
   */
  public long getLatestDate() {
    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = resolver.query(AppConfig.smsUri, new String[] { "date" }, null, null, "_id DESC limit 1");
    long date = 0;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      date = cursor.getLong(cursor.getColumnIndex("date"));
    }
    cursor.close();
    return date;
  }

  /**
   * True only when the inbox messages from date onward fall into exactly one thread. No messages,
   * or no cursor, gives false.
   */
  public boolean hasSingleThreadSince(long date) {
    ContentResolver resolver = context.getContentResolver();
    // The selection closes the provider's parenthesis and ends in a SQL comment, so that the GROUP
    // BY reaches the query. Each row then stands for one thread.
    Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"), null, "date>=" + date + ") group by thread_id;--", null, null);
    boolean singleThread = false;
    if (cursor != null) {
      singleThread = cursor.getCount() == 1;
      cursor.close();
    }
    return singleThread;
  }

  /**
   * Returns one CallRecord per address, built from the inbox and sent groups and sorted newest
   * first. The group id holds the message count, and the name falls back to the address.
   */
  public List getConversations() {
    List conversations = new ArrayList();
    ContentResolver resolver = context.getContentResolver();
    // Same selection trick as hasSingleThreadSince, grouping by address. count and lastdate are
    // aggregates per address.
    Cursor cursor = resolver.query(Uri.parse("content://sms/inbox"), new String[] { "read", "count(_id) as count", "body", "address",
            "max(date) as lastdate" }, "address is not null) group by address;--", null, null);
    Cursor sent = resolver.query(Uri.parse("content://sms/sent"), new String[] { "read", "count(_id) as count", "body", "address",
            "max(date) as lastdate" }, "address is not null) group by address;--", null, null);
    HashMap names = new HashMap();
    if (cursor != null) {
      CallRecord record;
      while (cursor.moveToNext()) {
        int groupId = cursor.getInt(cursor.getColumnIndex("count"));
        int read = cursor.getInt(cursor.getColumnIndex("read"));
        String address = ApnHelper.stripNonDialChars(cursor.getString(cursor.getColumnIndex("address")));
        String name = CallSmsStore.getDisplayName(address);
        if (name == null) {
          name = address;
        }
        String summary = cursor.getString(cursor.getColumnIndex("body"));
        long date = cursor.getLong(cursor.getColumnIndex("lastdate"));
        record = new CallRecord(name, read, address, 0, summary, date, groupId);
        names.put(address, record);
        conversations.add(record);
      }
      cursor.close();
    }
    if (sent != null) {
      while (sent.moveToNext()) {
        int groupId = sent.getInt(sent.getColumnIndex("count"));
        int read = sent.getInt(sent.getColumnIndex("read"));
        String address = ApnHelper.stripNonDialChars(sent.getString(sent.getColumnIndex("address")));
        String name = CallSmsStore.getDisplayName(address);
        if (name == null) {
          name = address;
        }
        String summary = sent.getString(sent.getColumnIndex("body"));
        long date = sent.getLong(sent.getColumnIndex("lastdate"));
        CallRecord record = new CallRecord(name, read, address, 0, summary, date, groupId);
        CallRecord inbox = (CallRecord) names.get(address);
        // An address already seen in the inbox gets the combined count only when its newest sent
        // message is later. Otherwise the sent group is dropped.
        if (inbox != null) {
          if (date > inbox.getDate()) {
            record.setGroupId((inbox.getGroupId() + groupId));
            conversations.set(conversations.indexOf(record), record);
          }
        } else {
          record.setName(name);
          conversations.add(record);
        }
      }
      sent.close();
    }
    Collections.sort(conversations, new DateDescComparator());
    return conversations;
  }

  public Cursor queryInboxSms() {
    // Type 1 is the inbox message type of the SMS provider.
    return context.getContentResolver().query(AppConfig.smsUri, null, "type = 1 and address is not null", null, "date DESC");
  }
}
