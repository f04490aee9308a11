/*
 * Result of a single index lookup: one pinyin and whether more readings follow.
 */
package com.jallaren.cc.hz2py;

public class PinyinResult {
	public boolean hasMore;
	public String pinyin;
	
	protected PinyinResult(PinyinTable table) {
		super();
	}
}
