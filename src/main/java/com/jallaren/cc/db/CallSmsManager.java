/*
 * Acts as one shared access point over call logs, SMS and the app's contact and spam stores. The
 * lazily created singleton connects to SmsDB, CallLogDao, ContactDb, CallSmsStore and a
 * RecordCache, then starts background threads to load SMS and sync call logs. Query methods read
 * through CallSmsStore cursors and return new lists or clones of shared lists. Delete and clear
 * methods change the stores, then tell registered handlers through the inherited notifyChange with
 * a DbNotifier event code. The shared lists blackItems, whiteItems, mergedItems and smsItems
 * persist across calls; of these, only buildMergedList returns its list without copying it.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.dualsim.CallManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.exception.NqApplication;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CallSmsManager extends DbNotifier
{
    /**
     * Holds the one instance; getInstance creates it on the first call and returns it on every
     * later call.
     */
    public static CallSmsManager instance;
    
    public boolean isLoading;
    /**
     * deleteContact holds this true while its contact refresh runs.
     */
    public boolean isDeleting;
    public boolean isUpdating;
    
    Context context;
    CallSmsStore queryHelper;
    
    RecordCache recordCache;
    
    /**
     * Holds NamedRecord items, as updateBlackItem and removeItem type 1 treat them; getItems hands
     * out shallow clones of it.
     */
    ArrayList blackItems;
    /**
     * Holds CallLogGroup items, changed by updateWhiteItem, removeItem type 2 and clearItems type
     * 2.
     */
    ArrayList whiteItems;
    /**
     * Refilled by each buildMergedList call and returned without a copy, so a later call changes a
     * list a caller may still hold.
     */
    ArrayList mergedItems;
    
    /**
     * Scratch list reused by queryRecords: cleared at the start of each call, filled, then
     * returned as a clone.
     */
    ArrayList smsItems;
    
    /**
     * Row counts from the last loadCallLogs (call records) and the last loadSms (SMS thread
     * cursor).
     */
    private int blackCount = 0;
    private int whiteCount = 0;
    
    SmsDB smsDb;
    
    CallLogDao blackListDb;
    
    private ContactDb contactDb;

    /**
     * Uses the application context from NqApplication. The SMS-load thread starts before
     * queryHelper and recordCache are assigned below; the contact refresh and the call-log sync
     * thread follow once both exist.
     */
    private CallSmsManager()
    {
        blackItems = new ArrayList();
        whiteItems = new ArrayList();
        mergedItems = new ArrayList();
        smsItems = new ArrayList();
        
        this.context = NqApplication.getApplication();
        
        this.smsDb = SmsDB.getInstance();
        
        this.blackListDb = CallLogDao.getInstance();
        this.contactDb = ContactDb.getInstance();
        startLoadSms();
        
        this.queryHelper = new CallSmsStore();
        this.recordCache = new RecordCache(this.context);
        this.queryHelper.refreshContacts("CommQuery-init");
        startSyncCallLogs();
    }
    
    /**
     * Synchronized, so two first calls cannot create two instances; the context argument is not
     * used.
     */
    public synchronized static CallSmsManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new CallSmsManager();
        }
        
        return instance;
    }
    
    /**
     * Deletes by flag and number first, then inserts a row with groupId, name and number,
     * returning true only when insert gives a row id above zero. The delete runs even if the
     * insert then fails. Black callers pass 11/32 and white callers 32/11, so each list's group id
     * is the other's delete flag.
     */
    private boolean insertContact(String name, String numer, int groupId, int flag)
    {
        ContentValues values = new ContentValues();
        
        values.put("groupid", Integer.valueOf(groupId));
        values.put("name", name);
        values.put("phonenumber", numer);
        this.contactDb.delete(flag, 2, numer);
        return contactDb.insert(values) > 0L;
    }
    
    /**
     * Caches the call records in recordCache under message type 0, the call branch of
     * RecordCache.loadList, keeps their count, then empties the returned list.
     */
    final void loadCallLogs()
    {
        List records = this.queryHelper.getCallRecords();
        
        if (records != null)
        {
            this.recordCache.loadList(0, records);
            blackCount = records.size();
            records.clear();
        }
    }
    
    /**
     * Feeds SMS thread rows to recordCache under message type 1, its SMS branch, keeps the row
     * count and closes the cursor; a null cursor leaves both cache and count unchanged.
     */
    final void loadSms()
    {
        
        Cursor cursor = this.queryHelper.querySmsThreads();
        
        if (cursor != null)
        {
            this.recordCache.loadCursor(1, cursor);
            
            this.whiteCount = cursor.getCount();
            
            cursor.close();
        }
        
    }
    
    public long insertSms(ContentValues values)
    {
        return this.smsDb.createSms(values);
    }
    
    /**
     * Runs the black insert and picks a success or already-exists string. On success the number
     * alone is shown when name is empty or equal to the number, otherwise name(number), e.g. name
     * Ann and number 555 give Ann(555). On failure, only an empty name shows the number alone.
     */
    public String blackAddMessage(String name, String phoneNumber)
    {
        String message = "";
        
        if (insertContact(name, phoneNumber, 11, 32))
        {
            if ((TextUtils.isEmpty(name)) || (name.equals(phoneNumber)))
            {
                message = this.context.getResources().getString(R.string.add_black_success_version5, phoneNumber);
            }
            else
            {
                message = this.context.getResources().getString(R.string.add_black_success_version5, name + "(" + phoneNumber + ")");
            }
        }
        else if (TextUtils.isEmpty(name))
        {
            message = this.context.getResources().getString(R.string.add_black_is_exsit_in_black, phoneNumber);
        }
        else
        {
            message = this.context.getResources().getString(R.string.add_black_is_exsit_in_black, name + "(" + phoneNumber + ")");
        }
        
        return message;
    }
    
    /**
     * Type 1 gives a shallow clone of blackItems, type 2 one of whiteItems, any other type null;
     * callers may reorder the clone, but it shares its elements with the field.
     */
    public ArrayList getItems(int type)
    {
        ArrayList list = null;
        
        switch (type)
        {
            case 1:
                list = (ArrayList) this.blackItems.clone();
                break;
            case 2:
                list = (ArrayList) this.whiteItems.clone();
                break;
        }
        
        return list;
    }
    
    /**
     * Returns null when the store gives no cursor; otherwise it returns a list, possibly empty,
     * with one TypedRecord per row since startTime. Each date is kept both as millis and as
     * Timestamp.toString text in the default time zone.
     */
    public ArrayList getCallLogs(long startTime)
    {
        ArrayList callLogs = new ArrayList();
        
        Cursor cursor = this.queryHelper.queryCallsSince(startTime);
        
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                String time = new Timestamp(date).toString();
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                
                TypedRecord record = new TypedRecord(name, number, time, type, duration, date);
                
                callLogs.add(record);
            }
            
            cursor.close();
        }
        else
        {
            callLogs = null;
        }
        
        return callLogs;
    }
    
    /**
     * Returns null for a null or empty param. The number is hashed by NumberUtils.hashNumber, and
     * that hash is the query key. dbType 1 reads through queryHelper, while dbType 2 fills from
     * blackListDb spam calls and smsDb spam SMS. activityType 1 means calls, 2 means SMS, and 3
     * means both, sorted oldest first by SmsDateComparator. dbType 3 and unknown dbTypes return
     * null.
     */
    public ArrayList queryRecords(String param, int dbType, int activityType)
    {
        ArrayList items = null;
        
        if ((param == null) || (param.equals("")))
        {
            return items;
        }
        String number = NumberUtils.hashNumber(param);

        this.smsItems.clear();
        
        // Not reset per row: a row whose SIM lookup returns null keeps the last name found, or 0
        // if none has been found yet.
        String simName = "0";
        CallManager simManager = CallManagerFactory.getCallManager();
        
        switch (dbType)
        {
            case 1:
                
                int callType = 0;
                int duration = 0;
                
                // An unknown activityType adds nothing, so the method returns an empty clone.
                switch (activityType)
                {
                    case 1:
                        
                        Cursor calls = this.queryHelper.queryCallsByNumber(number);
                        
                        while (calls.moveToNext())
                        {
                            int paramPosition = calls.getColumnIndex("_id");
                            long smsId = calls.getLong(paramPosition);
                            paramPosition = calls.getColumnIndex("duration");
                            duration = calls.getInt(paramPosition);
                            paramPosition = calls.getColumnIndex("date");
                            long time = calls.getLong(paramPosition);
                            paramPosition = calls.getColumnIndex("type");
                            callType = calls.getInt(paramPosition);
                            SimCard simCard = simManager.getCallLogSimCard(smsId);
                            
                            if (simCard != null)
                            {
                                simName = simCard.getName();
                            }
                            
                            // Any type other than 1, 2 or 3 is treated as 1; e.g. type 5 becomes
                            // 1.
                            if ((callType != 1) && (callType != 2) && (callType != 3))
                            {
                                callType = 1;
                            }
                            
                            // A type-3 row with duration -1 whose raw param (not the hash) is not
                            // found by containsContact becomes type 99; the same row with duration
                            // 0 stays 3.
                            if ((callType == 3) && (duration == -1) && (!this.queryHelper.containsContact(param)))
                            {
                                callType = 99;
                            }
                            
                            // Record kind 1 marks a call; calls carry an empty body and a read
                            // value of 0.
                            this.smsItems.add(new CallLogEntry(smsId, 1, callType, duration, time, "", 0, simName));
                        }
                        
                        calls.close();
                        
                        break;
                    
                    case 2:
                        
                        Cursor smses = this.queryHelper.querySmsByAddress(number);
                        
                        while (smses.moveToNext())
                        {
                            
                            String body = null;
                            
                            int paramPosition = smses.getColumnIndex("_id");
                            long smsId = smses.getLong(paramPosition);
                            paramPosition = smses.getColumnIndex("body");
                            body = smses.getString(paramPosition);
                            paramPosition = smses.getColumnIndex("date");
                            long date = smses.getLong(paramPosition);
                            paramPosition = smses.getColumnIndex("type");
                            callType = smses.getInt(paramPosition);
                            paramPosition = smses.getColumnIndex("read");
                            int read = smses.getInt(paramPosition);
                            SimCard simCard = simManager.getSmsSimCard(smsId);
                            if (simCard != null)
                            {
                                simName = simCard.getName();
                            }
                            
                            // Record kind 2 marks an SMS, with duration 0 and the row's body and
                            // read flag.
                            this.smsItems.add(new CallLogEntry(smsId, 2, callType, 0, date, body, read, simName));
                        }
                        
                        smses.close();
                        
                        break;
                    case 3:
                        
                        // Same call pass as activityType 1; the SMS pass below appends to the same
                        // list before the sort.
                        Cursor mergedCall = this.queryHelper.queryCallsByNumber(number);
                        
                        while (mergedCall.moveToNext())
                        {
                            int paramPosition = mergedCall.getColumnIndex("_id");
                            long smsId = mergedCall.getLong(paramPosition);
                            paramPosition = mergedCall.getColumnIndex("duration");
                            duration = mergedCall.getInt(paramPosition);
                            paramPosition = mergedCall.getColumnIndex("date");
                            long callTime = mergedCall.getLong(paramPosition);
                            paramPosition = mergedCall.getColumnIndex("type");
                            callType = mergedCall.getInt(paramPosition);
                            SimCard simCard = simManager.getCallLogSimCard(smsId);
                            if (simCard != null)
                            {
                                simName = simCard.getName();
                            }
                            if ((callType != 1) && (callType != 2) && (callType != 3))
                            {
                                callType = 1;
                            }
                            if ((callType == 3) && (duration == -1) && (!this.queryHelper.containsContact(param)))
                            {
                                callType = 99;
                            }
                            this.smsItems.add(new CallLogEntry(smsId, 1, callType, duration, callTime, "", 0, simName));
                        }
                        
                        mergedCall.close();
                        
                        Cursor mergedSms = this.queryHelper.querySmsByAddress(number);
                        
                        while (mergedSms.moveToNext())
                        {
                            int paramPosition = mergedSms.getColumnIndex("_id");
                            long smsId = mergedSms.getLong(paramPosition);
                            paramPosition = mergedSms.getColumnIndex("body");
                            String body = mergedSms.getString(paramPosition);
                            paramPosition = mergedSms.getColumnIndex("date");
                            long smsTime = mergedSms.getLong(paramPosition);
                            paramPosition = mergedSms.getColumnIndex("type");
                            int smsType = mergedSms.getInt(paramPosition);
                            paramPosition = mergedSms.getColumnIndex("read");
                            int smsRead = mergedSms.getInt(paramPosition);
                            SimCard simCard = simManager.getSmsSimCard(smsId);
                            if (simCard != null)
                            {
                                simName = simCard.getName();
                            }
                            
                            this.smsItems.add(new CallLogEntry(smsId, 2, smsType, 0, smsTime, body, smsRead, simName));
                        }
                        
                        mergedSms.close();
                        
                        SmsDateComparator dateComparator = new SmsDateComparator();
                        // Sorting after both passes interleaves calls and SMS by date, oldest
                        // first.
                        Collections.sort(this.smsItems, dateComparator);
                        
                        break;
                }
                // Returns a copy, so the caller's list is not touched when a later call clears
                // smsItems.
                return (ArrayList) this.smsItems.clone();
            case 2:
                switch (activityType)
                {
                    case 1:
                        // These loaders append into smsItems, which was cleared above.
                        this.blackListDb.loadSpamCallLogs(this.smsItems, number);
                        break;
                    case 2:
                        this.smsDb.getAllSpamSmsByPhone(this.smsItems, number);
                        break;
                    case 3:
                        this.blackListDb.loadSpamCallLogs(this.smsItems, number);
                        this.smsDb.getAllSpamSmsByPhone(this.smsItems, number);
                        
                        SmsDateComparator dateComparator = new SmsDateComparator();
                        Collections.sort(this.smsItems, dateComparator);
                        
                        break;
                }
                
                return (ArrayList) this.smsItems.clone();
            // Makes no query for any activityType and reaches the final return of null.
            case 3:
                switch (activityType)
                {
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
                
                break;
        }
        
        return items;
    }
    
    /**
     * Each call starts a new RefreshThread bound to this manager, even if an earlier one is still
     * running.
     */
    public void startSyncCallLogs()
    {
            RefreshThread thread = new RefreshThread(this);
            thread.start();
    }
    
    /**
     * Clears blocked and silent on the item and puts it back at its current index. The item must
     * already be in blackItems: otherwise indexOf gives -1, and set then throws
     * IndexOutOfBoundsException.
     */
    public void updateBlackItem(NamedRecord item)
    {
        int pos = 0;
        
        item.blocked = false;
        item.silent = false;
        
        pos = this.blackItems.indexOf(item);
        this.blackItems.set(pos, item);
    }
    
    /**
     * Sets the group's type to 1 and writes it back at its index; as in updateBlackItem, the group
     * must already be in whiteItems.
     */
    public void updateWhiteItem(CallLogGroup group)
    {
        int pos = 0;
        
        group.type = 1;
        
        pos = this.whiteItems.indexOf(group);
        this.whiteItems.set(pos, group);
    }
    
    /**
     * Synchronized on the manager; after refreshContacts returns, handlers get event 3
     * (CONTACT_DB_NOTIFY).
     */
    public synchronized void deleteContact(String number)
    {
        this.isDeleting = true;
        
        this.queryHelper.refreshContacts(number);
        
        this.isDeleting = false;
        
        notifyChange(3);
    }
    
    /**
     * Starts a new MarkPhoneReadThread for the address and oper value on each call.
     */
    public void startAddThread(String address, int oper)
    {
            MarkPhoneReadThread thread = new MarkPhoneReadThread(this, address, oper);
            thread.start();
    }
    
    /**
     * Returns false for a null item. Type 1 expects a NamedRecord and deletes the calls and SMS
     * threads for its source before dropping it from blackItems, then sends event 9. Type 2
     * expects a CallLogGroup and deletes its rows from smsDb and blackListDb before dropping it
     * from whiteItems, then sends event 10. Any exception, including a wrong item class, is
     * swallowed and yields false. Other types do nothing and return true.
     */
    public boolean removeItem(int type, RecordMarker item, boolean isNotify)
    {
        boolean isSucess = false;
        if (item == null)
        {
            return isSucess;
        }
        switch (type)
        {
            case 1:
                
                try
                {
                    
                    NamedRecord mergeItem = (NamedRecord) item;

                    String number = mergeItem.source;
                    
                    // The store deletes run before the list removal, so a delete that throws
                    // leaves the item in blackItems.
                    this.queryHelper.deleteCallsByNumber(number);
                    this.queryHelper.deleteThreadsByAddress(number, com.jallaren.AppConfig.smsUri);
                    
                    this.blackItems.remove(mergeItem);
                    
                    if (isNotify)
                    {
                        notifyChange(9);
                    }
                    
                    isSucess = true;
                }
                catch (Exception e)
                {
                }
                
                break;
            case 2:
                
                try
                {
                    
                    CallLogGroup callLogGroup = (CallLogGroup) item;

                    String number = callLogGroup.phoneNumber;
                    
                    this.smsDb.deleteGroupSmsByPhone(0, number);
                    this.blackListDb.deleteByGroupAndNumber(1, number);
                    
                    this.whiteItems.remove(callLogGroup);
                    
                    if (isNotify)
                    {
                        notifyChange(10);
                    }
                    isSucess = true;
                }
                catch (Exception e)
                {
                }
                
                break;
            default:
                isSucess = true;
                break;
        }
        
        return isSucess;
    }
    
    /**
     * entry must not be null. Type 1 deletes through queryHelper and sends event 1 for a call
     * (record type 1) or event 2 for an SMS, whatever the result. Type 2 deletes from blackListDb
     * or smsDb and sends nothing. Other types return false.
     */
    public boolean deleteRecord(int type, CallLogEntry entry)
    {
        boolean isSucess = false;

        long id = entry.recordId;

        int recordType = entry.type;
        
        switch (type)
        {
            case 1:
                if (recordType == 1)
                {
                    boolean deleted = this.queryHelper.deleteCallLog(id);
                    isSucess = deleted;

                    notifyChange(1);
                }
                else
                {
                    isSucess = this.queryHelper.deleteSms(id);
                    
                    notifyChange(2);
                }
                break;
            case 2:
                if (recordType == 1)
                {
                    isSucess = this.blackListDb.deleteCallLog(id);
                }
                else
                {
                    isSucess = this.smsDb.deleteSms(id);
                }
                
                break;
        }
        
        return isSucess;
    }
    
    public boolean setSmsType(long id, int type)
    {
        return this.smsDb.setSmsTypeById(id, type);
    }
    
    public boolean checkContact(int operId, String number)
    {
        return this.contactDb.checkContact(operId, number);
    }
    
    /**
     * Runs the same store deletes as removeItem type 1 but leaves blackItems alone. Returns false
     * if either delete throws; otherwise returns true and sends event 9 only when notify is set.
     */
    public boolean deleteNumber(String address, boolean notify)
    {
        boolean isSucess = false;
        
        try
        {
            this.queryHelper.deleteCallsByNumber(address);
            this.queryHelper.deleteThreadsByAddress(address, com.jallaren.AppConfig.smsUri);

        }
        catch (Exception e)
        {
            return isSucess;
        }
        
        if (notify)
        {
            notifyChange(9);
        }
        
        isSucess = true;
        
        return isSucess;
    }
    
    /**
     * Mirror of blackAddMessage for the white group, except that on success a name equal to the
     * number still shows as name(number).
     */
    public String addWhiteMessage(String name, String number)
    {
        String message = "";
        
        if (insertContact(name, number, 32, 11))
        {
            if (TextUtils.isEmpty(name))
            {
                message = this.context.getResources().getString(R.string.add_white_success_version5, number);
            }
            else
            {
                message = this.context.getResources().getString(R.string.add_white_success_version5, name + "(" + number + ")");
            }
        }
        else if (TextUtils.isEmpty(name))
        {
            message = this.context.getResources().getString(R.string.add_white_is_exsit_in_white, number);
        }
        else
        {
            message = this.context.getResources().getString(R.string.add_white_is_exsit_in_white, name + "(" + number + ")");
        }
        
        return message;
    }
    
    /**
     * Returns null without a cursor; otherwise it returns one TaggedRecord per SMS since date.
     * Each record carries a display name looked up from the address and the type column as its
     * message type, and the constant 1 is passed as given.
     */
    public ArrayList getSmsMessages(long date)
    {
        ArrayList list = new ArrayList();

        Cursor cursor = this.queryHelper.querySmsSince(date);

        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                String address = cursor.getString(cursor.getColumnIndex("address"));

                String displayName = CallSmsStore.getDisplayName(address);

                long d = cursor.getLong(cursor.getColumnIndex("date"));

                String time = new Timestamp(d).toString();

                int readReportMessageType = cursor.getInt(cursor.getColumnIndex("type"));

                String body = cursor.getString(cursor.getColumnIndex("body"));
                
                TaggedRecord sms = new TaggedRecord(displayName, address, time, readReportMessageType, 1, body, d);
                
                list.add(sms);
            }
            
            cursor.close();
        }
        else
        {
            list = null;
        }
        
        return list;
    }
    
    /**
     * Synchronized, yet each call still starts another ReloadSmsThread; the lock covers only the
     * thread start.
     */
    public synchronized void startLoadSms()
    {
            ReloadSmsThread thread = new ReloadSmsThread(this);
            thread.start();
    }
    
    /**
     * Type 1 deletes every call log and SMS through queryHelper, empties blackItems and sends
     * event 9. Type 2 deletes blackListDb group 1 and smsDb group 0, empties whiteItems and sends
     * event 10. Other types do nothing.
     */
    public void clearItems(int type)
    {

        switch (type)
        {
            case 1:
                
                this.queryHelper.deleteAllCallLogs();
                this.queryHelper.deleteAllSms();
                
                this.blackItems.clear();
                
                notifyChange(9);
                
                break;
            case 2:
                
                this.blackListDb.deleteGroup(1);
                this.smsDb.deleteGroupSms(0);
                
                this.whiteItems.clear();
                
                notifyChange(10);
                
                break;
        }
        
    }
    
    /**
     * Passes the handler and its message code to a new ReloadThread on each call.
     */
    public void startReload(Handler handler, int completeMessageWhat)
    {
            ReloadThread thread = new ReloadThread(this, handler, completeMessageWhat);
            thread.start();
    }
    
    public void startSync()
    {
            MarkAllReadThread thread = new MarkAllReadThread(this);
            thread.start();
    }
    
    public void startRemoveNumber(String number)
    {
            NumberUpdateThread thread = new NumberUpdateThread(this, number);
            thread.start();
    }

    public boolean addContact(int type, String number)
    {
        return this.contactDb.addContact(type, number);
    }

    public Drawable getIcon(int id)
    {
        return this.queryHelper.loadContactPhoto(id);
    }

    public Drawable getIconByNumber(String number)
    {
        return this.queryHelper.getContactPhoto(number);
    }
    
    /**
     * Returns CallSmsStore's contact id for the number; buildMergedList stores this value as an
     * item's category.
     */
    public int getCategory(String number)
    {
        return CallSmsStore.getContactId(number);
    }
    
    public String getContactName(String number)
    {
        return this.contactDb.getContactName(number);
    }
    
    public String getListedName(String number)
    {
        return this.contactDb.getListedName(number);
    }
    
    /**
     * Answers with queryHelper.containsContact, the same check that elsewhere decides type 99 and
     * the onesound label.
     */
    public boolean isInBlack(String number)
    {
        return this.queryHelper.containsContact(number);
    }
    
    /**
     * Rebuilds mergedItems from the call records and returns the shared list itself; a null record
     * list yields the emptied list, never null. Each CallRecord's id is used as the call count and
     * its position as the duration.
     */
    public ArrayList buildMergedList()
    {
        ArrayList list = null;

        List records = this.queryHelper.getCallRecords();
        
        this.mergedItems.clear();
        
        if (records != null)
        {
            for (int i = 0; i < records.size(); i++)
            {
                String number = ((CallRecord) records.get(i)).phoneNumber;
                
                int category = CallSmsStore.getContactId(number);
                
                long time = ((CallRecord) records.get(i)).getDate();
                
                int callType = ((CallRecord) records.get(i)).callType;
                
                int callCount = ((CallRecord) records.get(i)).id;
                
                String name = "";
                
                long duration = ((CallRecord) records.get(i)).position;
                
                if ((callType != 1) && (callType != 2) && (callType != 3))
                {
                    callType = 1;
                }
                
                // A type-3 record with duration -1 that isInBlack does not find gets the onesound
                // string as its name; all others keep an empty name.
                if ((callType == 3) && (duration == -1) && (!isInBlack(number)))
                {
                    name = this.context.getResources().getString(R.string.onesound);
                }
                
                this.mergedItems.add(new HotCallRecord(callCount, category, number, time, callType, name));
            }
            
            // Empties the list returned by getCallRecords once the items are built.
            records.clear();
            
            list = this.mergedItems;
        }
        else
        {
            list = this.mergedItems;
        }
        
        return list;
    }
    
    public HashMap getBlackMap()
    {
        return this.blackListDb.getHotMap();
    }
    
    /**
     * Not a dry check: it runs the same delete-then-insert as blackAddMessage and returns whether
     * the insert succeeded.
     */
    public boolean canAddBlack(String name, String number)
    {
        return insertContact(name, number, 11, 32);
    }
    
    /**
     * Runs the white delete-then-insert, as addWhiteMessage does, and returns whether the insert
     * succeeded.
     */
    public boolean canAddWhite(String name, String number)
    {
        return insertContact(name, number, 32, 11);
    }
}
