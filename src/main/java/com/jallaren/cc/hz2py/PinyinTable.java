package com.jallaren.cc.hz2py;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide singleton holding the cached store and the data entries. The store survives
 * restarts through PinyinStore; the entries do not.
 */
public class PinyinTable {

	// Cache of HZ to pinyin and the pinyin list
	private PinyinStore store = null;
	
	// Here is the set of HZ to pinyin mapping table index.
	// HZTable does not contain any valueable information, just a list of indices to PY list
	// ArrayList<HzIndexEntry>
	private ArrayList entries = null;
	
	private Context context = null;
	
	private static PinyinTable instance = null;
	
	private boolean multiMode = false;
	
	/** Log hook, messages are dropped. */
	protected static void log(String msg) {
	}
	
	/**Construction method. Can't be used outside, see getInstance. */
	private PinyinTable(Context context) {
		// Keeps the application context, so the singleton does not hold on to the activity that
		// created it.
		this.context = context.getApplicationContext();
		store = PinyinStore.load(this.context);
		// A missing or unreadable cache file starts an empty store.
		if (store == null) {
			store = new PinyinStore();
		}
	    this.entries = new ArrayList();
	}
	
	protected static PinyinTable getInstance(Context context) {
		// The first caller's context is used; contexts passed later are ignored.
		if (instance == null) {
			instance = new PinyinTable(context);
		}
		return instance;
	}

	/**
	 * Get index from bytes
	 * 
	 * ***************							  **************
	 * * * * * * * * * * * * *    Byte Num      * * * * * * * *    Bit Num
	 * ---------------------    0   1   2   3   -------------- 
	 *   1 + 2*n + 1            0   1   2   3       0   1   2    Index
	 * 
	 * ***************
	 * * * * * * * * * * * * * byte1 byte2 byte3
	 */
	private int getIndexFromBytes(int totalBit, int startBit, byte byte1, byte byte2) {
	    int a = -1;
	    // Only 10-bit values are decoded; any other width gives -1. Value n starts at bit 10*n, so
	    // startBit is 0, 2, 4 or 6 and the value spans byte1 and byte2. For example, startBit 6
	    // takes the top 2 bits of byte1 as the low bits and all 8 bits of byte2 above them.
	    if (totalBit == 10) {
	        switch (startBit)
	        {
	        case 0:
	            a = (((byte2 << 8) & 0x300) | (byte1 & 0xff));
	            break;
	        case 2:
	            a = (((byte2 << 6) & 0x3C0) | ((byte1  >>> 2)& 0x3f));
	            break;
	        case 4:
	            a = (((byte2 << 4) & 0x3F0) | ((byte1 >>> 4) & 0xF));
	            break;
	        case 6:
	            a = (((byte2 << 2) & 0x3FC) | ((byte1 >>> 6) & 0x3));
	            break;
	        default:
	            log("getFYByHZ unknow startbit " + startBit);
	            break;
	        }
	    }else {
	        log("getIndexFromByte totalbit " + totalBit + " unsupported.");
	    }
		return a;
	}

	/**
	 * Get how many HZ are in the pinyin cache.
	 */
	protected int getHZCount() {
		return store.charMap.size();
	}

