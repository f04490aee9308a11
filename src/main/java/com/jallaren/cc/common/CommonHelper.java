package com.jallaren.cc.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.VersionInfo;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.ResourceUpdateActivity;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.receiver.SmsStatusReceiver;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.simcard.SimCardManager;
import com.jallaren.exception.NqApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common helper methods used across the app.
 */
public class CommonHelper {

    /**
     * Get bubble image resource by message type and status.
     *
     * @param type the message type
     * @param status the message status
     * @return the resource identify
     */
    public static int getBubbleResource(int type, int status) {
        int drawableId = 0;
        // Types 0 and 1 use the inbox bubble, where status 0 is unread and anything else is read.
        // Types 2 to 6 use the outbox bubble, and any other type returns 0.
        if (type == 1
                || type == 0) {
            if (status == 0) {
                drawableId = R.drawable.bubble_inbox_unread_normal;
            }else {
                drawableId = R.drawable.bubble_inbox_read_normal;
            }
        } else if (type == 2
        || type == 3
        || type == 4
        || type == 5
        || type == 6) {
            drawableId = R.drawable.bubble_outbox_normal;
        }
        return drawableId;
    }

    /**
     * Create custom progress dialog.
     *
     * @param context the activity context
     * @param message the progress dialog content text
     * @param mHandler the handler reference
     * @return the progress dialog
     */
    public static ProgressDialogWithHandler createProgressDialog(Context context, CharSequence message,
            Handler mHandler) {
        ProgressDialogWithHandler dialog = new ProgressDialogWithHandler(context, mHandler);
        dialog.setIndeterminate(true);
        // The dialog is indeterminate and can be dismissed with the back key.
        dialog.setCancelable(true);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Method for saving string value to shared preferences of the context.
     *
     * @param context the service context
     * @param settingName the name of the preference
     * @param key the key of the preference
     * @param value the new value of the preference
     * @return true
     */
    public static Boolean savePreferenceString(Context context,
            String settingName, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, but its result is ignored,
        // so true is returned even if the write fails.
        SharedPreferences preferences = context.getSharedPreferences(
                settingName, 0);
        Editor editor = preferences.edit();
        editor.putString(key, value).commit();
        return true;
    }

    /**
     * Method for saving boolean value to shared preferences of the context.
     *
     * @param context the service context
     * @param settingName the name of the preference
     * @param key the key of the preference
     * @param value the new value of the preference
     * @return true
     */
    public static Boolean savePreferenceBoolean(Context context,
            String settingName, String key, boolean value) {
        // Mode 0 is Context.MODE_PRIVATE; true is returned regardless of the commit result.
        SharedPreferences preferences = context.getSharedPreferences(
                settingName, 0);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value).commit();
        return true;
    }

