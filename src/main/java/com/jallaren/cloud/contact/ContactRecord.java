/*
 * Value holder for contact, SMS and call-log counts and for several date strings, all of which
 * start as empty strings or 0. getLatestDate compares the local, server and backup dates, each in
 * yyyy-MM-dd HH:mm:ss form, and returns the latest one. Empty dates are left out of the
 * comparison.
 */
package com.jallaren.cloud.contact;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 联系人数据数目记录
 *
 */
public class ContactRecord {

    private String localDate;// 本地数据的最近更新日期

    private String remoteDate;// 远端数据的最近备份日期

    /**
     * This is the date getLatestDate compares as the remote one, not remoteDate.
     */
    private String serverDate;// 服务器日期

    private String cloudDate;

    private String backupDate;// 备份日期

    private String remoteName;

    private String latestDate;// 最新日期

    private int contactCount;// 联系人数目

    private int smsCount;// 短信数目

    private int callLogCount;// 通话记录数目

    private int restoredCount;

    private int backupCount;// 最近一次备份的信息数目

    private int pendingCount;

    public ContactRecord() {
        localDate = "";
        remoteDate = "";
        serverDate = "";
        cloudDate = "";
        backupDate = "";
        remoteName = "";
        latestDate = "";
        contactCount = 0;
        smsCount = 0;
        callLogCount = 0;
        restoredCount = 0;
        backupCount = 0;
        pendingCount = 0;
    }

    /**
     * A new SimpleDateFormat is built on each call. A string that does not match the pattern
     * prints a stack trace and returns null, so the comparisons below need every non-empty date in
     * this form.
     */
    private Date parseDate(String stringDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date tempDate = null;
        try {
            tempDate = format.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tempDate;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setContactCount(int count) {
        contactCount = count;
    }

    public void setLocalDate(String myLocalDate) {
        localDate = myLocalDate;
    }

    public int getContactCount() {
        return contactCount;
    }

    public void setSmsCount(int count) {
        smsCount = count;
    }

    public void setRemoteDate(String myRemoteDate) {
        remoteDate = myRemoteDate;
    }

    public int getSmsCount() {
        return smsCount;
    }

    public void setCallLogCount(int count) {
        callLogCount = count;
    }

    public void setServerDate(String myServerDate) {
        serverDate = myServerDate;
    }

    public int getCallLogCount() {
        return callLogCount;
    }

    public void setBackupCount(int count) {
        backupCount = count;
    }

    public void setBackupDate(String myBackupDate) {
        backupDate = myBackupDate;
    }

    public int getBackupCount() {
        return backupCount;
    }

    public String getLatestDate() {

        // Each flag is true when its date is the empty string; remoteTag tracks serverDate.
        boolean localTag, remoteTag, backupTag;

        localTag = localDate.equals("");

        remoteTag = serverDate.equals("");

        backupTag = backupDate.equals("");

        // 以下情况为三个日期都为空的情况
        if (localTag == true && remoteTag == true && backupTag == true)
        {
            // With all three dates empty, the result is empty.
            latestDate = "";
        }
        // 以下情况为本地日期为空的情况
        if (localTag == true && remoteTag == false && backupTag == true)
        {
            // When exactly one date is non-empty, that string is returned as is, without being
            // parsed.
            latestDate = serverDate;
        }
        if (localTag == true && remoteTag == true && backupTag == false)
        {
            latestDate = backupDate;
        }
        if (localTag == true && remoteTag == false && backupTag == false)
        {
            // after is strict, so a tie goes to backupDate; equal server and backup dates return
            // backupDate.
            if (parseDate(serverDate).after(parseDate(backupDate))) {
                latestDate = serverDate;
            } else {
                latestDate = backupDate;
            }
        }
        // 以下情况为本地日期不为空的情况
        if (localTag == false && remoteTag == true && backupTag == true)
        {
            latestDate = localDate;
        }
        if (localTag == false && remoteTag == false && backupTag == true)
        {
            // Local against server: equal dates return serverDate.
            if (parseDate(localDate).after(parseDate(serverDate))) {
                latestDate = localDate;
            } else {
                latestDate = serverDate;
            }
        }
        if (localTag == false && remoteTag == true && backupTag == false)
        {
            // Local against backup: equal dates return backupDate.
            if (parseDate(localDate).after(parseDate(backupDate))) {
                latestDate = localDate;
            } else {
                latestDate = backupDate;
            }
        }

        if (localTag == false && remoteTag == false && backupTag == false)
        {
            // With all three dates set, the later of local and server is compared with backup. A
            // tie at either step goes to the second date, so backup wins when it equals the
            // leader.
            Date ldate = parseDate(localDate);
            Date bdate = parseDate(backupDate);
            Date sdate = parseDate(serverDate);
            if (ldate.after(sdate)) {
                if (ldate.after(bdate)) {
                    latestDate = localDate;
                } else {
                    latestDate = backupDate;
                }
            } else {
                if (sdate.after(bdate)) {
                    latestDate = serverDate;
                } else {
                    latestDate = backupDate;
                }
            }
        }
        // Each of the eight flag combinations matches exactly one branch above, so latestDate is
        // always set before it is returned.
        return latestDate;
    }
}
