/*
 * Reads, filters and deletes the device's SMS and call-log rows through the ContentResolver, and
 * maps phone numbers to contact names, IDs and photos. Numbers are keyed by
 * lastChars(stripNonDialChars(n), 8): refreshContacts fills the static contact cache under that
 * key, and the lookup methods reduce their input the same way. loadCallFlags fills a second static
 * cache of unread-SMS and new-missed-call flags, which hasUnreadSms and hasNewCall read. The
 * query, mark and delete methods use a suffix LIKE match for keys of 8 or more characters and an
 * exact match for shorter ones.
 */
package com.jallaren.cc.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.exception.NqApplication;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallSmsStore 
{
	public static Uri canonicalAddressesUri = Uri.parse("content://mms-sms/canonical-addresses");
	/**
	 * Maps the 8-character number key to a ContactEntry; the "-1" key holds the stranger entry
	 * used for unknown or empty numbers.
	 */
	private static HashMap contactCache = new HashMap();
	/**
	 * Maps an address key to a RuleState flag pair; it is rebuilt only by loadCallFlags.
	 */
	private static HashMap flagCache = new HashMap();
	
	private ContentResolver resolver;
	private String strangerLabel;
	private Context context;
	
	public CallSmsStore()
	{
		context = NqApplication.getApplication();
		resolver = context.getContentResolver();
		strangerLabel = context.getResources().getString(R.string.stranger);
	}
	
	/**
	 * Returns -1 when the number's 8-character key is not cached, which makes loadContactPhoto
	 * find no row.
	 */
	public static int getContactId(String number)
	{
		number = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
		if(contactCache.containsKey(number))
			return ((ContactEntry)contactCache.get(number)).contactId;
		return -1;
	}
	
	/**
	 * The stranger branches need refreshContacts to have stored the "-1" entry first. For example,
	 * "0" is numeric, shorter than 3 characters and not above 0, so it yields the stranger label.
	 * A number with no cached key is returned unchanged.
	 */
	public static String getDisplayName(String number)
	{
		if(TextUtils.isEmpty(number))
		{
			number =  ((ContactEntry)contactCache.get("-1")).displayName;
			return number;
		}
		else if (NumberUtils.isNumeric(number) && number.length()<3 && Integer.valueOf(number) <= 0)
		{
			number =  ((ContactEntry)contactCache.get("-1")).displayName;
			return number;
		}
		
		 String last8 = ApnHelper.lastChars(ApnHelper.stripNonDialChars(number), 8);
         if(contactCache.containsKey(last8))
         {
            return ((ContactEntry)contactCache.get(last8)).displayName;
         }
         return number;
	}
	
	/**
	 * Returns the _id of the thread whose recipient_ids string equals the argument exactly, so
	 * only a thread with that one recipient ID matches; it returns null for empty input or no row.
	 */
	private String getThreadId(String recipent_ids)
	{
		String threadId = null;
		if(!TextUtils.isEmpty(recipent_ids))
		{
			// The projection carries the whole query; the trailing "--" comments out the rest
			Cursor cs = resolver.query(
					 AppConfig.smsUri, 
					 new String[]{"_id from threads where recipient_ids=?--"}, 
					 null, 
					 new String[]{recipent_ids}, 
					 null);
			if(cs!=null)
			{
				if(cs.getCount()>0)
				{
					cs.moveToFirst();
					threadId = cs.getString(cs.getColumnIndex("_id"));
				}
				cs.close();
			}
		}
		return threadId;
	}
	
	/**
	 * The 8-character threshold matches the key length, so a full-length key is matched as a
	 * suffix of stored numbers.
	 */
	private boolean isFullNumber(String address)
	{
		return address.length()>=8;
	}
	
	 public Cursor queryContactPhones() 
	 {
        return resolver.query(
        				Phone.CONTENT_URI, 
        				new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME },
        				null, 
        				null, 
        				null);
     }

    /**
     * The argument is compared against the call date, not the row ID; any provider exception
     * yields a null cursor instead of propagating.
     */
    public Cursor queryCallsSince(long id) 
    {
        Cursor cur = null;
        try{
        	cur = context.getContentResolver().query(
        			CallLog.Calls.CONTENT_URI, 
        			null, 
        			"date > " + id, 
        			null,
        			"date desc");
        }catch(Exception e){}
        return cur;
    }
    
    /**
     * The date is concatenated into the statement text, so only rows whose date equals the value
     * exactly are returned, with _id and body.
     */
    public Cursor querySmsByDate(Long id)
    {
    	return resolver.query(
    			AppConfig.smsUri, 
    			new String[]{"_id,body from sms where date="+id+"--"}, 
    			null, 
    			null, 
    			null);
    }
    
    /**
     * The first Data row of the photo MIME type for the contact is decoded; no row or a null blob
     * gives null.
     */
    public Drawable loadContactPhoto(int contactId) 
    {
    	Drawable drawable = null;
    	Cursor cur = resolver.query(
    			ContactsContract.Data.CONTENT_URI, 
    			new String[]{Photo.PHOTO}, 
    			"mimetype=? and contact_id=?", 
    			new String[]{Photo.CONTENT_ITEM_TYPE,""+contactId}, 
    			null);
        if (cur != null) 
        {
        	if(cur.getCount()>0)
            {
        		cur.moveToFirst();
        		byte[] data = cur.getBlob(cur.getColumnIndex(Photo.PHOTO));
        		if(data!=null)
        		{
        			drawable = Drawable.createFromStream(new ByteArrayInputStream(data), null);
        		}
            }
            cur.close();
        }
        return drawable;
    }
	
    /**
     * The cache is cleared before the stranger entry and the phone rows are added. A later phone
     * row whose key collides with an earlier one replaces it, and rows with a null number are
     * skipped.
     */
    public synchronized void refreshContacts(String tag)
    {
        Log.d("refreshContactInfo", tag);
        contactCache.clear();
        contactCache.put("-1", new ContactEntry(-1, strangerLabel, strangerLabel));

        int contactId = 0;
        String phoneNumber = "";
        String displayName = "";
        
        Cursor cursor = queryContactPhones();
        if (cursor != null) 
       	{
        	while (cursor.moveToNext()) 
        	{
        		contactId = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));
        		phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
        		displayName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
        		ContactEntry entry = new ContactEntry(contactId, phoneNumber, displayName);
        		if(phoneNumber!=null)
        		{
        			String last8 = ApnHelper.lastChars(ApnHelper.stripNonDialChars(phoneNumber), 8);
                    contactCache.put(last8,  entry);
        		}
        	}
        	cursor.close();
        }
    }
    
    /**
     * Each canonical-address row matching the key supplies an _id, which getThreadId resolves to a
     * thread. All rows in threadsUri with that thread_id are then deleted.
     */
    public void deleteThreadsByAddress(String address, Uri threadsUri)
    {
    	if(!TextUtils.isEmpty(address))
    	{
    		Cursor cs = null;
    		address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
    		if (isFullNumber(address))
            {
    			cs = resolver.query(
    					canonicalAddressesUri, 
    					null, 
    					"address like '%'||?", 
    					new String[]{address}, 
    					null);
            }
            else
            {
            	cs = resolver.query(
            			canonicalAddressesUri, 
            			null, 
            			"address=?", 
            			new String[]{address}, 
            			null);
            }
           if(cs!=null)
           {
        	   // A short key selects only exact matches, while a full key can match several
        	   // canonical addresses that share the same last 8 characters, and each of those
        	   // threads is deleted.
        	   while(cs.moveToNext())
        	   {
        		   String recipIds = cs.getString(cs.getColumnIndex("_id"));
        		   String threadId = getThreadId(recipIds);
        		   if(threadId!=null)
        		   {
        			   resolver.delete(
        					   threadsUri, 
        					   "thread_id=" + threadId, 
        					   null);
        		   }
    		   }
        	   cs.close();
           }
    	}
    }
   
	/**
	 * Includes message types up to type_2 (4) and excludes type 5 and above; the result is newest
	 * first.
	 */
	public Cursor querySmsSince(long id) 
	{
		return context.getContentResolver()
				.query(
					AppConfig.smsUri, 
					new String[]{"type","address","person","date","body"},
				    "type<="+type_2+" and date > " + id, 
				    null,
				    "date desc");
    } 
	
	static final int type_2 = 4;// 发件箱MESSAGE_TYPE_OUTBOX
	static final int type_3 = 5;// 发送失败的MESSAGE_TYPE_FAILED
	/**
	 * The SMS pass flags enabled, which hasUnreadSms reads; the missed-call pass flags visible,
	 * which hasNewCall reads. An address in both sets ends with both flags true.
	 */
	public void loadCallFlags() 
	{
		Cursor cs = null;
		Cursor mcs = null;
		flagCache.clear();
		cs = resolver.query(
				AppConfig.smsUri, 
				new String[]{"address"}, 
				"read=0", 
				null, 
				null);
		if(cs!=null)
		{
			while(cs.moveToNext())
		 	{						
		    	String address = cs.getString(cs.getColumnIndex("address"));
		    	// Here only dashes are removed before keeping the last 8 characters, so these keys
		    	// can differ from the stripNonDialChars keys used for contacts.
		    	address = address.replaceAll("-", "");
		    	address = ApnHelper.lastChars(address, 8);
		    	if(flagCache.containsKey(address))
		    	{
		    		((RuleState)flagCache.get(address)).enabled = true;
		    	}
		    	else
		    	{
		    		flagCache.put(address, new RuleState(this, false, true));
		    	}
		 	}
			cs.close();
		}
		
		// Call-log access can throw, for example without permission; the cursor then stays null
		// and only the SMS flags are loaded.
		try
		{
			mcs = resolver.query(
					CallLog.Calls.CONTENT_URI, 
					new String[]{"number"}, 
					"type=" + CallLog.Calls.MISSED_TYPE + " and new=1", 
					null, 
					null);
		}
		catch(Exception e)
		{
			
		}
		if(mcs!=null)
		{
			 while(mcs.moveToNext())
			 {						
				 String address = mcs.getString(mcs.getColumnIndex("number"));
				 address = address.replaceAll("-", "");
				 address = ApnHelper.lastChars(address, 8);
				 if(flagCache.containsKey(address))
				 {
					 ((RuleState)flagCache.get(address)).visible = true;
				 }
				 else
				 {
					 flagCache.put(address, new RuleState(this, true, false));
				 }
			 }
			 mcs.close();
		 }
	}

	/**
	 * Stored addresses have spaces and dashes removed before comparison, so "138-0013 8000" can
	 * match the key "13800138000". The argument itself is used as given. Results are oldest first.
	 */
	public Cursor querySmsByAddress(String address) 
	{
		if(!TextUtils.isEmpty(address))
		{
			if(isFullNumber(address))
			{
				return resolver.query(
						AppConfig.smsUri, 
						new String[]{"_id,date, type, body,read from sms where (REPLACE(replace(address,' ',''),'-','') like '%'||?) order by date asc--"}, 
						null, 
						new String[]{address}, 
						null);
	    	
			}
		    else
		    {
		    	return resolver.query(
		    			AppConfig.smsUri, 
		    			new String[]{"_id,date, type, body,read from sms where (REPLACE(replace(address,' ',''),'-','')=?) order by date asc--"}, 
		    			null, 
		    			new String[]{address}, 
		    			null);
		    }
		}
		return null;
	}

	/**
	 * Returns one CallRecord per stripped number, or null if the query throws.
	 */
	public List getCallRecords() 
	{
		try{
			Cursor cs = resolver.query(
					CallLog.Calls.CONTENT_URI, 
					new String[]{"_id","number","type","duration","date"}, 
					"number is not null ", 
					null,
					"date desc");
			HashMap temp = new HashMap();
			List alist = new ArrayList();
			if(cs!=null)
			{
				while(cs.moveToNext())
				{
					String number = cs.getString(cs.getColumnIndex("number"));
					int type = cs.getInt(cs.getColumnIndex("type"));
					int id = cs.getInt(cs.getColumnIndex("_id"));
					int duration = cs.getInt(cs.getColumnIndex("duration"));
					number = ApnHelper.stripNonDialChars(number);
					long time = cs.getLong(cs.getColumnIndex("date"));
					CallRecord record = new CallRecord(id, number, type, duration, time);
					// Rows arrive newest first, so the first row seen for a number is kept. The
					// replacement branch runs only when a later row carries a strictly newer date.
					CallRecord recorded = (CallRecord)temp.get(number);
					if(recorded!=null)
					{
						if(time>recorded.getDate())
						{
							int index = alist.indexOf(record);
							alist.set(index, record);
						}
					}
					else
					{
						temp.put(number, record);
						alist.add(record);
					}
				}
				cs.close();
			}
			return alist;
		}catch(Exception e){}
		return null;
	}
	
	/**
	 * Returns false both when the delete throws and when no row has that _id.
	 */
	public boolean deleteCallLog(long id) 
	{
		int i=0;
		try
		{
			i = resolver.delete(
					CallLog.Calls.CONTENT_URI, 
					"_id=" + id, 
					null);
		}catch(Exception e){ return false;}
		if (i > 0) return true;
		else return false;
	}

	/**
	 * Groups all non-failed messages by raw address into one row each. SQLite takes the bare
	 * columns (_id, type, body) from the row that holds max(date), so each row shows that
	 * address's latest message.
	 */
	public Cursor querySmsThreads() {
		return resolver.query(
				AppConfig.smsUri, 
				new String[]{"_id,address as number,max(date) as latest, type, body as smsbody from sms where type<>" + type_3 + " group by address--"}, 
				null, 
				null, 
				null);
	}
	
	/**
	 * Unlike querySmsByAddress, this compares the stored address without removing spaces or dashes
	 * and keeps only types up to 4.
	 */
	public Cursor querySmsFromAddress(String address) {
		if(!TextUtils.isEmpty(address))
		{
			if(isFullNumber(address))
			{
				return resolver.query(
						AppConfig.smsUri, 
						new String[]{"_id,date, type, body,read from sms where (address like '%'||? and type<="+type_2+") order by date asc--"}, 
						null, 
						new String[]{address}, 
						null);
	    	
			}
		    else
		    {
		    	return resolver.query(
		    			AppConfig.smsUri, 
		    			new String[]{"_id,date, type, body,read from sms where (address=? and type<="+type_2+") order by date asc--"}, 
		    			null, 
		    			new String[]{address}, 
		    			null);
		    }
		}
		return null;
	}
	
	public boolean deleteSms(long id) 
	{
		Uri deleteUri = Uri.parse("content://sms/" + id);
		return context.getContentResolver().delete(deleteUri, null, null) > 0;
	}
	
	/**
	 * Depends on the contact cache: an uncached address gives -1 and so a null photo.
	 */
	public Drawable getContactPhoto(String address) 
	{
		int contactId = getContactId(address);
		Drawable contactPhoto = loadContactPhoto(contactId);
		return contactPhoto;
	}

	/**
	 * Updates every unread SMS row in the provider, not just one conversation.
	 */
	public void markAllSmsRead() 
	{
		ContentValues values = new ContentValues();
		values.put("read", 1);
		resolver.update(
				AppConfig.smsUri, 
				values, 
				"read=0", 
				null);
	}
	
	public void markAllCallsRead() 
	{
		ContentValues values = new ContentValues();
        values.put("new", 0);
        try
        {
        	resolver.update(
        			CallLog.Calls.CONTENT_URI, 
        			values, 
        			null, 
        			null);
        }catch(Exception e) {e.printStackTrace();}
	}
	
	public void deleteAllSms() 
	{
		resolver.delete(
				AppConfig.smsUri, 
				null, 
				null);
	}
	
	/**
	 * A null address returns false; otherwise the result depends on the last refreshContacts.
	 */
	public boolean containsContact(String address) 
	{
		if(address!=null)
		{
			address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
			if(contactCache.containsKey(address))return true;
		}
		return false;
	}

	public void deleteAllCallLogs() {
		try{
			resolver.delete(
					CallLog.Calls.CONTENT_URI, 
					null, 
					null);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * A null address is passed to stripNonDialChars as is; provider exceptions are printed and
	 * swallowed.
	 */
	public void deleteCallsByNumber(String address) 
	{
		address = ApnHelper.lastChars(ApnHelper.stripNonDialChars(address), 8);
		try
		{
			if (isFullNumber(address))
			{
				resolver.delete(
						CallLog.Calls.CONTENT_URI, 
						"number like '%'||?", 
						new String[]{address});
			}
			else
			{
				resolver.delete(CallLog.Calls.CONTENT_URI, 
						"number=?", 
						new String[]{address});
			}
		}catch(Exception e) {e.printStackTrace();}
			
	}
	
	public Cursor queryCallsByNumber(String address)
	{
		if(!TextUtils.isEmpty(address))
		{
			try{
				// Inputs of 3 or fewer characters skip normalization and are matched exactly as
				// given.
				int len = address.length();
				if(len>3)
				{
					address = ApnHelper.stripNonDialChars(address);
					address = ApnHelper.lastChars(address, 8);
				}
				if(isFullNumber(address))
				{
					return resolver.query(
							CallLog.Calls.CONTENT_URI, 
							new String[]{"_id","type","duration","date"}, 
							"REPLACE(replace(number,' ',''),'-','') like '%'||?", 
							new String[]{address}, 
							" date asc");
				}
				else
				{
					return resolver.query(
							CallLog.Calls.CONTENT_URI, 
							new String[]{"_id","type","duration","date"}, 
							"replace (replace(number,' ',''),'-','') =?", 
							new String[]{address}, 
							" date asc ");
				}
			}catch(Exception e){return null;}
		}
		return null;
	}

	/**
	 * The lookup uses the number exactly as passed, so the caller must supply the dash-free last-8
	 * key that loadCallFlags stored.
	 */
	public boolean hasNewCall(String number) 
	{
		if(flagCache!=null)
		{
			if(flagCache.containsKey(number))
			{
				RuleState state = (RuleState)flagCache.get(number);
				return state.visible;
			}
		}
		return false;
	}
	
	/**
	 * The same key rule as hasNewCall applies; an unknown key returns false.
	 */
	public boolean hasUnreadSms(String number) 
	{
		if(flagCache!=null)
		{
			if(flagCache.containsKey(number))
			{
				RuleState state = (RuleState)flagCache.get(number);
				return state.enabled;
			}
		}
		return false;
	}

	/**
	 * The address is not normalized here. Only rows with read not equal to 1 are updated.
	 */
	public void markSmsReadByAddress(String address) 
	{
		ContentValues values = new ContentValues();
		values.put("read", 1);
		if (isFullNumber(address))
		{
			resolver.update(
					AppConfig.smsUri, 
					values, 
					"read<>1 and address like '%'||?", 
					new String[]{address});
		}
		else
		{
			resolver.update(
					AppConfig.smsUri, 
					values, 
					"read<>1 and address=?", 
					new String[]{address});
		}
	}
	
	/**
	 * Only rows still flagged new are cleared, using the same suffix-or-exact choice by key
	 * length.
	 */
	public void markCallsReadByNumber(String address)
	{
		ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        try
        {
			if (isFullNumber(address))
			{
				resolver.update(
						CallLog.Calls.CONTENT_URI, 
						values, 
						"new<>0 and number like '%'||?", 
						new String[]{address});
			}
			else
			{
				resolver.update(
						CallLog.Calls.CONTENT_URI, 
						values, 
						"new<>0 and number=?", 
						new String[]{address});
			}
        }catch(Exception e) {e.printStackTrace();}
	}
}
