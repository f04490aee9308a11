package com.jallaren.cc.communi.mms;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/**
 * Looks up the system conversation thread of a set of recipients.
 */
public class MmsThreadHelper {

	/**
	 * Returns the id of the thread for exactly these recipients, creating it when there is none.
	 */
	public static long getThreadId(Context context, Set<String> recipients) {
		return Telephony.Threads.getOrCreateThreadId(context, recipients);
	}
}