    /**
     * Method for reading a value from shared preferences of the application.
     *
     * @param context the service context
     * @param settingName the name of the preference
     * @param key the key of the preference
     * @return the value read from the preference
     */
    public static String getPreferenceString(Context context,
            String settingName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                settingName, 0);
        // A missing key yields "", not null.
        return preferences.getString(key, "");
    }

    /**
     * nLen is passed to substring as the exclusive end index, so (t, 2, 4) yields characters 2 and
     * 3. It returns null for an empty source or a negative argument, and throws if the end exceeds
     * the length.
     */
    private static String safeSubstring(String source, int nBegin, int nLen) {
        if ((TextUtils.isEmpty(source)) || (nBegin < 0) || (nLen < 0))
            return null;
        return source.substring(nBegin, nLen);
    }

    /**
     * Closes c, if there is one, and ignores a failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Runs task once, after delay ms, on a Timer's own thread, not the UI thread; the Timer is
     * cancelled after the run, so its thread ends.
     */
    public static void runOnceAfter(final TimerTask task, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, delay);
    }

    /**
     * Method for decrypting and decompressing a file.
     *
     * @param name the file which is compressed and encrypted
     * @param pass the user password to decrypt the file.
     * @return error message, empty on success
     */
    public static String decryptFile(String name, String pass) {
        String msg = "";

        String outFileName = name + "_decry";

        try {
            // The decrypted data goes to a temporary "_decry" file that is deleted only after
            // decompression succeeds. On an exception it may be left behind.
            FileCipher.decryptFile(name, outFileName);

            FileCompressor.decompressFile(outFileName, pass);
            // delete the temp file generate.
            File delTmpFile = new File(outFileName);
            if (delTmpFile.exists()) {
                delTmpFile.delete();
            }

        } catch (Exception e) {
            // getLocalizedMessage can return null, so a failure may come back as null rather than
            // a non-empty string; only "" means success.
            msg = e.getLocalizedMessage();
        }

        return msg;
    }

    /**
     * Cancel the missed call notification.
     */
    public static void cancelMissedCallsNotification() {
        // The telephony interface of the old platform no longer offers this call; the telecom
        // service does. A null service skips the call, and failures are only logged.
        TelecomManager phone = (TelecomManager) NqApplication.getApplication()
                .getSystemService(Context.TELECOM_SERVICE);
        if (phone != null) {
            try {
                phone.cancelMissedCallsNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hide soft input method.
     *
     * @param activity the activity context
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            // peekDecorView does not create the decor view. The token is null until the window is
            // attached, and in that case there is nothing to hide.
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                if (view.getWindowToken() != null) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Open contacts search, for searching contact and returning to the caller
     * activity.
     *
     * @param activity the activity context
     * @param context the application context providing access to application's
     *            resources
     */
    public static void startContactsSearch(Activity activity, Context context) {
        Intent intent = new Intent(context, ContactsSearchActivity.class);
        // Search mode 3 selects the pick-and-return behaviour of the search screen.
        intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 3);
        // The caller's onActivityResult must check for R.id.part_2 as the request code to receive
        // the chosen contact.
        activity.startActivityForResult(intent, R.id.part_2);
    }

    /**
     * Create a communication intent and start it.
     *
     * @param activity the activity context
     * @param context the application context providing access to application's
     *            resources
     * @param content the share content
     */
    public static void shareText(Activity activity, Context context,
            String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);

        // launch the Intent
        context.startActivity(Intent.createChooser(intent, activity.getTitle()));
    }

    /**
     * Shows a message dialog with message and title given as resource ids.
     *
     * @param context the context
     * @param message the dialog message resource id
     * @param title the dialog title resource id
     * @param ad not used
     */
    public static void showResourceMessageDialog(Context context,
            int message, int title, AlertDialog ad) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.label_ok, null)
                .create().show();
    }

    /**
     * Applies the values of a server response to the preferences and
     * schedules the next connections.
     * 
     * @param cntxt context of realization
     * @param result XML from server
     * @param resultCode code of executed commanded
     * @param fixedBalance not used
     */
    public static void applyServerResponse(Context cntxt, LoggedXmlReader result,
            int resultCode, boolean fixedBalance) {
        // Each call works on a fresh Preferences object, and every setter writes straight through;
        // a failure part way leaves the earlier tags saved.
        Preferences preferences = new Preferences();
        // apply user id
        if (result.containsTag("UID")
                && !TextUtils.isEmpty(result
                        .getText("UID"))) {
            preferences.setUID(result.getText("UID"));
        }
        // apply user balance
        if (result.containsTag("Balance")) {
            preferences.setBalance(result
                    .getText("Balance"));
        }
        // apply user Status
        if (result.containsTag("Status")) {
            // A non-numeric Status throws NumberFormatException out of this method, so no later
            // tag in the response is applied.
            preferences.setUserStatus(new Integer(result
                    .getText("Status")));
        }
        // apply user Point
        if (result.containsTag("UserPoint")) {
            preferences.setUserPoint(result
                    .getText("UserPoint"));
        }

        LogUtil.errorWithTrace(new Exception(), " command :"
                + result.values.getAsString("Command"));
        // apply next connect time
        if (String.valueOf(4121).equals(
                String.valueOf(resultCode))

                && result
                        .containsTag("NextLinkTime")
                && !TextUtils.isEmpty(result
                        .getText("NextLinkTime"))) {
            preferences.setNextLinkTime(result
                    .getText("NextLinkTime"));
            String strNextTime = preferences.getNextLinkTime();
            LogUtil.debugWithTrace(new Exception(), "Regular Next Link Time :"
                    + strNextTime);
            if (!TextUtils.isEmpty(strNextTime)) {

                long time = 0;
                // The value is either a day count like "7" or "day-HHMMSS". For example "3-093000"
                // gives day 3 at "09:30:00". A leading dash (index 0) is not taken as the
                // separator and falls to the plain-number branch.
                if (strNextTime.indexOf("-") > 0) {
                    int day = Integer.parseInt(strNextTime.split("-")[0]);
                    String t = strNextTime.split("-")[1];
                    // safeSubstring takes an end index, not a length, so the part after the dash
                    // needs at least six characters; a shorter part makes substring throw.
                    String strTime = safeSubstring(t, 0, 2) + ":"
                            + safeSubstring(t, 2, 4) + ":"
                            + safeSubstring(t, 4, 6);
                    time = ApnHelper.dayOffsetAtTime(day, strTime);
                    LogUtil.debugWithTrace(new Exception(),
                            "Get Next Link Time :" + time);
                } else {
                    // Without a time of day, the alarm falls after the given number of days at a
                    // time taken from ApnHelper.randomTime(9, 21).
                    time = ApnHelper.dayOffsetAtTime(Integer.parseInt(strNextTime),
                            ApnHelper.randomTime(9, 21));
                    LogUtil.debugWithTrace(new Exception(),
                            "Get Next Link Time 2 :" + time);
                }
                // set alarm for next connection
                ControlService.setLinkAlarm(cntxt, preferences, "android.intent.action.REGULAR",
                        time);
            }
        }
        LogUtil.errorWithTrace(new Exception(), " save file");
        // save filter and update times to settings
        // -----------------------------------------------------
        if (String.valueOf(4099).equals(
                resultCode + "")) {
            if (result.containsTag("NextLinkTime")
                    && !TextUtils.isEmpty(result
                            .getText("NextLinkTime"))) {
                preferences
                        .setSmartFilterDate(result.getText("NextLinkTime"));
            } else {
                // When the policy response carries no NextLinkTime, the next policy check defaults
                // to 7 days; the same string is stored as the db detail time.
                preferences.setSmartFilterDate("7");
            }
            String strNextTime = preferences.getSmartFilterDate();
            preferences.setDbDetailTime(strNextTime);
            if (!TextUtils.isEmpty(strNextTime)) {
                long time = 0;
                if (strNextTime.indexOf("-") > 0) {
                    int day = Integer.parseInt(strNextTime.split("-")[0]);
                    String t = strNextTime.split("-")[1];
                    String strTime = safeSubstring(t, 0, 2) + ":"
                            + safeSubstring(t, 2, 4) + ":"
                            + safeSubstring(t, 4, 6);
                    time = ApnHelper.dayOffsetAtTime(day, strTime);
                    LogUtil.debugWithTrace(new Exception(),
                            "Get Next Link Time :" + time);
                } else {
                    time = ApnHelper.dayOffsetAtTime(Integer.parseInt(preferences
                            .getSmartFilterDate()), ApnHelper.randomTime(9, 21));
                }
                // save next contact
                // time-----------------------------------------------------
                ControlService.setLinkAlarm(cntxt, preferences, "android.intent.action.POLICY",
                        time);

                LogUtil.debugWithTrace(new Exception(),
                        "Get Policy Update Next Link Time :" + time);
            }

            strNextTime = AppConfig.pendingAddress;
            LogUtil.debugWithTrace(new Exception(), "Policy Version Info : "
                    + strNextTime);
            if (!TextUtils.isEmpty(strNextTime)) {
                // Spaces are removed first, then the trailing run of digits starting with a
                // non-zero digit is taken. For example "ver 0120" becomes "ver0120" and yields
                // "120"; a value not ending in such digits leaves the flag untouched.
                Pattern pattern = Pattern.compile("[1-9]\\d*$"); // 正则表达式
                Matcher match = pattern.matcher(strNextTime.replace(" ", "")); // 操作的字符串
                if (match.find()) {
                    strNextTime = match.toMatchResult().group(0);
                    LogUtil.debugWithTrace(new Exception(), "Policy Version :"
                            + strNextTime);
                    String msg = preferences.getTrashSmsVersion();
                    // Versions are compared numerically: by digit count first, then digit by digit.
                    // Only a strictly greater version sets the out-of-date flag.
                    if (strNextTime.length() != msg.length()
                            ? strNextTime.length() > msg.length()
                            : strNextTime.compareTo(msg) > 0) {
                        preferences.setSMSFilterOutDate(true);
                    } else {
                        preferences.setSMSFilterOutDate(false);
                    }
                }
            }
        }

        if (String.valueOf(4100)
                .equals(String.valueOf(resultCode)) // apply connect time
                && result
                        .containsTag("NextConnectTime")
                && !TextUtils.isEmpty(result
                        .getText("NextConnectTime"))) {
            String strConTime = result
                    .getText("NextConnectTime");
            // A value of "0" is treated like a missing one and falls back to 7 days.
            if (!"0".equals(strConTime) && strConTime != null) {
                preferences
                        .setNextAppUpdateTime(strConTime);
            } else {
                preferences.setNextAppUpdateTime("7");
            }

            String strNextTime2 = preferences.getNextAppUpdateTime();
            LogUtil.debugWithTrace(new Exception(), "Init Soft Update Date :"
                    + strNextTime2);
            preferences.setAppDetailTime(strNextTime2);
            if (!TextUtils.isEmpty(strNextTime2)) {
                long time2 = 0;
                if (strNextTime2.indexOf("-") > 0) {
                    int day = Integer.parseInt(strNextTime2.split("-")[0]);
                    String t = strNextTime2.split("-")[1];
                    String strTime = safeSubstring(t, 0, 2) + ":"
                            + safeSubstring(t, 2, 4) + ":"
                            + safeSubstring(t, 4, 6);
                    time2 = ApnHelper.dayOffsetAtTime(day, strTime);
                    LogUtil.debugWithTrace(new Exception(),
                            "Get Next Link Time :" + time2);
                } else {
                    time2 = ApnHelper.dayOffsetAtTime(Integer.parseInt(preferences
                            .getNextAppUpdateTime()), ApnHelper.randomTime(9, 21));
                }
                // save time for next connection
                // -----------------------------------------------------
                ControlService.setLinkAlarm(cntxt, preferences, "android.intent.action.UPD", time2);

                LogUtil.debugWithTrace(new Exception(),
                        "Get Soft Upate Next Link Time :" + time2);
            }
        }

        // switch of private space checked out
        if (result.containsTag("SecretSpaceUsable")) {
            // Any value other than "1", including an empty one, turns private space off.
            if (result.getText("SecretSpaceUsable").equals(
                    "1")) {
                preferences.setPrivateSpaceUsable(true);
            } else {
                preferences.setPrivateSpaceUsable(false);
            }
        }

        if (result.containsTag("Module")) {
            LogUtil.errorWithTrace(new Exception(), " save file");
            for (int i = 0; i < result.getCount("Module"); i++) {
                String version = result.getAttributeAt("Module", i, "version");
                String name = result.getAttributeAt("Module", i, "name");
                LogUtil.errorWithTrace(new Exception(), " save file");
                if ("itp".equals(name)) {
                    preferences.setItpVersion(version);
                } else if ("rn".equals(name)) {
                    preferences.setRNVersion(version);
                } else if ("os".equals(name)) {
                    preferences.setOSVersion(version);
                }
            }
        }

        // This loop runs whether or not the Module check above matched. A module with id 2 stores
        // its version only while ResourceUpdateActivity.dialogsEnabled is true.
        for (int i = 0; i < result.getCount("Module"); i++) {
            LogUtil.errorWithTrace(new Exception(), " save file");
            String moduleId = result.getAttributeAt("Module", i, "id");
            if ("1".equals(moduleId)) {
                LogUtil.errorWithTrace(new Exception(), "setTrashSmsVersion");
            } else if ("2".equals(moduleId)) {
                // save version
                if (ResourceUpdateActivity.dialogsEnabled)
                    preferences.setBlackWhiteListVersion(result.getAttributeAt(
                            "Module", i, "version"));

                LogUtil.errorWithTrace(new Exception(),
                        "setBlackWhiteListVersion");
            }
            LogUtil.debugWithTrace(new Exception(), "id: " + result.getAttributeAt("Module", i, "id"));
        }

        // switch of sms call filter checked out
        if (result.containsTag("SmsFilterUsable")) {
            if (result.getText("SmsFilterUsable").equals(
                    "1")) {
                preferences.setSmsFilterUsable(true);
            } else {
                preferences.setSmsFilterUsable(false);
            }
        }

        // apply user level
        if (result.containsTag("Level") && // user level
                !TextUtils.isEmpty(result
                        .getText("Level"))
                && !String.valueOf(4100).equals(String
                        .valueOf(resultCode))) {
            // A non-numeric Level throws NumberFormatException out of the method. Only 32, 1 and 4
            // change anything; other levels are ignored, and the whole block is skipped for result
            // code 4100.
            int userLevel = new Integer(result
                    .getText("Level"));

            if (userLevel == 32
                    || userLevel == 1
                    || userLevel == 4) {
                // This runs before setNewUserLevel below, so showServiceExpiredNotification still
                // reads the previous level. A stored level of 1 maps to free time expired and 4
                // maps to member service expired. Moving the save above this call would make a
                // level of 32 find neither.
                if (userLevel == 32) { // disable private space and show expiry notification
                    preferences.setPrivateSpaceUsable(false);
                    showServiceExpiredNotification(cntxt);
                } else {
                    preferences.setPrivateSpaceUsable(true);
                    preferences.setServiceExpired(-1);
                }
                preferences.setSmsFilterUsable(true);
                preferences.setSpamSmsFilterSwitch(true);
                // apply user level name
                if (result
                        .containsTag("LevelName") &&
                        !TextUtils.isEmpty(result
                                .getText("LevelName"))) {
                    preferences
                            .setUserLevelName(result
                                    .getText("LevelName"));
                }

                // save user level
                // -----------------------------------------------------
                preferences.setNewUserLevel(userLevel);

                LogUtil.debugWithTrace(new Exception(), "Set UserLevel :" + userLevel);
            }

        }

    }

    /**
     * Shows custom message dialog.
     *
     * @param context the context
     * @param message the dialog message
     * @param title the dialog title
     * @param ad not used
     */
    public static void showMessageDialog(Context context,
            CharSequence message, int title, AlertDialog ad) {
        // Assigning to ad only changes the local parameter, so the caller's reference stays
        // unchanged; the same holds for the other dialog helpers.
        ad = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.label_ok, null)
                .create();
        ad.show();
    }

    /**
     * Shows custom message confirm dialog.
     *
     * @param context the context
     * @param message the dialog message
     * @param title the dialog title
     * @param onClickListener the dialog positive button listener
     * @param ad not used
     */
    public static void showConfirmDialog(Context context,
            CharSequence message, int title,
            DialogInterface.OnClickListener onClickListener, AlertDialog ad) {
        ad = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.label_ok, onClickListener)
                .setCancelable(true).create();
        ad.show();
    }

    /**
     * Method for opening user page in the browser.
     *
     * @param context the application context providing access to application's
     *            resources
     * @param userName the user name of the given user
     */
    public static void openUserPage(Context context, String userName) {
        String url = UrlConfig.getUrlForCode(12294, context);

        // The query string is built by plain concatenation, with the language, sid and osid fixed
        // and the uid read from Preferences.
        String tempUrl = url
                + "?"
                + "uid="
                + new Preferences().getUID()

                + "&"
                + "m="
                + (android.os.Build.MODEL)
                +

                "&" + "l=zh_cn" + "&" +

                "sid=" + "4" + "&" + "osid="

                + "351" + "&" + "verid=" + VersionInfo.getChannelCode() + "&"
                + "pid=" + AppConfig.channelId + "&" + "userName=" + userName;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(tempUrl));
        context.startActivity(intent);
    }

    /**
     * Shows custom text alert.
     *
     * @param context the context
     * @param message the alert message
     * @param title the alert title
     * @param ad not used
     */
    public static void showTextAlert(Context context, String message,
            int title, AlertDialog ad) {
        ad = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(R.string.label_ok, null)
                .create();
        ad.show();
    }

    /**
     * send sms ,if is ok, status received successd.
     *
     * @param context the application context providing access to application's
     *            resources
     * @param phoneNumber the recipient of SMS message
     * @param body the sms body
     * @param id the sms id
     * @param sim the sim card we use to send sms
     */
    public static void sendSmsWithStatus(Context context, String phoneNumber,
            String body, long id, SimCard sim) {
        Intent intent = new Intent(context, SmsStatusReceiver.class);
        intent.setAction("com.jallaren.cc.receiver.NQMessageStatusReceiver.MESSAGE_STATUS_RECEIVED");
        intent.putExtra("sms_id", id);
        // Only the sent intent is given; the delivery intent is null, so the receiver gets no
        // delivery report.
        PendingIntent pi = PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // sim is dereferenced only on dual-SIM devices. Type 2 uses the default SmsManager and
        // type 1 the other API; any other type sends nothing and fires no status.
        if (SimCardManager.getInstance().hasMultipleSlots()) {
            if (sim.getType() == 2) {
                SmsManager.getDefault().sendTextMessage(phoneNumber, null,
                        body, pi, null);
            } else if (sim.getType() == 1) {
                com.motorola.telephony.c.a().a(phoneNumber, null, body, pi, null);
            }
        } else {
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, body,
                    pi, null);
        }
    }

    /**
     * Forwards the SMS / MMS.
     *
     * @param context the application context providing access to application's
     *            resources
     * @param messageType the message type
     */
    public static void forwardSms(Context context, String body, String name,
            String number, int messageType) {
        Intent intent = new Intent(context, SendMessageActivity.class);
        body = buildForwardBody(context, body, name, number, messageType);
        intent.putExtra("body", body);
        context.startActivity(intent);
    }

    /**
     * Sends a simple message to the handler.
     *
     * @param messageHandler the handler where we are sending the message
     * @param messageWhat the what value of the message
     */
    public static void sendMessageWhat(Handler messageHandler, int messageWhat) {
        Message message = new Message();
        message.what = messageWhat;
        messageHandler.sendMessage(message);
    }

    /**
     * Check whether input method is active, in case yes, return true; in case
     * false, return false.
     * 
     * @param cntxt
     *            context of running
     */

    public static boolean isInputMethodActive(Context cntxt) {
        return ((InputMethodManager) cntxt.getSystemService(Context.INPUT_METHOD_SERVICE))
                .isActive();
    }

    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        Pattern emailPattern = Pattern
                .compile("^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$");
        Matcher matcher = emailPattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Checks whether the given intent action, type and data open the dialer
     * or place a call: ACTION_CALL_BUTTON, ACTION_DIAL, ACTION_VIEW on the
     * call list type, or ACTION_VIEW with a tel: URI.
     */
    public static boolean isDialIntent(String action, String type,
            Uri dataUri) {
        if (action == null) {
            return false;
        }

        // A null type is replaced by "" so the equals check below cannot throw.
        if (type == null) {
            type = "";
        }

        if (Intent.ACTION_CALL_BUTTON.equals(action)) {
            return true;
        } else if (Intent.ACTION_DIAL.equals(action)) {
            return true;
        } else if (Intent.ACTION_VIEW.equals(action)
                && type.equals("vnd.android.cursor.dir/calls")) {
            return true;
        } else if (Intent.ACTION_VIEW.equals(action) && dataUri != null
                && dataUri.getScheme().equals("tel")) {
            return true;
        }
        return false;
    }

    /**
     * @return the current SDK version of phone.
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is a string; if it fails to parse, 0 is returned.
            sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK)
                    .intValue();
        } catch (NumberFormatException e1) {
            // do nothing, sdkVersion will be 0
        }
        return sdkVersion;
    }

    /**
     * Returns the number segment length for the given number.
     */
    public static int getNumberSegmentLength(String number) {
        // Long numbers use segments of 3, all others segments of 5.
        if (ApnHelper.isLongNumber(number)) {
            return 3;
        }
        return 5;
    }

    /**
     * Method build sms forwarding body.
     *
     * @param context the application context providing access to application's
     *            resources
     * @param body the sms body
     * @param name contact name
     * @param number contact phone number
     * @param type the message type
     * @return the new body
     */
    private static String buildForwardBody(Context context, String body,
            String name, String number, int type) {
        switch (type) {
            case 1:
                // Only type 1 gets the forwarding header. For example name "Ann" and number "123"
                // insert "\"Ann<123>\"" into the forwarding_sms text, followed by the original
                // body.
                body = context.getString(R.string.forwarding_sms, "\"" + name
                        + "<" + number + ">\"")
                        + body;
                break;
        }

        return body;
    }

    /**
     * Encrypt and Compress the file.
     *
     * @param name the file's path-name
     * @param pass the password user set
     * @return error message
     */
    public static String zipFile(String name, String pass) {
        String msg = "";

        String outFileName = name + "_zip";
        try {
            // Compression writes to a temporary "_zip" file, which is encrypted with the password
            // and then deleted. The temporary file is removed only if both steps succeed.
            FileCompressor.compressFile(name, outFileName);

            FileCipher.encryptFile(outFileName, pass);

            // delete the temp file generate.
            File delTmpFile = new File(outFileName);
            if (delTmpFile.exists()) {
                delTmpFile.delete();
            }
        } catch (Exception e) {
            // The result can be null when the exception carries no message; only "" means success.
            msg = e.getLocalizedMessage();
        }
        LogUtil.debug("msg=" + msg);
        return msg;
    }

    /**
     * Cancels SMS notification.
     *
     * @param context the service contex
     */
    public static void cancelSmsNotification(Context context) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must match the one used when the SMS count notification was posted,
        // R.string.normal_sms_count.
        nm.cancel(R.string.normal_sms_count);
    }

    /**
     * Tries to open browser with the given url.
     *
     * @param context the context
     * @param url the url
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK allows starting from a non-activity context. Naming the stock browser class
        // throws ActivityNotFoundException where that browser is absent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        context.startActivity(intent);
    }

    /**
     * Send a message to handler with arg1.
     *
     * @param handler the handler
     * @param value message is sent
     */
    public static void sendMessageArg1(Handler handler, int value) {
        Message message = new Message();
        // what stays 0, so the receiving handler tells these messages apart only by arg1.
        message.arg1 = value;
        handler.sendMessage(message);
    }

    /**
     * Retrieve preference boolean value.
     *
     * @param context the application context providing access to application's resources
     * @param settingName the preference name
     * @param key the preference key
     * @return the associated value with the given key
     */
    public static boolean getPreferenceBoolean(Context context,
            String settingName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                settingName, 0);

        // A missing key yields false.
        return preferences.getBoolean(key, false);
    }

    /**
     * Open contact record detail.
     *
     * @param context the activity context
     * @param content the contact number or content
     */
    public static void openContactRecord(Context context, String content) {
        Intent intent = new Intent(context, SysContactsRecordDetail.class);
        intent.putExtra("phone", content);
        intent.putExtra("input_method", true);

        context.startActivity(intent);
    }

    /**
     * Save card as contact.
     *
     * @param title the content title
     * @param number the content number
     * @param context the activity context
     */
    public static void saveCardAsContact(Context context, String title,
            String number) {
        Uri personUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cur = context.getContentResolver()
                .query(personUri, null, null, null, null);

        try {
            boolean flag = false;

            // A number already in the contacts is not handed to card recognition, so only the
            // title is examined.
            if (cur.getCount() > 0) {
                flag = CardRecognition.isCardSms(title, null);
            } else {
                flag = CardRecognition.isCardSms(title, number);
            }

            if (flag) {
                String name = "";
                int phoneCount = 0;
                String[] phoneNumbers = null;
                name = CardRecognition.getCardName();
                phoneCount = CardRecognition.getCardPhoneNumCount();
                // The array needs at least one slot; a count of 0 makes the next line throw
                // ArrayIndexOutOfBoundsException.
                phoneNumbers = new String[phoneCount];
                phoneNumbers[0] = CardRecognition.getCardFirstPhoneNum();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_INSERT);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                            phoneNumbers[0]);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

                // Every further number is still read to advance the recognizer, but only the
                // second and third are attached as secondary and tertiary phones.
                for (int i = 1; i < phoneCount; i++) {
                    phoneNumbers[i] = CardRecognition.getCardNextPhoneNum();
                    if (i == 1) {
                        intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_PHONE,
                                phoneNumbers[i]);
                        intent.putExtra(
                                ContactsContract.Intents
                                        .Insert.SECONDARY_PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                    } else if (i == 2) {
                        intent.putExtra(
                                ContactsContract.Intents.Insert.TERTIARY_PHONE,
                                phoneNumbers[i]);
                        intent.putExtra(
                                ContactsContract.Intents
                                        .Insert.TERTIARY_PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
                    }
                }

                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                context.startActivity(intent);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // This runs on every path, including exceptions other than IOException, which
            // propagate after the release.
            CardRecognition.releaseAfterGetCardInfo();
            if (cur != null) {
                cur.close();
            }
        }

    }

    /**
     * @param context The androids context.
     *
     * @return The airplane mode state on context.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return getAirplaneModeState(context) == 1;
    }

    /**
     * @param context The androids context.
     *
     * @return The real state of airplane mode
     */
    public static int getAirplaneModeState(Context context) {
        // A missing setting reads as 0; isAirplaneModeOn treats only exactly 1 as on.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0);
    }

    /**
     * Open SendMessage Activity.
     *
     * @param context the activity's context
     * @param value msg content
     */
    public static void openSendMessage(Context context, String value) {
        Intent i = new Intent(context, SendMessageActivity.class);
        i.putExtra("body", value);
        context.startActivity(i);
    }

    /**
     * this is the function for service expired notification.
     *
     * @param cntxt the running activity context
     *
     */
    private static void showServiceExpiredNotification(Context cntxt) {

        final Preferences preferences = new Preferences();

        // The previous level picks the expiry kind (1 gives 0, 4 gives 1). Any other level leaves
        // the stored expiry value unchanged, so a -1 stored earlier still suppresses the
        // notification.
        if (preferences.getNewUserLevel() == 1) {
            // free time expired
            preferences.setServiceExpired(0);
        } else if (preferences.getNewUserLevel() == 4) {
            // member service expired
            preferences.setServiceExpired(1);
        }

        if (preferences.getServiceExpired() == -1) {// service not expired
            return;
        }

        NotificationManager notificationManager = (NotificationManager) cntxt
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int id = 0;

        switch (preferences.getServiceExpired()) {
            case 0:
                id = R.string.free_time_expired;
                break;
            case 1:
                id = R.string.member_service_expired;
                break;
        }

        Notification notification = new Notification(R.drawable.im_logo, cntxt.getString(id),
                System.currentTimeMillis());

        NotificationManager nm = (NotificationManager) cntxt
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The pending reminder notification is removed before the expiry notification is posted.
        nm.cancel(R.string.remind_notification);

        Context context = cntxt;
        CharSequence contentTitle = cntxt
                .getString(R.string.app_name);
        CharSequence contentText = cntxt.getString(id);
        Intent notificationIntent = new Intent(cntxt, MyManager.class);
        notificationIntent.putExtra("BACKGUARD", true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for MyManager, so only the
        // newest BACKGUARD extra is delivered.
        PendingIntent contentIntent = PendingIntent.getActivity(cntxt, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText,
                contentIntent);
        // Assigning the flag replaces all other flags; the notification disappears once tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The string resource id doubles as the notification id, so a later expiry of the same
        // kind replaces the earlier one instead of stacking.
        notificationManager.notify(id, notification);
        AppConfig.smsTypeFlag = 1;

    }

    /**
     * Open ContactsSearchActivity by phone.
     *
     * @param context the activity Intent
     * @param phoneNumber the contact number
     */
    public static void openContactSearchByPhone(Context context,
            String phoneNumber) {
        Intent intent = new Intent(context, ContactsSearchActivity.class);
        intent.putExtra("phone", phoneNumber);
        intent.putExtra("phone_type", 1);
        // Search mode 0 with phone_type 1 looks up by the given phone number.
        intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 0);
        context.startActivity(intent);
    }

    /**
     * Removes a known IP dialing prefix from the start of the phone number.
     * The saved IP prefix, if any, replaces the last entry of the list.
     *
     * @param context the ative activity's context
     * @param phoneNumber the phon number.
     * @return the number without the prefix
     */
    public static String stripIpPrefix(Context context, String phoneNumber) {
        // Concatenating with "" turns a null number into the text "null" instead of throwing.
        String str = "" + phoneNumber;
        String[] arr = context.getResources().getStringArray(R.array.choose_ip_tel_num);
        if (arr == null) {
            return str;
        }
        int len = arr.length;
        // set preferences last-one and current len
        String lastStr = new Preferences().getIPPrefix();
        // The last array entry is a placeholder for the saved prefix. With no saved prefix it is
        // left out of the search; otherwise it is overwritten and included.
        len -= 1;
        if (!TextUtils.isEmpty(lastStr)) {
            arr[arr.length - 1] = lastStr;
            len += 1;
        }
        int start;
        // The first entry in array order that starts the number wins, and only one prefix is
        // removed. With entries {"111", "11"} and number "11123" the result is "23"; in the other
        // order it is "123".
        for (int i = 0; i < len; i++) {
            start = str.indexOf(arr[i]);
            if ((start > -1) && (start == 0)) {
                str = str.substring((arr[i]).length());
                return str;
            }
        }
        return str;
    }

    /**
     * check the string if contain the fixed prefix, if yes, remove it, only
     * return it.
     *
     * @param phoneNumber the phoneNumber.
     * @return String value.
     */
    public static String stripFixedPrefix(Context context, String phoneNumber) {
        String str = "" + phoneNumber;
        int start = str.indexOf("12520");
        // Only a leading occurrence is removed, and only once. For example "12520138" becomes
        // "138", while "13812520" is returned unchanged.
        if ((start > -1) && (start == 0)) {
            str = str.substring("12520".length());
        }
        return str;
    }

    public static void copyToClipboard(Context context, String text) {
        // The text-package ClipboardManager is the superclass of the content one, so this cast
        // holds on all API levels.
        ClipboardManager clip = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(text);
    }

}
