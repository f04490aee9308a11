package com.jallaren;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class SMSFilter {
    public static final Object lock = new Object();
    public static List smsTypes;

    public static void loadLibrary(Context c) {
        System.load(c.getFilesDir().getParentFile().getAbsolutePath() + "/lib/" + "libSMSFilter.so");
        smsTypes = Arrays.asList(new Integer[]{Integer.valueOf(1), Integer.valueOf(23), Integer.valueOf(24), Integer.valueOf(25)});
    }

    public static native void destroy();

    public static synchronized native int getSMSType(byte[] sender, byte[] content);

    public static native boolean init(byte[] config);

    public static native int updateFromFile(byte[] source, byte[] target);
}
