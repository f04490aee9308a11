package com.jallaren.cc.hz2py;

import android.content.Context;

import com.jallaren.callcontrol.R;
import com.jallaren.AppConfig;
import com.jallaren.cc.common.CommonHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is the interface class that call applications/modules can get a chinese to/as pinyin conversion.
 * Users can use this class statically. 
 */
public class PinyinConverter {

	/** Whether the file header has been checked. */
	private static boolean headValid = false;
	/** Does data file in multiple Py mode or not. */
	private static boolean flagsEnabled = false;
	/** Header length of the raw data. */
	private static int headLen = 0;
	/** Data length of the raw data. */
 	private static int dataLen = 0;
	/** Count of Py table. */
 	private static int fyTableCount = 0;
	/** The length of one FY entry. */
 	private static int fyEntryLen = 0;
 	
 	/** Trans stats info. Only used in debug build. */
 	private static TransStats stats = new TransStats();
 	
 	/* To transfer bytes to char. */
    private static char bytesToChar (byte b0, byte b1) { 
    	// Little-endian, with b0 as the low byte: bytes 0x41, 0x4e give 0x4e41. The masks stop
    	// negative bytes from sign-extending.
    	return (char)( (b0 & 0xff) | ((b1 << 8) & 0xff00));
    }
    
    /* To transfer bytes to int. */
    private static int bytesToInt (byte b0, byte b1, byte b2, byte b3) {    	
    	// Little-endian 32-bit read, e.g. bytes 0x10, 0, 0, 0 give 16.
    	return ((b0 & 0xff) | ((b1 << 8) & 0xff00) | ((b2 << 16) & 0xff0000) | ((b3 << 24) & 0xff000000));
    }
    
	/**
	 * Clear the loaded FY data and save the cache to file.
	 * 
	 * @return 0 always 
	 */
	public static int clearData(Context context) {
		// Only the entry index is dropped; the pinyin list and char cache are kept and written to
		// file.
		PinyinTable table = PinyinTable.getInstance(context);
		table.clearEntries();
		table.save();
		return 0;
	}
	
	/**
	 * Load the FY table from the raw data file.
	 *  
	 * @return 0 for success and -1 for failure
	 */
	 private static int loadFYTable(Context context, PinyinTable hzTable) {
		 long start = 0;
		 if(AppConfig.isDebugMode) {
			start = System.currentTimeMillis();
		 }
		 int offset = 0;
		 // Each loader opens its own stream and reads the header again from the start of the file.
		 InputStream is = context.getResources().openRawResource(R.raw.nqpycjk);
		 try {
		 offset = checkFileHeader(is);
		 if (offset < 0) return -1; 
		 offset = checkFYTableLen(is);
		 if (offset < 0) return -1; 
		 hzTable.setMultiMode(flagsEnabled);
		 // Entries must be added in order from 0, since addPinyin inserts by index. Each entry is
		 // fyEntryLen raw bytes turned into a string with the platform charset.
		 for(int i = 0; i < fyTableCount; i++) {
			 byte[] by = new byte[fyEntryLen];
			 try {
				 if (is.read(by) < fyEntryLen){
					 PinyinTable.log("read FYTable data error");
					 return -1;
				 }
				 hzTable.addPinyin(i, new String(by));
			 } catch (IOException e) {
				 e.printStackTrace();
			 }	
		 }
		 if (AppConfig.isDebugMode) {
			 stats.fyTableInitTime += System.currentTimeMillis() - start; 
		 }
		 return 0;
		 } finally {
			 CommonHelper.closeQuietly(is);
		 }
	 }
	
