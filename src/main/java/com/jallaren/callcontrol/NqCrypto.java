package com.jallaren.callcontrol;

import android.content.Context;

/**
 * Declares two native byte-array functions and loads their library by absolute path from the app's
 * lib folder. The library must be loaded before either function is called.
 */
public class NqCrypto {

	public static native byte[] NqDecryptAndUncompress(byte[] raw);

	public static native byte[] NqEncrypt(byte[] src);

	public static void loadNativeLibrary(Context c) {

		String soPath = c.getFilesDir().getParentFile().getAbsolutePath()
				+ "/lib/" + "libNqCrypto.so";
		System.load(soPath);
	}
}
