/*
 * Static helpers for a call-management app. They switch the phone's preferred mobile access point
 * and restore it, read SIM and device identifiers, compute calendar times, format dates, durations
 * and numbers for display, and check phone numbers, IP literals and email text. On the
 * access-point path, getOperatorType records the SIM's country and network codes in static fields,
 * and buildApn reads them to build values that insertApn adds and makes preferred. setCurrentApn
 * makes a row preferred and turns Wi-Fi off; restoreApn reverses this, and the two share
 * wifiDisabledByApp so Wi-Fi comes back only when setCurrentApn turned it off. getChannelId reads
 * a channel number from the installed package and saves it through Preferences.
 */
package com.jallaren;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.TimeFormatter;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@SuppressWarnings("all")
public class ApnHelper {

    /**
     * Telephony provider table of access points; insertApn adds rows here and restoreApn deletes
     * them by _id.
     */
    public static final Uri APN_URI = Uri.parse("content://telephony/carriers");
    /**
     * Single-row view of the preferred access point: an update carrying apn_id selects the
     * preferred row, and a query returns that row with columns such as proxy, port and current.
     */
    public static final Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Inserts the values as a new access point, reads the new row's _id back through the Uri that
     * insert returned, and makes that id preferred. Returns the id, or -1 when the values are null
     * or the insert or lookup throws. Every exception is swallowed, so a failure in the final
     * preference update still returns the id already read.
     */
    public static int insertApn(Context paramContext, ContentValues paramContentValues) {
        int i = -1;
        if (paramContentValues == null) {
            LogUtil.debugWithTrace(new Exception(), "ContentValues == null ");
        } else {
            try {
                ContentResolver localContentResolver = paramContext.getContentResolver();
                Uri localUri1 = localContentResolver.insert(APN_URI, paramContentValues);
                if (localUri1 != null) {
                    // The insert only yields a Uri, so the row is queried again to learn its
                    // numeric _id.
                    Cursor localUri2 = localContentResolver.query(localUri1, null, null, null, null);
                    int j = localUri2.getColumnIndex("_id");
                    localUri2.moveToFirst();
                    int k = localUri2.getShort(j);
                    localUri2.close();
                    i = k;
                }
                LogUtil.debugWithTrace(new Exception(), "WriteAPN id = " + (int) i);
                // This writes apn_id into the caller's own ContentValues object. The whole set,
                // access-point fields included, is then sent as the preferapn update.
                paramContentValues.put("apn_id", i);
                localContentResolver.update(PREFER_APN_URI, paramContentValues, null, null);
            } catch (Exception localException2) {

            }
        }
        return i;
    }

    /**
     * The long constant makes the product long, so 30 days gives 2,592,000,000 without int
     * overflow.
     */
    public static long daysToMillis(int paramInt) {
        return 86400000L * paramInt;
    }

    /**
     * Hours and minutes to milliseconds; for example, 1 hour 30 minutes gives 3,600,000 +
     * 1,800,000 = 5,400,000.
     */
    public static long hoursMinutesToMillis(int paramInt1, int paramInt2) {
        return 3600L * paramInt1 * 1000L + 60000L * paramInt2;
    }