	/*  
	 * To fill member variables for the data file
	 * 
	 * head (Read 16 Bytes)
	 * --char[4]		MagicNum: "NQPY"
	 * --int			HeadLen					must be 16
	 * --int			DataLen					Length of the data after the head
	 * --int			Flags					MutilplePY
	 *                                  0x80000000      Single PY or multiple PY
	 *                                                          1 For Multiple Py, get all PY
	 *                                                          0 For Single Py, only get first PY
	 */
	 private static int checkFileHeader(InputStream is){
	     // Fields are read in order: magic, head length, data length, flags. A short read of any
	     // of them returns -1.
	     byte[] header = new byte[4];
	     try {
	    	 if (is.read(header) < 4) {
	    		 PinyinTable.log("checkFileValid file head error");
	    		 return -1;
	    	 }
	    	 if ((header[0] == 'N')
	    			 &&(header[1] == 'Q')
	    			 &&(header[2] == 'P')
	    			 &&(header[3] == 'Y')) {
		    	 if (is.read(header) < 4) {
		    		 PinyinTable.log("checkFileValid file head error");
		    		 return -1;
		    	 }
		    	 headLen = bytesToInt(header[0], header[1], header[2], header[3]);
	    		 if (headLen != 16) {
	    			 PinyinTable.log("checkFileValid file head headlen error");
	    			 return -1;
	    		 }
	         } else {
	        	 PinyinTable.log("checkFileValid file head Magic number error");
	        	 return -1;
	         }
	    	 
	    	 if (is.read(header) < 4){
	    		 PinyinTable.log("checkFileValid file head error");
	    		 return -1;
	    	 }
	         dataLen = bytesToInt(header[0], header[1], header[2], header[3]);	
	         PinyinTable.log("checkFileValid file head len " + headLen + " Datalen " + dataLen);
	         
	         if (is.read(header) < 4){
	    		 PinyinTable.log("checkFileValid file head error");
	    		 return -1;
	    	 }
	         int flags = bytesToInt(header[0], header[1], header[2], header[3]);
	         // Keeps only bit 31 of the flags word, e.g. 0x80000000 gives 0x80, which turns on
	         // multiple pinyin mode.
	         flags = (flags >>> 24) & 0x80;
	         // Once set, flagsEnabled stays true for the life of the class.
	         if(flags != 0) {
	        	 flagsEnabled = true;
	         }
	         headValid = true;
	     } catch (IOException e) {
	    	 e.printStackTrace();
	     } 
	     return 0; 
	 }

	/**
	 * This is the interface function to get a chinese to/as pinyin conversion. If this chinese have no matching pinyin or can't find, then return the character itself
	 * 
	 * @param hz A chinese character
	 * @return A pinyin conversion of this chinese character
	 */
	public static String getPinyin(Context context, char hz) {
		// A character with no pinyin comes back as a one-character string of itself, so the result
		// is never null.
		String pinyin = lookupPinyin(context, hz);
		if (pinyin == null) {
			char[] hzs = new char[1];
			hzs[0] = hz;
			pinyin = new String(hzs);
		}
		return pinyin;
	}
	
	/** Reset the stats info. */
	protected static void resetStats() {
		stats = new TransStats();
	}
	
	/**
	 * This is the interface function to get pinyin conversion. If this input String list is null, then return null
	 * 
	 * @param hzList A list of chinese
	 * @return A matching list with input
	 */
	public static String[] getPinyinList(Context context, String hzList){
		String[] ret = null;
		if(hzList == null) {
			PinyinTable.log("getPYFromHZList HZList null");
			return null;
		}
		// One result per char, so an empty string gives an empty array.
		ret = new String[hzList.length()];
		for(int i = 0; i < ret.length; i++) {
			ret[i] = getPinyin(context, hzList.charAt(i));
		}
		return ret;
	}

