/*
 * Holds one decoded index block: flags, starting code, bits per index, optional character list and
 * packed index bytes.
 */
package com.jallaren.cc.hz2py;

class HzIndexEntry {
	
	int flags;
	int offset;
	int bitNum;
	char[] chars;
	byte[] bytes;

	final PinyinTable owner;

	HzIndexEntry(PinyinTable owner) {
		super();
		this.owner = owner;
		this.flags = 0;
		this.offset = 0;
		this.bitNum = 0;
	}
	
}
