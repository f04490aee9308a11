package com.jallaren;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.privacy.DateDescComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogManager {
    private static final Uri callLogUri = CallLog.Calls.CONTENT_URI;
    Context context;
    long lastSeenId = 0;

    public CallLogManager(Context context) {
        this.context = context;
    }

    private boolean isFullNumber(String number) {
        return number.length() >= 8;
    }

    public ContentObserver createObserver(Handler handler) {
        return new CallLogObserver(this, handler);
    }

    public Cursor queryAll() {
        return this.context.getContentResolver().query(callLogUri, null, null, null, "date DESC");
    }

    public Cursor queryByNumber(String number) {
        Cursor cursor = null;
        try {
            String numberKey = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
            if (isFullNumber(numberKey)) {
                cursor = this.context.getContentResolver().query(callLogUri, null, "replace(replace(number,' ',''),'-','') like '%'||?", new String[]{numberKey}, null);
            } else {
                cursor = this.context.getContentResolver().query(callLogUri, null, "replace(replace(number,' ',''),'-','')=?", new String[]{numberKey}, null);
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    public String getNumberAt(int i) {
        Cursor c = queryById(i);
        if (c == null || c.getCount() == 0) {
            return null;
        }
        c.moveToFirst();
        return c.getString(c.getColumnIndex("number"));
    }

    public void registerObserver(ContentObserver observer) {
        try {
            this.context.getContentResolver().registerContentObserver(callLogUri, false, observer);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public boolean deleteById(long id) {
        return this.context.getContentResolver().delete(callLogUri, "_id=" + id, null) > 0;
    }

    public boolean updateById(long id, ContentValues v) {
        try {
            if (this.context.getContentResolver().update(callLogUri, v, "_id=" + id, null) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public int getCallLogCount() {
        Cursor cursor = null;
        int i_calllogCount = 0;
        try {
            cursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            i_calllogCount = cursor.getCount();
            LogUtil.debug("----------------------------i_calllogCount=" + i_calllogCount);
            cursor.close();
        }
        return i_calllogCount;
    }

    public Cursor queryById(long id) {
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(callLogUri, null, "_id=" + id, null, null);
        } catch (Exception e) {
        }
        return cursor;
    }

    public int[] getIpDialStats(String ipSegment) {
        Cursor cursor;
        String selection;
        String[] selectionArgs = null;
        int[] stats = new int[2];
        String ipCodesSql = "number LIKE '17951%' or number LIKE '12593%' or number LIKE '17911%' or number LIKE '17901%'";
        if (ipSegment != null) {
            selection = ipCodesSql + " or number LIKE ?||'%'";
            selectionArgs = new String[]{ipSegment};
        } else {
            selection = ipCodesSql;
        }
        try {
            long startTime = new Preferences().getIpDialFirstOpenTime();
            cursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"duration"}, "type = '2' AND duration > 0 AND (" + selection + ") AND date> '" + startTime + "'", selectionArgs, null);
            int duration = 0;
            if (cursor != null && cursor.getCount() > 0) {
                stats[0] = cursor.getCount();
                while (cursor.moveToNext()) {
                    duration += cursor.getInt(cursor.getColumnIndex("duration"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            stats[1] = duration;
            return stats;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stats;
    }

    public Cursor queryLatest() {
        Cursor cursor = null;
        try {
            if (this.context != null) {
                cursor = this.context.getContentResolver().query(callLogUri, null, null, null, "_id DESC limit 1");
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    public void deleteByNumber(String number) {
        String numberKey = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
        if (isFullNumber(numberKey)) {
            this.context.getContentResolver().delete(callLogUri, "replace(replace(number,' ',''),'-','') like '%'||?", new String[]{numberKey});
            return;
        }
        this.context.getContentResolver().delete(callLogUri, "replace(replace(number,' ',''),'-','')=?", new String[]{numberKey});
    }

    public long fetchLatestCallId() {
        long j = 0;
        Cursor c = null;
        try {
            c = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id"}, null, null, "_id DESC LIMIT 1");
        } catch (Exception e) {
        }
        if (c != null) {
            if (c.moveToNext()) {
                j = c.getLong(0);
            }
            c.close();
            LogUtil.debug("calllog-_id=" + j);
        }
        return j;
    }

    public long fetchLatestId() {
        try {
            Cursor c = this.context.getContentResolver().query(callLogUri, new String[]{"_id"}, null, null, "_id DESC limit 1");
            if (c != null) {
                long latestId = 0;
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    latestId = c.getLong(c.getColumnIndex("_id"));
                }
                c.close();
                return latestId;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public List loadRecentContacts() {
        Cursor cursor2;
        int type;
        String normalizedNumber;
        String displayName;
        List<CallRecord> recentList = new ArrayList();
        ContentResolver resolver = this.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, new String[]{"number", "date", "type"}, "number is not null", null, null);
        } catch (Exception e) {
        }
        Map<String, CallRecord> contactMap = new HashMap();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                type = cursor.getInt(cursor.getColumnIndex("type"));
                if (type != 1 && type != 2 && type != 3) {
                    type = 1;
                }
                normalizedNumber = ApnHelper.stripNonDialChars(number);
                displayName = CallSmsStore.getDisplayName(normalizedNumber);
                if (displayName == null) {
                    displayName = normalizedNumber;
                }
                long dateLong = cursor.getLong(cursor.getColumnIndex("date"));
                CallRecord cr = new CallRecord(displayName, type, normalizedNumber, 0, null, dateLong, 0);
                CallRecord last2 = (CallRecord) contactMap.get(normalizedNumber);
                if (last2 == null) {
                    contactMap.put(normalizedNumber, cr);
                    if (displayName != null) {
                        // attach the contact's photo row, if any
                        cursor2 = resolver.query(ContactsContract.Data.CONTENT_URI, null, "mimetype=? and display_name=?", new String[]{"vnd.android.cursor.item/photo", displayName}, null);
                        if (cursor2 != null) {
                            if (cursor2.getCount() > 0) {
                                cursor2.moveToFirst();
                                cr.setRuleType(cursor2.getInt(cursor2.getColumnIndex("_id")));
                            }
                            cursor2.close();
                        }
                    }
                    recentList.add(cr);
                } else if (dateLong > last2.getDate()) {
                    recentList.set(recentList.indexOf(last2), cr);
                }
            }
            cursor.close();
        }
        Collections.sort(recentList, new DateDescComparator());
        return recentList;
    }
}