	 /**
	  * Get all entry data from file. Use for initiate and load whole PY data.
	  *   
	  * @param hzTable The struct of PY data language.
	  * @return 0 for success -1 for failure
	  * 
	  * @info Set Pertest info if needed.
	  */
	 private static int loadFYData(Context context, PinyinTable hzTable){
		 long start = 0;
		 if (AppConfig.isDebugMode) {
			 start = System.currentTimeMillis();
		 }
	     int offset = 0;
	     InputStream is = context.getResources().openRawResource(R.raw.nqpycjk);
	     try {
	     offset = checkFileHeader(is);
	     if (offset < 0) return -1; 
	     offset = checkFYTableLen(is);
	     if (offset < 0) return -1; 
	     hzTable.setMultiMode(flagsEnabled);
	     // Table bytes are rounded up to a multiple of 4, e.g. 30 bytes become 32. Data begins
	     // after the 16-byte head, the 4-byte table length word and this padded table.
	     offset = (fyTableCount * fyEntryLen + 3) & (~3);	//Upgrade to times of 4.
	     offset = headLen + 4 + offset;	//Header len + 4Byte + offset
	     try {
	    	 //Jump to FYData directly
	    	 long len = offset - headLen - 4;
	    	 // The head and the table length word were already read, so only the padded table is
	    	 // skipped.
	    	 if (is.skip(len) != len) {
	    		 PinyinTable.log("read FYData skip fytable data error");
	    		 return -1;
	    	 }
	     } catch (IOException e) {
	    	 e.printStackTrace();
	     }
	     int index = 0;
	     boolean multi = hzTable.isMultiMode();
	     // dataLen counts bytes after the head, so offset - headLen is how far into the data
	     // reading has gone.
	     while((offset - headLen < dataLen)) {
	         PinyinTable.log("initFYData read file index " + index + " off " + offset);
	         byte[] by = new byte[8];
	         try {
	        	 // A short read here is taken as the end of the data, not as an error.
	        	 if (is.read(by) < 8){
	        		 PinyinTable.log("read FYData data error now " + System.currentTimeMillis() + " start " + start);
	        		 if (AppConfig.isDebugMode) {
	        			 stats.fyDataInitTime += System.currentTimeMillis() - start;
	        		 }
	        		 return 0;
	        	 }
	        	 offset += 8;
		         // In the entry head, the top byte holds flags, the next byte bits per value and
		         // the low 16 bits the character count. The low 16 bits of the second word are the
		         // first code.
		         int head = bytesToInt(by[0], by[1], by[2], by[3]);
		         int end = bytesToInt(by[4], by[5], by[6], by[7]);
		         int flags = head >>> 24;
		         int bitnum = (head >>> 16) & 0xff;
		         int count = head & 0xffff;     // Count Of HZ
		         int offs = end & 0xffff;       // Starting index
		         int len = 0;
		         char[] HZTable = null;
		         // Flag 0x80 means the entry lists its characters explicitly, two bytes each,
		         // instead of covering a contiguous run from offs.
		         if ((flags & 0x80) == 0x80) {
		             by = new byte[2];
		             HZTable = new char[count];
		             for (int i = 0; i < count; i++){
		            	 if (is.read(by) < 2){
		            		 PinyinTable.log("read FYData data error");
		            		 return -1;
		            	 }
		                 HZTable[i] = bytesToChar(by[0], by[1]);
		             } 
		             offset += (count<<1);
		             len += (count << 1);
		         }
		         // Packed values are rounded up to whole bytes, e.g. 100 characters at 10 bits are
		         // 1000 bits, or 125 bytes.
		         int Len_Data = ((count*bitnum+7)>>>3);
		         by = new byte[Len_Data];
		         if (is.read(by) < Len_Data){
		        	 PinyinTable.log("read FYData data error");
		        	 return -1;
		         }
		         offset += Len_Data;
		         len += Len_Data;
		         // Each entry ends on a 4-byte boundary, e.g. 200 list bytes plus 125 value bytes
		         // make 325, so 3 bytes are skipped.
		         int delta = ((len + 3) & (~3)) - len;	//Pad to times of 4.
		         is.skip(delta);	//Jump to the next entry in data
		         offset += delta;
		         PinyinTable.log("addFYData index " + index + " count " + count + " flags " + flags + " offset "+ offs + " bitnum " + bitnum);
		         hzTable.addEntry(index, flags, offs, bitnum, HZTable, by);    	
		         // In single mode only the first data entry is loaded.
		         if(!multi) {
		        	 return 0;
		         }
		         index++;
	         } catch (IOException e) {
	        	 e.printStackTrace();
	         }
	     }
		 if (AppConfig.isDebugMode) {
			 stats.fyDataInitTime += System.currentTimeMillis() - start;
		 }
	     return 0;   
	     } finally {
	    	 CommonHelper.closeQuietly(is);
	     }
	 }   
	
