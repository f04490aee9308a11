package com.jallaren;

public class VersionInfo {
    public static String getVersionName() {
        return "1.8.00.21";
    }

    public static String getChannelCode() {
        return "210001";
    }
}
