package com.jallaren;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import java.util.Vector;

/**
 * The app's constants and the state its parts share while it runs. Nothing here is saved: every
 * value starts again from its initialiser when the process starts.
 */
public class AppConfig {

	/** Logs are written only while this is set (LogUtil); debug/ChangeIM switches it. */
	public static boolean isDebugMode = false;

	public static final Uri smsUri = Uri.parse("content://sms");
	/** Observed for any change to SMS and MMS threads. */
	public static final Uri mmsSmsConversationsUri = Uri.parse("content://mms-sms/conversations");

	/**
	 * Action of the intents ControlService builds for its notifications. The screens they open
	 * (InterceptedRecords, KeyBoard) compare it with controlServiceName, so both hold one value.
	 */
	public static final String controlServiceName = "com.jallaren.cc.service.ControlService";
	public static final String notificationAction = controlServiceName;

	/**
	 * The backup lock: 1 while no contact or record backup runs, 2 while one does. The backup and
	 * restore buttons only toast "is syncing" when it is not 1.
	 */
	public static int defaultSubscription = 1;
	/** 1 while a backup runs: the contact list stops refreshing and DbNotifier sends nothing. */
	public static int mmsTypeFlag = 0;
	/**
	 * Which page a finished cloud sign-in goes back to (1 to 9, see ContactAccountComplete); the
	 * page that picks it up resets it to 0.
	 */
	public static int unreadCount = 0;
	/** Set while the backup alarm, not the user, started the backup that runs. */
	public static boolean isLoggedIn = false;

	/** Partner (channel) id sent as Partner, SubCoopID and pid. */
	public static String channelId = "0";
	public static final String osRelease = Build.VERSION.RELEASE;
	/** Protocol element of the service requests (0x1xxx). */
	public static final String appVersion = VersionInfo.getVersionName();
	/** Model element of the service requests, URL-encoded. */
	public static final String encodedModel = Uri.encode(Build.MODEL);
	/** Used when R.raw.build holds no build number. */
	public static final String defaultBuildVersion = "0";
	/**
	 * The connect timeout of every request, in milliseconds (HttpHandler, MicroblogingLogin);
	 * reads wait 60 seconds.
	 */
	public static int serverPortNumber = 30000;

	/**
	 * Operator type from ApnHelper.getOperatorType: 1 to 3 the three home operators, 4 unknown, 5
	 * a foreign SIM. It picks the WAP APN and the call-forwarding codes; 0 until it is read.
	 */
	public static int protocolVersion;
	/**
	 * Numbers that calls are forwarded to for each reject method of CallInterceptRule, so that the
	 * caller hears that tone. Methods 0 and 4 forward to no number. The tree holds none of the
	 * numbers, so the entries are empty.
	 */
	public static final String[] fallbackPhoneNumbers = { "", "", "", "", "" };

	/** Number of pages MyManager shows: 6, or 5 while the private space is hidden. */
	public static int maxRetryAttempts = 6;

	/** The last policy message from the server, shown as a toast or in dialog 5. */
	public static String pendingAddress;
	/** Set when the policy link alarm fires; the next policy reply then updates the filters. */
	public static boolean isSmsBlocked = false;
	/** Set by the regular link alarm; VersionFlagListener clears it. */
	public static boolean isCallBlocked = false;
	/** Set by the update link alarm; VersionFlagListener clears it. */
	public static boolean isUpdateRequired = false;
	public static boolean isRegistered = false;
	/** Set before the service's first request; a send/receive error from it is then not shown. */
	public static boolean isRoaming = false;
	/** Region data is asked for on Wi-Fi only. */
	public static boolean isWifiOnly = false;
	/** Cleared by debug/ChangeIM: the filter updates then ask from the first versions on. */
	public static boolean syncEnabled = true;
	/** Debug overrides of the phone's identity (debug/ChangeIM). */
	public static String imei;
	public static String imsi;
	/** User level polling (UserStatusTimerTask) runs only while this is set. */
	public static boolean logEnabled = true;
	/** 1 once an SMS subscription has lapsed, reset when MyManager has shown it. */
	public static int smsTypeFlag = 0;
	/** Non-zero skips one round of remind prompts. */
	public static int skipRemindPrompt = 0;
	/** Total length of the files a policy update downloads. */
	public static long lastUpdateTime = 0;

	/** While set, SMS matching simSerial (a pattern, * for any text) confirm a subscription. */
	public static boolean isDownloading = false;
	public static String simSerial;
	/** Number of the conversation SysContactsRecordDetail shows. */
	public static String detailNumber;

	/** Prompts that VipMessageHandler shows instead of the message's own. */
	public static Vector pendingTasks = new Vector();
	public static boolean pendingPayRetry = false;
	public static boolean pendingPayNotice = false;
	/** Option chosen before VipActivity opened ("a_b"); -1 for none. */
	public static String pendingOptionId;
	public static int pendingOptionIndex = -1;
	/** Title of the subscription options from the remind reply. */
	public static String optionTitle;
	/** Result and SeqId of the last payment, sent with the user level check (4103). */
	public static int paymentResult = 0;
	public static String paymentSeqId = "";
	/** Times the confirming SMS of a payment is sent. */
	public static int failureCount = 1;
	public static int sendCount = 0;
	public static int loginCount = 0;
	public static int vipNoticeCount = 0;
	/** Request key of the region data version. */
	public static final String itpVersionKey = "ItpVersion";

	/** Handler and option name that VipStartListener hands to VipActivity. */
	public static Handler currentUrlType;
	public static String cachedUrl;

	/**
	 * The phone's model in short: the first word of Build.MODEL, lower case.
	 */
	public static String getShortModel() {
		return ApnHelper.getPhoneModel();
	}
}
