/*
 * Merges call and SMS rows into one summary per phone number, keyed by the NumberUtils hash of the
 * address and stored as a BaseRecord in a HashMap. loadCursor and loadList add a new entry or
 * update an existing one, and the newest row sets the summary fields. collectRecords then turns
 * every entry into a NamedRecord, sorted newest first. Loads lock this object and then the map,
 * and clearEntries empties the cache.
 */
package com.jallaren.cc.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jallaren.callcontrol.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordCache
{
    /**
     * Separate CallSmsStore used for contact checks, new-call and unread-SMS flags, and SMS lookup
     * by date.
     */
    private CallSmsStore dbQuery = new CallSmsStore();

    /**
     * Maps a number hash to its BaseRecord, one entry per distinct hashed address.
     */
    private HashMap entries = new HashMap();

    private Context context;

    public RecordCache(Context context)
    {
        this.context = context;
    }

    /**
     * Synchronized and locking the map, but its callers already hold both locks, so both are
     * re-entered. Arguments are positional: addEntry passes its snippet as displayName,
     * messageStatus as lastType and an empty string as snippet.
     */
    private synchronized void putEntry(long smsId, int ruleId, String digest, int callCount, int smsCount, boolean callNew,
                                       boolean smsUnread, long lastTime, String displayName, int lastType, String snippet, String address)
    {
        synchronized (this.entries)
        {
            this.entries.put(digest, new BaseRecord(smsId, ruleId, callCount, smsCount, callNew, smsUnread, lastTime, lastType, displayName, snippet, address));
            return;
        }
    }

    /**
     * messageType 0 treats the row as a call: flag goes to the call count and hasNewCall sets the
     * call flag. Any other value makes flag the SMS count and lets hasUnreadSms set the SMS flag.
     * The contact id and both flags are looked up by the hash, not the raw address.
     */
    private void addEntry(long smsId, int messageType, String address, String digest, int flag, long time, String snippet, int messageStatus)
    {
        int ruleId = CallSmsStore.getContactId(digest);

        if (messageType == 0)
        {
            putEntry(smsId, ruleId, digest, flag, 0, dbQuery.hasNewCall(digest), false, time, snippet, messageStatus, "", address);
        }
        else
        {
            putEntry(smsId, ruleId, digest, 0, flag, false, dbQuery.hasUnreadSms(digest), time, snippet, messageStatus, "", address);
        }
    }

    public synchronized void clearEntries()
    {
        if (this.entries != null)
        {
            this.entries.clear();
        }
    }

    /**
     * Clears the given list first and does nothing when it is null. Each entry's BaseRecord fields
     * become a NamedRecord with the given context, with reply passed in two argument slots. The
     * result is sorted newest first by CallItemDateComparator. Only this object is locked, not the
     * map.
     */
    public synchronized void collectRecords(List list, Context context)
    {
        if (list != null)
        {
            list.clear();

            Set entrys = this.entries.entrySet();

            for (Iterator iterator = entrys.iterator(); iterator.hasNext();)
            {
                Map.Entry entry = (Map.Entry) iterator.next();

                BaseRecord record = (BaseRecord) entry.getValue();

                NamedRecord namedRecord = new NamedRecord(record.id, record.category, record.ruleType, record.callHandle, record.silent, record.blocked,
                        record.timestamp, record.reply, record.name, record.count, context, record.phoneNumber, record.reply);

                list.add(namedRecord);
            }

            Collections.sort(list, new CallItemDateComparator());
        }
    }

    /**
     * Called only when the hash is already in the map, under both locks. The contact id and the
     * type-specific count and flag are refreshed on every row.
     */
    private void updateEntry(long smsId, String address, String digest, int messageType, int flag, long time, String snippet, int messageStatus)
    {
        BaseRecord record = (BaseRecord) this.entries.get(digest);

        record.category = CallSmsStore.getContactId(digest);

        if (messageType == 0)
        {
            record.ruleType = flag;

            record.silent = this.dbQuery.hasNewCall(digest);
        }
        else
        {
            record.callHandle = flag;

            record.blocked = this.dbQuery.hasUnreadSms(digest);
        }

        // Only the newest record updates the summary fields
        if (record.timestamp < time)
        {
            // E.g. rows at 100 then 200 leave the 200 row's snippet and id; rows at 200 then 100,
            // or two at 200, keep the first.
            record.timestamp = time;

            record.count = messageStatus;

            record.name = snippet;

            record.reply = address;

            record.id = smsId;
        }

        // The record was changed in place, so this put only restates the same mapping.
        this.entries.put(digest, record);
    }

    /**
     * The cursor must not be null; it is read but not closed here, and rows with an empty number
     * are skipped. messageType 0 builds a call label from type and duration. Any other value
     * fetches the SMS body and id by the row's latest date and uses status 40.
     */
    public synchronized void loadCursor(int messageType, Cursor cursor)
    {
        synchronized (this.entries)
        {
            // Declared outside the loop: call rows leave it at -1, and SMS rows reset it before
            // each lookup.
            long smsId = -1L;

            while (cursor.moveToNext())
            {
                String address = cursor.getString(cursor.getColumnIndex("number"));

                if (TextUtils.isEmpty(address))
                {
                    continue;
                }

                long time = cursor.getLong(cursor.getColumnIndex("latest"));

                int type = cursor.getInt(cursor.getColumnIndex("type"));

                String snippet;

                int messageStatus;

                if (messageType == 0)
                {
                    // The duration column is read as text and parsed only for type-3 rows, because
                    // the && tests type first; a non-numeric value there throws
                    // NumberFormatException.
                    snippet = cursor.getString(cursor.getColumnIndex("duration"));

                    if ((type != 1) && (type != 2) && (type != 3))
                    {
                        type = 1;
                    }

                    // E.g. type 3 with duration -1 and a number containsContact does not find
                    // gives the onesound label; type 3 with duration 30 gives missing; type 1
                    // gives call_in and type 2 outgo.
                    if ((type == 3) && (Integer.parseInt(snippet) == -1) && (!this.dbQuery.containsContact(address)))
                    {
                        snippet = this.context.getResources().getString(R.string.onesound);
                    }
                    else if (type == 1)
                    {
                        snippet = this.context.getResources().getString(R.string.call_in);
                    }
                    else if (type == 2)
                    {
                        snippet = this.context.getResources().getString(R.string.outgo);
                    }
                    else if (type == 3)
                    {
                        snippet = this.context.getResources().getString(R.string.missing);
                    }

                    messageStatus = type;
                }
                else
                {
                    Cursor smsCursor = this.dbQuery.querySmsByDate(Long.valueOf(time));

                    snippet = "";

                    smsId = -1L;

                    if (smsCursor != null)
                    {
                        // Reads the first SMS whose date matches the thread's latest time; its
                        // body becomes the snippet and its _id the entry id.
                        smsCursor.moveToNext();

                        snippet = smsCursor.getString(smsCursor.getColumnIndex("body"));

                        smsId = smsCursor.getLong(smsCursor.getColumnIndex("_id"));

                        smsCursor.close();
                    }

                    messageStatus = 40;
                }

                String digest = NumberUtils.hashNumber(address);
                if (this.entries.containsKey(digest))
                {
                    // flag is always 0 here, so the count field that addEntry or updateEntry sets
                    // is always 0.
                    updateEntry(smsId, address, digest, messageType, 0, time, snippet, messageStatus);
                }
                else
                {
                    addEntry(smsId, messageType, address, digest, 0, time, snippet, messageStatus);
                }
            }
        }

    }

    /**
     * Same merge as loadCursor but from CallRecord objects. Locks this object, then the map.
     */
    public synchronized void loadList(int messageType, List callRecords)
    {
        synchronized (this.entries)
        {
            // Declared outside the loop; for a non-zero messageType no branch assigns it, so every
            // entry gets an empty snippet.
            String snippet = "";
            for (int i = 0; i < callRecords.size(); i++)
            {
                // The record id becomes the entry id; the position field is read below as the call
                // duration.
                long smsId = ((CallRecord) callRecords.get(i)).id;

                String address = ((CallRecord) callRecords.get(i)).phoneNumber;

                if (TextUtils.isEmpty(address))
                {
                    continue;
                }

                long time = ((CallRecord) callRecords.get(i)).getDate();

                int type = ((CallRecord) callRecords.get(i)).callType;

                int messageStatus;

                if (messageType == 0)
                {
                    snippet = "" + ((CallRecord) callRecords.get(i)).position;

                    if ((type != 1) && (type != 2) && (type != 3))
                    {
                        type = 1;
                    }

                    if ((type == 3) && (Integer.parseInt(snippet) == -1) && (!this.dbQuery.containsContact(address)))
                    {
                        snippet = this.context.getResources().getString(R.string.onesound);
                    }
                    else if (type == 1)
                    {
                        snippet = this.context.getResources().getString(R.string.call_in);
                    }
                    else if (type == 2)
                    {
                        snippet = this.context.getResources().getString(R.string.outgo);
                    }
                    else if (type == 3)
                    {
                        snippet = this.context.getResources().getString(R.string.missing);
                    }

                    messageStatus = type;
                }
                else
                {
                    // Non-call lists keep the raw record type as status.
                    messageStatus = type;
                }

                String digest = NumberUtils.hashNumber(address);
                if (this.entries.containsKey(digest))
                {
                    updateEntry(smsId, address, digest, messageType, 0, time, snippet, messageStatus);
                }
                else
                {
                    addEntry(smsId, messageType, address, digest, 0, time, snippet, messageStatus);
                }
            }
        }
    }
}
