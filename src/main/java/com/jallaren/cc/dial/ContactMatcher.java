/*
 * Searches the loaded contacts incrementally against the typed key characters (seeds), using a
 * dedicated handler thread for posted requests. Each filter pass narrows either the full contact
 * list or the previous pass's hits (the top of filterStack). It tries initial-letter,
 * whole-syllable, letter-sequence and number matching in that order, then scores and sorts the
 * hits, pushes them as a new level and reports the seeds and top level to the listener. Content
 * observers are registered on the contacts, phone-data and call-log URIs.
 */
package com.jallaren.cc.dial;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.jallaren.AppConfig;
import com.jallaren.exception.NqApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Stack;

// 定义一个联系人匹配类
// 用于管理搜索结果
public class ContactMatcher {

	/**
	 * Shared by every instance and used to order each filter result after it has been scored.
	 */
	static private Comparator comparator;
	static {
		comparator = new CallTimeComparator();
	}

	/**
	 * When true, matchers read pinyinList readings; otherwise pinyinKeyList.
	 */
	private boolean useFirstNames = false;
	private ContentObserver contactObserver;

	ArrayList contacts;
	/**
	 * Typed characters in input order; every matcher compares against the whole list.
	 */
	ArrayList seeds;
	Handler handler;
	Runnable refreshTask;
	/**
	 * One result list per filter pass; the top entry is the newest level, and deeper passes read
	 * only from it.
	 */
	Stack filterStack;
	SearchResultCallback listener;

	boolean filterEnabled = false;

