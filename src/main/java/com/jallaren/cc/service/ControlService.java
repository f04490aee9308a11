/*
 * Runs as a started Android service that watches incoming calls and SMS, classifies each one
 * through InterceptionRules, and then hangs up, silences, hides, tags or reports it. onCreate
 * builds the working state: observers on the system SMS and call-log providers and on the app's
 * own stores (all reporting to serviceHandler), the link and backup alarms, a 30-minute status
 * timer and the daily spam reminder. onStart then routes each command intent by its extras, to
 * handlePhoneState for call-state changes, to handleSms for stored messages, or to alarm-driven
 * link tasks and clock-change repair. Many fields are static and are read by other classes and
 * worker threads, so onCreate must run before they are relied on. showNotification builds the
 * notifications this service posts, with one branch for each kind, keyed by a string resource id.
 */
package com.jallaren.cc.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.motorola.telephony.SecondaryTelephonyManager;
import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.CallLogManager;
import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.SMSFilter;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.DialogActivity;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.NqCrypto;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.DialogInfo;
import com.jallaren.cc.common.TimedText;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cloud.contact.ContactBackup;
import com.jallaren.cloud.contact.ContactBackupController;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.InterceptionRules;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.PhoneUtils;
import com.jallaren.cc.dualsim.SecondPhoneSignalListener;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.intercepted.InterceptedRecords;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.privacy.KeyBoard;
import com.jallaren.cc.privacy.PrivacySetActivity;
import com.jallaren.cc.receiver.AlarmReceiver;
import com.jallaren.cc.receiver.PhoneSignalListener;
import com.jallaren.cc.receiver.SmsReceiver;
import com.jallaren.cc.receiver.SmsStatusReceiver;
import com.jallaren.cc.vip.VipActivity;
import com.jallaren.telnumowner.OwnerDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.regex.Pattern;

public class ControlService extends Service {

    /**
     * The service itself, set in onCreate and static so that static helpers such as
     * cancelBackupAlarm and initSmsFilter can reach a Context; it is null until the first
     * onCreate.
     */
    public static Context appContext;
    /**
     * The running service, set in onCreate; its handler takes the auto backup's messages.
     */
    public static ControlService instance;

    /**
     * Request values sent with network requests; downloadRegionData puts its keys into the values
     * map before submitting, and it exists only after onCreate passes the first-page check.
     */
    LoggedXmlReader requestParams;
    static NetworkRequestManager netRequester;
    /**
     * Settings store read on nearly every path; onCreate creates it before any other step, and
     * isInInterceptPeriod also creates one if it is still null.
     */
    Preferences preferences;

    /**
     * Registered in onCreate only when setup runs, and unregistered in onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PreferenceChangeListener(this);

    /**
     * Access to the system SMS store; static so that the static observer register and unregister
     * methods can use it, and those do nothing while it is still null.
     */
    private static SmsRepository smsRepository;
    /**
     * The app's own message store, where intercepted, private and auto-reply messages are written
     * as copies.
     */
    SmsDB smsDb;
    /**
     * Reads the system call log; handlePhoneState uses it to find the newest call id, and
     * registerCallLogObserver does nothing until onCreate creates it.
     */
    static CallLogManager callLogWatcher;
    CallLogDao callLogDb;

    private static long backupTime = 0L;
    /**
     * True only after onCreate has passed the first-page check; onDestroy clears it.
     */
    public static boolean serviceRunning = false;

    public static ContactBackupController contactImporter;

    public static ContactBackup contactBackupTask;
    public static BackupListener backupListener;

    public static boolean enabled = true;

    /**
     * Handler supplied by the UI through setHandler; messages with what 402 carry a DialogInfo,
     * and every sender checks it for null first.
     */
    static Handler uiHandler;
    private SmsStatusReceiver smsStatusReceiver;

    /**
     * Started when a call rings and stopped when the line goes idle; onCreate makes callTracker
     * its listener.
     */
    private ShakeSensor phoneStateMonitor;
    /**
     * Given the number of every call-state change, including idle ones, before the state is
     * handled.
     */
    private CallEndHelper callTracker;

    /**
     * Number of the last call this service ended, with lastCallerName holding the name from the
     * matched record; a ringing call that is not blocked empties it.
     */
    public static String blockedNumber;
    public static String lastCallerName = null;
    /**
     * Time of the last short-call check, stored with the number in spamCallRecords when the
     * one-ring notice is posted.
     */
    private long lastCheckTime;

    /**
     * getCurrentValueName indexes valueNames with this value, so it must be set to a valid
     * position first; the default -1 would throw.
     */
    public static int selectedIndex = -1;
    static CharSequence[] labelArray;

    public static String[] valueNames;

    static Vector pendingMessages;

    public static ArrayList spamList = new ArrayList<>();
    public static int currentIndex;
    public static boolean pendingFlag;
    public static Vector pendingNumbers = new Vector<>();
    public static ArrayList pendingSmsList = new ArrayList<>();

    public static int simSlot = 1;
    public static int phoneSlot = 1;

    public static boolean backupStarted = false;

    /**
     * Private numbers already shown in a private notification; resetCallState sets it to null, and
     * showNotification creates the list again on demand.
     */
    public static ArrayList privateContactNumbers = null;
    public static boolean showPrivateContact = true;
    /**
     * Contact row put into the private notification's intent; it is null when the notified number
     * differs from the first one remembered.
     */
    private CallRecord privateContact = null;
    /**
     * Numbers from one-ring calls, each added once and mirrored in spamCallRecords under the same
     * key; spamCallCount counts every notice, repeats included.
     */
    public static Vector spamCallNumbers = new Vector<>();
    public static HashMap spamCallRecords = new HashMap<>();
    /**
     * Set when a call rings and cleared at the next idle state; an idle state that finds it false
     * had no ringing before it, which is how outgoing calls reach the IP-dial tip.
     */
    public static boolean callHandled = false;
    public static int spamCallCount = 0;
    /**
     * Emptied when a call rings and set at idle only for calls shorter than five seconds; the
     * one-ring notification reads it.
     */
    public static String currentCallNumber;

    ContactsHelper contactWatcher;
    /**
     * Both observers are created in onCreate and kept static so the static register and unregister
     * methods can reach them.
     */
    private static ContentObserver smsObserver;
    private static ContentObserver callLogObserver;

    Notification backupNotification;
    NotificationManager notificationManager;
    AudioManager audioManager;

    /**
     * onStart compares this string against the extra stored under the same key, so key and value
     * are the same text.
     */
    public final String updateBackgroundKey = "app_update_bakcgroud";

    /**
     * \u9ed1\u767d\u540d\u5355
     */
    static InterceptionRules smsFilter = null;

    private final String myManagerClassName = "com.jallaren.cc.MyManager";
    private final String interceptRecordDetailClassName = "com.jallaren.cc.intercepted.InterceptRecordDetail";
    private final String privacySpaceClassName = "com.jallaren.cc.privacy.PrivacySpace";
    private final String privacyConversationClassName = "com.jallaren.cc.privacy.PrivacyConversation";

    // Message Received fields.
    String callerNumber = null;
    /**
     * callerNumber, messageContent and messageTime describe the message being handled; onNewSms or
     * onStart sets them before interceptRunnable starts, and showNotification reads them for the
     * normal SMS notice.
     */
    String messageContent = null;

    /**
     * SIM label of the message given to onNewSms.
     */
    String simCard = "0";

    long messageTime = 0L;
    int lastMessageId = -1;

    /**
     * Runs the user-status task immediately and then every 30 minutes, starting in onCreate.
     */
    private Timer spamTimer = new Timer("spam");
    /**
     * Message bodies waiting for removal: handleSms deletes a system SMS whose body is listed here
     * and drops that entry, so each entry removes one message.
     */
    private LinkedList pendingSpamSms = new LinkedList<>();
    /**
     * Message bodies that get the cheat-reminder text appended; handleSms drops each entry once it
     * is matched.
     */
    LinkedList interceptedSmsList = new LinkedList<>();
    /**
     * Actions registered by the last scheduleLinkAlarms run, so that checkLinkAlarms cancels
     * exactly those alarms.
     */
    private ArrayList alarmActions = new ArrayList<>();

    /**
     * Static copies of the next link times; scheduleLinkAlarms keeps them equal to the times it
     * stores in preferences.
     */
    private static long regularLinkTime = 0L;
    private static long policyLinkTime = 0L;
    private static long updLinkTime = 0L;
    private static long ypLinkTime = 0L;

    long lastAlarmRegular = -1L;
    long lastAlarmPolicy = -1L;
    long lastAlarmUpd = -1L;

    int retryTimes = 0;
    int syncStatus = 0;
    int smsCountCache;
    int dialCount = 0;
    int alertMode = 1;
    public int backupState = 0;
    int stateFlag;
    int ipDialTimes;
    int sendCount;
    int ringerStatus;
    int pendingCount;
    int optionCount;
    int ringCount;
    String lastSenderAddress;

    private final String regularAlarmValue = "1";
    private final String policyAlarmValue = "2";
    private final String updateAlarmValue = "3";
    private final int maxPriority = Integer.MAX_VALUE;