	/**
	 * Find the pinyin of a HZ in the entry at index.
	 * For an entry with a HZ list (flag 0x80) the HZ is looked up by binary search,
	 * otherwise its position is (code - offset).
	 */
	protected PinyinResult findEntry(int index, char hz) {
		if (index < 0 || index >= entries.size()) {
			log("getFYByHZ index out of size");
			return null;
		}
      HzIndexEntry entry = (HzIndexEntry)entries.get(index);
      if (entry == null) {
          log("getFYByHZ HZTable get index failure " + hz);
          return null;
      }
      int bitNum = entry.bitNum;
      if (bitNum != 10) {
          log("getFYByHZ bit num unsupport " + bitNum);
          return null;
      }
      int HZPos = 0;
      if ((entry.flags &0x80) != 0x80) {
    	  // In a contiguous entry the position is the code minus the first code, e.g. 0x4e05 with
    	  // offset 0x4e00 gives 5.
    	  HZPos = hz - entry.offset;
    	  if (HZPos < 0)	return null;
      } else {
          // In a listed entry, chars must be sorted ascending for the search below to work.
          if (entry.chars == null || entry.chars.length == 0){
             log("getFYByHZ HZTable is null");
             return null;
          }
          int max = entry.chars.length - 1;
          int min = 0;
          if (hz == entry.chars[0]){
              HZPos = min;
          } else if (hz == entry.chars[max]) {
              HZPos = max;
          } else {
              HZPos = (min + max) >> 1 ;

              while (hz != entry.chars[HZPos]) {
                  HZPos = (min + max)>>1;
                  if (HZPos == min) {
                      break;
                  }
                  if (hz > entry.chars[HZPos]) {
                      min = HZPos;
                  } else {
                      max = HZPos;
                  }
              }
          }
          // A search that stops on a char other than hz counts as not found.
          if (hz != entry.chars[HZPos]) {
              log("getFYByHZ not found HZ in this table, HZ is " + hz + " index is " + index);
              return null;
          }
      }
      // Bit position of the value, e.g. position 5 gives bit 50, which is byte 6 with startBit 2.
      int Pos = HZPos*bitNum;
      int offset = (Pos >> 3);
      int startBit = Pos - ((Pos >> 3)<<3);
      // Two bytes must be available from offset, since every value is read from a pair.
      if ((offset < 0) || (offset + 1 >= entry.bytes.length)) {
          log("getFYByHZ HZ " + hz + " out of index");
          return null;
      }
      int a = getIndexFromBytes(bitNum, startBit, entry.bytes[offset++], entry.bytes[offset]);
      PinyinResult r = new PinyinResult(this);
      // The low 9 bits index the pinyin list, and bit 0x200 says another entry holds a further
      // reading.
      String FY = getPinyinByIndex(a & 0x1ff);
      if (FY == null) {
    	  return null;
      }
      r.pinyin = new String(FY);
      r.hasMore = ((a & 0x200) != 0);
      return r;
	}
	
	/**
     * Get pinyin from the cache.
     */
	protected String getPinyinFromMap(char chineseChar){
		// Keys are char codes boxed as Integer; putPinyin boxes them the same way, so lookups
		// match.
		return (String) store.charMap.get((int)chineseChar);
	}
	
	/** Get the actual String presentation of the entry. */
	protected String getPinyinByIndex(int index) {
		if (index < 0 || index >= store.pinyinList.size()){
		    log("getFYByIndex para error index is " + index);
		    return null;
		}
		return (String) store.pinyinList.get(index);
	}
	
	/**
     * Put a pinyin into the cache.
     */
	 protected void putPinyin(char chineseChar, String py) {
		 if(py == null){
			 log("addHZ2PYCache PY is null");
			 return;
		 }
		 store.charMap.put((int)chineseChar, py);
	 }
	 
	 /**
	  * Inserts at index with ArrayList.add, which throws if index exceeds the size, so entries
	  * must be added in order from 0.
	  */
	 protected void addEntry(int index, int flags, int offset, int bits, char[] chars, byte[] bytes) {
		 if(bytes == null){
	        log("addFYData para is null");
	        return;
		 }
		 // A listed entry (flag 0x80) that arrives without its char list is dropped.
		 if(chars == null && ((flags & 0x80) == 0x80)){
	        log("addFYData para hztable null offset zero");
	        return;
		 }
	     HzIndexEntry entry = new HzIndexEntry(this);
	     entry.flags = flags;
	     entry.offset = offset;
	     entry.bitNum = bits;
	     if (chars != null)
	         entry.chars = chars;
	     entry.bytes = bytes;
	     entries.add(index, entry);
	 }

	 protected void addPinyin(int index, String py){		
		 if (py == null){
			 log("addFYTable FY is null");
			 return;
		 }
		 store.pinyinList.add(index, py);
	 }

	 protected void setMultiMode(boolean b) {
		 multiMode = b;
	 }

	 protected void clearCharMap() {
		 store.charMap.clear();
	 }
	
	 protected int getPinyinCount(){
		 return store.pinyinList.size();
	 }
	
	 protected void clearPinyinList(){
		 store.pinyinList.clear();
	 }
	
	 protected int getEntryCount() {
		return entries.size();
	 }
	
	 protected void clearEntries(){
		 entries.clear();
	 }

	/**
	 * Saves the store when the table is garbage collected.
	 */
	protected void finalize() throws Throwable {
		super.finalize();
		if (store != null) {
			store.save(context);
		}
	}
	
	protected void save(){
		store.save(context);
	}

	protected boolean isMultiMode() {
		return multiMode;
	}
}