	 /**
	  * Check the entry tables head data, which supply the index data.
	  * It holds the entry count and the max entry length.
	  * 
	  * @return 0 for success and -1 for failure
	  */
	 private static int checkFYTableLen(InputStream is) {
		int ret = 0;
	    byte[] header = new byte[4];
	    try {
	    	if (is.read(header) < 4) {
	    		PinyinTable.log("checkFYTableLen file head error");
	    		return -1;
	    	}
	    	// The word holds the entry length in its top 16 bits and the entry count in its low
	    	// 16, e.g. 0x00060190 means 400 entries of 6 bytes.
	    	int offs = bytesToInt(header[0], header[1], header[2], header[3]);
	    	fyEntryLen = offs >>> 16;
	    	fyTableCount = offs & 0xffff;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	    return ret;
	 }

	 /**
	  * cacheNum is refreshed on each call, and the shared stats object is returned.
	  */
	 protected static TransStats getStats(Context context) {
		 PinyinTable hzTable = PinyinTable.getInstance(context);
		 stats.cacheNum = hzTable.getHZCount();
		 return stats;
	 }
	 
	 /**
	  * Same lookup as getPinyin, but returns null when no pinyin exists.
	  */
	 protected static String queryPinyin(Context context, char hz) {
		 return lookupPinyin(context, hz);
	 }
	
	 protected static int clearAll(Context context) {
		 PinyinTable hzTable = PinyinTable.getInstance(context);
		 hzTable.clearPinyinList();
		 hzTable.clearCharMap();
		 hzTable.clearEntries();
		 stats = new TransStats();
		 return 0;
	 }

	/**
	 * Look up the pinyin of a chinese, first in the cache and then in the raw data.
	 * 
	 * @param chineseChar A chinese.
	 * @return A pinyin string, or null if none is found.
	 */
	private static String lookupPinyin(Context context, char chineseChar) {
		PinyinTable hzTable = PinyinTable.getInstance(context);
		if (AppConfig.isDebugMode) {
			stats.totalTrans++;
		}
		// Pinyin strings are loaded on first use. When the store came from file they are already
		// present, and the raw file is not read.
		if (hzTable.getPinyinCount() == 0) {
			if (loadFYTable(context, hzTable) < 0){
				PinyinTable.log("getPYFromHZ init FYTable failure");
				if (AppConfig.isDebugMode) {
					stats.failCount++;
				}
				return null;
			}
		}
		long start = 0;
		if (AppConfig.isDebugMode) {
			start = System.currentTimeMillis();
		}
		// The char cache is checked before any entry is loaded.
		String res = hzTable.getPinyinFromMap(chineseChar);
		if (res != null) {
			if (AppConfig.isDebugMode) {
				stats.findFromCacheTime += System.currentTimeMillis() - start;
				stats.transFromCache++;
			}
		} else {
			if (AppConfig.isDebugMode) {
				stats.findFromCacheTime += System.currentTimeMillis() - start;
			}
			int count = hzTable.getEntryCount();
		    // Entries are not part of the saved store, so the first cache miss after start,
		    // clearData or clearAll reloads them.
		    if (count == 0){
		    	if (loadFYData(context, hzTable) < 0){
		    		PinyinTable.log("getPYFromHZ init FYData failure");
		    		if (AppConfig.isDebugMode) {
		    			stats.failCount++;
		    		}
		    		return null;
		    	}
		    	count = hzTable.getEntryCount();
		    }
		    StringBuffer PYList = new StringBuffer();
		    boolean multi = hzTable.isMultiMode();
		    if (AppConfig.isDebugMode) {
		    	start = System.currentTimeMillis();
		    }
		    // Entries are searched in order. A result with hasMore set moves the search on to the
		    // next entry, and the readings are joined with spaces.
		    for (int i = 0; i < count; i++) {
		    	PinyinResult result = hzTable.findEntry(i, chineseChar);
		    	if (result == null)	break;
		    	PYList.append(result.pinyin.trim());
		    	if((!multi) || (!result.hasMore)) {
		    		break;
		    	}
		    	PYList.append(" ");
		    }
		    // Only found pinyin is cached; a character with none is searched in the data again on
		    // every call.
		    if (PYList != null && PYList.length() != 0) {
		    	res = PYList.toString();
		    	hzTable.putPinyin(chineseChar, res);
		    	if (AppConfig.isDebugMode) {
		    		stats.transFromData++;
		    	}
		    } else {
		    	if (AppConfig.isDebugMode) {
		    		stats.failCount++;
		    	}
		    }
		    if (AppConfig.isDebugMode) {
		    	stats.findFromDataTime += System.currentTimeMillis() - start;
		    }
		}
		return res;	
	}
}