    /**
     * Moves the current date by the given number of days, backwards if negative, in the default
     * time zone. The time of day is then set from an "HH:mm:ss" string, and milliseconds stay
     * those of the current moment; for example, 1 and "08:30:00" give tomorrow at 08:30:00. The
     * string needs three colon-separated numeric parts, or indexing or parsing throws.
     */
    public static long dayOffsetAtTime(int paramInt, String paramString) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        localCalendar.add(Calendar.DATE, paramInt);
        String[] arrayOfString = paramString.split(":");
        localCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrayOfString[0]));
        localCalendar.set(Calendar.MINUTE, Integer.parseInt(arrayOfString[1]));
        localCalendar.set(Calendar.SECOND, Integer.parseInt(arrayOfString[2]));
        return localCalendar.getTimeInMillis();
    }

    /**
     * Returns a run time for a repeat period: 0 returns 0 at once, 1 adds a day, 7 a week, 30 a
     * month, and any other value keeps today's date. The time of day then comes from the
     * "HH:mm:ss" string, as in dayOffsetAtTime.
     */
    public static long getScheduledMillis(int paramInt, String paramString, Preferences preferences) {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        long l;
        switch (paramInt) {
            case 0:
                return 0L;
            case 7:
                // Adding 1 to WEEK_OF_MONTH through add() moves the date forward seven days,
                // carrying into the next month when needed.
                localCalendar.add(Calendar.WEEK_OF_MONTH, 1);
                break;
            case 30:
                localCalendar.add(Calendar.MONTH, 1);
                break;
            case 1:
                // Through add(), DAY_OF_WEEK advances the date by one day and carries into the
                // next week or month, unlike roll().
                localCalendar.add(Calendar.DAY_OF_WEEK, 1);
                break;
        }
        String[] arrayOfString = paramString.split(":");
        localCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arrayOfString[0]));
        localCalendar.set(Calendar.MINUTE, Integer.parseInt(arrayOfString[1]));
        localCalendar.set(Calendar.SECOND, Integer.parseInt(arrayOfString[2]));
        l = localCalendar.getTimeInMillis();
        return l;
    }

    /**
     * Appends the localized sign_from text, formatted with the second argument, in square brackets
     * after the first string. The result holds plain text with no spans.
     */
    public static Spannable buildSignedText(String paramString1, String paramString2, Context paramContext) {
        String str = paramString1 + "[" + paramContext.getString(R.string.sign_from, paramString2) + "]";
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str);
        return localSpannableStringBuilder;
    }

    /**
     * Month abbreviations indexed 0 to 11, the same zero-based numbering as Calendar.MONTH and
     * Timestamp.getMonth().
     */
    private static String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
            "Nov", "Dec"};

    /**
     * Direct array lookup, so an index outside 0 to 11 throws ArrayIndexOutOfBoundsException; the
     * names are always these English ones whatever the context.
     */
    public static String getMonthName(int paramInt, Context paramContext) {
        String str = MONTH_NAMES[paramInt];
        return str;
    }

    /**
     * Only mode 4 strips anything, and it removes the prefix once, only when the string starts
     * with it. For example, mode 4 with "abcde" and "ab" gives "cde", while "xabcde", or any other
     * mode, returns the input unchanged.
     */
    public static String stripPrefix(int paramInt, String paramString1, String paramString2) {
        String str = paramString1;
        if (paramInt == 4) {
            int i = str.indexOf(paramString2);
            if ((i > -1) && (i == 0)) {
                str = str.substring(paramString2.length());
            }
        }
        return str;
    }

    /**
     * Gives the local hour and minute as zero-padded "HH:mm" through Timestamp's deprecated
     * getters, which use the default time zone; for example, 9:05 gives "09:05" and 21:40 gives
     * "21:40".
     */
    public static String formatHourMinute(long paramLong) {
        StringBuilder localStringBuilder = new StringBuilder();
        Timestamp localTimestamp = new Timestamp(paramLong);
        if (localTimestamp.getHours() < 10) {
            localStringBuilder.append("0" + localTimestamp.getHours() + ":");
        } else {
            localStringBuilder.append(new StringBuilder().append(localTimestamp.getHours()).append(":").toString());
        }
        if (localTimestamp.getMinutes() < 10) {
            localStringBuilder.append("0" + localTimestamp.getMinutes());
        } else {
            localStringBuilder.append(localTimestamp.getMinutes());
        }
        return localStringBuilder.toString();
    }

    /**
     * getDeviceId needs READ_PHONE_STATE. A null id falls back to fifteen zeros. The debug
     * screen's IMEI (debug/ChangeIM), once set, takes the device's place.
     */
    public static String getDeviceIdOrDefault(Context paramContext) {
        String str;
        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
        if (AppConfig.imei != null) {
            str = AppConfig.imei;
        } else if (localTelephonyManager.getDeviceId() == null) {
            str = "000000000000000";
        } else {
            str = localTelephonyManager.getDeviceId();
        }
        return str;
    }

    /**
     * The string resource is used as a MessageFormat pattern with one argument, so {0} is
     * replaced. Single quotes in the resource act as MessageFormat quoting and must be doubled to
     * show.
     */
    public static String formatString(Context paramContext, int paramInt, Object paramObject) {
        return new MessageFormat(paramContext.getString(paramInt)).format(new Object[]{paramObject});
    }

    /**
     * Writes the local year, 1-based month and day, each followed by its localized suffix
     * resource, then a space and the time of day as TimeFormatter formats it in the given style.
     */
    public static String formatDateTime(Context paramContext, long paramLong, int paramInt) {
        StringBuffer localStringBuffer = new StringBuffer();
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(paramLong);
        localStringBuffer.append(localCalendar.get(Calendar.YEAR)).append(paramContext.getString(R.string.year));
        localStringBuffer.append(localCalendar.get(Calendar.MONTH) + 1).append(paramContext.getString(R.string.month));
        localStringBuffer.append(localCalendar.get(Calendar.DATE)).append(paramContext.getString(R.string.now_day)).append(" ");

        TimeFormatter localTimeFormatter = new TimeFormatter(paramContext);
        String str = localTimeFormatter.formatTimeStyle(paramLong, paramInt);
        localStringBuffer.append(str);
        return localStringBuffer.toString();
    }

    /**
     * Returns the install channel: the value saved in Preferences if there is one; otherwise a
     * value read from the package file, first from a ten-byte trailer at its end, then from a
     * res/raw/channel.dat entry inside the archive. Whatever results, including null when neither
     * source matches, is saved back through setChannelId.
     */
    public static String getChannelId(ContextWrapper context, Context paramContext) {
        Preferences preferences = new Preferences();
        String str = preferences.getChannelId();
        if (str == null) {
            boolean bool = true;
            // getPackageResourcePath names the installed package archive, which is read here as
            // raw bytes and below as a zip.
            File file1 = new File(context.getPackageResourcePath());
            if (file1.exists()) {
                try {
                    // The channel record sits in the last 10 bytes of the package:
                    // 4-byte magic, 4-byte little-endian channel id, 2-byte checksum
                    FileInputStream localFileInputStream1 = new FileInputStream(file1);
                    // For a freshly opened file stream, available() reports the whole file size,
                    // so skipping size minus 10 lands on the last ten bytes.
                    int available = localFileInputStream1.available();
                    byte[] arrayOfBuffer = new byte[10];
                    localFileInputStream1.skip(available - 10);
                    localFileInputStream1.read(arrayOfBuffer);
                    localFileInputStream1.close();
                    // All four marker bytes must match before the rest of the buffer is read as a
                    // channel record.
                    if ((arrayOfBuffer[0] == (byte) 0xB5) && (arrayOfBuffer[1] == (byte) 0x9E)
                            && (arrayOfBuffer[2] == (byte) 0x07) && (arrayOfBuffer[3] == (byte) 0xB0)) {
                        // Assembles bytes 4 to 7 little-endian; (b6 << 24) >>> 8 puts byte 6 at
                        // bits 16 to 23 with no sign extension. For example, bytes 0x39, 0x30,
                        // 0x00, 0x00 give 0x3039 = 12345.
                        int channel = (arrayOfBuffer[4] & 0xff) | ((arrayOfBuffer[5] << 8) & 0xff00)
                                | ((arrayOfBuffer[6] << 24) >>> 8) | (arrayOfBuffer[7] << 24);

                        byte[] arrayOfBytes = new byte[4];
                        for (int i = 0; i < 4; i++) {
                            arrayOfBytes[i] = arrayOfBuffer[4 + i];
                        }
                        // The Crc16 value of the four id bytes must equal bytes 8 and 9 read
                        // little-endian and cast to short, so both sides compare as signed 16-bit
                        // values.
                        short s = Crc16.checksum(arrayOfBytes);
                        if ((short) ((arrayOfBuffer[8] & 0xff) | (arrayOfBuffer[9] << 8)) == s) {
                            str = "" + channel;
                            bool = false;
                        }
                    }
                    // bool is still true here when the trailer lacked the marker or failed its
                    // checksum.
                    if (bool == true) {
                        // Fall back to the channel file packed inside the archive
                        ZipInputStream localFileInputStream2 = new ZipInputStream(
                                new FileInputStream(new File(context.getPackageResourcePath())));
                        while (true) {
                            ZipEntry localZipEntry = localFileInputStream2.getNextEntry();
                            if (localZipEntry == null) {
                                break;
                            }
                            // Only the first read of this entry is checked, into the same buffer,
                            // with the same marker, byte order and checksum as the trailer. The
                            // scan stops at this entry whether or not it matched.
                            if (localZipEntry.getName().equals("res/raw/channel.dat")) {
                                int k = localFileInputStream2.read(arrayOfBuffer);
                                if (k > 0) {
                                    if ((arrayOfBuffer[0] == (byte) 0xB5) && (arrayOfBuffer[1] == (byte) 0x9E)
                                            && (arrayOfBuffer[2] == (byte) 0x07)
                                            && (arrayOfBuffer[3] == (byte) 0xB0)) {
                                        int channel = (arrayOfBuffer[4] & 0xff) | ((arrayOfBuffer[5] << 8) & 0xff00)
                                                | ((arrayOfBuffer[6] << 24) >>> 8) | (arrayOfBuffer[7] << 24);

                                        byte[] arrayOfBytes = new byte[4];
                                        for (int i = 0; i < 4; i++) {
                                            arrayOfBytes[i] = arrayOfBuffer[4 + i];
                                        }
                                        short s = Crc16.checksum(arrayOfBytes);
                                        if ((short) ((arrayOfBuffer[8] & 0xff) | (arrayOfBuffer[9] << 8)) == s) {
                                            str = "" + channel;
                                        }
                                    }
                                }
                                localFileInputStream2.closeEntry();
                                break;
                            }
                        }
                        localFileInputStream2.close();
                    }
                } catch (Exception localException) {
                    // Any exception is printed and swallowed, leaving str as it stood, possibly
                    // null, to be saved below.
                    localException.printStackTrace();
                }
            }
            // Once a non-null value is saved, later calls return it from Preferences without
            // opening the package.
            preferences.setChannelId(str);
        }
        return str;
    }

    /**
     * Reads one line byte by byte, stopping at LF (10) or end of stream and dropping every CR
     * (13), then decodes the bytes as UTF-8 without the terminator. End of stream with nothing
     * read gives "", the same as an empty line, so callers cannot tell the two apart.
     */
    public static String readLine(InputStream paramInputStream) throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        String str;
        while (true) {
            int i = paramInputStream.read();
            if ((i == -1) || (i == 10)) {
                str = decodeUtf8(localByteArrayOutputStream.toByteArray());
                break;
            }
            if (i == 13) {
                continue;
            }
            localByteArrayOutputStream.write((byte) i);
        }
        return str;
    }

    /**
     * Returns the last n characters; for example, "13812345678" with 4 gives "5678". A string no
     * longer than n comes back whole, and null input or n <= 0 gives null.
     */
    public static String lastChars(String paramString, int paramInt) {
        String str = null;
        if (paramString != null && paramInt > 0) {
            str = paramString;
            if (paramString.length() > paramInt) {
                str = paramString.substring(paramString.length() - paramInt, paramString.length());
            }
        }
        return str;
    }

    /**
     * The 64 base64 characters in index order, plus '=' at index 64, which base64Encode picks for
     * padding.
     */
    private static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();
    /**
     * Reverse lookup filled by the static block: each base64 alphabet character's code maps to its
     * 6-bit index, and every other byte value, '=' included, maps to -1.
     */
    private static byte[] BASE64_DECODE_TABLE = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            BASE64_DECODE_TABLE[i] = -1;
        }
        for (int j = 65; j <= 90; j++) {
            BASE64_DECODE_TABLE[j] = (byte) (j - 65 + 0);
        }
        for (int k = 97; k <= 122; k++) {
            BASE64_DECODE_TABLE[k] = (byte) (k - 97 + 26);
        }
        for (int m = 48; m <= 57; m++) {
            BASE64_DECODE_TABLE[m] = (byte) (m - 48 + 52);
        }
        BASE64_DECODE_TABLE[43] = 62;
        BASE64_DECODE_TABLE[47] = 63;
    }

    /**
     * Standard base64 with '=' padding; output length is 4 * ceil(n / 3), so an empty array gives
     * "". Each group of up to three bytes is packed into a 24-bit value m and cut into four 6-bit
     * indices from the low end. For example, "Ma" (0x4D, 0x61) gives m = 0x4D6100: the missing
     * third byte yields '=', and indices 4, 22 and 19 give 'E', 'W' and 'T', for "TWE=".
     */
    public static String base64Encode(byte[] paramArrayOfByte) {
        int i = 0;
        int j = 0;
        char[] arrayOfChar = new char[4 * ((2 + paramArrayOfByte.length) / 3)];
        while (j < paramArrayOfByte.length) {
            int k = 0;
            int m = (paramArrayOfByte[j] & 0xFF) << 8;
            int n = j + 1;
            // k records whether a second byte exists; without one, the third output character also
            // becomes '=' rather than a zero-valued digit.
            if (n < paramArrayOfByte.length) {
                m |= paramArrayOfByte[n] & 0xFF;
                k = 1;
            }
            m <<= 8;
            int i5 = 0;
            int i1 = j + 2;
            if (i1 < paramArrayOfByte.length) {
                m |= paramArrayOfByte[i1] & 0xFF;
                i5 = 1;
            }
            // Characters are written from last to first, because each shift right by 6 exposes the
            // next higher 6-bit index.
            arrayOfChar[(3 + i)] = BASE64_ALPHABET[(i5 != 0 ? (m & 0x3F) : 64)];
            int i3 = m >> 6;
            arrayOfChar[(2 + i)] = BASE64_ALPHABET[(k != 0 ? (i3 & 0x3F)
                    : 64)];
            int i4 = i3 >> 6;
            arrayOfChar[(i + 1)] = BASE64_ALPHABET[(i4 & 0x3F)];
            arrayOfChar[i] = BASE64_ALPHABET[(i4 >> 6 & 0x3F)];
            j += 3;
            i += 4;
        }
        return new String(arrayOfChar);
    }

    /**
     * Malformed UTF-8 sequences do not throw here: the String constructor replaces them with
     * U+FFFD.
     */
    private static String decodeUtf8(byte[] paramArrayOfByte) {
        String str;
        try {
            str = new String(paramArrayOfByte, "utf-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            str = "";
        }
        return str;
    }

    /**
     * Deletes launcher shortcut rows with itemType 1 whose title equals the given name; the title
     * is a bound argument, so quotes in it need no escaping. Returns true whenever the delete does
     * not throw, even if no rows matched. Any exception, such as an unknown provider or refused
     * access, gives false.
     */
    public static boolean deleteFavorite(Context paramContext, String paramString) {
        boolean bool = false;
        try {

            Uri localUri = Uri.parse("content://com.android.launcher.settings/favorites");

            int i = paramContext.getContentResolver().delete(localUri,
                    "itemType=1 AND title=?", new String[]{String.valueOf(paramString)});
            LogUtil.errorWithTrace(new Exception(), "delete row: " + i);
            bool = true;
        } catch (Exception localException) {

        }
        return bool;
    }

    /**
     * Today at 23:59:59.000 in the default time zone, so instants in the last second of the day
     * fall after it.
     */
    public static long endOfDayMillis() {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        localCalendar.set(Calendar.HOUR_OF_DAY, 23);
        localCalendar.set(Calendar.MINUTE, 59);
        localCalendar.set(Calendar.SECOND, 59);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    /**
     * Ends the app's own process at once; no lifecycle callbacks such as onDestroy run, and
     * unsaved state is lost.
     */
    public static void killApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Makes the first id the preferred access point again and deletes the row with the second id.
     * If setCurrentApn turned Wi-Fi off, Wi-Fi is turned back on first and the method waits for it
     * to connect. The calling thread sleeps at least 2.5 seconds on every path and up to about 18
     * seconds on the Wi-Fi path, so this must not run on the main thread.
     */
    public static void restoreApn(Context paramContext, int paramInt1, int paramInt2) {
        WifiManager localWifiManager = (WifiManager) paramContext.getSystemService("wifi");
        Uri uri = Uri.parse("content://telephony/carriers");
        // The flag is cleared right after Wi-Fi is re-enabled, so a second call without a new
        // setCurrentApn takes the plain path below.
        if (wifiDisabledByApp) {
            localWifiManager.setWifiEnabled(true);
            wifiDisabledByApp = false;
            LogUtil.debugWithTrace(new Exception(), "SET Wifi isWifiEnabled=true");

            ConnectivityManager localObject1 = (ConnectivityManager) paramContext
                    .getSystemService("connectivity");
            localObject1.getNetworkInfo(1);

            long l1 = System.currentTimeMillis();
            LogUtil.errorWithTrace(new Exception(), "APN Recover Change Start :" + l1);
            // Wait for Wi-Fi to reconnect, giving up after about 15 seconds
            while (true) {
                try {
                    LogUtil.errorWithTrace(new Exception(), " Thread sleep 1000");
                    Thread.sleep(1000L);
                } catch (InterruptedException localInterruptedException1) {
                    LogUtil.errorWithTrace(new Exception(), " Exception :" + localInterruptedException1.getMessage());
                    localInterruptedException1.printStackTrace();
                }
                localObject1 = (ConnectivityManager) paramContext.getSystemService("connectivity");
                NetworkInfo localWifiInfo = localObject1.getNetworkInfo(1);

                long l3 = System.currentTimeMillis();
                // Network type 1 is ConnectivityManager.TYPE_WIFI. After each one-second sleep,
                // the loop ends once Wi-Fi reports connected or 15016 ms have passed since the
                // start.
                if ((l3 - l1 >= 15016L) || (localWifiInfo.isConnected())) {
                    break;
                }
            }
            l1 = System.currentTimeMillis();
            LogUtil.errorWithTrace(new Exception(), "APN Recover Change End :" + l1);

            ContentValues localContentValues = new ContentValues();
            localContentValues.put("apn_id", Integer.valueOf(paramInt1));
            paramContext.getContentResolver().update(PREFER_APN_URI, localContentValues, null, null);
            LogUtil.errorWithTrace(new Exception(), " recover APN ID:" + paramInt1);
            // The second id is placed straight into the where clause as a number, so exactly that
            // row is removed.
            paramContext.getContentResolver().delete(uri, "_id=" + paramInt2, null);
            LogUtil.errorWithTrace(new Exception(), " Deleted APN ID:" + paramInt2);
            try {

                l1 = 3000L;
                Thread.sleep(l1);
            } catch (InterruptedException localInterruptedException2) {

                localInterruptedException2.printStackTrace();
            }
        } else {

            // Without the Wi-Fi step, the same restore-then-delete order runs, followed by a
            // shorter pause.
            ContentValues localObject1 = new ContentValues();
            localObject1.put("apn_id", Integer.valueOf(paramInt1));
            Uri localUri = Uri.parse("content://telephony/carriers/preferapn");
            paramContext.getContentResolver().update(localUri, localObject1, null, null);
            LogUtil.errorWithTrace(new Exception(), " recover APN ID:" + paramInt1);

            paramContext.getContentResolver().delete(uri, "_id=" + paramInt2, null);
            LogUtil.errorWithTrace(new Exception(), " Deleted APN ID:" + paramInt2);
            try {
                long l2 = 2500L;
                Thread.sleep(l2);
            } catch (InterruptedException localInterruptedException3) {

                localInterruptedException3.printStackTrace();
            }
        }
    }

    /**
     * Set by setCurrentApn when it turns Wi-Fi off and cleared by restoreApn after turning it back
     * on. It is static, so one value is shared by every caller in the process.
     */
    private static boolean wifiDisabledByApp = false;

    /**
     * Makes the given row id the preferred access point, logging and ignoring any failure. Then,
     * only if Wi-Fi is on, it turns Wi-Fi off and sets wifiDisabledByApp, so restoreApn knows to
     * turn it back on.
     */
    public static void setCurrentApn(Context paramContext, long paramLong) {
        WifiManager localWifiManager = (WifiManager) paramContext.getSystemService("wifi");
        try {
            ContentValues localContentValues2 = new ContentValues();
            localContentValues2.put("apn_id", Long.valueOf(paramLong));
            paramContext.getContentResolver().update(
                    Uri.parse("content://telephony/carriers/preferapn"),
                    localContentValues2, null, null);
            LogUtil.debugWithTrace(new Exception(), "setCurrentApn apnId= " + paramLong);
        } catch (Exception localException) {
            LogUtil.debugWithTrace(new Exception(), "Update Preferapn Exception : " + localException);
        }

        if (localWifiManager.isWifiEnabled()) {
            localWifiManager.setWifiEnabled(false);
            wifiDisabledByApp = true;
            LogUtil.debugWithTrace(new Exception(), "SET Wifi isWifiEnabled=false");
        }
    }

    /**
     * Returns the preferred-access-point cursor as the resolver gives it, possibly null; the
     * caller must close it.
     */
    public static Cursor queryPreferApn(Context paramContext) {
        Uri localUri = Uri.parse("content://telephony/carriers/preferapn");

        Cursor localCursor = paramContext.getContentResolver().query(localUri,
                null, null, null, null);
        return localCursor;
    }

    /**
     * Opens the package installer on the archive at the given path. Flag 268435456 is
     * Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a context that is not an
     * activity.
     */
    public static void installApk(Context paramContext, String paramString) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setFlags(268435456);
        Uri localUri = Uri.fromFile(new File(paramString));
        localIntent.setDataAndType(localUri, "application/vnd.android.package-archive");
        paramContext.startActivity(localIntent);
    }

    /**
     * Reads mccCode and mncCode, which only getOperatorType assigns, so that must run first;
     * otherwise mcc and mnc are stored as null and numeric becomes "nullnull". The fixed proxy and
     * port go in before the version switch, so case 3 overrides the proxy.
     */
    public static ContentValues buildApn(Context paramContext) {
        ContentValues localApn = new ContentValues();
        localApn.put("proxy", "10.0.0.172");
        localApn.put("port", "80");
        localApn.put("mcc", mccCode);
        localApn.put("mnc", mncCode);
        localApn.put("numeric", mccCode + mncCode);
        String str1;
        // Versions 1 to 3 each set their own localized name and apn, and 3 also adds login fields,
        // its own proxy and current=1. Versions 4 and 5 return null, and any other value returns
        // only the proxy, port and code fields.
        switch (AppConfig.protocolVersion) {
            case 1:
                str1 = "CMWAP";
                localApn.put("name", paramContext.getString(R.string.cmwap_name));
                localApn.put("apn", str1);
                break;
            case 2:
                str1 = "UNIWAP";
                localApn.put("name", paramContext.getString(R.string.uniwap_name));
                localApn.put("apn", str1);
                break;
            case 3:
                str1 = "CTWAP";
                localApn.put("name", paramContext.getString(R.string.ctwap_name));
                localApn.put("apn", str1);
                localApn.put("user", "ctwap@mycdma.cn");
                localApn.put("password", "vnet.mobi");
                localApn.put("proxy", "10.0.0.200");
                localApn.put("current", "1");
                break;
            case 4:
                LogUtil.debugWithTrace(new Exception(), "SetApnProperties Failed : UNKNOWN");
                return null;
            case 5:
                LogUtil.debugWithTrace(new Exception(), "SetApnProperties Failed : FOREIGN");
                return null;
            default:
                break;
        }
        LogUtil.debugWithTrace(new Exception(), "SetApnProperties values= " + localApn);
        return localApn;
    }

    /**
     * Prefixes the text with a bold, large, coloured "+" badge written as HTML and shows the
     * result in the view. The text becomes part of a MessageFormat pattern: braces in it are
     * parsed as placeholders, an unmatched one throws IllegalArgumentException, and single quotes
     * are consumed as quoting.
     */
    public static void showSignBadge(TextView paramTextView, String paramString) {
        String str = "<font color=#ffa200> <big> <b>+</b> </big> </font>";
        String localMessageFormat1 = "{0} ";
        MessageFormat localMessageFormat2 = new MessageFormat(localMessageFormat1 + paramString);
        Object localObject = localMessageFormat2.format(new Object[]{str});
        Spanned localSpanned = Html.fromHtml((String) localObject);
        paramTextView.setText(localSpanned);
    }

    /**
     * If the second vector contains "023", the first is emptied and left holding only "023";
     * otherwise neither vector changes.
     */
    public static void ensureDefaultCode(Vector paramVector1, Vector paramVector2) {
        if (paramVector2.contains("023")) {
            paramVector1.clear();
            paramVector1.add("023");
        }
    }

    /**
     * Tests whether the third instant's time of day lies in the daily window from the first
     * instant's time of day to the second's, to the minute, ignoring dates. An end hour of 0
     * counts as 24, so an end at 00:20 means 24:20. For example, with a window of 08:00 to 18:30,
     * 12:15 gives 480 < 1110 and 735 >= 480 with hour 12 < 18, so true.
     */
    public static boolean isInTimeWindow(long paramLong1, long paramLong2, long paramLong3) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTimeInMillis(paramLong1);
        int i = localCalendar.get(Calendar.HOUR_OF_DAY);
        int j = localCalendar.get(Calendar.MINUTE);
        LogUtil.debug(i + ":" + j);
        localCalendar.setTimeInMillis(paramLong2);
        int k = localCalendar.get(Calendar.HOUR_OF_DAY);
        int m = localCalendar.get(Calendar.MINUTE);
        LogUtil.debug(k + ":" + m);
        localCalendar.setTimeInMillis(paramLong3);

        int i1 = localCalendar.get(Calendar.HOUR_OF_DAY);
        int i2 = localCalendar.get(Calendar.MINUTE);
        if (k == 0)
            k = 24;
        LogUtil.debug(i1 + ":" + i2);
        // Start before end: both the start and the end minute count as inside.
        if (60 * i + j < 60 * k + m) {
            if (60 * i1 + i2 >= 60 * i + j) {
                if ((i1 < k) || ((i1 == k) && (i2 <= m))) {
                    return true;
                }
            }
            return false;
        }

        // The window wraps past midnight
        int i3 = 60 * i1 + i2;
        // Start at or after end: the time is inside when it falls after the start and up to
        // midnight, or after midnight and up to the end. For example, with 22:00 to 06:00, 23:00
        // (1380 > 1320) and 05:00 (300 <= 360) are inside, while 12:00 (720) is not.
        if (((i3 > 60 * i + j) && (i3 <= 1440)) || ((i3 > 0) && (i3 <= 60 * k + m))) {
            return true;
        }
        return false;
    }

    /**
     * True for non-empty text of 13 or more characters, whatever they are; an 11-character number
     * gives false.
     */
    public static boolean isLongNumber(CharSequence paramCharSequence) {
        boolean bool = false;
        if ((!TextUtils.isEmpty(paramCharSequence)) && (paramCharSequence.length() >= 13)) {
            bool = true;
        }
        return bool;
    }

    /**
     * Compares the two strings from their ends over n characters, or over the whole shorter string
     * when either is shorter than n. For example, with n = 11, "+8613812345678" and "13812345678"
     * agree on their last 11 characters, so true; with n = 20 the shorter length 11 is used, with
     * the same result. Null or empty input gives false, and n <= 0 gives true for two non-empty
     * strings.
     */
    public static boolean endsWithSame(String paramString1, String paramString2, int paramInt) {
        if ((paramString1 == null) || (paramString2 == null))
            return false;
        int i = paramString1.length();
        int j = paramString2.length();
        if ((i == 0) || (j == 0))
            return false;
        int k;
        if ((i >= paramInt) && (j >= paramInt)) {
            for (k = 1; k <= paramInt; k++) {
                if (paramString1.charAt(i - k) != paramString2.charAt(j - k)) {
                    return false;
                }
            }
            return true;
        }


        if (i >= j) {
            for (k = 1; k <= j; k++) {
                if (paramString1.charAt(i - k) != paramString2.charAt(j - k)) {
                    return false;
                }
            }
            return true;
        }

        for (k = 1; k <= i; k++) {
            if (paramString1.charAt(i - k) != paramString2.charAt(j - k)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Exact, case-sensitive membership test; an empty array gives false, and a null entry throws
     * NullPointerException when the loop reaches it.
     */
    public static boolean isInArray(String paramString, String[] paramArrayOfString) {
        boolean bool = false;
        int i = 0;
        int j = paramArrayOfString.length;
        while (i < j) {
            String str = paramArrayOfString[i];
            if (str.equals(paramString)) {
                bool = true;
                break;
            }
            i++;
        }
        return bool;
    }

    /**
     * True when the string begins with any listed prefix; an empty prefix matches every string,
     * and a null string throws when the array is non-empty.
     */
    public static boolean startsWithAny(String[] paramArrayOfString, String paramString) {
        boolean bool = false;
        int i = 0;
        int j = paramArrayOfString.length;
        while (i < j) {
            String str = paramArrayOfString[i];
            if (paramString.startsWith(str)) {
                bool = true;
                break;
            }
            i++;
        }
        return bool;
    }

    /**
     * Returns the string's ASCII bytes followed by one zero byte, so the length is n + 1; for
     * example, "ab" gives 0x61 0x62 0x00. getBytes turns characters outside ASCII into '?', and
     * null gives null.
     */
    public static byte[] toAsciiZeroTerminated(String paramString) {
        byte[] arrayOfByte1 = null;
        if (paramString != null) {
            try {
                byte[] arrayOfByte2 = paramString.getBytes("ASCII");
                arrayOfByte1 = new byte[1 + arrayOfByte2.length];
                for (int i = 0; i < arrayOfByte2.length; i++) {
                    arrayOfByte1[i] = arrayOfByte2[i];
                }
                arrayOfByte1[(arrayOfByte1.length - 1)] = 0;
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            }
        }
        return arrayOfByte1;
    }

    /**
     * Doubles each single quote for use inside an SQL string literal, so it's becomes it''s; null
     * is returned as null.
     */
    public static String escapeQuotes(String paramString) {
        String str;
        if (paramString != null) {
            str = paramString.replaceAll("'", "''");
        } else {
            str = paramString;
        }
        return str;
    }

    /**
     * Computes the percentage in float and truncates toward zero: 1 of 3 gives 33.33, then 33, and
     * 2 of 3 gives 66.
     */
    public static int percent(int paramInt1, int paramInt2) {
        return new Float((float) paramInt1 / paramInt2 * 100.0F).intValue();
    }

    /**
     * Maps the default locale to a code string. Exactly zh_CN or bare zh gives "31", exactly ja_JP
     * or bare ja gives "32", and every other locale, zh_TW included, gives "1".
     */
    public static String getLanguageCode() {
        String str = "1";
        Locale localLocale = Locale.getDefault();
        if ((localLocale.equals(Locale.CHINA)) || (localLocale.equals(Locale.CHINESE)))
            str = "31";
        else if ((localLocale.equals(Locale.JAPAN)) || (localLocale.equals(Locale.JAPANESE))) {
            str = "32";
        }
        return str;
    }

    /**
     * Formats the current time in the default locale and zone, with dashes turned into slashes. 12
     * selects the 12-hour "yyyy/MM/dd hh:mm" form with an AM/PM marker; any other value selects
     * the 24-hour "yyyy/MM/dd HH:mm" form.
     */
    public static String formatNow(int paramInt) {
        if (paramInt == 12) {
            Date localDate2 = new Date();
            SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            String str2 = localSimpleDateFormat2.format(localDate2);
            return str2.replace("-", "/");
        }
        Date localDate1 = new Date();
        SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String str1 = localSimpleDateFormat1.format(localDate1);
        return str1.replace("-", "/");
    }

    /**
     * Returns the IMSI, or "" when none is available, for example with no SIM. The debug
     * screen's IMSI (debug/ChangeIM), once set, takes the SIM's place.
     */
    public static String getImsiOrEmpty(Context paramContext) {
        String str;
        TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService("phone");
        if (AppConfig.imsi != null) {
            str = AppConfig.imsi;
        } else if (localTelephonyManager.getSubscriberId() == null) {
            str = "";
        } else {
            str = localTelephonyManager.getSubscriberId();
        }
        return str;
    }

    /**
     * SIM country and network codes, recorded by getOperatorType and read by buildApn; null until
     * getOperatorType sees a non-empty IMSI.
     */
    private static String mccCode = null;
    private static String mncCode = null;

    /**
     * Classifies the SIM by the first five IMSI characters. No IMSI gives 4, and a prefix other
     * than 460 gives 5. 46000, 46002 and 46007 give 1, 46001 gives 2, 46003 gives 3, and any other
     * 460 code stays 4. Along the way, the first three characters go to mccCode and the next two
     * to mncCode.
     */
    public static int getOperatorType(Context paramContext) {
        int i = 4;
        String str1 = getImsiOrEmpty(paramContext);
        if (!"".equals(str1.trim())) {
            // A non-empty IMSI shorter than five characters makes substring throw
            // StringIndexOutOfBoundsException.
            String str2 = str1.substring(0, 5);

            mccCode = str2.substring(0, 3);
            mncCode = str2.substring(3, 5);
            if (str2.startsWith("460")) {
                if (!str2.equals("46000") && !str2.equals("46002") && !str2.equals("46007")) {
                    if (str2.equals("46001"))
                        i = 2;
                    else if (str2.equals("46003"))
                        i = 3;
                } else {
                    i = 1;
                }
            } else {
                i = 5;
            }
        }
        return i;
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds, each followed by its localized
     * unit resource, and leaves out any zero part. For example, 3725 gives 1 hour, 2 minutes and 5
     * seconds, and 0 gives "".
     */
    public static String formatDuration(Context paramContext, long paramLong) {
        StringBuilder localStringBuilder = new StringBuilder();
        long l2 = paramLong / 3600L;
        if (l2 > 0L) {
            localStringBuilder.append(l2 + paramContext.getString(R.string.hour));
            paramLong -= l2 * 3600L;
        }
        long l4 = paramLong / 60L;
        if (l4 > 0L) {
            localStringBuilder.append(l4 + paramContext.getString(R.string.minute));
            paramLong -= l4 * 60L;
        }
        if (paramLong > 0L) {
            localStringBuilder.append(paramLong + paramContext.getString(R.string.second));
        }
        return localStringBuilder.toString();
    }

    /**
     * Java's "Unicode" charset is UTF-16, and its encoder writes a big-endian byte-order mark, so
     * "ab" becomes six bytes: FE FF 00 61 00 62. Null gives null.
     */
    public static byte[] toUnicodeBytes(String paramString) {
        byte[] arrayOfByte = null;
        if (paramString != null)
            try {
                arrayOfByte = paramString.getBytes("Unicode");
            } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            }
        return arrayOfByte;
    }

    /**
     * Today at 00:00:00.000 in the default time zone.
     */
    public static long todayStartMillis() {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        localCalendar.set(Calendar.HOUR_OF_DAY, 0);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        return localCalendar.getTimeInMillis();
    }

    /**
     * Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.fffffffff" in local time; cutting at the last
     * ':' keeps "yyyy-mm-dd hh:mm".
     */
    public static String currentTimestamp() {
        long l = System.currentTimeMillis();
        String str1 = new Timestamp(l).toString();
        String str2 = str1.substring(0, str1.lastIndexOf(':'));
        return str2;
    }

    /**
     * Builds an "H:M:S" string from an hour rounded from a random value between the two bounds and
     * a minute and second from 0 to 59, none zero-padded, for example "9:5:30". Reversed bounds
     * still give an hour between them.
     */
    public static String randomTime(int paramInt1, int paramInt2) {
        int i = (int) Math.rint(Math.random() * (paramInt2 - paramInt1)) + paramInt1;
        int j = (int) Math.rint(0.0D + Math.random() * (59.0D - 0.0D));
        int k = (int) Math.rint(0.0D + Math.random() * (59.0D - 0.0D));
        return String.valueOf(i) + ":" + String.valueOf(j) + ":" + String.valueOf(k);
    }

    /**
     * Says today or yesterday when the instant's full local date matches; otherwise gives
     * zero-padded "MM-dd", so the fifth of March gives "03-05". Yesterday comes from subtracting
     * one calendar day, so month and year boundaries are handled.
     */
    public static String formatRelativeDate(Context paramContext, long paramLong) {
        StringBuilder localStringBuilder = new StringBuilder();
        Timestamp localTimestamp1 = new Timestamp(paramLong);
        Timestamp localTimestamp2 = new Timestamp(System.currentTimeMillis());
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.add(Calendar.DATE, -1);
        Timestamp localTimestamp3 = new Timestamp(localCalendar.getTimeInMillis());
        if ((localTimestamp1.getYear() == localTimestamp2.getYear()) && (localTimestamp1.getMonth() == localTimestamp2.getMonth()) && (localTimestamp1.getDate() == localTimestamp2.getDate()))
            localStringBuilder.append(paramContext.getString(R.string.today));
        else if ((localTimestamp1.getYear() == localTimestamp3.getYear()) && (localTimestamp1.getMonth() == localTimestamp3.getMonth()) && (localTimestamp1.getDate() == localTimestamp3.getDate()))
            localStringBuilder.append(paramContext.getString(R.string.yesterday));
        else {
            if (localTimestamp1.getMonth() + 1 < 10)
                localStringBuilder.append("0" + (localTimestamp1.getMonth() + 1) + "-");
            else {
                localStringBuilder.append(localTimestamp1.getMonth() + 1 + "-");
            }
            if (localTimestamp1.getDate() < 10) {
                localStringBuilder.append("0" + localTimestamp1.getDate());
            } else
                localStringBuilder.append(localTimestamp1.getDate());
        }
        return localStringBuilder.toString();
    }

    /**
     * Ignores null or empty numbers; otherwise passes the number to the call manager from
     * CallManagerFactory.
     */
    public static void dialNumber(Context paramContext, String paramString) {
        if ((paramString == null) || (paramString.equals("")))
            return;

        CallManagerFactory.getCallManager().callNumber(paramContext, paramString);
    }

    /**
     * True only during the first minute of the given hour; for example, 8 matches 08:00:00 through
     * 08:00:59.
     */
    public static boolean isAtHour(int paramInt) {
        Calendar localCalendar = Calendar.getInstance();
        int i = localCalendar.get(Calendar.HOUR_OF_DAY);
        int j = localCalendar.get(Calendar.MINUTE);
        if ((i == paramInt) && (j == 0))
            return true;
        return false;
    }

    public static boolean isIpAddress(String paramString) {
        boolean bool = false;
        String[] arrayOfString1 = paramString.split("://");
        if (arrayOfString1.length > 1)
            paramString = arrayOfString1[1];
        else {
            String[] arrayOfString2 = paramString.split("//");
            if (arrayOfString2.length > 1)
                paramString = arrayOfString2[1];
        }
        int i = paramString.length();
        if ((i >= 7) && (i <= 15)) {
            String[] arrayOfString3 = paramString.split("\\.");
            if (arrayOfString3.length == 4) {
                if (isIpSegment(arrayOfString3[0]) && isIpSegment(arrayOfString3[1])
                        && isIpSegment(arrayOfString3[2]) && isIpSegment(arrayOfString3[3]))
                    bool = true;
            }
        }
        return bool;
    }

    /**
     * An empty part, a non-numeric one (its parse error is printed and it counts as -1), or one
     * outside 0 to 255 fails.
     */
    private static boolean isIpSegment(String paramString) {
        boolean bool = true;
        int i = paramString.length();
        if (i == 0)
            bool = false;
        else {
            int j = -1;
            try {
                j = Integer.parseInt(paramString);
            } catch (NumberFormatException localNumberFormatException) {
                localNumberFormatException.printStackTrace();
            }
            if ((j < 0) || (j > 255))
                bool = false;
        }
        return bool;
    }

    /**
     * Reads year, month, day, hour and minute from fixed positions, as in "yyyy-MM-dd HH:mm" with
     * any single separators, and returns local time. Calendar.set leaves the seconds and
     * milliseconds of the current moment in place. Null or text under 16 characters gives 0, and
     * non-digits at those positions throw NumberFormatException.
     */
    public static long normalizeTimestamp(String paramString) {
        long l = 0L;
        if ((paramString != null) && (!TextUtils.isEmpty(paramString)) && (paramString.length() >= 16)) {
            int i = Integer.parseInt(paramString.substring(0, 4));
            int j = Integer.parseInt(paramString.substring(5, 7));
            int k = Integer.parseInt(paramString.substring(8, 10));
            int m = Integer.parseInt(paramString.substring(11, 13));
            int n = Integer.parseInt(paramString.substring(14, 16));
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.set(i, -1 + j, k, m, n);
            l = localCalendar.getTimeInMillis();
        }
        return l;
    }

    /**
     * The current time cut back to the start of its minute.
     */
    public static long currentMinuteMillis() {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        LogUtil.debug("current time:" + localCalendar.getTime().toString());
        return localCalendar.getTimeInMillis();
    }

    /**
     * Gives the same value as System.currentTimeMillis(); the calendar round trip does not change
     * it.
     */
    public static long nowMillis() {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        return localCalendar.getTimeInMillis();
    }

    /**
     * Returns the HTTP proxy of the preferred access point. It returns null, meaning connect
     * directly, when Wi-Fi is connected, when no preferred row exists, when the row's current flag
     * is not 1, or when its proxy or port is empty.
     */
    public static Proxy getCurrentProxy(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService("connectivity"))
                .getNetworkInfo(1);
        LogUtil.debugWithTrace(new Exception(), "Wifi isConnected :" + localNetworkInfo.isConnected());
        Proxy localProxy;
        if (localNetworkInfo.isConnected()) {
            LogUtil.debugWithTrace(new Exception(), "WIFI Name= " + localNetworkInfo.getTypeName());
            localProxy = null;
        } else {
            Cursor localCursor = queryPreferApn(paramContext);
            if ((localCursor != null) && (localCursor.getCount() > 0)) {
                localCursor.moveToFirst();
                String str1 = localCursor.getString(localCursor.getColumnIndex("proxy"));
                String str2 = localCursor.getString(localCursor.getColumnIndex("port"));
                String str3 = localCursor.getString(localCursor.getColumnIndex("numeric"));
                String str4 = localCursor.getString(localCursor.getColumnIndex("apn"));
                String str5 = localCursor.getString(localCursor.getColumnIndex("user"));
                String str6 = localCursor.getString(localCursor.getColumnIndex("server"));
                String str8 = localCursor.getString(localCursor.getColumnIndex("mmsproxy"));
                String str9 = localCursor.getString(localCursor.getColumnIndex("mmsport"));
                String str10 = localCursor.getString(localCursor.getColumnIndex("mmsc"));
                int i = localCursor.getInt(localCursor.getColumnIndex("authtype"));
                int j = localCursor.getInt(localCursor.getColumnIndex("current"));
                String str11 = localCursor.getString(localCursor.getColumnIndex("type"));
                LogUtil.debugWithTrace(new Exception(),
                        new StringBuilder().append(" Current Apn  ID : ")
                        .append(localCursor.getShort(localCursor.getColumnIndex("_id"))).append(" Proxy : ").append(str1)
                        .append(" port : ").append(str2).append(" numeric : ").append(str3).append(" apn : ")
                        .append(str4).append(" user : ").append(str5).append(" server : ").append(str6)
                        .append(" mmsproxy : ").append(str8).append(" mmsport : ")
                        .append(str9).append(" mmsc : ").append(str10).append(" authtype : ").append(i)
                        .append(" current : ").append(j).append(" type : ").append(str11).toString());
                // The cursor is closed here because both paths below return without reaching the
                // later close.
                if ((str1 != null) && (!str1.equals("")) && (j == 1)) {
                    localCursor.close();
                    if ((str2 != null) && (!str2.equals(""))) {
                        // An IP literal is wrapped unresolved, so no lookup runs. A host name goes
                        // through the InetSocketAddress constructor, which tries to resolve it. A
                        // non-numeric port throws NumberFormatException out of this method.
                        InetSocketAddress localInetSocketAddress = isIpAddress(str1)
                                ? InetSocketAddress.createUnresolved(str1, Integer.valueOf(str2).intValue())
                                : new InetSocketAddress(str1, Integer.valueOf(str2).intValue());
                        return new Proxy(Proxy.Type.HTTP, localInetSocketAddress);
                    }
                    return null;
                }
                localCursor.close();
            } else if (localCursor != null) {
                localCursor.close();
            }
            localProxy = null;
        }
        return localProxy;
    }

    /**
     * Looks through at most 30 running services, comparing full class names exactly; a service
     * beyond the first 30 reported is not seen.
     */
    public static boolean isServiceRunning(Context paramContext, String paramString) {
        List<ActivityManager.RunningServiceInfo> localList = ((ActivityManager) paramContext
                .getSystemService("activity")).getRunningServices(30);
        if (localList.size() > 0) {
            for (int i = 0; i < localList.size(); i++) {
                if (localList.get(i).service.getClassName().equals(paramString)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Maps a call type to a drawable id: 1 and 2 get their own icons, 3 and 99 share
     * comm_contact_unanswer, and any other value gives 0, which is no resource.
     */
    public static int callTypeIcon(int paramInt) {
        int i;
        switch (paramInt) {
            case 1:
                i = R.drawable.ic_contact_incall;
                break;
            case 2:
                i = R.drawable.ic_contact_outcall;
                break;
            case 3:
            case 99:
                i = R.drawable.comm_contact_unanswer;
                break;
            default:
                i = 0;
                break;
        }
        return i;
    }

    /**
     * Returns the next 17:00:00.000 local time: today while the clock reads 17:00 or earlier, else
     * tomorrow. For example, 16:59 gives today at 17:00 and 17:01 gives tomorrow at 17:00. During
     * the minute 17:00 it returns today's 17:00, which may already be a few seconds past.
     */
    public static long nextAlarmMillis() {
        Calendar localCalendar = Calendar.getInstance(TimeZone.getDefault());
        localCalendar.setTimeInMillis(System.currentTimeMillis());
        int i = localCalendar.get(Calendar.HOUR_OF_DAY);
        int j = localCalendar.get(Calendar.MINUTE);
        // Once 17:00 has passed, schedule for the next day
        if ((i > 17) || ((i == 17) && (j > 0))) {
            // Setting DATE to one more than its value relies on the lenient calendar to roll into
            // the next month or year.
            localCalendar.set(Calendar.DATE, localCalendar.get(Calendar.DATE) + 1);
        }
        localCalendar.set(Calendar.HOUR_OF_DAY, 17);
        localCalendar.set(Calendar.MINUTE, 0);
        localCalendar.set(Calendar.SECOND, 0);
        localCalendar.set(Calendar.MILLISECOND, 0);
        LogUtil.debug("alarm date" + localCalendar.getTime().toString());
        return localCalendar.getTimeInMillis();
    }

    /**
     * True only for non-empty text made entirely of digits; Character.isDigit also accepts
     * non-ASCII digits such as full-width ones, and null throws.
     */
    public static boolean isAllDigits(String paramString) {
        boolean bool = false;
        if (paramString.length() != 0) {
            for (int i = paramString.length() - 1; i >= 0; i--) {
                if (!Character.isDigit(paramString.charAt(i))) {
                    return false;
                }
            }
            bool = true;
        }
        return bool;
    }

    /**
     * Reads the app-private file pub.txt line by line into a list, stopping at end of file or at
     * the first empty line, so lines after a blank line are never read. A missing file or a read
     * error returns whatever was collected, possibly an empty list, and the finally block closes
     * the stream either way.
     */
    public static ArrayList readPubLines(Context paramContext) {
        ArrayList localArrayList = new ArrayList();
        FileInputStream localFileInputStream = null;
        try {
            localFileInputStream = paramContext.openFileInput("pub.txt");
            while (true) {
                String str = readLine(localFileInputStream);
                if (str.length() < 1) {
                    return localArrayList;
                }
                localArrayList.add(str);
            }
        } catch (FileNotFoundException localFileNotFoundException) {
        } catch (IOException localIOException) {
        } finally {
            if (localFileInputStream != null) {
                try {
                    localFileInputStream.close();
                } catch (IOException localIOException1) {
                }
            }
        }
        return localArrayList;
    }

    /**
     * Requires the whole string to match a local part, '@', a domain and a final label of 2 to 4
     * letters; a five-letter final label fails. Null or empty text gives false.
     */
    public static boolean isValidEmail(String paramString) {
        boolean bool = false;
        if ((!TextUtils.isEmpty(paramString))
                && Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}").matcher(paramString).matches()) {
            // Reject addresses containing CJK characters or full-width punctuation
            for (int i = 0; i < paramString.length(); i++) {
                Character.UnicodeBlock localUnicodeBlock = Character.UnicodeBlock.of(paramString.charAt(i));
                if (localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                        || localUnicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                        || localUnicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                        || localUnicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                        || localUnicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                        || localUnicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                    return false;
                }
            }
            bool = true;
        }
        return bool;
    }

    /**
     * Removes every "+86", then every character other than digits, '*', '#' and '+'; for example,
     * "+86 12-34 #5" gives "1234#5". Null gives "".
     */
    public static String stripNonDialChars(String paramString) {
        if (paramString == null)
            return "";
        return Pattern.compile("[^0123456789*#+]").matcher(paramString.replace("+86", "")).replaceAll("");
    }

    /**
     * True when an active network exists and reports connected; roaming does not change the
     * result.
     */
    public static boolean isNetworkConnected(Context paramContext) {
        NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        return (localNetworkInfo != null) && (localNetworkInfo.isConnected())
                ? (localNetworkInfo.isRoaming() ? true : true) : false;
    }

    /**
     * Style 1 is Typeface.BOLD, so this returns the default typeface in bold.
     */
    public static Typeface getBoldTypeface() {
        return Typeface.create(Typeface.DEFAULT, 1);
    }

    /**
     * Says today or yesterday by comparing only month and day against now; otherwise gives the
     * month abbreviation from MONTH_NAMES, the day and a trailing comma, for example "Mar 5,".
     */
    public static String formatDateShort(Context paramContext, long paramLong) {
        StringBuilder localStringBuilder = new StringBuilder();
        Timestamp localTimestamp1 = new Timestamp(paramLong);
        Timestamp localTimestamp2 = new Timestamp(System.currentTimeMillis());
        if ((localTimestamp1.getMonth() == localTimestamp2.getMonth()) && (localTimestamp1.getDate() == localTimestamp2.getDate()))
            localStringBuilder.append(paramContext.getString(R.string.today));
        else if ((localTimestamp1.getMonth() == localTimestamp2.getMonth()) && (localTimestamp1.getDate() + 1 == localTimestamp2.getDate()))
            localStringBuilder.append(paramContext.getString(R.string.yesterday));
        else {
            localStringBuilder.append(getMonthName(localTimestamp1.getMonth(), paramContext)).append(" ").append(localTimestamp1.getDate()).append(",");
        }
        return localStringBuilder.toString();
    }

    /**
     * Describes the current data path as a map of strings. On Wi-Fi it holds id "9999" and an
     * empty proxy. Otherwise it holds the preferred access point's _id and its proxy, or an empty
     * proxy when its current flag is not 1. With no preferred row the map stays empty, so callers
     * must handle a missing "id" key.
     */
    public static HashMap getCurrentApnInfo(Context paramContext) {
        HashMap localHashMap = new HashMap();

        ConnectivityManager localObject1 = (ConnectivityManager) paramContext
                .getSystemService("connectivity");
        NetworkInfo localWifiInfo1 = localObject1.getNetworkInfo(1);
        boolean bool1 = localWifiInfo1.isConnected();
        LogUtil.debugWithTrace(new Exception(), new StringBuilder().append("WiFi isConnected = ").append(bool1).toString());

        if (bool1) {
            localHashMap.put("id", "9999");
            localHashMap.put("proxy", "");
        } else {
            Cursor localCursor = paramContext.getContentResolver().query(Uri.parse("content://telephony/carriers/preferapn"), null,
                    null, null, null);
            if ((localCursor != null) && (localCursor.getCount() > 0)) {
                localCursor.moveToFirst();
                long l2 = localCursor.getLong(localCursor.getColumnIndex("_id"));
                String str1 = localCursor.getString(localCursor.getColumnIndex("proxy"));
                int i = localCursor.getInt(localCursor.getColumnIndex("current"));
                localHashMap.put("id", String.valueOf(l2));
                if (i == 1)
                    localHashMap.put("proxy", str1);
                else
                    localHashMap.put("proxy", "");
                LogUtil.debugWithTrace(new Exception(), "Cursor != null And c.getCount()>0");
                localCursor.close();
            } else if (localCursor != null) {
                localCursor.close();
            }
        }
        return localHashMap;
    }

    /**
     * Returns the lowercased device model up to its first space, so "Model X2" gives "model"; a
     * model with no space comes back whole, and an empty one gives "".
     */
    public static String getPhoneModel() {
        String str = "";
        String localMobilePhone1 = Build.MODEL;
        if (TextUtils.isEmpty(localMobilePhone1))
            return str;
        int str1 = localMobilePhone1.indexOf(" ");
        if (str1 > 0) {
            str = localMobilePhone1.substring(0, localMobilePhone1.indexOf(" ")).trim().toLowerCase();
            LogUtil.debug("MobilePhone is " + str);
        } else {
            str = localMobilePhone1.trim().toLowerCase();
        }
        return str;
    }

    /**
     * Opens the contact editor with the number in the "phone" extra. Each setType replaces the
     * previous type and also clears the data Uri given to the constructor, so the intent carries
     * only the last type.
     */
    public static void insertContact(Context paramContext, String paramString) {
        Intent localIntent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        localIntent.putExtra("phone", paramString);
        localIntent.setType("vnd.android.cursor.dir/person");
        localIntent.setType("vnd.android.cursor.dir/contact");
        localIntent.setType("vnd.android.cursor.dir/raw_contact");
        paramContext.startActivity(localIntent);
    }

    /**
     * Plain equality with 1; getAvUrl calls it with a constant.
     */
    public static boolean isOne(int paramInt) {
        return 1 == paramInt;
    }

    /**
     * Tests the bit chosen by the type: type 1 checks 0x40, and types 2 to 7 check 0x01 through
     * 0x20 in order. For example, a mask of 0x41 is true for types 1 and 2 and false for the rest;
     * any other type gives false.
     */
    public static boolean checkWorkFlag(int paramInt1, int paramInt2) {
        boolean bool = false;
        LogUtil.debug("onWorkFlag:" + paramInt2);
        switch (paramInt1) {
            case 1:
                if ((paramInt2 & 0x40) > 0)
                    bool = true;
                break;
            case 2:
                if ((paramInt2 & 0x1) > 0)
                    bool = true;
                break;
            case 3:
                if ((paramInt2 & 0x2) > 0)
                    bool = true;
                break;
            case 4:
                if ((paramInt2 & 0x4) > 0)
                    bool = true;
                break;
            case 5:
                if ((paramInt2 & 0x8) > 0)
                    bool = true;
                break;
            case 6:
                if ((paramInt2 & 0x10) > 0)
                    bool = true;
                break;
            case 7:
                if ((paramInt2 & 0x20) > 0)
                    bool = true;
                break;
            default:
                break;
        }
        LogUtil.debug("filters time:" + bool);
        return bool;
    }

    /**
     * Rounds the seconds up to whole minutes, raises that to at least the first argument, then
     * multiplies by 3 in int and divides by 10 in float. For example, a minimum of 1 and 125
     * seconds: 2 minutes 5 seconds rounds up to 3, 3 * 3 = 9, and 9 / 10 = 0.9. A first argument
     * of 0 or less is returned unchanged as a float.
     */
    public static float computeCost(int paramInt1, int paramInt2) {
        float f = paramInt1;
        if (paramInt1 > 0) {
            int i = paramInt2 / 60;
            int k = paramInt2 % 60;
            if (k > 0)
                i++;
            f = (i < paramInt1 ? paramInt1 : i) * 3 / 10.0F;
        }
        return f;
    }

    /**
     * Picks an avatar from the index modulo 4: 0 green, 1 red, 2 gray, 3 blue. A negative index
     * gives a remainder of 0 or below and falls to green.
     */
    public static int avatarForIndex(int paramInt) {
        int i = R.drawable.comm_green_avatar;
        switch (paramInt % 4) {
            case 1:
                i = R.drawable.comm_red_avatar;
                break;
            case 2:
                i = R.drawable.comm_gray_avatar;
                break;
            case 3:
                i = R.drawable.comm_blue_avatar;
                break;
            case 5:
                i = R.drawable.comm_purple_avatar;
                break;
            default:
                break;
        }
        return i;
    }

    /**
     * Math.round of a value from 1 to 4 yields 1, 2, 3 or 4; 1 keeps red, and 2 to 4 give gray,
     * blue and green.
     */
    public static int randomAvatar() {
        int m = R.drawable.comm_red_avatar;
        switch ((int) Math.round(Math.random() * 3.0D + 1.0D)) {
            case 2:
                m = R.drawable.comm_gray_avatar;
                break;
            case 3:
                m = R.drawable.comm_blue_avatar;
                break;
            case 4:
                m = R.drawable.comm_green_avatar;
                break;
            default:
                break;
        }
        return m;
    }

    /**
     * Reads the first line of the raw build resource and returns its second space-separated word,
     * so "build 1.2.3" gives "1.2.3". An empty first line, a single word or a read error leaves
     * AppConfig.defaultBuildVersion.
     */
    public static String readBuildVersion(Context paramContext) {
        String str1 = AppConfig.defaultBuildVersion;
        InputStream localInputStream = paramContext.getResources().openRawResource(R.raw.build);
        if (localInputStream != null) {
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));
            if (localBufferedReader != null) {
                try {
                    String str2 = localBufferedReader.readLine();
                    if (TextUtils.isEmpty(str2)) {
                        return str1;
                    }
                    String[] arrayOfString = str2.split(" ");
                    if (arrayOfString.length > 1)
                        str1 = arrayOfString[1];
                } catch (Exception localException) {

                    localException.printStackTrace();
                }
                try {
                    localInputStream.close();
                } catch (IOException localIOException2) {

                    localIOException2.printStackTrace();
                }
            }
        }
        return str1;
    }

    /**
     * isOne(1) holds, so the first of the two fixed addresses is the one returned.
     */
    public static String getAvUrl(){
        String str;
        if(ApnHelper.isOne(1))
            str = "http://m.vendor.example/p/av/index.php?c=201362";
        else
            str = "http://m.vendor.example/en/products/av/?q=av";
        return str;
    }

    /**
     * Walks installed packages in the order the package manager lists them. It returns the first
     * name containing "antivirus" together with one of two fixed name fragments, or null when none
     * matches.
     */
    public static String findAntivirusPackage(Context context){
        String str = null;
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (int i=0; i<packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            str = packageInfo.packageName;
            if((str.contains("com.jallaren") || str.contains("com.nqmobile"))
                    && str.contains("antivirus")){
                return str;
            }
            str = null;
        }
        return str;
    }

    public static boolean isManufacturer(String s){
        // Exact, case-sensitive comparison with Build.MANUFACTURER; a null argument throws
        // NullPointerException.
        return s.equals(Build.MANUFACTURER);
    }

}
