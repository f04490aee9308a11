/*
 * Wraps native functions from the CardRecognition library, which is loaded when the class is first
 * initialized. The five query methods are synchronized on the class, but each holds the lock only
 * for its own call, while init, releaseAfterGetCardInfo and destroy take no lock. isCardSms
 * prepares the text and number as bytes before the native test.
 */
package com.jallaren.callcontrol;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class CardRecognition {
	public static final Object lock = new Object();

	static {
		System.loadLibrary("CardRecognition");
	}

	public synchronized static native boolean isCardSMS(byte[] content, byte[] rule);

	public synchronized static native String getCardName();

	public synchronized static native String getCardFirstPhoneNum();

	public synchronized static native String getCardNextPhoneNum();

	public synchronized static native int getCardPhoneNumCount();

	public static native boolean init(byte[] filePathJni);

	public static native void releaseAfterGetCardInfo();

	public static native void destroy();

	public static void initCardData() {
		try {
			// The fixed path is passed as ISO8859-1 bytes. If that encoding fails, the error is
			// only printed and init is not called.
			init("/data/data/com.jallaren.cc/files/card.dat".getBytes("ISO8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static boolean isCardSms(String content, String otherNumber) throws UnsupportedEncodingException {
		if (TextUtils.isEmpty(content)) { // 如果短信为空则返回false
			return false;
		}
		byte[] unicodeFilterNumber = null;
		if (otherNumber != null) {
			// The number is encoded with the platform default charset; a null number passes a null
			// rule.
			unicodeFilterNumber = otherNumber.getBytes();
		}

		byte[] unicodeSMS = content.getBytes("Unicode");

		// 去掉字节序标记
		byte[] unicodeSMS_test;
		// Non-empty text encodes to at least two bytes, so indexes 0 and 1 exist. If those two
		// bytes are -1 and -2 they are dropped (6 bytes become 4); otherwise the whole array is
		// copied unchanged.
		if (unicodeSMS[0] == (byte) -1 && unicodeSMS[1] == (byte) -2) {
			unicodeSMS_test = new byte[unicodeSMS.length - 2];
			System.arraycopy(unicodeSMS, 2, unicodeSMS_test, 0, unicodeSMS.length - 2);
		} else {
			unicodeSMS_test = new byte[unicodeSMS.length];
			System.arraycopy(unicodeSMS, 0, unicodeSMS_test, 0, unicodeSMS.length);
		}
		boolean result = isCardSMS(unicodeSMS_test, unicodeFilterNumber);
		System.out.println("sms_result:" + result);
		return result;
	}

}