	public ContactMatcher(SearchResultCallback listener, boolean firstNameUsable) {
		contactObserver = new ContactsChangeObserver(this, null);
		refreshTask = new MatcherUpdateRunnable(this);
		this.listener = listener;
		this.useFirstNames = firstNameUsable;
		seeds = new ArrayList(5);
		filterStack = new Stack();

		// Posted messages run on this thread at display priority, so they stay off the UI thread.
		HandlerThread thread = new HandlerThread("ContactMatcher",
				Process.THREAD_PRIORITY_DISPLAY);
		thread.start();
		handler = new MatcherHandler(this, thread.getLooper());
		
		NqApplication.getApplication().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
				contactObserver);
		NqApplication.getApplication().getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactObserver);
		NqApplication.getApplication().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
				contactObserver);
	}

	// 对联系人数组打分
	private void scoreEntries(ArrayList filterList) {
		// Example: matchType 1, isOrigin true, known contact, first match position 2 and callCount
		// 3 give 10000000+36000+30000+30000-400+1500000 = 11595600. Type 3 hits get no match-type
		// bonus.
		int size = filterList.size();
		for (int i = 0; i < size; i++) {
			ContactInfo ci = (ContactInfo) filterList.get(i);
			ci.weight = 0L;
			switch (ci.matchType) {
			case 1:
				ci.weight += 10000000L;
				ci.weight += (ci.contact.isOrigin ? 36000L
						: 0L);
				ci.weight += 30000L;
				break;
			case 2:
				ci.weight += 10000000L;
				ci.weight += (ci.contact.isOrigin ? 36000L
						: 0L);
				ci.weight += 20000L;
				break;
			case 4:
				ci.weight += 10000L;
				break;
			}

			if (!ci.contact.isUnknown) {
				// don't care about the match type
				ci.weight += 30000L;
			}

			// A later first match costs 200 per position, so among otherwise equal hits the
			// earlier-matching one scores higher.
			ci.weight -= ((Integer) (ci.matchPositions.get(0)))
					* 200;
			// Each call adds 500000, so 20 calls outweigh the 10000000 bonus for a name match.
			ci.weight += ci.callCount * 500000L;
		}
	}

	// 首字对齐匹配,目前是第一个座席搜索条件
	private boolean matchInitials(ContactInfo ci, ArrayList filterList) {
		boolean matched = false;
		do {
			if (!ci.contact.hasName()) {
				break;
			}

			// Work is done on the clone, and the clone is what goes into filterList, so the entry
			// from the previous level keeps its own matchType.
			ci = (ContactInfo) (ci.clone());
			Contact contact = ci.contact;
			int ciSize = contact.pinyinList.size();
			int seedSize = seeds.size();

			// 开始匹配
			ci.matchPositions.clear();
			for (int i = 0; i < ciSize; ++i) {
				// A start syllable is tried only if enough syllables remain for every seed to take
				// one.
				if (ciSize - i < seedSize) {
					break;
				}

				for (int j = 0; j < seedSize; ++j) {
					String[] pys = null;
					if(this.useFirstNames){
						pys = (String[]) contact.pinyinList.get(i + j);
					}else{
						pys = (String[]) contact.pinyinKeyList.get(i+j);
					}
					int size = pys.length;
					for (int k = 0; k < size; ++k) {
						// Seed j must equal the first letter of some reading of syllable i+j. For
						// example, seeds "zs" against zhang/san record positions 0 and 1 and give
						// type 1.
						if (pys[k].charAt(0) != (Character) seeds.get(j)) {
							if (k == size - 1) {
								ci.matchPositions.clear();
								return matched;
							}
							continue;
						}
						ci.matchPositions.add(i + j);
						if (j == seedSize - 1) {
							ci.matchType = 1;
							filterList.add(ci);
							matched = true;
							return matched;
						}
						break;
					}
				}
			}

		} while (false);

		return matched;
	}

	// 普通匹配
	private boolean matchNameChars(ContactInfo ci, ArrayList filterList) {
		boolean matched = false;
		do {
			if (!ci.contact.hasName()) {
				break;
			}
			// A match needs seeds to spell whole readings of syllables, and the last seed may land
			// partway into a reading. For example, seeds "zhangs" against zhang/san consume zhang
			// (acc=5), then 's' is the last seed, so the match is type 2 at positions 0 and 1.
			ci = (ContactInfo) (ci.clone());
			Contact contact = ci.contact;
			int ciSize = contact.pinyinList.size();
			int seedSize = seeds.size();
			int acc = 0;

			ci.matchPositions.clear();
			for (int i = 0; i < ciSize; ++i) {
				String[] pys = null;
				if(this.useFirstNames){
					pys = (String[]) contact.pinyinList.get(i);
				}else{
					pys = (String[]) contact.pinyinKeyList.get(i);
				}
				int size = pys.length;
				for (int k = 0; k < size; ++k) {
					String py = pys[k];
					int pyLen = py.length();
					boolean flag = false;
					for (int j = 0; j < pyLen; ++j) {
						if ((Character) seeds.get(acc + j) != py.charAt(j)) {
							ci.matchPositions.clear();
							break;
						}
						// Returning once the last seed matches means seeds.get is never called
						// past the end of the seed list.
						if (acc + j >= seedSize - 1) {
							ci.matchPositions.add(i);
							ci.matchType = 2;
							filterList.add(ci);
							matched = true;
							return matched;
						}
						if (j == pyLen - 1) {
							acc += pyLen;
							flag = true;
							break;
						}
					}

					if (flag) {
						ci.matchPositions.add(i);
						break;
					}
				}
			}

		} while (false);

		return matched;
	}

	// 西文匹配
	private boolean matchSeedSequence(ContactInfo ci, ArrayList filterList) {
		do {
			if (!ci.contact.hasName()) {
				break;
			}
			ci = (ContactInfo) (ci.clone());
			Contact contact = ci.contact;
			int ciSize = contact.pinyinList.size();
			int seedSize = seeds.size();
			int acc = 0;

			ci.matchPositions.clear();
			for (int i = 0; i < ciSize; ++i) {
				String[] pys = null;
				if(this.useFirstNames){
					pys = (String[]) contact.pinyinList.get(i);
				}else{
					pys = (String[]) contact.pinyinKeyList.get(i);
				}
				int size = pys.length;
				for (int k = 0; k < size; ++k) {
					String py = pys[k];
					int pyLen = py.length();
					boolean flag = false;
					for (int j = 0; j < pyLen; ++j) {
						// acc counts seeds consumed across all syllables, so each seed is used
						// once and in order.
						if ((Character) seeds.get(acc) == py.charAt(j)) {
							++acc;
							if (acc >= seedSize) {
								ci.matchPositions.add(i);
								flag = true;
								break;
							}

							if (j == pyLen - 1) {
								ci.matchPositions.add(i);
								flag = true;
								break;
							}
							continue;
						} else {
							// A partial prefix (j > 0) still counts as using this syllable; a
							// mismatch on the first letter tries the next reading.
							if (j > 0) {
								ci.matchPositions.add(i);
								flag = true;
								break;
							}
							break;
						}
					}

					if (flag) {
						break;
					}
				}

				// 所有按键都已匹配完毕
				if (acc >= seedSize) {
					break;
				}
			}

			if (acc >= seedSize) {
				ci.matchType = 3;
				filterList.add(ci);
				return true;
			}

		} while (false);

		return false;
	}

	// 匹配号码
	private boolean matchNumber(ContactInfo ci, ArrayList filterList) {
		// Runs even for contacts without a name, so nameless entries can only be found by number.
		boolean matched = false;
		ci = (ContactInfo) (ci.clone());

		String number = ci.contact.number;

		int seedSize = seeds.size();
		int numSize = number.length();
		char c;

		ci.matchPositions.clear();
		for (int i = 0; i < numSize; ++i) {
			// Example: seeds "138" against "013800" fail at offset 0, then match at offset 1 with
			// positions 1, 2 and 3, giving type 4. A '-' in the number does not reset the run.
			if (numSize - i < seedSize) {
				break;
			}

			for (int j = 0; j < seedSize; ++j) {
				c = number.charAt(i + j);
				if (c == (Character) (seeds.get(j))) {
					ci.matchPositions.add(i + j);
					if (j == seedSize - 1) {
						ci.matchType = 4;
						filterList.add(ci);
						matched = true;
						return matched;
					}
				} else if (c != '-') {
					ci.matchPositions.clear();
					break;
				}
			}

		}

		return matched;
	}

	final void initContactInfo2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "initContactInfo()");
		}
		long pre = System.currentTimeMillis();
		try {
			// If loading throws RemoteException, an empty list is used, so later filtering sees
			// zero contacts rather than null.
			contacts = ContactInfo.loadContacts(NqApplication.getApplication()
					.getApplicationContext());
		} catch (RemoteException e) {
			e.printStackTrace();
			contacts = new ArrayList(0);
		}

		if (AppConfig.isDebugMode) {
			long cur = System.currentTimeMillis();
			Log.i("ContactMatcher", "initiating is finished, elapse time(ms):"
					+ (cur - pre) + " size:" + contacts.size());
		}
	}

	/**
	 * While a search is in progress (seeds non-empty), any pending refreshTask is cancelled and
	 * rescheduled 3000 ms out, so a burst of changes leaves only one pending run. With no seeds,
	 * the contacts, seeds and stack are cleared and loaded again.
	 */
	final void reloadContacts() {
		// 已经进入了过滤层，那么先在缓存中进行刷新
		if (this.seeds == null || !this.seeds.isEmpty()) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 3000L);
		}
		// 只有在没有进入过滤层的情况下，才进行完全的数据重新加载
		else {
			if (contacts != null) {
				contacts.clear();
			}
			if (seeds != null) {
				seeds.clear();
			}
			if (filterStack != null) {
				filterStack.clear();
			}
			try {
				contacts = ContactInfo.loadContacts(NqApplication
						.getApplication().getApplicationContext());
			} catch (RemoteException e) {
				e.printStackTrace();
				contacts = new ArrayList(0);
			}
		}
	}

	final void notifyFilterCompleted2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "notifyFilterCompleted()");
		}

		if (listener != null) {
			// The seeds are passed as a shallow copy. The results are the stack's own top list, so
			// a receiver that changes it changes the cached level.
			listener.onSearchResult((ArrayList) (seeds.clone()),
					filterStack.isEmpty() ? new ArrayList(0)
							: (ArrayList) (filterStack.peek()));
		}
	}

	final void filter2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "filter()");
		}
		long pre = System.currentTimeMillis();
		ArrayList filterList;
		ContactInfo ci;

		// 没有进入过滤层的情况下
		if (filterStack.isEmpty()) {
			// With no level yet, every loaded contact is tried, and the first matcher that
			// succeeds decides the hit's type.
			ArrayList contactList = contacts;
			int cSize = contactList.size();
			filterList = new ArrayList(cSize / 2);
			for (int i = 0; i < cSize; ++i) {
				ci = (ContactInfo) contactList.get(i);

				// 按顺序匹配,一旦发生匹配,则不进行下一步的匹配了
				if (matchInitials(ci, filterList)) {
				} else if (matchNameChars(ci, filterList)) {
				} else if (matchSeedSequence(ci, filterList)) {
				} else if (matchNumber(ci, filterList)) {
				} else {
				}

			}
		}
		// 进入了过滤层的情况，必须根据上一个层级的记录进行级联更新
		else {
			// A deeper level rescans only the previous hits, so a contact dropped at one level
			// cannot come back until the stack is cleared. The previous matchType picks where the
			// chain starts: 2 skips initials, 3 starts at letter sequence, and 4 tries only the
			// number.
			ArrayList preFilterList = (ArrayList) (filterStack.peek());
			int pfSize = preFilterList.size();
			filterList = new ArrayList(pfSize / 2);
			for (int i = 0; i < pfSize; ++i) {
				ci = (ContactInfo) preFilterList.get(i);

				// 按顺序匹配,一旦发生匹配,则不进行下一步的匹配了
				switch (ci.matchType) {
				case 0:
					if (matchInitials(ci, filterList)) {
					} else if (matchNameChars(ci, filterList)) {
					} else if (matchSeedSequence(ci, filterList)) {
					} else if (matchNumber(ci, filterList)) {
					} else {
					}
					break;

				case 1:
					if (matchInitials(ci, filterList)) {
					} else if (matchNameChars(ci, filterList)) {
					} else if (matchSeedSequence(ci, filterList)) {
					} else if (matchNumber(ci, filterList)) {
					} else {
					}
					break;

				case 2:
					if (matchNameChars(ci, filterList)) {
					} else if (matchSeedSequence(ci, filterList)) {
					} else if (matchNumber(ci, filterList)) {
					} else {
					}
					break;

				case 3:
					if (matchSeedSequence(ci, filterList)) {
					} else if (matchNumber(ci, filterList)) {
					} else {
					}
					break;

				case 4:
					matchNumber(ci, filterList);
					break;

				}
			}
		}

		// The list is pushed before scoring and sorting; since the same object is sorted in place,
		// the stacked level ends up sorted too. Empty results are pushed as well.
		filterStack.add(filterList);

		// 给过滤后的结果列表打分
		scoreEntries(filterList);

		// 按分数进行排序
		Collections.sort(filterList, comparator);

		if (AppConfig.isDebugMode) {
			long cur = System.currentTimeMillis();
			Log.i("ContactMatcher", "filter() elapse time(ms):" + (cur - pre));
		}

		notifyFilterCompleted2();
	}

	public void init2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "init()");
		}
		// Code 5 is only queued here; the work happens later on the matcher's handler thread.
		handler.sendMessage(handler.obtainMessage(5));
	}

	public void appendSeed2(char seed) {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "appendSeed() seed:"
					+ (new String(new char[] { seed })));
		}

		// The seed travels in a Bundle set as msg.obj rather than through setData, so the handler
		// has to read it from obj.
		Bundle data = new Bundle(1);
		data.putChar("seed", seed);
		Message msg = handler.obtainMessage(1);
		msg.obj = data;
		handler.sendMessage(msg);
	}

	public void removeSeed2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "removeSeed()");
		}
		handler.sendMessage(handler.obtainMessage(2));

	}

	public void reset2() {
		if (AppConfig.isDebugMode) {
			Log.i("ContactMatcher", "reset()");
		}
		handler.sendMessage(handler.obtainMessage(4));

	}

	/**
	 * May be set to null; notifyFilterCompleted2 then skips reporting.
	 */
	public void setListener(SearchResultCallback listener) {
		this.listener = listener;
	}
}