    String privateNumber;
    /**
     * Set to 1 when the message came through onNewSms and to 0 when it came through onStart;
     * handleNormalSmsNotify posts only when it is 1.
     */
    private int callMode = 0;
    /**
     * Set to 1 after a blocked call is ended and to 2 when an auto-reply SMS is also sent.
     */
    int callAction = 0;

    /**
     * Ringer mode captured when a call rings while the service switch is on; idle and off-hook
     * states restore it only if ringerMuted or ringerMutedByCall shows this service changed it.
     */
    private int savedRingerMode;
    private boolean ringerMuted = false;
    private boolean ringerMutedByCall = false;
    /**
     * Set when a call rings, and only when the service switch is on; an idle state less than 5000
     * ms after it triggers the one-ring check.
     */
    long callStartTime = 0L;

    /**
     * Receives the backup status messages; onExportContactsEmpty and the backup branch of
     * showNotification post to it, and new ContactBackup tasks are given it.
     */
    public Handler handler = new BackupMessageHandler(this);

    /**
     * Target for the observers, network replies and the 401 message from handlePhoneState.
     */
    Handler serviceHandler = new ControlServiceHandler(this);

    Runnable refreshTask = new DbFlushTask(this);

    /**
     * Run on a new thread for each incoming message; it reads callerNumber, messageContent and
     * messageTime, so those must be set before the thread starts.
     */
    Runnable interceptRunnable = new IncomingSmsTask(this);

    public static Handler getUiHandler() {
        return ControlService.uiHandler;
    }

    /**
     * Builds a new task on each call, because a Java TimerTask cannot be scheduled a second time.
     */
    private TimerTask createUserStatusTask() {
        return new UserStatusTimerTask(this);
    }

    // Reschedules all link alarms when the stored regular link time lies in the future
    private void checkLinkAlarms() {
        // Builds a fresh regular link time the same way scheduleLinkAlarms does. When the stored
        // time is not earlier than it, the registered alarms are torn down and rebuilt; a stored
        // time of 0 means this process has not scheduled one, so nothing happens.
        long sep = ApnHelper.dayOffsetAtTime(3, randomLinkTime());
        if (regularLinkTime != 0L && sep <= regularLinkTime) {
            // Each intent is rebuilt with the same component, action and request code 0 so that
            // the PendingIntent matches the registered one and cancel removes that alarm.
            for (String action : (ArrayList<String>) alarmActions) {
                Intent intent = new Intent(ControlService.this,
                        AlarmReceiver.class);
                intent.setAction(action);
                PendingIntent sender = PendingIntent.getBroadcast(
                        ControlService.this, 0, intent, 0);
                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                am.cancel(sender);
            }
            // Passing false makes scheduleLinkAlarms compute and store new times instead of
            // reusing the stored ones.
            scheduleLinkAlarms(false);
        }
    }

    public static void setLinkAlarm(Context context, Preferences preferences,
            String action, long nextLinkTimeInMills) {
        // Stores the time under the preference for the action, then replaces that action's alarm.
        // YPAGE is ignored entirely unless ApnHelper.isOne(1) holds, BACKUP with 0 only cancels,
        // and an unknown action stores nothing but still gets an alarm.
        if ("android.intent.action.REGULAR".equals(action)) {
            preferences.setNextLinkTimeMillisRegular(nextLinkTimeInMills);
        } else if ("android.intent.action.POLICY".equals(action)) {
            preferences.setNextLinkTimeMillisPolicy(nextLinkTimeInMills);
        } else if ("android.intent.action.UPD".equals(action)) {
            preferences.setNextLinkTimeMillisUpd(nextLinkTimeInMills);
        } else if ("android.intent.action.YPAGE".equals(action)) {
            if (!ApnHelper.isOne(1)) {
                return;
            }
            preferences.setNextLinkTimeMillisYp(nextLinkTimeInMills);
        } else if ("android.intent.action.BACKUP".equals(action)) {
            if (nextLinkTimeInMills == 0L) {
                cancelBackupAlarm();
                return;
            }
            preferences.setNextBackupMillsBP(nextLinkTimeInMills);
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        // The PendingIntent is identified by component, action and request code 0, so cancel
        // before set removes only the earlier alarm for this action; the new alarm fires once,
        // with RTC_WAKEUP.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, nextLinkTimeInMills, sender);
    }

    private String randomLinkTime() {
        return ApnHelper.randomTime(9, 21);
    }

    /**
     * \u83b7\u5f97\u5f53\u524d\u6700 \u9876activity
     */
    private ComponentName getTopActivity() {
        // getRunningTasks(1) returns at most one entry, and the first entry is the task in front.
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);

        return runningTaskInfos.get(0).topActivity;
    }

