package com.jallaren.telnumowner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Number owner and region lookups over regins.db. A mobile number's first 7 digits are the _id of
 * the sections table named by its first 2 digits (13, 14, 15 or 18), whose cityindex is the _id of
 * its row in cities. A fixed-line number's area code without the leading 0 is a citycode.
 */
public class OwnerDatabase 
{
	private static OwnerDatabase instance = null;
	
	private RegionDbHelper helper;
	
	private SQLiteDatabase database;
	
	private OwnerDatabase(Context context)
	{
		helper = new RegionDbHelper(context);
		open();
	}
	
	/**
	 * Opens regins.db as it is on disk now.
	 */
	public synchronized void open()
	{
		database = helper.getWritableDatabase();
	}
	
	/**
	 * Closes regins.db, so that a file copied over it is what open reads next.
	 */
	public synchronized void close()
	{
		helper.close();
	}
	
	public synchronized static OwnerDatabase getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new OwnerDatabase(context.getApplicationContext());
		}
		
		return instance;
	}
	
	/**
	 * The sections table for a number starting with these 2 digits, or null when there is none.
	 */
	private static String sectionsTable(String digits)
	{
		String head = digits.substring(0, 2);
		
		if (head.equals("13") || head.equals("14") || head.equals("15") || head.equals("18"))
		{
			return "sections" + head;
		}
		
		return null;
	}
	
	/**
	 * province, district and citycode, and operator where the query has it, of the first row the
	 * query finds, or null.
	 */
	private ContentValues readCity(String sql, String[] args)
	{
		ContentValues values = null;
		Cursor c = database.rawQuery(sql, args);
		
		if (c.moveToFirst())
		{
			values = new ContentValues();
			values.put("province", c.getString(c.getColumnIndex("province")));
			values.put("district", c.getString(c.getColumnIndex("district")));
			values.put("citycode", c.getString(c.getColumnIndex("citycode")));
			
			if (c.getColumnIndex("operator") >= 0)
			{
				values.put("operator", c.getString(c.getColumnIndex("operator")));
			}
		}
		
		c.close();
		return values;
	}
	
	/**
	 * Non-digits and a leading 86 of a 13-digit mobile number are dropped first. Mobile numbers
	 * need at least 7 digits; fixed-line numbers try a 2-digit area code (010, 020 to 029) before
	 * a 3-digit one. Returns province, district and citycode, and a mobile number's operator, or
	 * null when the number is not known.
	 */
	public synchronized ContentValues lookup(String number)
	{
		if (number == null)
		{
			return null;
		}
		
		String digits = number.replaceAll("[^0-9]", "");
		
		if (digits.length() == 13 && digits.startsWith("861"))
		{
			digits = digits.substring(2);
		}
		
		if (digits.startsWith("1") && digits.length() >= 7)
		{
			String table = sectionsTable(digits);
			
			if (table == null)
			{
				return null;
			}
			
			return readCity("select province, district, citycode, operator from cities, " + table
					+ " where " + table + "._id=? and cities._id=" + table + ".cityindex",
					new String[] { digits.substring(0, 7) });
		}
		
		if (digits.startsWith("0") && digits.length() >= 3)
		{
			ContentValues values = queryCityInfo(digits.substring(1, 3));
			
			if (values.size() == 0 && digits.length() >= 4)
			{
				values = queryCityInfo(digits.substring(1, 4));
			}
			
			return values.size() == 0 ? null : values;
		}
		
		return null;
	}
	
	/**
	 * province, district and citycode of the city with this code. Empty when there is none.
	 */
	public synchronized ContentValues queryCityInfo(String cityCode)
	{
		ContentValues values = readCity("select province, district, citycode from cities where citycode=? order by _id",
				new String[] { cityCode });
		
		return values == null ? new ContentValues() : values;
	}
	
	public ContentValues getRegion(String cityCode)
	{
		return queryCityInfo(cityCode);
	}
	
	/**
	 * Each province once, in the order of its first city.
	 */
	public synchronized Vector getProvinceNames()
	{
		Vector names = new Vector();
		Cursor c = database.rawQuery("select province from cities group by province order by min(_id)", null);
		
		while (c.moveToNext())
		{
			names.add(c.getString(0));
		}
		
		c.close();
		return names;
	}
	
	public Vector getRegionList()
	{
		return getProvinceNames();
	}
	
	/**
	 * Adds the district names of the province's cities to names and their city codes, as text, to
	 * codes, at the same indexes.
	 */
	public synchronized void getCities(String province, Vector names, Vector codes)
	{
		Cursor c = database.query("cities", new String[] { "district", "citycode" }, "province=?",
				new String[] { province }, null, null, "_id");
		
		while (c.moveToNext())
		{
			names.add(c.getString(0));
			codes.add(c.getString(1));
		}
		
		c.close();
	}
	
	public void findRegions(String province, Vector names, Vector codes)
	{
		getCities(province, names, codes);
	}
	
	public void queryCities(String province, Vector names, Vector codes)
	{
		getCities(province, names, codes);
	}
	
	/**
	 * segments holds lists of OwnerInfo. Each digit run of an entry's text, after its prefix, makes
	 * a 7-digit segment that is stored, or replaced, in its sections table with the cities row of
	 * the entry's city code and the entry's operator. Segments of other lengths, prefixes with no
	 * sections table and unknown city codes are skipped. A paused save writes nothing.
	 */
	public synchronized void saveSegments(List segments, boolean paused)
	{
		if (paused)
		{
			return;
		}
		
		ContentValues values = new ContentValues(2);
		database.beginTransaction();
		
		try
		{
			for (Iterator lists = segments.iterator(); lists.hasNext();)
			{
				List list = (List) lists.next();
				
				if (list == null)
				{
					continue;
				}
				
				for (Iterator infos = list.iterator(); infos.hasNext();)
				{
					OwnerInfo info = (OwnerInfo) infos.next();
					String owner = info.getOwner();
					
					if (owner == null || owner.length() < 2 || info.getRegion() == null)
					{
						continue;
					}
					
					String table = sectionsTable(owner);
					Cursor c = database.query("cities", new String[] { "_id" }, "citycode=?",
							new String[] { info.getRegion() }, null, null, "_id");
					long cityIndex = c.moveToFirst() ? c.getLong(0) : -1;
					c.close();
					
					if (table == null || cityIndex < 0)
					{
						continue;
					}
					
					String[] parts = info.getNumber().split("[^0-9]+");
					
					for (int i = 0; i < parts.length; i++)
					{
						String segment = owner + parts[i];
						
						if (parts[i].length() > 0 && segment.length() == 7)
						{
							values.clear();
							values.put("_id", Long.valueOf(segment));
							values.put("cityindex", cityIndex);
							values.put("operator", info.getOperator());
							database.replace(table, null, values);
						}
					}
				}
			}
			
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}
}
