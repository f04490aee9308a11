package com.jallaren.cc.contacts;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;
import android.util.Log;

import com.jallaren.AppConfig;
import com.jallaren.cc.hz2py.PinyinConverter;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A contact cursor that is sorted by the pinyin of the given column. The cursor
 * used to build such contact cursor must include the specified sort column.
 * 
 * All result will be sorted in memory.
 */
public class SortedContactCursor extends CursorWrapper {
	/**
	 * One comparator is shared by all instances.
	 */
	private static Comparator comparator;
	/**
	 * Pairs of pinyin name and row index in the wrapped cursor, kept sorted by comparator.
	 */
	private ArrayList entries;
	private Cursor cursor;
	private int sortIndex;
	/**
	 * Index into entries, not into the wrapped cursor; -1 means before the first entry.
	 */
	private int position;

	static {
		comparator = new NameComparator();
	}

	public SortedContactCursor(Cursor cursor, String columnKey) {
		super(cursor);
		entries = new ArrayList();
		this.cursor = cursor;
		// Throws if the wrapped cursor lacks the sort column.
		sortIndex = this.cursor.getColumnIndexOrThrow(columnKey);
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "ContactCursor() cursor:" + cursor + " sortIndex:" + sortIndex
					+ " count:" + cursor.getCount());
		}
		// Every row is read once up front, so the cost grows with the whole result.
		loadEntries(cursor);
		this.position = -1;
	}

	/**
	 * An empty or null name becomes a single space. Otherwise the non-empty pinyin pieces are
	 * joined with no separator.
	 */
	private String toPinyin(String originalName) {
		if (TextUtils.isEmpty(originalName)) {
			return " ";
		}

		String[] strPinYins = PinyinConverter.getPinyinList(NqApplication.getApplication(), originalName);
		StringBuilder pinYinName = new StringBuilder();
		for (int i = 0; i < strPinYins.length; ++i) {
			if (!TextUtils.isEmpty(strPinYins[i])) {
				pinYinName.append(strPinYins[i]);
			}
		}
		return pinYinName.toString();
	}

	private void loadEntries(Cursor cursor) {
		if (cursor == null) {
			return;
		}
		// Rewinds first so that rows the caller already passed are not skipped.
		cursor.moveToPosition(-1);
		while(cursor.moveToNext()){
			String name = cursor.getString(sortIndex);
			int currentPos = cursor.getPosition();			
			entries.add(new NameCount(toPinyin(name), currentPos));
		}
		Collections.sort(entries, comparator);
	}

	public void close() {
		super.close();
		entries.clear();
	}

	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
		if (columnIndex == sortIndex) {
			// Like getString, the sort column yields the pinyin text, not the stored name.
			buffer.data = ((NameCount) entries.get(position)).name.toCharArray();
			buffer.sizeCopied = buffer.data.length;
		} else {
			cursor.copyStringToBuffer(columnIndex, buffer);
		}
	}

	public int getPosition() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "getPosition() current position:" + position);
		}
		return position;
	}

	/**
	 * For the sort column this returns the pinyin of the name. Other columns are read from the
	 * mapped row of the wrapped cursor.
	 */
	public String getString(int columnIndex) {
		if (columnIndex == sortIndex) {
			return ((NameCount) entries.get(position)).name;
		} else {
			return cursor.getString(columnIndex);
		}
	}

	public boolean isAfterLast() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		return position >= entries.size();
	}

	public boolean isBeforeFirst() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		return position < 0;
	}

	public boolean isFirst() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		return position == 0;
	}

	public boolean isLast() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		return position == entries.size() - 1;
	}

	public boolean move(int offset) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "move() offset:" + offset + " current position:" + position);
		}
		// Clamps the position to -1..entries.size() before moving the wrapped cursor to the mapped
		// row. Before the first or past the last entry there is no row: false is returned.
		position += offset;
		if (position < 0) {
			position = -1;
		} else if (position > entries.size()) {
			position = entries.size();
		}
		if (position < 0) {
			position = -1;
			return false;
		} else if (position >= entries.size()) {
			position = entries.size();
			return false;
		} else {
			return cursor.moveToPosition(((NameCount) entries.get(position)).count);
		}
	}

	public boolean moveToFirst() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		position = 0;
		return position < entries.size() && cursor.moveToPosition(((NameCount) entries.get(0)).count);
	}

	public boolean moveToLast() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToLast() current position:" + position);
		}
		position = entries.size() - 1;
		return position >= 0 && cursor.moveToPosition(((NameCount) entries.get(position)).count);
	}

	public boolean moveToNext() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToNext() current position:" + position);
		}
		// At or past the last entry, the position moves after the last entry and false is returned.
		if (position >= entries.size() - 1) {
			position = entries.size();
			return false;
		} else {
			position++;
			return cursor.moveToPosition(((NameCount) entries.get(position)).count);
		}
	}

	public boolean moveToPosition(int position) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToPosition() position:" + position + " current position:"
					+ this.position);
		}
		// An out-of-range target returns false and moves the position before the first or after the last entry.
		if (position > entries.size() - 1 || position < 0) {
			this.position = position < 0 ? -1 : entries.size();
			return false;
		} else {
			this.position = position;
			return cursor.moveToPosition(((NameCount) entries.get(this.position)).count);
		}
	}

	public boolean moveToPrevious() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactCursor", "moveToPrevious() current position:" + position);
		}
		// At or before index 0, the position moves before the first entry and false is returned.
		if (position <= 0) {
			position = -1;
			return false;
		} else {
			position--;
			return cursor.moveToPosition(((NameCount) entries.get(position)).count);
		}
	}
}