    /**
     * \u5220\u9664\u6ca1\u6709\u67e5\u770b\u7684\u7cfb\u7edf\u7684\u672a\u63a5\u7535\u8bdd
     */
    final void cancelMissedCallNotification() {
        // The system's missed-call notification is cleared through TelecomManager.
        // Missed calls still flagged new are then marked as seen so they are not shown again.
        // Failures are swallowed.
        try {
            TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            if (telecom != null) {
                telecom.cancelMissedCallsNotification();
            }
            // Selects call-log rows that are missed calls and still flagged new; setting NEW to 0
            // marks them seen.
            StringBuilder query = new StringBuilder("type=").append(CallLog.Calls.MISSED_TYPE)
                    .append(" AND new=1");
            ContentValues values = new ContentValues(1);
            values.put(CallLog.Calls.NEW, "0");
            getContentResolver().update(CallLog.Calls.CONTENT_URI, values, query.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True unless scheduled interception is on and the current time is outside its period
    final boolean isInInterceptPeriod() {
        // checkSms sets smsFilter back to null after each check, so it is rebuilt here when
        // needed.
        if (smsFilter == null) {
            smsFilter = new InterceptionRules(appContext);
        }
        if (preferences == null) {
            preferences = new Preferences();
        }
        // With scheduled interception off, every moment counts as inside the period; with it on,
        // the rules' work-time test decides.
        if (!preferences.getRegularInterceptionOnOff()) {
            return true;
        }
        boolean isInWorkTime = smsFilter.isInWorkTime();
        return isInWorkTime;
    }

    private void onCreateExtras() {
    }

    private void onDestroyExtras() {
    }

    /**
     * The highest priority puts this receiver ahead of others in ordered broadcasts of that
     * action; onDestroy unregisters it from the same appContext.
     */
    private void registerSmsStatusReceiver() {
        smsStatusReceiver = new SmsStatusReceiver();
        IntentFilter filter = new IntentFilter("com.jallaren.im.sms");
        filter.setPriority(Integer.MAX_VALUE);
        appContext.registerReceiver(smsStatusReceiver, filter);
    }

    private void unregisterSmsStatusReceiver() {
        appContext.unregisterReceiver(smsStatusReceiver);
    }

    /**
     * Signal strength is watched on the main line, and on one device type also on the "phone2"
     * service, which is cast to the second line's manager.
     */
    private void listenPhoneSignal() {
        TelephonyManager telephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        telephonyMgr.listen(new PhoneSignalListener(appContext),
                PhoneStateListener.LISTEN_SIGNAL_STRENGTH);

        if (PhoneUtils.isXt800Device()) {
            SecondaryTelephonyManager telephonyMgr1 = (SecondaryTelephonyManager) getSystemService("phone2");
            telephonyMgr1.listen(new SecondPhoneSignalListener(appContext),
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        }
    }

    final void handleNormalSmsNotify() {
        // Only messages that came through onNewSms are announced here.
        if (callMode == 1) {
            ActivityManager activityManager = (ActivityManager) appContext
                    .getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                    .getRunningTasks(1);
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;

            // Both numbers go through NumberUtils.hashNumber before comparison rather than being
            // compared as raw strings.
            if (topActivity.getClassName()
                    .startsWith("com.jallaren.cc.communi.SysContactsRecordDetail")
                    && NumberUtils.hashNumber(callerNumber).equals(NumberUtils.hashNumber(AppConfig.detailNumber))) {
                // The conversation with this sender is already open: only play a sound
                playNotificationSound();
            } else {
                showNotification(R.string.normal_sms_count,
                        R.drawable.im_normal_sms);
            }
        }
    }

    /**
     * Builds a flag from two switches: 1 when private filtering is on, plus 2 when the SMS filter
     * is usable and its mode is not 2. For example, both on gives 3 and only the second gives 2.
     * The rules object is discarded after the check, so each call uses a fresh one.
     */
    int checkSms(CallRecord contact, String smsBody) {
        int flag = 0;
        if (preferences.getPrivateSmsFilterSwitch()) {
            flag = 1;
        }
        if (preferences.getSmsFilterUsable()
                && preferences.getSmsFilterMode() != 2) {
            flag += 2;
        }
        if (smsFilter == null) {
            smsFilter = new InterceptionRules(this);
        }
        int code = smsFilter.checkIntercept(contact, smsBody, flag);
        smsFilter = null;
        return code;
    }

    public static void setHandler(Handler handler) {
        ControlService.uiHandler = handler;
    }

    private Object getSecondTelephony() {
        // The second line's manager, the "phone2" service; null when the device has none.
        return getSystemService("phone2");
    }

    /**
     * Reports the empty export through handler with arg1 36 and the error text, resets the
     * ContactBackup flags and releases the task, so contactBackupTask must be set when this is
     * called.
     */
    final void onExportContactsEmpty() {
        Message msg = new Message();
        msg.arg1 = 36;
        msg.obj = appContext.getString(R.string.text_error_no_exportable_contact);
        handler.sendMessage(msg);
        ContactBackup.isBackupRunning = false;
        ContactBackup.isBackupRunning = false;
        ContactBackup.isExportCancelled = false;
        contactBackupTask.release();
    }

    /**
     * \u5bfc\u5165\u8054\u7cfb\u4eba\u7ebf\u7a0b
     */
    final void startContactExport() {
        // Runs the contact work on its own thread so that the service thread is not blocked.
        ContactLoaderThread pic = new ContactLoaderThread(this);
        pic.start();
    }

    public static CharSequence[] getLabelArray() {
        return labelArray;
    }

    /**
     * Throws if valueNames is null or selectedIndex is outside it, including its default of -1.
     */
    public static String getCurrentValueName() {
        return valueNames[selectedIndex];
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Matches the alarm that setLinkAlarm registers, because the component, action and request
     * code are equal; the flag does not affect matching. It needs appContext to be set.
     */
    public static void cancelBackupAlarm() {
        Intent intent = new Intent(appContext, AlarmReceiver.class);
        intent.setAction("android.intent.action.BACKUP");
        PendingIntent sender = PendingIntent.getBroadcast(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) appContext
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    // Moves stored last sms/call log dates back when the clock was set backwards
    private void fixLastDates() {
        // For example, a stored SMS date of 1,000,000 with a current time of 900,000 is moved back
        // to 900,000, while a stored date below the current time is kept.
        long currentTimeMillis = ApnHelper.normalizeTimestamp(ApnHelper.currentTimestamp());
        long smsLastTime = preferences.getSmsLastDate();
        long callLogLastTime = preferences.getCallLogLastDate();
        if (currentTimeMillis < smsLastTime) {
            preferences.setSmsLastDate(currentTimeMillis);
        }
        if (currentTimeMillis < callLogLastTime) {
            preferences.setCallLogLastDate(currentTimeMillis);
        }
    }

    final void downloadRegionData() {
        // Runs only when automatic region-data updates are on; it sets the Wi-Fi-only flag, fills
        // requestParams and submits request 4114 with serviceHandler as the reply target.
        if (preferences.getAutoUpdateRegionData()) {
            AppConfig.isWifiOnly = true;
            requestParams.values.put("isDownLoad", Boolean.valueOf(true));
            requestParams.values.put(AppConfig.itpVersionKey, preferences.getItpVersion());
            netRequester.submit(4114, serviceHandler,
                    requestParams, true);
        }
    }

    /**
     * Compares full class names, so it is also true when some other app's activity is in front.
     */
    boolean isNotTopActivity(String activityName) {
        return !activityName.equals(getTopActivity().getClassName());
    }

    private void handlePhoneState(String number, int whichPhone, int state) {
        boolean enableIntercept = false;
        // A fresh rules object is built for each state change.
        InterceptionRules interceptionRules = new InterceptionRules(this);
        Object phone = null;

        // whichPhone 1 uses the phone's TelecomManager, and 2 needs the "phone2" service; the
        // call is ended through TelecomManager either way. Any other value leaves phone null, so
        // the call is classified but not ended.
        if (whichPhone == 1) {
            phone = getSystemService(Context.TELECOM_SERVICE);
        } else if (whichPhone == 2) {
            phone = getSecondTelephony();
        }

        // The number is passed on before the state is handled, even for idle states.
        callTracker.setPhoneNumber(number);
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            phoneStateMonitor.startListening();
            callHandled = true;

            // With the service switch off, a ringing call is neither classified nor silenced, and
            // the ringer mode is not saved.
            if (preferences.getServiceOnOff()) {
                savedRingerMode = audioManager.getRingerMode();
                try {
                    // An empty number is replaced with the localized stranger text, and that text
                    // is what is classified, recorded and sent on.
                    if (TextUtils.isEmpty(number)) {
                        number = appContext
                                .getString(R.string.stranger);
                    }
                    currentCallNumber = "";
                    callStartTime = System.currentTimeMillis();

                    CallRecord contact = new CallRecord();
                    contact.phoneNumber = number;
                    int intercept;
                    // Classification mode 1 includes private contacts and mode 0 leaves them out,
                    // following the private-filter switch.
                    if (preferences.getPrivateSmsFilterSwitch()) {
                        intercept = interceptionRules.classifyContact(contact, 1);
                    } else {
                        intercept = interceptionRules.classifyContact(contact, 0);
                    }

                    // With scheduled interception on, hanging up is allowed only inside work time;
                    // otherwise it is allowed unless the reject method is 4. For example, with
                    // scheduling off and method 4, an intercept code of 1 reaches the final
                    // branch, which only silences the ringer.
                    if (preferences.getRegularInterceptionOnOff()) {
                        if (interceptionRules.isInWorkTime()) {
                            enableIntercept = true;
                        }
                    } else if (preferences.getRejectMethod() != 4) {
                        enableIntercept = true;
                    }
                    // Codes 0 and 3 are never hung up here; code 3 goes to the silence or
                    // home-screen branches below.
                    if (intercept != 0 && enableIntercept && intercept != 3) {
                        ControlService.blockedNumber = number;
                        ControlService.lastCallerName = contact.name;
                        // phone is null when whichPhone is neither 1 nor 2; then no call is ended
                        // and callAction keeps its value, but the call is still reported below.
                        if (phone != null) {
                            // LG devices: switch airplane mode on while hanging up
                            if (ApnHelper.isManufacturer("lge")) {
                                Settings.System.putString(
                                        getContentResolver(),
                                        Settings.System.AIRPLANE_MODE_ON,
                                        "1");
                                sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                                        .putExtra("state", true));
                            }
                            ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).endCall();
                            callAction = 1;
                        }
                        // After endCall, airplane mode is switched back off on LG devices when the
                        // setting reads "1".
                        if (ApnHelper.isManufacturer("lge")
                                && Settings.System.getString(getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON)
                                .equals("1")) {
                            Settings.System.putString(
                                    getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON,
                                    "0");
                            sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED)
                                    .putExtra("state", false));
                        }
                        // Message 401 carries the intercept code in arg1, the line in arg2 and the
                        // number in obj for serviceHandler to record.
                        serviceHandler.sendMessage(serviceHandler.obtainMessage(
                                401, intercept, whichPhone, number));

                        if (!TextUtils.isEmpty(contact.content)
                                && contact.spamType == 3) {
                            callAction = 2;
                            if (whichPhone == 1) {
                                SmsRepository
                                        .sendSms(contact.phoneNumber, contact.content, null);
                            } else if (whichPhone == 2) {
                                SmsRepository.sendSmsMotorola(
                                        contact.phoneNumber, contact.content, null);
                            }
                            ContentValues values = new ContentValues();
                            values.put("body", contact.content);
                            values.put("address", contact.phoneNumber);
                            values.put("name", contact.phoneNumber);
                            if (whichPhone == 1) {
                                contact.body = "CDMA";
                            } else if (whichPhone == 2) {
                                contact.body = "GSM";
                            }
                            values.put("card", contact.body);
                            long smsdate = System.currentTimeMillis();
                            String temp = new Timestamp(smsdate).toString();
                            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.f, and cutting
                            // at the last colon leaves yyyy-mm-dd hh:mm.
                            String time = temp.substring(0,
                                    temp.lastIndexOf(':'));
                            values.put("date", Long.valueOf(smsdate));
                            values.put("time", time);
                            values.put("read", Integer.valueOf(1));
                            values.put("groupid", Integer.valueOf(1));
                            values.put("type", Integer.valueOf(2));
                            values.put("state", Integer.valueOf(5));
                            smsDb.createSms(values);
                        }
                        if (contact.spamType == 4) {
                        }
                    } else if (intercept == 3 && contact.spamType == 2) {
                        // For code 3 with spam type 2, the ringer is silenced (noting whether this
                        // service changed it), then after 500 ms the home screen is started while
                        // the call stays unanswered.
                        if (savedRingerMode != AudioManager.RINGER_MODE_SILENT) {
                            audioManager
                                    .setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            ringerMuted = true;
                        } else {
                            ringerMuted = false;
                        }
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // Calls that are not hung up clear blockedNumber. The ringer is silenced
                        // for code 3 with spam type 1, and for code 1 when reject method 4 kept
                        // the call from being ended.
                        ControlService.blockedNumber = "";
                        if (intercept == 3 && contact.spamType == 1
                                || intercept == 1 && preferences.getRejectMethod() == 4) {
                            if (savedRingerMode != AudioManager.RINGER_MODE_SILENT) {
                                audioManager
                                        .setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                ringerMutedByCall = true;
                            } else {
                                ringerMutedByCall = false;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Idle also follows an ended or rejected call, so the checks below run after every
            // call.
            phoneStateMonitor.stopListening();
            // A call that ended within five seconds may be a one-ring spam call
            if (preferences.getIsCheatCallNotify() && System.currentTimeMillis() - callStartTime < 5000L) {
                ControlService.currentCallNumber = number;
                lastCheckTime = System.currentTimeMillis();
                // The call is flagged only when the number is unlisted and the regular
                // interception scene applies.
                if (interceptionRules.isUnlisted(number)
                        && interceptionRules.isRegularInterceptScene()) {
                    showNotification(R.string.set_spam_call_notify, R.drawable.ic_onesound);
                    final ContentValues calllog = new ContentValues();
                    calllog.put(CallLog.Calls.DURATION, Integer.valueOf(-1));
                    // The newest id is read before the ended call's row is written, so the row
                    // updated after the two-second wait is id + 1, and its duration is set to -1.
                    final long id = callLogWatcher.fetchLatestCallId();
                    if (id > 0L) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // leave 2 seconds for call log to be written
                                    Thread.sleep(2000L);
                                    callLogWatcher.updateById(id + 1L, calllog);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    UserDataManager.logEvent(appContext, 1110, number);
                }
            }
            // The ringer is restored only if this service silenced it, and both flags are then
            // reset for the next call.
            if (ringerMuted || ringerMutedByCall) {
                audioManager.setRingerMode(savedRingerMode);
            }
            ringerMuted = false;
            ringerMutedByCall = false;
            // No ringing before idle means an outgoing call. With auto IP-dial mode 2 the tip
            // check runs; otherwise the counter is set to 3, a value checkIpDialTip's switch
            // ignores.
            if (!callHandled) {
                if (preferences.getAutoIPDialMode() == 2) {
                    checkIpDialTip();
                } else {
                    preferences.setIpCallTimes(3);
                }
            } else {
                callHandled = false;
            }
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && (ringerMuted || ringerMutedByCall)) {
            // Answering the call restores the ringer at once; the flags themselves are cleared at
            // idle.
            audioManager.setRingerMode(savedRingerMode);
        }
    }

    public void onNewSms(String phoneNum, String smsBody, long timeStamp,
            String simCard) {
        // interceptRunnable reads these fields, so they are set before the thread starts. callMode
        // 1 lets handleNormalSmsNotify post a notification.
        callerNumber = phoneNum;
        messageContent = smsBody;
        messageTime = timeStamp;
        callMode = 1;
        this.simCard = simCard;
        new Thread(null, interceptRunnable, "JallaRenService_Service").start();
    }

    public static void registerCallLogObserver() {
        // Does nothing until onCreate has created the watcher.
        if (callLogWatcher != null) {
            callLogWatcher.registerObserver(callLogObserver);
        }
    }

    public static void registerSmsObserver() {
        // The observer is unregistered first so that the same observer is not registered twice.
        if (smsRepository != null) {
            unregisterSmsObserver();
            smsRepository.registerObserver(smsObserver);
        }
    }

    /**
     * Forgets the private numbers already notified, so the next private call or SMS attaches its
     * contact to the notification again.
     */
    public static void resetCallState() {
        privateContactNumbers = null;
        showPrivateContact = true;
    }

    public static void unregisterSmsObserver() {
        if (smsRepository != null) {
            smsRepository.unregisterObserver(smsObserver);
        }
    }

    /**
     * Each line read by ApnHelper.readPubLines is inserted with group 15 inside one transaction;
     * an exception ends the transaction without marking it successful.
     */
    public void saveBlacklistNumbers() {
        ContactDb addressBookManager = ContactDb.getInstance();
        ContentValues values = new ContentValues();
        ArrayList publicNumbers = ApnHelper.readPubLines(this);
        addressBookManager.beginTransaction();

        try {
            for (int i = 0; i < publicNumbers.size(); i++) {
                values.clear();
                String tempNumber = (String) publicNumbers.get(i);
                values.put("groupid", Integer.valueOf(15));
                values.put("phonenumber", tempNumber);
                addressBookManager.insert(values);
            }
            addressBookManager.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            addressBookManager.endTransaction();
        }
    }

    /**
     * Deletes and copies the data files again and loads the SMS filter from them (when
     * ApnHelper.isOne(1) holds), under SMSFilter.lock, then wakes a page-4 scan waiting there for
     * the rule files. StartupThread and InitTask run it, so a scan never loads a half-copied set.
     */
    final void replaceDataFiles() {
        synchronized (SMSFilter.lock) {
            deleteDataFiles();
            copyDataFiles();
            if (ApnHelper.isOne(1)) {
                initSmsFilter(ControlService.appContext);
            }
            SMSFilter.lock.notifyAll();
        }
    }

    final void deleteDataFiles() {
        // Removes the copied data files from the files directory, then clears ContactDb's cache
        // too.
        String[] names = {"Dirty.dat", "Init.dat", "Special.dat", "General.dat", "Exception.dat", "pub.txt",
                "privacy_protect_statement.htm", "card.dat"};
        for (String name : names) {
            File file = getFileStreamPath(name);
            if (file.exists()) {
                file.delete();
            }
        }
        ContactDb.getInstance().clearCache();
    }

    final void copyDataFiles() {
        // resources[i] is written to names[i], so both arrays must keep the same length and order;
        // mode 1 is Context.MODE_WORLD_READABLE, and each resource is read into one buffer sized
        // by available().
        Integer[] resources = {R.raw.dirty, R.raw.init, R.raw.special,
                R.raw.general, R.raw.exception, R.raw.pub,
                R.raw.privacy_protect_statement, R.raw.card};
        String[] names = {"dirty.dat", "init.dat", "special.dat", "general.dat", "exception.dat", "pub.txt",
                "privacy_protect_statement.htm", "card.dat"};
        for (int i = 0; i < resources.length; i++) {
            try {
                FileOutputStream out = openFileOutput(names[i], 1);
                try {
                    InputStream in = getResources().openRawResource(resources[i].intValue());
                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);
                    out.write(buffer);
                    in.close();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The pages may have regins.db open already: it is closed while the shipped one is copied
        // over it, so that they read the copy.
        OwnerDatabase owner = OwnerDatabase.getInstance(this);
        // Code that synchronizes on the same OwnerDatabase instance waits while it is closed,
        // overwritten and reopened.
        synchronized (owner) {
            owner.close();
            copyResource(R.raw.regins, "/databases/regins.db", false, null);
            owner.open();
        }
    }

    // Copies an asset or a raw resource to a path below the app's data directory
    private void copyResource(int resId, String targetPath, boolean fromAssets, String assetName) {
        try {
            FileOutputStream out;
            InputStream in;
            // The asset path deletes any existing target first; the raw-resource path opens the
            // target directly, which truncates it. targetPath is appended to the parent of the
            // files directory, so "/databases/regins.db" lands in the app's databases folder.
            if (fromAssets) {
                in = appContext.getAssets().open(assetName);
                String path = new StringBuffer().append(appContext.getFilesDir().getParentFile().getAbsolutePath())
                        .append(targetPath).toString();
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                out = new FileOutputStream(file);
            } else {
                in = getResources().openRawResource(resId);
                out = new FileOutputStream(getFilesDir().getParentFile() + targetPath);
            }
            // Copies in 1024-byte chunks and then the remainder; for example, 2500 available bytes
            // become two 1024-byte chunks and then 452 bytes. Exceptions are printed and
            // swallowed.
            int available = in.available();
            for (int i = 0; i < available / 1024; i++) {
                byte[] buffer = new byte[1024];
                in.read(buffer);
                out.write(buffer);
            }
            if (available % 1024 > 0) {
                byte[] buffer = new byte[available % 1024];
                in.read(buffer);
                out.write(buffer);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkIpDialTip() {
        // The stored IP-call count works as a step counter: 0 moves to 1 and notifies; 1 moves to
        // 2 and notifies only for an area call; 2, 3 and higher do nothing. The whole check is
        // skipped when ApnHelper.isOne(2) holds.
        if (!ApnHelper.isOne(2)) {
            switch (preferences.getIpCallTimes()) {
                case 0:
                    preferences.setIpCallTimes(1);
                    preferences.setNeedToSetIpCall(true);
                    showNotification(R.string.ip_dial_notification, R.drawable.im_logo);
                    break;
                case 1:
                    if (preferences.getIsAreaCall()) {
                        preferences.setIpCallTimes(2);
                        preferences.setNeedToSetIpCall(true);
                        showNotification(R.string.ip_dial_notification, R.drawable.im_logo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final void playNotificationSound() {
        // Plays the default notification ringtone once, without posting anything.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        RingtoneManager.getRingtone(appContext, defaultUri).play();
    }

    void scheduleSpamNotification() {
        // The alarm repeats every 24 hours from the next reminder time, while the daily reminder
        // is switched on. FLAG_UPDATE_CURRENT replaces the "excuteTime" extra of an existing one.
        if (!preferences.getDailySpamSmsRemindSwitch()) {
            return;
        }
        long time = ApnHelper.nextAlarmMillis();
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("android.intent.action.SPAM_NOTIFICATION_ALARM");
        intent.putExtra("excuteTime", time);
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, time,
                ApnHelper.hoursMinutesToMillis(24, 0), sender);
    }

    void cancelSpamNotification() {
        // Uses the same action and request code as scheduleSpamNotification so that the
        // PendingIntent matches and the repeating alarm is removed.
        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("android.intent.action.SPAM_NOTIFICATION_ALARM");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(sender);
    }

    public void showNotification(int id, int icon) {
        // Normal SMS: the unread counter is incremented, and the first message's time is saved
        // when the counter becomes 1.
        if (id == R.string.normal_sms_count) {
            int count = preferences.getNewMessage() + 1;
            preferences.setNewMessage(count);
            if (count == 1) {
                preferences.setFirstSmsTime(messageTime);
            }
            String name = CallSmsStore.getDisplayName(callerNumber);
            if (TextUtils.isEmpty(name)) {
                name = callerNumber;
            }
            String ticker = name + ":" + messageContent;
            Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
            Intent intent;
            // A single message, or all messages since the first one being in one thread, opens
            // that sender's conversation; otherwise MyManager opens at view 3. For example, a
            // count of 3 from two senders opens the list.
            if (!smsRepository.hasSingleThreadSince(preferences.getFirstSmsTime()) && count != 1) {
                intent = new Intent(this, MyManager.class);
                intent.putExtra("view", 3);
            } else {
                intent = new Intent(this, SysContactsRecordDetail.class);
                intent.putExtra("phone", callerNumber);
            }
            intent.setAction(AppConfig.notificationAction);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // With more than one message the text is the formatted count under the app name;
            // otherwise it is the sender name and body.
            if (count > 1) {
                MessageFormat format = new MessageFormat(getString(R.string.normal_sms_notify));
                Object[] args = {count};
                notification.setLatestEventInfo(this, getString(R.string.app_name), format.format(args),
                        pendingIntent);
            } else {
                notification.setLatestEventInfo(this, name, messageContent, pendingIntent);
            }
            notification.number = count;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_SOUND;
            // Reusing one id replaces the earlier notice, and number shows the running count; it
            // also sounds and vibrates for 800 ms.
            notificationManager.notify(R.string.normal_sms_count, notification);
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(800L);
        } else if (id != R.string.new_private_sms_notification
                && id != R.string.new_private_call_notification) {
            // Private SMS and private call ids skip this chain and go to the final else branch.
            if (id == R.string.filter_spam_sms_count) {
                if (!isNotTopActivity("com.jallaren.cc.MyManager")) {
                }
                // The spam SMS notice is posted only when the intercept detail screen is not in
                // front; its text uses the unread spam count, with the plural form above 1.
                if (isNotTopActivity("com.jallaren.cc.intercepted.InterceptRecordDetail")) {
                    int unreadSpamCount = smsDb.getUnreadSpamCount();
                    String text;
                    if (unreadSpamCount > 1) {
                        text = new MessageFormat(getString(R.string.spam_sms_notify))
                                .format(new Object[]{Integer.valueOf(unreadSpamCount)});
                    } else {
                        text = getString(R.string.one_spam_sms_notify);
                    }
                    Notification notification = new Notification(icon, text, System.currentTimeMillis());
                    Intent intent = new Intent(this, InterceptedRecords.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(AppConfig.notificationAction);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(this, getString(R.string.app_name), text, pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(R.string.filter_spam_sms_count, notification);
                }
            } else if (id == R.string.set_hangup_notify) {
                // The hang-up notice is posted only when the intercepted-records screen is not in
                // front; the unread count comes from callLogDb.countUnread(1).
                if (isNotTopActivity("com.jallaren.cc.intercepted.InterceptedRecords")) {
                    int hangupCount = callLogDb.countUnread(1);
                    String text;
                    if (hangupCount > 1) {
                        text = new MessageFormat(getString(R.string.hangup_call_notify))
                                .format(new Object[]{Integer.valueOf(hangupCount)});
                    } else {
                        text = getString(R.string.one_hangup_call_notify);
                    }
                    Notification notification = new Notification(icon, text, System.currentTimeMillis());
                    Intent intent = new Intent(this, InterceptedRecords.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(AppConfig.notificationAction);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(this, getString(R.string.app_name), text, pendingIntent);
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(R.string.set_hangup_notify, notification);
                }
            } else if (id == R.string.set_spam_call_notify) {
                // Each number is recorded once, while spamCallCount grows with every notice and
                // shows as the number once it exceeds 1.
                if (!spamCallNumbers.contains(currentCallNumber)) {
                    spamCallNumbers.add(currentCallNumber);
                    spamCallRecords.put(currentCallNumber, new TimedText(currentCallNumber, lastCheckTime));
                }
                if (!spamCallRecords.containsKey(currentCallNumber)) {
                }
                spamCallCount++;
                String text = getString(R.string.spam_call_notify);
                Notification notification = new Notification(icon, text, System.currentTimeMillis());
                Intent intent = new Intent(this, DialogActivity.class);
                intent.setFlags(276824064);
                intent.putExtra("number", currentCallNumber);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(this, getString(R.string.app_name), text, pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                if (spamCallCount > 1) {
                    notification.number = spamCallCount;
                }
                // Cancelling before notifying reposts the notice rather than only updating it.
                notificationManager.cancel(R.string.set_spam_call_notify);
                notificationManager.notify(R.string.set_spam_call_notify, notification);
            } else if (id == 10) {
                Notification notification = new Notification(icon, getString(R.string.system_msg_tip),
                        System.currentTimeMillis());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, MyManager.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
                notification.setLatestEventInfo(this, getString(R.string.app_name),
                        getString(R.string.system_msg_tip), pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(10, notification);
            } else if (id == R.string.new_system_notification) {
                Notification notification = new Notification(icon,
                        getString(R.string.new_system_notification), System.currentTimeMillis());
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        new Intent(this, MyManager.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
                notification.setLatestEventInfo(this, getString(R.string.app_name),
                        getString(R.string.new_system_notification), pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.string.new_system_notification, notification);
            } else if (id == R.string.ip_dial_notification) {
                // Opens MyManager with the ip_dial_set extra, which the IP-dial tip sends the user
                // to.
                Notification notification = new Notification(icon, getString(R.string.ip_dial_notification),
                        System.currentTimeMillis());
                Intent intent = new Intent(this, MyManager.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ip_dial_set", "ip_dial_set");
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(this, getString(R.string.app_name),
                        getString(R.string.ip_dial_notification), pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.string.ip_dial_notification, notification);
            } else if (id == R.string.remind_notification) {
                // Both reminder kinds post under remind_notification, so one replaces the other;
                // they differ in scene id, 20 here and 19 below.
                Notification notification = new Notification(icon, preferences.getRemindMessage(),
                        System.currentTimeMillis());
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("request_inclusive_price", true);
                intent.putExtra(VipActivity.commandIdKey, 4108);
                intent.putExtra(VipActivity.sceneIdKey, 20);
                intent.putExtra("remind_read", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(this, getString(R.string.app_name), preferences.getRemindMessage(),
                        pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.string.remind_notification, notification);
            } else if (id == R.string.remind_will_expire_notification) {
                Notification notification = new Notification(icon, preferences.getRemindMessage(),
                        System.currentTimeMillis());
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("remind_read", true);
                intent.putExtra("request_inclusive_price", true);
                intent.putExtra(VipActivity.commandIdKey, 4108);
                intent.putExtra(VipActivity.sceneIdKey, 19);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(this, getString(R.string.app_name), preferences.getRemindMessage(),
                        pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.string.remind_notification, notification);
            } else if (id == R.string.remind_unread_broadcastmessage) {
                // Tapping it sends the com.jallaren.broadcast broadcast instead of opening an
                // activity.
                Notification notification = new Notification(icon, preferences.getBroadcastMessage(),
                        System.currentTimeMillis());
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent("com.jallaren.broadcast"), 0);
                notification.setLatestEventInfo(this, getString(R.string.app_name),
                        preferences.getBroadcastMessage(), pendingIntent);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.string.remind_unread_broadcastmessage, notification);
            } else if (id == R.string.backup_notification) {
                // The backup notice uses a custom layout with a progress bar at 0 of 100, and it
                // is kept in the backupNotification field rather than in a local.
                backupNotification = new Notification(icon, getString(R.string.backup_notification),
                        System.currentTimeMillis());
                Intent backupIntent = new Intent(this, MyManager.class);
                backupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backupIntent.putExtra("view", 0);
                backupIntent.putExtra("auto_backup", true);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, backupIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                backupNotification.setLatestEventInfo(this, getString(R.string.app_name),
                        getString(R.string.backup_notification), pendingIntent);
                backupNotification.contentView = new RemoteViews(
                        getApplication().getPackageName(), R.layout.custom_dialog);
                backupNotification.contentView.setImageViewResource(R.id.image,
                        R.drawable.icon);
                backupNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
                backupNotification.contentView.setTextViewText(R.id.tv_backup_step,
                        getString(R.string.giving_out_data_to_space));
                notificationManager.notify(R.string.backup_notification,
                        backupNotification);
                backupStarted = true;
                if (AppConfig.defaultSubscription == 2) {
                    // A sync is already running: only move the next backup alarm
                    AppConfig.isLoggedIn = false;
                    long next = ApnHelper.getScheduledMillis(preferences.getNextBackupDays(),
                            preferences.getNextBackupHMS(), preferences);
                    setLinkAlarm(appContext, preferences, "android.intent.action.BACKUP", next);
                    Message msg = new Message();
                    msg.arg1 = 36;
                    msg.obj = getString(R.string.is_syncing_data);
                    handler.sendMessage(msg);
                } else {
                    // A new backup task uses the stored style and handler. defaultSubscription is
                    // set to 2 before start3, so a second call while it runs takes the branch
                    // above; mobile, Gmail and other contact backups are all switched on.
                    contactBackupTask = new ContactBackup(preferences.getAutoBackupStyle(),
                            handler, handler, appContext, null, null);
                    AppConfig.defaultSubscription = 2;
                    contactBackupTask.start3();
                    if (backupListener != null) {
                        backupListener.attachHandler(handler);
                    }
                    preferences.setBackupMobileContacts(true);
                    preferences.setBackupGmailContacts(true);
                    preferences.setBackupOthersContacts(true);
                }
            }
        } else {
            // Private SMS or call. A number longer than 8 characters is stored by its last 8; for
            // example, 0123456789 gives 23456789.
            ContactDb contactDb = ContactDb.getInstance();
            int privacyState = contactDb.getPrivacyState();
            if (privateNumber.length() > 8) {
                smsDb.setPhoneNumberinfo(ApnHelper.lastChars(privateNumber, 8));
            } else {
                smsDb.setPhoneNumberinfo(privateNumber);
            }
            Cursor cursor = contactDb.queryByNumber(privateNumber);
            String contactPassword = "";
            String currentPassword = "";
            // When no contact row is found, both passwords stay empty and count as equal.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToLast();
                contactPassword = contactDb.getPassword((long) cursor.getInt(cursor.getColumnIndex("passwordid")));
                currentPassword = contactDb.getPassword(preferences.getCurrentPrivatePwdId());
            }
            if (cursor != null) {
                cursor.close();
            }
            // In effect the notice is posted whenever the passwords differ; when they match, it is
            // posted only when neither PrivacySpace nor PrivacyConversation is in front.
            if (!contactPassword.equals(currentPassword) || privacyState == 1
                    && isNotTopActivity("com.jallaren.cc.privacy.PrivacySpace")
                    && isNotTopActivity("com.jallaren.cc.privacy.PrivacyConversation")
                    || contactPassword.equals(currentPassword)
                    && isNotTopActivity("com.jallaren.cc.privacy.PrivacySpace")
                    && isNotTopActivity("com.jallaren.cc.privacy.PrivacyConversation")) {
                Notification notification = new Notification(icon, preferences.getPrivateAlertWords(),
                        System.currentTimeMillis());
                Intent intent = new Intent(this, KeyBoard.class);
                Bundle bundle = new Bundle();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);
                intent.setAction(AppConfig.notificationAction);
                // The first private number is remembered and its contact row attached. The same
                // number again, while it is the only one remembered, has its row read again; a
                // different number gets no contact, and showPrivateContact is set to false.
                if (privateContactNumbers == null) {
                    privateContactNumbers = new ArrayList<>();
                }
                if (privateContactNumbers.size() == 0) {
                    privateContactNumbers.add(privateNumber);
                    privateContact = new CallRecord();
                    if (privateNumber != null && privateNumber.length() != 0) {
                        Cursor contactCursor = contactDb.queryByNumber(privateNumber);
                        if (contactCursor != null && contactCursor.getCount() > 0) {
                            contactCursor.moveToFirst();
                            String name = contactCursor.getString(contactCursor.getColumnIndex("name"));
                            privateContact.name = name;
                            privateContact.callType = contactCursor.getInt(contactCursor.getColumnIndex("type"));
                            privateContact.threadId = contactCursor
                                    .getLong(contactCursor.getColumnIndex("contact_index"));
                            privateContact.phoneNumber = contactCursor
                                    .getString(contactCursor.getColumnIndex("phonenumber"));
                            privateContact.spamType = contactCursor
                                    .getInt(contactCursor.getColumnIndex("callhandle"));
                            privateContact.groupId = contactCursor.getInt(contactCursor.getColumnIndex("groupid"));
                            privateContact.photoId = contactCursor.getInt(contactCursor.getColumnIndex("photo_id"));
                            privateContact.passwordId = contactCursor
                                    .getInt(contactCursor.getColumnIndex("passwordid"));
                            contactCursor.close();
                        } else if (contactCursor != null) {
                            contactCursor.close();
                        }
                    }
                } else if (privateContactNumbers.size() > 0 && 0 < privateContactNumbers.size()) {
                    if (privateNumber.equals(privateContactNumbers.get(0))) {
                        if (privateContactNumbers.size() >= 2) {
                            privateContact = null;
                            showPrivateContact = false;
                        } else {
                            privateContact = new CallRecord();
                            if (privateNumber != null && privateNumber.length() != 0) {
                                Cursor contactCursor = contactDb.queryByNumber(privateNumber);
                                if (contactCursor != null && contactCursor.getCount() > 0) {
                                    contactCursor.moveToFirst();
                                    String name = contactCursor.getString(contactCursor.getColumnIndex("name"));
                                    privateContact.name = name;
                                    privateContact.callType = contactCursor
                                            .getInt(contactCursor.getColumnIndex("type"));
                                    privateContact.threadId = contactCursor
                                            .getLong(contactCursor.getColumnIndex("contact_index"));
                                    privateContact.phoneNumber = contactCursor
                                            .getString(contactCursor.getColumnIndex("phonenumber"));
                                    privateContact.spamType = contactCursor
                                            .getInt(contactCursor.getColumnIndex("callhandle"));
                                    privateContact.groupId = contactCursor
                                            .getInt(contactCursor.getColumnIndex("groupid"));
                                    privateContact.photoId = contactCursor
                                            .getInt(contactCursor.getColumnIndex("photo_id"));
                                    privateContact.passwordId = contactCursor
                                            .getInt(contactCursor.getColumnIndex("passwordid"));
                                    contactCursor.close();
                                } else if (contactCursor != null) {
                                    contactCursor.close();
                                }
                            }
                        }
                    } else {
                        privateContact = null;
                        showPrivateContact = false;
                    }
                }
                // The intent opens KeyBoard at step 10 and carries privateContact, which may be
                // null.
                bundle.putSerializable("private_contact", privateContact);
                intent.putExtras(bundle);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setLatestEventInfo(this, getString(R.string.app_name),
                        preferences.getPrivateAlertWords(), pendingIntent);
                // Private SMS and private calls both post under the private-call id, so each
                // replaces the last.
                notificationManager.notify(R.string.new_private_call_notification, notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("ControlService", "onCreate");
        preferences = new Preferences();
        // appContext and instance are set before anything that may read them.
        appContext = this;
        instance = this;
        // The call monitor and listener are created even when setup is skipped, because
        // handlePhoneState uses them on every call.
        phoneStateMonitor = new ShakeSensor(this);
        callTracker = new CallEndHelper(this);
        phoneStateMonitor.setShakeListener(callTracker);
        // While the first page is still to be shown, the setup below is skipped, so audioManager,
        // smsDb and the observers stay null; only the status receiver and the signal listener are
        // registered.
        if (!preferences.getShowFirstPage()) {
            serviceRunning = true;
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            requestParams = new LoggedXmlReader(new ContentValues());
            netRequester = NetworkRequestManager.getInstance(this);
            preferences.registerChangeListener(prefChangeListener);

            AppConfig.protocolVersion = ApnHelper.getOperatorType(this);
            smsDb = SmsDB.getInstance();
            callLogDb = CallLogDao.getInstance();

            // On the first run StartupThread runs, and the update flag is also set so that
            // InitTask does not run as well; on a later start with the flag false, InitTask runs
            // once.
            if (preferences.getIsServiceFirstRun()) {
                preferences.setUpdateFiveStatus(true);
                preferences.setIsServiceFirstRun(false);
                new StartupThread(this).start();
            }
            if (!preferences.getUpdateFiveStatus()) {
                preferences.setUpdateFiveStatus(true);
                new InitTask(this).start();
            }
            callLogWatcher = new CallLogManager(this);
            // Changes in the call log, the SMS store, the contacts and the app's own databases are
            // all reported to serviceHandler.
            callLogObserver = callLogWatcher.createObserver(this.serviceHandler);
            callLogWatcher.registerObserver(callLogObserver);

            smsRepository = SmsRepository.getInstance(this);
            smsObserver = smsRepository.createObserver(this, this.serviceHandler);
            smsRepository.registerObserver(smsObserver);

            contactWatcher = new ContactsHelper(this);
            contactWatcher.registerObserver(this, this.serviceHandler);
            smsDb.registerObserver(this.serviceHandler);
            callLogDb.registerObserver(this.serviceHandler);
            if (ApnHelper.isOne(1)) {
                initSmsFilter(ControlService.appContext);
            }

            NqCrypto.loadNativeLibrary(ControlService.appContext);
            CardRecognition.initCardData();
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String imei = ApnHelper.getDeviceIdOrDefault(this);
            preferences.setIMEI(imei);

            String imsi = ApnHelper.getImsiOrEmpty(this);
            // The IMSI is stored only when it is not null; the IMEI helper supplies a default
            // value instead.
            if (imsi != null) {
                preferences.setIMSI(imsi);
            }
            // true reuses the stored link times, computing new ones only for times still at 0.
            scheduleLinkAlarms(true);
            spamTimer.schedule(createUserStatusTask(), 0L,
                    ApnHelper.hoursMinutesToMillis(0, 30));
            scheduleSpamNotification();
        }
        onCreateExtras();
        registerSmsStatusReceiver();
        listenPhoneSignal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        serviceRunning = false;
        // SMSFilter is released under the same condition that initialized it.
        if (ApnHelper.isOne(1)) {
            SMSFilter.destroy();
        }

        preferences.unRegisterChangeListener(prefChangeListener);
        CardRecognition.destroy();
        onDestroyExtras();
        unregisterSmsStatusReceiver();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.d("ControlService", "onStart");
        // A null intent, as when the system restarts the service, is ignored.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The update notice is checked on its own, before the chain below, where the first
            // matching extra wins.
            if (bundle.getBoolean("isShowUpd")) {
                showNotification(R.string.new_system_notification,
                        R.drawable.im_logo);
            }
            if (bundle.getBoolean("start")) {
                // An SmsHandler extra with that same value passes the stored message's id, type,
                // body, address and card to handleSms; otherwise one thread waiting on
                // SmsReceiver.smsLock is woken.
                String intentName = bundle.getString("SmsHandler");
                if (!TextUtils.isEmpty(intentName)
                        && "SmsHandler".equals(intentName)) {
                    handleSms((int) bundle.getLong("_id"), bundle.getInt("type"), bundle.getString("body"),
                            bundle.getString("address"), bundle.getString("sms_card"));
                } else {
                    synchronized (SmsReceiver.smsLock) {
                        SmsReceiver.smsLock.notify();
                    }
                }
            } else if (bundle.getBoolean("receive_subcribe_sms")) {
                // Subscription SMS are shown as a dialog through uiHandler, with the number as the
                // title.
                if (uiHandler != null) {
                    DialogInfo info = new DialogInfo();
                    info.message = bundle.getString("sms_content");
                    info.title = bundle.getString("sms_number");
                    uiHandler.sendMessage(uiHandler.obtainMessage(402, info));
                }
            } else if (bundle.getBoolean("phone_state_change")) {
                // Call-state changes carry the number, the state and which line (1 or 2).
                String phoneNum = bundle.getString("incomingNumber");
                int phoneState = bundle.getInt("phoneState");
                handlePhoneState(phoneNum, bundle.getInt("whichPhone"), phoneState);
            } else if ("spam_sms_notification".equals(bundle
                    .getString("spam_sms_notification"))) {
                // At the reminder hour the notice is posted if today has unread spam; at any other
                // hour the alarm is cancelled and set again.
                if (ApnHelper.isAtHour(preferences.getSpamSmsRemindTime())) {
                    long tonight = ApnHelper.todayStartMillis();
                    long tomorrow = ApnHelper.endOfDayMillis();
                    if (smsDb.getTodayUnreadSpamCount(tonight, tomorrow) > 0) {
                        showNotification(R.string.filter_spam_sms_count, R.drawable.ic_interrupt);
                    }
                } else {
                    cancelSpamNotification();
                    scheduleSpamNotification();
                }
            } else if ("date_time_change_value".equals(bundle
                    .get("date_time_change_key"))) {
                // After a clock change the spam reminder is rescheduled, the link alarms are
                // checked and the stored last dates are repaired.
                cancelSpamNotification();
                scheduleSpamNotification();
                checkLinkAlarms();
                fixLastDates();
            } else if (updateBackgroundKey.equals(bundle
                    .get(updateBackgroundKey))) {
                // The background-update request is handed to serviceHandler as message 2000.
                if (serviceHandler != null) {
                    serviceHandler.sendMessage(serviceHandler
                            .obtainMessage(2000));
                }
            } else {
                // Any other intent is handled as a new message with callMode 0, and its
                // connect_alarm extra picks the link task: 1 regular, 2 policy, 3 update, 4 YP
                // (only when ApnHelper.isOne(1) holds) and 5 backup, each run at once on a new
                // Timer.
                callerNumber = bundle.getString("phone");
                messageContent = bundle.getString("content");
                messageTime = bundle.getLong("longTime");
                // callMode 0 keeps handleNormalSmsNotify from posting for this message.
                callMode = 0;
                new Thread(null, interceptRunnable, "JallaRenService_Service")
                        .start();

                String connectAlarm = intent.getStringExtra("connect_alarm");

                if ("1".equals(connectAlarm)) {
                    new Timer().schedule(new RegularLinkTask(this), 0L);
                } else if ("2".equals(connectAlarm)) {
                    new Timer().schedule(new PolicyLinkTask(this), 0L);
                }

                if ("3".equals(connectAlarm)) {
                    new Timer().schedule(new UpdateLinkTask(this), 0L);
                } else if ("4".equals(connectAlarm) && ApnHelper.isOne(1)) {
                    new Timer().schedule(new YpLinkTask(this), 0L);
                }
                if ("5".equals(connectAlarm)) {
                    new Timer().schedule(new BackupTask(this), 0L);
                }
            }
        }
    }

    final void handleSms(int smsId, int type, String body, String address, String cardId) {
        // Outside the interception period nothing is done.
        if (isInInterceptPeriod()) {
            // Type 1 is a received message; types 2 and 5 below are sent and failed ones.
            if (type == 1) {
                if (pendingSpamSms.contains(body)) {
                    smsRepository.deleteSms((long) smsId);
                    pendingSpamSms.remove(body);
                    preferences.setSpamFiltered(true);
                } else if (interceptedSmsList.contains(body)) {
                    // The reminder text is appended only when the body does not already contain
                    // it.
                    interceptedSmsList.remove(body);
                    if (body.indexOf(getString(R.string.cheat_sms_remind)) == -1) {
                        body += getString(R.string.cheat_sms_remind);
                        ContentValues values = new ContentValues();
                        values.put("body", body);
                        smsRepository.updateSms(smsId, values);
                        preferences.setSpamFiltered(true);
                    }
                } else if (AppConfig.isDownloading) {
                    // simSerial is used as a regular expression with each * widened to .*, so
                    // "ab*cd" becomes "ab.*cd" and is searched for anywhere in the body. On a miss
                    // it is retried after some character substitutions, and a match is shown as a
                    // dialog.
                    boolean bySps = Pattern.compile(
                            AppConfig.simSerial.replace("*", ".*")).matcher(body)
                            .find();
                    if (!bySps) {
                        AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "\"");
                        AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "\"");
                        AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "'");
                        AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "'");
                        bySps = Pattern.compile(
                                AppConfig.simSerial.replace("*", ".*"))
                                .matcher(body).find();
                    }
                    if (bySps) {
                        showBroadcastDialog(body, address);
                    }
                } else {
                    CallRecord contact = new CallRecord();
                    // The message is read back from the system store by id; a SIM card known to
                    // the call manager overrides the cardId passed in.
                    Cursor smsCursor = smsRepository.querySmsById(smsId);
                    if (smsCursor != null && smsCursor.getCount() > 0) {
                        smsCursor.moveToFirst();
                        String smsAddress = smsCursor.getString(smsCursor
                                .getColumnIndex("address"));
                        String smsBody = smsCursor.getString(smsCursor
                                .getColumnIndex("body"));
                        long smsDate = smsCursor.getLong(smsCursor
                                .getColumnIndex("date"));
                        int smsRead = smsCursor.getInt(smsCursor
                                .getColumnIndex("read"));
                        SimCard simCardInfo = CallManagerFactory
                                .getCallManager().getSmsSimCard(smsId);
                        if (simCardInfo != null) {
                            cardId = simCardInfo.getName();
                        }
                        String temp = new Timestamp(smsDate).toString();
                        String smsTime = temp.substring(0, temp
                                .lastIndexOf(':'));
                        smsCursor.close();
                        contact.phoneNumber = smsAddress;
                        int refuseFlag = checkSms(contact, smsBody);

                        if (preferences.getServiceOnOff()) {
                            // Blacklisted and private-contact messages are deleted from the system
                            // store. A body in pendingSpamSms is only dropped from that list;
                            // otherwise the message is copied into smsDb with group 1 for a
                            // private contact or 0 for the blacklist.
                            if (refuseFlag == InterceptionRules.CODE_BLACKLIST
                                    || refuseFlag == InterceptionRules.CODE_CONTACT) {
                                smsRepository.deleteSms((long) smsId);
                                if (pendingSpamSms.contains(smsBody)) {
                                    pendingSpamSms.remove(smsBody);
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("body", smsBody);
                                    values.put("name", contact.name);
                                    values.put("address", contact.phoneNumber);
                                    values.put("card", cardId);
                                    if (refuseFlag == InterceptionRules.CODE_CONTACT) {
                                        values.put("groupid", Integer.valueOf(1));
                                    } else if (refuseFlag == InterceptionRules.CODE_BLACKLIST) {
                                        values.put("groupid", Integer.valueOf(0));
                                        preferences.setSpamFiltered(true);
                                    }
                                    values.put("read", Integer.valueOf(smsRead));
                                    values.put("type", Integer.valueOf(1));
                                    values.put("time", smsTime);
                                    // time keeps the message's own minute, while date is the
                                    // moment of interception.
                                    values.put("date", Long.valueOf(System.currentTimeMillis()));
                                    smsDb.createSms(values);
                                    if (refuseFlag == InterceptionRules.CODE_CONTACT) {
                                        // Alert way 0 or 1 posts the private notice with the
                                        // matching icon; 2 or more posts none. Vibration depends
                                        // on a separate switch.
                                        if (preferences.getSMSAlertWay() < 2) {
                                            privateNumber = contact.phoneNumber;

                                            if (preferences.getSMSAlertWay() == 0) {
                                                showNotification(
                                                        R.string.new_private_sms_notification,
                                                        PrivacySetActivity.smsAlertIcons[0]);
                                            } else {
                                                showNotification(
                                                        R.string.new_private_sms_notification,
                                                        PrivacySetActivity.smsAlertIcons[1]);
                                            }
                                        }
                                        if (preferences.isPrivateShakeAlert()) {
                                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(1000L);
                                        }
                                    } else {
                                        if (preferences.getSpamSmsDeskRemind()) {
                                            showNotification(R.string.filter_spam_sms_count, R.drawable.ic_interrupt);
                                        }
                                        if (preferences.getSpamSmsVibrate()) {
                                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                            vibrator.vibrate(1000L);
                                        }
                                        if (preferences.getSpamSmsVoice()) {
                                            playNotificationSound();
                                        }
                                    }
                                }
                            } else if (refuseFlag == InterceptionRules.CODE_KEYWORD) {
                                // Keyword matches are kept but get the reminder text appended, and
                                // only when cheat-SMS notification is on.
                                if (preferences.getCheatSmsNotify()) {
                                    smsBody += getString(R.string.cheat_sms_remind);
                                    ContentValues values = new ContentValues();
                                    values.put("body", smsBody);
                                    smsRepository.updateSms(smsId, values);
                                    preferences.setSpamFiltered(true);
                                }
                            }
                        }
                    } else if (smsCursor != null) {
                        smsCursor.close();
                    }
                }
            } else if (type == 5 || type == 2) {
                // Sent and failed messages are checked only with private filtering on: a message
                // to a private contact is deleted and copied into smsDb with its own type and date
                // and group 1.
                LogUtil.debug("send sms type:" + type);
                Cursor smsCursor = smsRepository.querySmsById(smsId);
                if (smsCursor != null && smsCursor.getCount() > 0) {
                    smsCursor.moveToFirst();
                    String smsAddress = smsCursor.getString(smsCursor
                            .getColumnIndex("address"));
                    if (preferences.getPrivateSmsFilterSwitch()) {
                        CallRecord contact = new CallRecord();
                        contact.phoneNumber = smsAddress;
                        if (new InterceptionRules(this).checkIntercept(contact, null, 1)
                                == InterceptionRules.CODE_CONTACT) {
                            smsRepository.deleteSms((long) smsId);
                            String smsBody = smsCursor.getString(smsCursor
                                    .getColumnIndex("body"));
                            long smsDate = smsCursor.getLong(smsCursor
                                    .getColumnIndex("date"));
                            String temp = new Timestamp(smsDate).toString();
                            String smsTime = temp.substring(0, temp
                                    .lastIndexOf(':'));
                            int smsRead = smsCursor.getInt(smsCursor
                                    .getColumnIndex("read"));
                            ContentValues values = new ContentValues();
                            values.put("body", smsBody);
                            values.put("name", contact.name);
                            values.put("address", contact.phoneNumber);
                            values.put("card", cardId);
                            values.put("groupid", Integer.valueOf(1));
                            values.put("read", Integer.valueOf(smsRead));
                            values.put("type", Integer.valueOf(type));
                            values.put("time", smsTime);
                            values.put("date", Long.valueOf(smsDate));
                            smsDb.createSms(values);
                        }
                    }
                    // This cursor is closed here when a row was found. An empty cursor is closed
                    // below, and a null one is not touched.
                    smsCursor.close();
                } else if (smsCursor != null) {
                    smsCursor.close();
                }
            }
        }
    }

    void syncSpamThreadId(long smsId, String address) {
        // Both lookups use -1 for not found; for example, a system thread 12 and a spam thread 7
        // lead to updateSpamSmsThreadid(12, 7), while either -1 leaves things unchanged.
        int smsThreadId = smsRepository.getThreadId(smsId);
        int spamThreadId = smsDb.getSpamSmsThreadidByPhone(address);
        if (smsThreadId != spamThreadId && spamThreadId != -1
                && smsThreadId != -1) {
            smsDb.updateSpamSmsThreadid(smsThreadId, spamThreadId);
        }
    }

    private void showBroadcastDialog(String message, String title) {
        // Nothing is shown while no UI handler is set.
        if (uiHandler != null) {
            DialogInfo info = new DialogInfo();
            info.message = message;
            info.title = title;

            getUiHandler().sendMessage(getUiHandler().obtainMessage(402, info));
        }
    }

    void setRejectState(ContentValues values) {
        // Reject method 4 gives state 0; otherwise an auto-reply gives 5, and any other method m
        // gives m + 1, so method 0 gives state 1.
        int refuseDestination = preferences.getRejectMethod();

        if (refuseDestination == 4) {
            values.put("state", Integer.valueOf(0));
        } else if (preferences.getIsHangupAutoReplySms()) {
            values.put("state", Integer.valueOf(5));
        } else {
            values.put("state", Integer.valueOf(++refuseDestination));
        }
    }

    public static void setBackupListener(BackupListener backupListener) {
        // The new listener replaces any earlier one.
        if (ControlService.backupListener != null) {
            ControlService.backupListener = null;
        }
        ControlService.backupListener = backupListener;
    }

    // Recomputes the link alarm times unless renewing, then registers every alarm
    private void scheduleLinkAlarms(boolean isRenew) {
        // When not renewing, new times are computed and stored first: regular with offset 3,
        // policy, update and YP with 7, and the backup time from the stored days and time of day.
        if (!isRenew) {
            regularLinkTime = ApnHelper
                    .dayOffsetAtTime(3, randomLinkTime());
            preferences.setNextLinkTimeMillisRegular(regularLinkTime);

            policyLinkTime = ApnHelper.dayOffsetAtTime(7, randomLinkTime());
            preferences.setNextLinkTimeMillisPolicy(policyLinkTime);

            updLinkTime = ApnHelper.dayOffsetAtTime(7, randomLinkTime());
            preferences.setNextLinkTimeMillisUpd(updLinkTime);

            if (ApnHelper.isOne(1)) {
                ypLinkTime = ApnHelper.dayOffsetAtTime(7, randomLinkTime());
                preferences.setNextLinkTimeMillisYp(ypLinkTime);
            }

            backupTime = ApnHelper.getScheduledMillis(
                    preferences.getNextBackupDays(),
                    preferences.getNextBackupHMS(), preferences);
            preferences.setNextBackupMillsBP(backupTime);
        }

        alarmActions.clear();

        // Each stored time of 0 is replaced with a freshly computed one before its alarm is set,
        // and each action set is listed in alarmActions.
        if (preferences.getNextLinkTimeMillisRegular() == 0L) {
            regularLinkTime = ApnHelper
                    .dayOffsetAtTime(3, randomLinkTime());
            preferences.setNextLinkTimeMillisRegular(regularLinkTime);
        } else {
            regularLinkTime = preferences.getNextLinkTimeMillisRegular();
        }
        setLinkAlarm(this, preferences, "android.intent.action.REGULAR", regularLinkTime);
        alarmActions.add("android.intent.action.REGULAR");

        if (preferences.getNextLinkTimeMillisPolicy() == 0L) {
            policyLinkTime = ApnHelper
                    .dayOffsetAtTime(7, randomLinkTime());
            preferences.setNextLinkTimeMillisPolicy(policyLinkTime);
        } else {
            policyLinkTime = preferences.getNextLinkTimeMillisPolicy();
        }
        setLinkAlarm(this, preferences, "android.intent.action.POLICY", policyLinkTime);
        alarmActions.add("android.intent.action.POLICY");

        if (preferences.getNextLinkTimeMillisUpd() == 0L) {
            updLinkTime = ApnHelper
                    .dayOffsetAtTime(7, randomLinkTime());
            preferences.setNextLinkTimeMillisUpd(updLinkTime);
        } else {
            updLinkTime = preferences.getNextLinkTimeMillisUpd();
        }
        setLinkAlarm(this, preferences, "android.intent.action.UPD", updLinkTime);
        alarmActions.add("android.intent.action.UPD");

        if (ApnHelper.isOne(1)) {
            if (preferences.getNextLinkTimeMillisYp() == 0L) {
                ypLinkTime = ApnHelper
                        .dayOffsetAtTime(7, randomLinkTime());
                preferences.setNextLinkTimeMillisYp(ypLinkTime);
            } else {
                ypLinkTime = preferences.getNextLinkTimeMillisYp();
            }
            setLinkAlarm(this, preferences, "android.intent.action.YPAGE", ypLinkTime);
            alarmActions.add("android.intent.action.YPAGE");
        }

        // A backup time of 0 cancels the backup alarm and leaves it out of alarmActions.
        if (preferences.getNextBackupMillsBP() == 0L) {
            cancelBackupAlarm();
        } else {
            backupTime = preferences.getNextBackupMillsBP();
            setLinkAlarm(this, preferences, "android.intent.action.BACKUP", backupTime);
            alarmActions.add("android.intent.action.BACKUP");
        }
    }

    /**
     * Loads the native library, then passes the files-directory path, ending in a slash, as
     * zero-terminated ASCII bytes; the result of SMSFilter.init is returned.
     */
    public static boolean initSmsFilter(Context context) {
        SMSFilter.loadLibrary(context);
        byte[] location = ApnHelper.toAsciiZeroTerminated(context.getFilesDir().getAbsolutePath() + "/");
        return SMSFilter.init(location);
    }
}
