/*
 * Shows the service price options a server returns and drives a purchase through to a result page.
 * onCreate reads the launch extras, builds the page frame and chooses a path: resume a pending pay
 * flow from flags, or call requestPriceInfo, which resets the pay flags and starts a
 * RequestThread. The package-visible final methods, such as setPriceInfo, showRetryView,
 * showSuccessInfo and refreshAfterPay, are what the handler and listener objects built with this
 * activity can reach. handlePay loads the saved order file into the static vipDoc and, by its
 * OperationType, starts the SendSms or WapPay activity for a result or opens a browser.
 * onActivityResult copies the payment outcome into AppConfig and advances vipTransaction. Page
 * content lives in one FrameLayout that every show method clears and refills, and dialogs are
 * built lazily by id in onCreateDialog.
 */
package com.jallaren.cc.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.VersionInfo;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.net.transaction.SendSms;
import com.jallaren.cc.net.transaction.WapPay;
import com.jallaren.cc.privacy.KeyBoard;
import com.jallaren.cc.privacy.NewPrivateContact;
import com.jallaren.cc.privacy.PrivacySetActivity;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.vip.view.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * One onClick serves every clickable view here. The header items and the retry button are matched
 * by resource id, and buttons on the result pages are given small ids from 3 to 10 with setId, so
 * they land in the matching case.
 */
@SuppressWarnings("deprecation")
public class VipActivity extends Activity implements View.OnClickListener {
	/**
	 * Message of the error dialogs.
	 */
	String errorMessage = null;
	/**
	 * Text shown above the list of the multiple price dialog.
	 */
	private String listTitle = null;
	/**
	 * Title of the multiple price dialog.
	 */
	private String multiCostTitle = "";

	public static boolean payPending = false;

	Handler controlHandler = null;

	/**
	 * Stays -1 unless the normal launch branch of onCreate reads it from the extras.
	 * showSuccessInfo gives scenes 10 to 14 their own follow-up page, and the value is also sent
	 * as SubscribeScene in vipDoc.
	 */
	int sceneId = -1;
	/**
	 * Read from the incoming_call_handle extra (default 0) and passed on to NewPrivateContact when
	 * the button with id 5 is clicked.
	 */
	private int handleId = 0;
	/**
	 * Tag whose text setMultiLayout puts in the title bar.
	 */
	private final String TITLE_KEY = "Title";

	/**
	 * Option counts that setMultiLayout matches; any other count, including 0 or 1, gets the
	 * gallery layout.
	 */
	private final int MODE_TWO = 2;
	private final int MODE_THREE = 3;
	/**
	 * Whether the last purchase failed.
	 */
	boolean showFailInfo = false;
	/**
	 * Whether the net error dialog may still be shown.
	 */
	private boolean netErrorShown = true;

	/**
	 * Dialog ID, used in creating.
	 */
	private static final int DIALOG_WAITING_VIP = 500;

	/**
	 * Ids for showDialog and removeDialog. onCreateDialog builds each dialog the first time its id
	 * is shown, and the platform reuses it until removeDialog discards it. onCreateDialog also
	 * handles the literal id 20482.
	 */
	private static final int DIALOG_PROMPT_VIP = 501;
	private static final int DIALOG_NEED_CONFIRM_VIP = 502;
	private static final int DIALOG_SHOW_MULTI_COST_LIST_VIP = 503;
	private static final int DIALOG_SMS_TIMEOUT_VIP = 504;
	private static final int DIALOG_SEND_SMS_VIP = 505;

	private static final int DIALOG_SMART_FILTER_VIP = 508;
	private static final int DIALOG_NO_NEEDCONFIRM_VIP = 510;
	private static final int DIALOG_ORDER_FAILED_VIP = 512;
	private static final int DIALOG_WAITING_VIP_2 = 514;

	private static final int DIALOG_SHOW_PROMPT_MESSAGE = 517;
	private static final int DIALOG_PAY_FINISH = 518;
	private static final int DIALOG_SHOW_MULTI_MESSAGE = 519;
	private static final int REFRESH_DIALOG = 520;

	private static final int CANCEL_DIALOG = 521;
	private static final int EXPIRED_DIALOG = 522;

	/**
	 * Prompt messages.
	 */
	static Vector promptTexts;

	/**
	 * Index into promptTexts for the message of DIALOG_PROMPT_VIP; it must be valid when that
	 * dialog is first built.
	 */
	static int promptIndex = 0;
	/**
	 * Index into messageList for DIALOG_SHOW_PROMPT_MESSAGE and DIALOG_SHOW_MULTI_MESSAGE.
	 */
	private int promptPosition = 0;

	/**
	 * Shown by onKeyUp when back is released while the loading progress bar is visible.
	 */
	private final int DIALOG_EXIT = 1000;

	/**
	 * Values for payWay. The field starts at -1, which matches none of them, and requestPriceInfo
	 * sets it back to -1. setPriceInfo, onPriceSelected, handleOtherPay and handlePay branch on
	 * whether it equals payWayNone.
	 */
	private static final int payWayNone = 0;
	private static final int payWaySingle = 1;
	private static final int payWayMulti = 2;
	private static final int payWayOther = 3;

	private Intent launchIntent = null;
	/**
	 * When null, onCreate skips all setup, including the layout, so titleView and contentContainer
	 * stay unset.
	 */
	public Bundle launchExtras = null;

	/**
	 * Set at the end of the normal launch branch of onCreate and cleared by the first focus gain
	 * that follows.
	 */
	private boolean windowReady = false;
	/**
	 * Services list.
	 */
	private String[] optionTexts;
	/**
	 * A flexible XML document that integrates all kinds of price information.
	 */
	public static LoggedXmlReader vipDoc;

	/**
	 * Created in onCreate. goToFeedBack and getFeedbackUrl build their own Preferences instead of
	 * using this one.
	 */
	public Preferences prefs;

	/**
	 * Network transaction manager.
	 */
	public NetworkRequestManager vipTransaction;

	/**
	 * These three fields come from the extras only when contact_name is present, and are forwarded
	 * to NewPrivateContact by onClick id 5.
	 */
	private String contactName;
	private String contactPhone;
	private int newOrEditMode;

	/**
	 * Inflater for VIP's content layout.
	 */
	private LayoutInflater inflater;
	/**
	 * Views for gallery.
	 */
	private MyGallery gallery;
	private ListView optionList;
	/**
	 * Views for price buttons.
	 */
	private TextView priceButton1;
	private TextView priceButton2;
	private TextView priceButton3;
	private TextView priceDesc1;
	private TextView priceDesc2;
	private TextView priceDesc3;

	/**
	 * Holds the single page on show. Each show method calls removeAllPriceViews before addView,
	 * and both do nothing while this is null.
	 */
	private FrameLayout contentContainer;

	private TextView titleView;
	/**
	 * Views for load progress.
	 */
	private View loadingView;
	/**
	 * This activity itself, set at the start of onCreate and used for string lookups and intents.
	 */
	private Context appContext;
	/**
	 * Whether the activity was opened to read the expiry reminder; if so the
	 * expiry dialog is not shown again.
	 */
	private boolean remindRead = false;

	/**
	 * onResume checks these flags in order. payPalPending shows the pay-finish dialog; failing
	 * that, handlePayPending runs handlePay; failing that, paypalUrlPending with a non-empty
	 * wapRechargeUrl opens the browser and sets payPalPending, so the next resume asks whether the
	 * payment finished.
	 */
	boolean payPalPending = false;
	boolean paypalUrlPending = false;
	boolean handlePayPending = false;
	/**
	 * Comes from the url extra in onCreate, or from the WapRechargeUrl text when handlePay meets
	 * OperationType 10.
	 */
	public String wapRechargeUrl;
	private String paypalOption;
	/**
	 * id attribute of the chosen Option element; it is also written to vipDoc under OptionSelected
	 * before vipTransaction.next().
	 */
	public String selectedOptionId;

	/**
	 * Static, so the value outlives this instance. MULTIPLE sets it to 0 when it preselects the
	 * first row.
	 */
	public static int selectedOption = -1;
	/**
	 * Set by menu item 2 just before requestPriceInfo(4111); requestPriceInfo clears it for any
	 * other command.
	 */
	boolean unsubscribing = false;

	/**
	 * True from onCreate or onResume until onPause or onDestroy.
	 */
	public boolean isResumed = false;
	/**
	 * When not empty, replaces the default text in showMemberExpired and setPayForInfo.
	 */
	String customMessage;

	/**
	 * Extra keys for the scene and the command read in onCreate.
	 */
	public static String sceneIdKey = "scene_id";
	public static String commandIdKey = "command_id";
	int payWay = -1;
	/**
	 * Holds the count from the last document that had Option elements; setMultiLayout keeps the
	 * old count when the new document has none.
	 */
	private int optionCount = 0;

	/**
	 * Page kinds for getTypeView, which inflates only 1 to 5 and returns null for any other value.
	 */
	private final int TYPE_LOADING = 1;
	private final int TYPE_ONE_INCLUSIVE_PRICE = 2;
	private final int TYPE_TWO_INCLUSIVE_PRICE = 3;
	private final int TYPE_THREE_INCLUSIVE_PRICE = 4;
	private final int TYPE_MULTIPLE_ITEM = 5;
	private final int TYPE_SIX = 6;
	private final int TYPE_SEVEN = 7;
	private final int TYPE_EIGHT = 8;
	private final int TYPE_NINE = 9;
	private final int TYPE_TEN = 10;

	/**
	 * Parts of an option id split on underscores, so an id "12_3" gives {"12", "3"}; MULTIPLE logs
	 * the first part with event 1002.
	 */
	String[] selectedOptionParts = null;

	/**
	 * Passed to vipTransaction.cancel by finishPayTask; it stays -1 unless something else assigns
	 * it.
	 */
	long taskId = -1;
	/**
	 * Command from the launch extras, overwritten by every requestPriceInfo call. showMemberResult
	 * uses the app name as its dialog title when this is 4108.
	 */
	public int actionType = 0;
	/**
	 * Read by ConfirmOrderClickListener, which logs a non-zero value as an event id.
	 */
	int retryCount = 0;

	/**
	 * When true, setPriceInfo builds the page, clears this flag, sets payWay to payWayNone and
	 * calls handlePay once.
	 */
	private boolean pendingSinglePay = false;

	/**
	 * Message of DIALOG_NO_NEEDCONFIRM_VIP, fixed when that dialog is first built.
	 */
	private String confirmMessage = null;
	String pendingSeqId = null;
	String pendingText = null;
	String pendingAddress = null;
	/**
	 * Level read once in onCreate; a value of 32 makes onCreate request prices at once. Later
	 * checks read the preference again.
	 */
	public int userLevel = -1;

	/**
	 * IDs of introduction items.
	 */
	private final int FILTER_ITEM_ID = R.id.introduce_item_filter;
	private final int PRIVATE_ITEM_ID = R.id.introduce_item_private;
	private final int HIDE_PRIVATE_ITEM_ID = R.id.introduce_item_hide_private;
	private final int MULTIPLE_PRIVATE_ITEM_ID = R.id.introduce_item_multiple_private;
	private final int SUPER_PRIVATE_ITEM_ID = R.id.introduce_item_super_private;
	/**
	 * Type of introduction item.
	 */
	private final int VIEW_TYPE_ONE = 1;
	/**
	 * Values passed as introduce_type to the introduction screen; the header item ids map onto
	 * them in onClick, starting at zero.
	 */
	private final int VIEW_TYPE_TWO = 2;
	private final int VIEW_TYPE_THREE = 3;
	private final int VIEW_TYPE_FOUR = 4;
	private final int VIEW_TYPE_FIVE = 5;
	private final int VIEW_TYPE_ZERO = 0;

	private final int VIEW_TYPE_ONE_RIGHT_ALIGN = 1;
	private final int VIEW_TYPE_TWO_RIGHT_ALIGN = 2;
	private final int VIEW_TYPE_THREE_RIGHT_ALIGN = 3;
	private final int VIEW_TYPE_FOUR_RIGHT_ALIGN = 4;

	/**
	 * ID of retry button.
	 */
	private final int RETRY_BUTTON_ID = R.id.vip_inclusive_prive_retry_button;

	/**
	 * Pixel size for the leading digits of each price button, since AbsoluteSizeSpan with an int
	 * takes pixels.
	 */
	private final int MAX_TEXT_SIZE = 66;
	/**
	 * itemTextIds, itemTitleIds and itemIds are parallel by index. setHeadBar loops over the
	 * length of itemTextIds, so the three arrays must stay the same length and order.
	 */
	private final int[] itemTextIds = {
			R.id.introduce_item_filter_text,
			R.id.introduce_item_private_text,
			R.id.introduce_item_hide_private_text,
			R.id.introduce_item_multiple_private_text,
			R.id.introduce_item_super_private_text
	};
	private final int[] itemTitleIds = {
			R.string.intellect_filter,
			R.string.private_protection_title,
			R.string.privacy_hide,
			R.string.platinum_private_protection,
			R.string.super_mute
	};
	private final int[] itemIds = {
			R.id.introduce_item_filter,
			R.id.introduce_item_private,
			R.id.introduce_item_hide_private,
			R.id.introduce_item_multiple_private,
			R.id.introduce_item_super_private
	};
	/**
	 * Scratch results of getPriceText. getSpanEnd reads digitEndIndex, so each button must call
	 * getPriceText and then getSpanEnd for the same text before the next button runs.
	 */
	private int slashIndex = -1;
	private int digitEndIndex = -1;

	/**
	 * Shared by all price buttons; each button's tag, 0 to 2, is its option index.
	 */
	private View.OnClickListener priceClickListener = new TagClickListener(this);

	/**
	 * Registered with ControlService in onCreate so that service messages reach this activity.
	 */
	Handler serviceHandler = new VipMessageHandler(this);

	protected int resultState = 0;

	/**
	 * Item click listener for the list built by MULTIPLE.
	 */
	AdapterView.OnItemClickListener optionClickListener = new OptionItemClickListener(this);

	/**
	 * Set from the PromptMsg values by handlePay and read by the two message dialogs.
	 */
	private Vector messageList;

	private PopupWindow popupWindow;

	/**
	 * Resource string lookup used when building dialogs.
	 */
	protected String getResString(int strId) {
		return getResources().getString(strId);
	}

	/**
	 * Show multiple service types in a list.
	 */
	private View MULTIPLE() {
		// Builds the body of the multiple cost dialog. optionTexts must already be filled, for
		// example by setMultiLayout, because each entry becomes one single-choice row.
		View multipleTxView = getLayoutInflater().inflate(
				R.layout.customer_dialog_multi_tx, null);
		((TextView) (multipleTxView.findViewById(R.id.tv_ts)))
				.setText(listTitle);
		// Only an Option element whose id is not empty produces the split and the event log;
		// otherwise selectedOptionParts keeps its earlier value.
		if (!TextUtils.isEmpty(vipDoc.getAttributeAt("Option", 0, "id"))) {
			selectedOptionParts = vipDoc.getAttributeAt("Option", 0, "id")
					.split("_");
			UserDataManager.logEvent(VipActivity.this, 1002,
					selectedOptionParts[0]);
		}

		ListView optionListSelf = (ListView) multipleTxView
				.findViewById(R.id.lv_tx);
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < optionTexts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("tx", optionTexts[i]);
			data.add(map);
		}
		optionListSelf.setAdapter(new SimpleAdapter(VipActivity.this, data,
				R.layout.list_item_single_choice, new String[] { "tx" },
				new int[] { R.id.tx }));
		// Row 0 is checked and mirrored in selectedOption, so confirming without a tap uses the
		// first option.
		optionListSelf.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		optionListSelf.setOnItemClickListener(optionClickListener);

		optionListSelf.setItemChecked(0, true);
		selectedOption = 0;

		return multipleTxView;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The no-title feature has to be requested before any content view is set, so this comes
		// before initVipLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appContext = this;

		remindRead = false;
		isResumed = true;

		vipTransaction = NetworkRequestManager.getInstance(this);
		// Each creation replaces the static document with an empty one; the price request and the
		// SubscribeScene value fill it later.
		vipDoc = new LoggedXmlReader(new ContentValues());

		launchIntent = getIntent();
		launchExtras = launchIntent.getExtras();

		LogUtil.debug("vipBundle:" + launchExtras);

		prefs = new Preferences();

		userLevel = prefs.getNewUserLevel();

		controlHandler = ControlService.getUiHandler();

		// Points the service's handler at this activity's serviceHandler, so results from the
		// service come here from now on.
		ControlService.setHandler(serviceHandler);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		if (launchExtras != null) {
			// for remind read
			if (launchExtras.getBoolean("remind_read")) {
				prefs.setRemoteShow(false);
				remindRead = true;
			}

			LogUtil.debugWithTrace(new Exception(), "------User Level-------"
					+ " :" + userLevel);
			// Every path gets the VIP layout: the pay paths end on its result pages as well.
			initVipLayout();
			// The paypal extra is checked first, then the saved isPayPal preference, then
			// handle_pay. Only the final branch reads the scene and command, may request prices
			// and sets windowReady.
			if (launchExtras.getBoolean("paypal")) {
				paypalUrlPending = true;
				wapRechargeUrl = launchExtras.getString("url");
				paypalOption = launchExtras.getString("option");
				LogUtil.debug("option:" + paypalOption);
			} else if (prefs.getIsPayPal()) {
				payPalPending = true;
				paypalUrlPending = true;
				prefs.setIsPayPal(false);
			} else if (launchExtras.getBoolean("handle_pay")) {
				handlePayPending = true;
			} else {
				sceneId = launchExtras.getInt(sceneIdKey);
				actionType = launchExtras.getInt(commandIdKey);

				// A value of -1 or below, or a missing key, opens no introduction.
				if (launchExtras.containsKey("show_vip_introduce")) {
					int vipIntroduceType = launchExtras.getInt(
							"show_vip_introduce", -1);
					if (vipIntroduceType > -1) {
						showIntroduce(vipIntroduceType);
					}
				}
				vipDoc.values.put("SubscribeScene", Integer.valueOf(sceneId));

				if (launchExtras.containsKey("contact_name")) {
					contactName = launchExtras.getString("contact_name");
					contactPhone = launchExtras.getString("contact_phone");
					newOrEditMode = launchExtras.getInt("new_or_edit");
					handleId = launchExtras.getInt("incoming_call_handle", 0);
					LogUtil.debug("handleId:" + handleId);
				}

				// might have multiple purchase option
				if (AppConfig.pendingOptionIndex != -1) {
					vipDoc.values.put("OptionSelected", AppConfig.pendingOptionId);
					selectedOptionParts = AppConfig.pendingOptionId.split("_");
					AppConfig.pendingOptionIndex = -1;
					AppConfig.pendingOptionId = null;
				}
				boolean requestInclusivePrice = launchExtras.getBoolean(
						"request_inclusive_price", false);
				// Without level 32 or request_inclusive_price, no request is made here. The
				// loading page from initVipLayout stays unless onResume replaces it for level 4 or
				// 1.
				if (userLevel == 32 || requestInclusivePrice) {
					setLoadingView();
					requestPriceInfo(actionType);
				}
				windowReady = true;
			}
		}
	}

	/**
	 * Set mode info when price info successfully returned.
	 */
	final void setPriceInfo() {
		// payWayNone gets the multi-option layout; any other value, including the -1 left by
		// requestPriceInfo, gets the single price layout.
		LogUtil.debugWithTrace(new Exception(), "setPriceInfo payWay: "
				+ payWay);
		if (payWay == payWayNone) {
			setMultiLayout();
		} else {
			setSingleLayout();
		}
		// The pending single payment runs after the page is built, so the price page sits behind
		// the pay screens.
		if (pendingSinglePay) {
			pendingSinglePay = false;
			payWay = payWayNone;
			handlePay();
		}
	}

	/**
	 * Called after a payment finished; shows the failure or the success page
	 * depending on the user level.
	 */
	final void refreshAfterPay() {
		getUserVipInfo();
		// When the saved level is still 32 after paying, the fail page is shown and onResume is
		// called directly to run its pending-pay checks again; any other level gets the success
		// flow.
		if (prefs.getNewUserLevel() == 32) {
			showFailInfo();
			onResume();
		} else {
			showSuccessInfo();
		}
	}

	/**
	 * User cancel purchase or server error, schedule task to get user level.
	 */
	final void startStatusCheck() {
		// pendingTransfer.xml must load and hold numeric CheckTimes and CheckInterval texts;
		// otherwise these lines throw before any thread starts.
		final LoggedXmlReader xml = getUserVipInfo();

		int timesValue = Integer.valueOf(xml.getText("CheckTimes"));
		int intervalValue = Integer.valueOf(xml.getText("CheckInterval"));

		// The poll thread gets the count and the interval exactly as parsed.
		new UserInfoPollThread(this, timesValue, intervalValue).start();
	}

	/**
	 * Go to the feedback page while some exception occurring.
	 */
	final void goToFeedBack() {
		Preferences prefs = new Preferences();
		// Both an empty UID and the literal text "null" are sent as uid=0.
		String wUid = "uid="
				+ ((!TextUtils.isEmpty(prefs.getUID()) && !prefs.getUID()
						.equals("null")) ? prefs.getUID() : "0");
		String wModel = "m=" + Build.MODEL;
		String wLang = getLanguage();
		String verid = "verid=" + VersionInfo.getChannelCode();
		String pid = "pid=" + AppConfig.channelId;
		// Parameters go in the order uid, m, l, sid, osid, verid, pid, for example
		// "uid=0&m=<model>&l=en_us&sid=4&osid=351&verid=…&pid=…". getFeedbackUrl builds the same
		// string.
		String url = "http://www.vendor.example/feedback/question/?" + wUid + "&"
				+ wModel + "&" + wLang + "&" + "sid=4" + "&osid=351" + "&"
				+ verid + "&" + pid;
		CommonHelper.openBrowser(this, url);
		LogUtil.warnWithTrace(new Exception(), "url:" + url);
	}

	/**
	 * Returns i18n simple info, such as zh-CN ,en-US....
	 * 
	 * @return the common info can show at webpage.
	 */
	private String getLanguage() {
		// Locale.equals compares language, country and variant. zh_CN and plain zh give zh_cn,
		// ja_JP and plain ja give ja_jp, and anything else, such as zh_TW, gives en_us.
		Locale locale = Locale.getDefault();

		if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE)) {
			return "l=zh_cn";
		} else if ((locale.equals(Locale.JAPAN) || locale
				.equals(Locale.JAPANESE))) {
			return "l=ja_jp";
		} else {
			return "l=en_us";
		}
	}

	/**
	 * Return the info stored at "pendingTransfer.xml", which is the latest
	 * xmlWrapper with the pay ways condition OR null if failed to getting it.
	 */
	final LoggedXmlReader getUserVipInfo() {
		// Reads the file from the app's private files directory; a failed load returns null, so
		// callers must check for null or be sure the file exists.
		LoggedXmlReader xml = new LoggedXmlReader(new ContentValues());

		return xml.loadFile(getFileStreamPath("pendingTransfer.xml").getPath()) ? xml
				: null;
	}

	private void handleOtherPay() {
		// In multi-option mode the checked row of optionList chooses the option id; otherwise the
		// single price pay flow runs.
		if (payWay == payWayNone) {
			selectedOptionId = vipDoc.getAttributeAt("Option",
					optionList.getCheckedItemPosition(), "id");
			vipDoc.values.put("OptionSelected", selectedOptionId);

			// The waiting dialog is shown before next() so it covers the transaction step.
			showDialog(DIALOG_WAITING_VIP_2);
			vipTransaction.next();
		} else {
			handlePay();
		}
	}

	/**
	 * Set a successful information after purchase successfully.
	 */
	final void showSuccessInfo() {
		LogUtil.debug("sceneId:" + sceneId);
		// Scenes outside 10 to 14 show the saved messages as a dialog chain over the success page.
		// Scenes 10 to 14 switch to the operate layout with a scene-specific button.
		if (sceneId > 14 || sceneId < 10) {
			// pendingTransfer.xml must load here, because the result is used without a null check.
			final Vector value1 = getUserVipInfo().getValues("Message");
			Vector value2 = new Vector();
			for (int i = 0; i < value1.size(); i++) {
				// Html.fromHtml(...).toString() strips the markup, leaving plain text for the
				// dialog.
				String m = Html.fromHtml((String) value1.get(i)).toString();
				value2.add(m);
			}
			showMemberResult(value2, 0);

			setPayForInfo();
		} else {
			setContentView(R.layout.payoff_operate_layout);
			((TextView) this.findViewById(R.id.title_name))
					.setText(R.string.pay_success_title);
			TextView opTv1 = (TextView) this.findViewById(R.id.text_view_1);
			TextView opTv3 = (TextView) this.findViewById(R.id.text_view_3);
			LinearLayout updateDatabaseLayout = (LinearLayout) this
					.findViewById(R.id.update_database_layout);
			Button opBtn = (Button) this.findViewById(R.id.operate_btn);
			switch (sceneId) {
			case 10:
				LogUtil.debug("update filter enginer wizard page");
				opTv1.setText(R.string.payoff_database_update_message);
				opTv3.setVisibility(View.GONE);
				updateDatabaseLayout.setVisibility(View.VISIBLE);
				opBtn.setVisibility(View.GONE);

				// Scene 10 hides the button and at once requests command 4099.
				requestPriceInfo(4099);
				break;
			case 11:
				opTv1.setText(R.string.payoff_open_space_message);
				opTv3.setVisibility(View.GONE);

				opBtn.setOnClickListener(this);
				// The new id routes the click to case 3 of onClick, which turns on the private SMS
				// filter and finishes; scenes 12, 13 and 14 use ids 4, 5 and 6 in the same way.
				opBtn.setId(3);
				opBtn.setText(R.string.open_private_space);
				break;
			case 12:
				opTv1.setText(R.string.payoff_hide_space_message);
				opTv3.setText(R.string.payoff_hide_space_operate_message);
				opBtn.setOnClickListener(this);
				opBtn.setId(4);
				opBtn.setText(R.string.vip_hide_privatespace);
				break;
			case 13:
				opTv1.setText(R.string.payoff_mute_message);
				opTv3.setVisibility(View.GONE);
				opBtn.setOnClickListener(this);
				opBtn.setId(5);
				opBtn.setText(R.string.set_now);
				break;
			case 14:
				opTv1.setText(R.string.payoff_create_space_message);
				opTv3.setText(R.string.payoff_create_space_operate_message);
				opBtn.setOnClickListener(this);
				opBtn.setId(6);
				opBtn.setText(R.string.create_new_space);
				break;
			}
		}

	}

	/**
	 * Set pay whether successful info by message list.
	 * 
	 * @param vector
	 *            : the list of messages
	 * @param vectorIndex
	 *            : show message index.
	 */
	void showMemberResult(final Vector vector, final int vectorIndex) {
		// Both waiting dialogs are removed first, so none of them stays over the result. The
		// copied vector goes to the listeners, and a call whose vectorIndex equals the size shows
		// nothing; with two messages, indexes 0 and 1 show dialogs and 2 returns.
		removeDialog(DIALOG_WAITING_VIP);
		removeDialog(DIALOG_WAITING_VIP_2);
		final Vector messages = new Vector(vector);
		if (vectorIndex == messages.size()) {
			return;
		}
		String value = actionType == 4108 ? getString(R.string.shortcut_app_name)
				: getString(R.string.remind);

		// Clears at most one flag: the notice flag when it is set, otherwise the retry flag.
		if (AppConfig.pendingPayNotice) {
			AppConfig.pendingPayNotice = false;
		} else if (AppConfig.pendingPayRetry) {
			AppConfig.pendingPayRetry = false;
		}
		LogUtil.debugWithTrace(new Exception(), "member success or fail:"
				+ (String) messages.get(vectorIndex));

		Dialog infoDialog = new AlertDialog.Builder(this)
				.setTitle(value)
				.setMessage((CharSequence) messages.get(vectorIndex))
				.setPositiveButton(R.string.confirm,
						new NextMessageClickListener(this, messages, vectorIndex))
				.setOnCancelListener(
						new CancelRetryListener(this, messages, vectorIndex))
				.create();

		infoDialog.show();
	}

	private boolean isHotTag(String p) {
		boolean retValue = false;
		// The test is greater than 0, so a tag at the very start of the text does not count as
		// hot.
		if (p.indexOf(appContext.getString(R.string.vip_inclusive_price_hot_tag)) > 0) {
			retValue = true;
		}
		return retValue;
	}

	/**
	 * Moves the bracketed part of a price text onto its own line.
	 */
	private String formatBracket(String p) {
		// Moves the bracketed part onto its own line. The result is the text before the left
		// bracket, a newline, then the text between the brackets; anything after the right bracket
		// is dropped, and the +1 skips a one-character bracket. The Chinese pair is used only when
		// both appear after index 0, and it is swapped for the English pair first.
		String str = p;
		if (!TextUtils.isEmpty(str)) {
			String lCnStr = appContext.getString(R.string.left_bracket_cn);
			String rCnStr = appContext.getString(R.string.right_bracket_cn);
			String lEnStr = appContext.getString(R.string.left_bracket_en);
			String rEnStr = appContext.getString(R.string.right_bracket_en);
			int startIndex1 = str.indexOf(lCnStr);
			int endIndex1 = str.indexOf(rCnStr);
			int startIndex = 0;
			int endIndex = 0;
			if (startIndex1 > 0 && endIndex1 > 0) {
				str = str.replace(lCnStr, lEnStr);
				str = str.replace(rCnStr, rEnStr);
				startIndex = startIndex1;
				endIndex = endIndex1;
			} else {
				startIndex = str.indexOf(lEnStr);
				endIndex = str.indexOf(rEnStr);
			}
			if (startIndex >= 0 && endIndex >= 0) {
				str = str.substring(0, startIndex) + "\n"
						+ str.substring(startIndex + 1, endIndex);
			}
		}
		return str;
	}

	/**
	 * Set two tariff type inclusive price layout.
	 * 
	 * @param doubleInclusiveLayout
	 * @param priceInfo
	 *            : Service price info, descriptive words.
	 */
	private void setTwoInclusiveLayout(View doubleInclusiveLayout, String[] priceInfo) {
		// Only null and empty arrays are rejected; the code below reads entries 0 and 1, so at
		// least two are needed.
		if (priceInfo == null || priceInfo.length == 0) {
			return;
		}

		// getPriceText and then getSpanEnd run for the same text. For "10/30days", getPriceText
		// sets digitEndIndex to 2, so "30" gets the large size.
		String first_button_text = formatBracket(priceInfo[0]);
		SpannableString spannableString1 = new SpannableString(
				getPriceText(first_button_text));
		spannableString1.setSpan(new AbsoluteSizeSpan(MAX_TEXT_SIZE), 0,
				getSpanEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton1 = (TextView) doubleInclusiveLayout
				.findViewById(R.id.two_inclsive_price_button_1);
		priceButton1.setTextColor(Color.RED);
		priceButton1.setText(spannableString1);
		priceButton1.setOnClickListener(priceClickListener);
		// Tags 0 and 1 are the option indexes that priceClickListener passes on.
		priceButton1.setTag(0);
		priceDesc1 = (TextView) doubleInclusiveLayout
				.findViewById(R.id.two_inclsive_price_description_text_1);
		priceDesc1.setText(first_button_text);
		if (isHotTag(priceInfo[0])) {
			doubleInclusiveLayout.findViewById(
					R.id.two_inclsive_price_hot_icon_1).setVisibility(
					View.VISIBLE);
		} else {
			doubleInclusiveLayout.findViewById(
					R.id.two_inclsive_price_hot_icon_1).setVisibility(
					View.GONE);
		}

		String second_button_text = formatBracket(priceInfo[1]);
		SpannableString spannableString2 = new SpannableString(
				getPriceText(second_button_text));
		spannableString2.setSpan(new AbsoluteSizeSpan(MAX_TEXT_SIZE), 0,
				getSpanEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton2 = (TextView) doubleInclusiveLayout
				.findViewById(R.id.two_inclsive_price_button_2);
		priceButton2.setTextColor(Color.RED);
		priceButton2.setText(spannableString2);
		priceButton2.setOnClickListener(priceClickListener);
		priceButton2.setTag(1);
		doubleInclusiveLayout.findViewById(R.id.two_inclsive_price_hot_icon_2)
				.setVisibility(View.INVISIBLE);
		priceDesc2 = (TextView) doubleInclusiveLayout
				.findViewById(R.id.two_inclsive_price_description_text_2);
		priceDesc2.setText(second_button_text);
		if (isHotTag(priceInfo[1])) {
			doubleInclusiveLayout.findViewById(
					R.id.two_inclsive_price_hot_icon_2).setVisibility(
					View.VISIBLE);
		} else {
			doubleInclusiveLayout.findViewById(
					R.id.two_inclsive_price_hot_icon_2).setVisibility(
					View.GONE);
		}

	}

	/**
	 * Set three tariff type inclusive price layout.
	 * 
	 * @param threeInclusiveLayout
	 * @param priceInfo
	 *            : Service price info, descriptive words.
	 */
	private void setThreeInclusiveLayout(View threeInclusiveLayout, String[] priceInfo) {
		// No length check here: entries 0 to 2 are read, so callers must pass at least three, as
		// setMultiLayout does for MODE_THREE.
		String first_button_text = formatBracket(priceInfo[0]);
		SpannableString spannableString1 = new SpannableString(
				getPriceText(first_button_text));
		spannableString1.setSpan(new AbsoluteSizeSpan(MAX_TEXT_SIZE), 0,
				getSpanEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton1 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_button_1);
		priceButton1.setTextColor(Color.RED);
		priceButton1.setText(spannableString1);
		priceButton1.setOnClickListener(priceClickListener);
		priceButton1.setTag(0);
		priceDesc1 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_description_text_1);
		// Three descriptions in a row get a smaller 13sp size, which the two-price layout does not
		// set.
		priceDesc1.setTextSize(13);
		priceDesc1.setText(first_button_text);
		if (isHotTag(priceInfo[0])) {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_1).setVisibility(
					View.VISIBLE);
		} else {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_1).setVisibility(
					View.GONE);
		}

		String second_button_text = formatBracket(priceInfo[1]);
		SpannableString spannableString2 = new SpannableString(
				getPriceText(second_button_text));
		spannableString2.setSpan(new AbsoluteSizeSpan(MAX_TEXT_SIZE), 0,
				getSpanEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton2 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_button_2);
		priceButton2.setTextColor(Color.RED);
		priceButton2.setText(spannableString2);
		priceButton2.setOnClickListener(priceClickListener);
		priceButton2.setTag(1);
		threeInclusiveLayout.findViewById(R.id.three_inclsive_price_hot_icon_2)
				.setVisibility(View.INVISIBLE);
		priceDesc2 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_description_text_2);
		priceDesc2.setTextSize(13);
		priceDesc2.setText(second_button_text);
		if (isHotTag(priceInfo[1])) {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_2).setVisibility(
					View.VISIBLE);
		} else {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_2).setVisibility(
					View.GONE);
		}

		String third_button_text = formatBracket(priceInfo[2]);
		SpannableString spannableString3 = new SpannableString(
				getPriceText(third_button_text));
		spannableString3.setSpan(new AbsoluteSizeSpan(MAX_TEXT_SIZE), 0,
				getSpanEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton3 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_button_3);
		priceButton3.setTextColor(Color.RED);
		priceButton3.setText(spannableString3);
		priceButton3.setOnClickListener(priceClickListener);
		priceButton3.setTag(2);
		priceDesc3 = (TextView) threeInclusiveLayout
				.findViewById(R.id.three_inclsive_price_description_text_3);
		priceDesc3.setTextSize(13);
		priceDesc3.setText(third_button_text);
		if (isHotTag(priceInfo[2])) {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_3).setVisibility(
					View.VISIBLE);
		} else {
			threeInclusiveLayout.findViewById(
					R.id.three_inclsive_price_hot_icon_3).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Show a message page; the title depends on the user level from the
	 * document or the preferences.
	 */
	final void showMessageView(String message) {
		// A Level text in vipDoc overrides the saved level when it parses; a parse failure is
		// ignored and the saved level stays. Level 4 gets the member title and any other level the
		// common title.
		int defaultTitleId = R.string.common_user_level_title;
		int level = prefs.getNewUserLevel();
		if (vipDoc.containsTag("Level")
				&& !TextUtils.isEmpty(vipDoc.getText("Level"))) {
			try {
				level = Integer.parseInt(vipDoc.getText("Level"));
			} catch (Exception e) {
			}
		}
		int titleId = level == 4 ? R.string.vip_member_yet_inclusive_price_title
				: defaultTitleId;
		LogUtil.debug("user level:" + level);
		titleView.setText(titleId);
		removeAllPriceViews();
		View messageLayout = inflater.inflate(R.layout.vip_member_yet_layout,
				null);
		TextView messageText = (TextView) messageLayout
				.findViewById(R.id.member_yet_text);
		// The padding is in pixels, while the size of 17 is in sp.
		messageText.setPadding(25, 25, 25, 25);
		messageText.setTextSize(17.0f);
		messageText.setTextColor(Color.BLACK);
		messageText.setText(message);
		addView(messageLayout);
	}

	/**
	 * Returns the price part after "/" up to the first non digit plus one
	 * character, or all of it when it has no unit.
	 */
	private String getPriceText(String x) {
		String text = x;
		// Without a slash, indexOf returns -1 and the pre-increment makes it 0, so the whole text
		// is scanned. slashIndex is left one past the slash.
		slashIndex = text.indexOf("/");
		text = text.substring(++slashIndex);
		char[] digitChar = new char[text.length()];
		text.getChars(0, digitChar.length, digitChar, 0);
		int i = 0;
		for (i = 0; i < digitChar.length; i++) {
			try {
				Integer.parseInt(String.valueOf(digitChar[i]));
			} catch (NumberFormatException e) {
				// The index is counted from the character after the slash, the same base as the
				// returned text.
				digitEndIndex = i;
				e.printStackTrace();
				// Keeps the first non-digit and one more character, if there is one. For "30days",
				// i is 2 and the result is "30da"; "30d" stays "30d".
				text = text.substring(0, Math.min(i + 2, text.length()));
				return text;
			}
		}
		// An all-digit tail such as "30" sets digitEndIndex to its length, 2, and is returned
		// whole.
		digitEndIndex = digitChar.length;
		return text;
	}

	private void showIntroduce(int i) {
		// The type is passed as the introduce_type extra.
		Intent intent = new Intent(appContext, VipIntorduceActivity.class);
		intent.putExtra("introduce_type", i);
		startActivity(intent);
	}

	private void goToPayCenter() {
		// The base URL comes from UrlConfig entry 12. Unlike the feedback link, the query carries
		// IMEI and IMSI, and the language follows ApnHelper.isOne(1) rather than the locale.
		final String URL = UrlConfig.getRealUrl(12, appContext);

		String wUid = "uid="
				+ ((!TextUtils.isEmpty(prefs.getUID()) && !prefs.getUID()
						.equals("null")) ? prefs.getUID() : "0");
		String wImei = "imei=" + prefs.getIMEI();
		String wImsi = "imsi=" + prefs.getIMSI();
		String wLang = ApnHelper.isOne(1) ? "l=zh_cn" : "l=en_us";
		String pid = "pid=" + AppConfig.channelId;
		String verid = "verid=" + VersionInfo.getChannelCode();
		String url = URL + "?" + wUid + "&" + wImei + "&" + wImsi + "&"
				+ "sid=4" + "&" + pid + "&osid=351" + "&" + verid + "&" + wLang;

		// Handed to any activity that can view the URL; with none, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * p is the index of an Option element; in multi mode its id is stored and the transaction
	 * advanced, otherwise the saved order is paid through handlePay.
	 */
	final void onPriceSelected(final int p) {
		LogUtil.debug("pay way:" + payWay);
		if (payWay == payWayNone) {
			LogUtil.debug("PAY_WAY_MULTI_PRICE");
			selectedOptionId = vipDoc.getAttributeAt("Option", p, "id");
			vipDoc.values.put("OptionSelected", selectedOptionId);

			showDialog(DIALOG_WAITING_VIP_2);
			vipTransaction.next();
		} else {
			LogUtil.debug("PAY_WAY_SINGLE_PRICE");
			handlePay();
		}
	}

	private View getTypeView(int TYPE_ID) {
		View typeView = null;
		// Views inflated with a null parent lose their XML layout params, so each page is given
		// MATCH_PARENT here to fill contentContainer.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switch (TYPE_ID) {
		case TYPE_LOADING:
			typeView = inflater.inflate(R.layout.vip_load_progress_layout, null);
			typeView.setLayoutParams(params);
			break;
		case TYPE_ONE_INCLUSIVE_PRICE:
			typeView = inflater.inflate(
					R.layout.vip_one_inclusive_price_scroll_layout, null);
			typeView.setLayoutParams(params);
			break;
		case TYPE_TWO_INCLUSIVE_PRICE:
			typeView = inflater.inflate(
					R.layout.vip_two_inclusive_price_layout, null);
			typeView.setLayoutParams(params);
			break;
		case TYPE_THREE_INCLUSIVE_PRICE:
			typeView = inflater.inflate(
					R.layout.vip_three_inclusive_price_layout, null);
			typeView.setLayoutParams(params);
			break;
		case TYPE_MULTIPLE_ITEM:
			typeView = inflater.inflate(R.layout.vip_multiple_item_layout, null);
			typeView.setLayoutParams(params);
			break;
		}
		return typeView;
	}

	private void initVipLayout() {
		// Replaces the whole content view, so it runs again, from onClick id 8, after the fail
		// page has replaced the layout. titleView must be set before setLoadingView uses it.
		setContentView(R.layout.vip_layout);
		titleView = (TextView) findViewById(R.id.vip_inclusive_price_title_text);
		setHeadBar();
		contentContainer = (FrameLayout) findViewById(R.id.inclusive_price_part);
		contentContainer.setBackgroundResource(R.color.nq_blue);
		setLoadingView();
	}

	/**
	 * Set up the introduction items.
	 */
	private void setHeadBar() {
		for (int i = 0; i < itemTextIds.length; i++) {
			findViewById(itemIds[i]).setOnClickListener(this);
			TextView itemText = (TextView) findViewById(itemTextIds[i]);
			// The text appearance resets the color, so black is set after it.
			itemText.setTextAppearance(itemText.getContext(),
					android.R.style.TextAppearance_Medium);
			itemText.setTextColor(Color.BLACK);
			itemText.setText(itemTitleIds[i]);
		}
	}

	private View createLoadingView() {
		return getTypeView(TYPE_LOADING);
	}

	private void removeAllPriceViews() {
		if (contentContainer != null) {
			contentContainer.removeAllViews();
		}
	}

	/**
	 * Option texts are lower-cased before display. Two options get two buttons, three get three,
	 * and any other count goes to the gallery.
	 */
	private void setMultiLayout() {
		if (vipDoc.containsTag("Option")) {
			optionCount = vipDoc.getCount("Option");
			LogUtil.debugWithTrace(new Exception(), "OptionCount: "
					+ optionCount);
		}
		optionTexts = new String[optionCount];
		ArrayList<String> optionList = new ArrayList<String>();
		for (int i = 0; i < optionCount; i++) {
			optionTexts[i] = vipDoc.getValueAt("Option", i).toLowerCase();
			optionList.add(optionTexts[i]);
			LogUtil.debugWithTrace(new Exception(),
					"list: " + vipDoc.getValueAt("Option", i));
		}
		// Looked up again in case this runs before titleView was set.
		if (titleView == null) {
			titleView = (TextView) this
					.findViewById(R.id.vip_inclusive_price_title_text);
		}
		String titleStr = vipDoc.getText(TITLE_KEY);
		titleView.setText(titleStr);

		switch (optionCount) {
		case MODE_TWO: {
			View doubleInclusiveLayout = getTypeView(TYPE_TWO_INCLUSIVE_PRICE);
			setTwoInclusiveLayout(doubleInclusiveLayout, optionTexts);
			removeAllPriceViews();
			addView(doubleInclusiveLayout);
			break;
		}
		case MODE_THREE: {
			View threeInclusiveLayout = getTypeView(TYPE_THREE_INCLUSIVE_PRICE);
			setThreeInclusiveLayout(threeInclusiveLayout, optionTexts);
			removeAllPriceViews();
			addView(threeInclusiveLayout);
			break;
		}
		default: {
			View multiItemLayout = getTypeView(TYPE_MULTIPLE_ITEM);
			setGalleryLayout(multiItemLayout, optionList);
			removeAllPriceViews();
			addView(multiItemLayout);
		}
			break;
		}
	}

	private void setSingleLayout() {
		// A Prompt element wins over PromptMsg. With neither, entry 0 stays null and
		// setOneInclusiveLayout shows the default text.
		optionTexts = new String[1];
		if (vipDoc.containsTag("Prompt")) {
			optionTexts[0] = vipDoc.getValueAt("Prompt", 0);
		} else if (vipDoc.containsTag("PromptMsg")) {
			optionTexts[0] = vipDoc.getValueAt("PromptMsg", 0);
		}
		if (titleView == null) {
			titleView = (TextView) this
					.findViewById(R.id.vip_inclusive_price_title_text);
		}
		titleView.setText(R.string.vip_single_inclusive_price_message);
		View oneInclusiveLayout = getTypeView(TYPE_ONE_INCLUSIVE_PRICE);
		setOneInclusiveLayout(oneInclusiveLayout, optionTexts);
		removeAllPriceViews();
		addView(oneInclusiveLayout);
	}

	private void setGalleryLayout(View optionLayout, ArrayList<String> optionList) {
		// Does nothing when the layout has no gallery view.
		gallery = (MyGallery) optionLayout.findViewById(R.id.gallery);

		if (gallery != null) {
			gallery.setBackgroundResource(R.color.white);
			gallery.setPadding(0, 0, 0, 0);
			gallery.setFadingEdgeLength(0);
			gallery.setSpacing(20);
			gallery.setOnItemSelectedListener(new EmptyItemSelectedListener(
					this));
			gallery.setOnItemClickListener(new GalleryItemClickListener(this));
			try {
				VipInclusivePriceAdapter galleryAdapter = new VipInclusivePriceAdapter(
						VipActivity.this, optionList);
				gallery.setAdapter(galleryAdapter);
				// The gallery opens on the second item; an IllegalArgumentException from building
				// the adapter or selecting is logged, and the gallery is still made visible.
				gallery.setSelection(1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			gallery.setVisibility(View.VISIBLE);
		}
	}

	private void setOneInclusiveLayout(View optionLayout, String[] optionInfo) {
		String buyNow = getString(R.string.vip_buy_now);
		SpannableString buyNowSpannable = new SpannableString(buyNow);
		// The buy-now label is 45 pixels across its whole length.
		buyNowSpannable.setSpan(new AbsoluteSizeSpan(45), 0, buyNow.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		priceButton1 = (TextView) optionLayout
				.findViewById(R.id.one_inclsive_price_button);
		priceButton1.setTextColor(Color.RED);
		priceButton1.setText(buyNowSpannable);
		priceButton1.setOnClickListener(priceClickListener);
		priceButton1.setTag(0);
		TextView singlePriceText = (TextView) optionLayout
				.findViewById(R.id.one_inclsive_price_description_text);
		if (optionInfo != null && !TextUtils.isEmpty(optionInfo[0])) {
			singlePriceText.setText(optionInfo[0]);
		} else {
			singlePriceText.setText(R.string.vip_single_price_text);
		}
	}

	private void setLoadingView() {
		// titleView must already be set, so this runs only after initVipLayout.
		titleView.setText(R.string.vip_inclusive_price_title);
		removeAllPriceViews();
		loadingView = createLoadingView();
		addView(loadingView);
	}

	/**
	 * Get price info from server for the given command.
	 * 
	 * @param actionType
	 *            request command.
	 */
	protected synchronized void requestPriceInfo(int actionType) {
		// The pay flags are cleared before the thread starts, so a later onResume neither reopens
		// the recharge URL nor shows the pay-finish dialog. Each call starts a new thread, and
		// payWay goes back to -1.
		showFailInfo = false;
		payPalPending = false;
		paypalUrlPending = false;
		this.actionType = actionType;
		this.payWay = -1;
		// Command 4111 keeps the unsubscribing flag that menu item 2 set just before.
		if (actionType != 4111) {
			unsubscribing = false;
		}
		RequestThread requestThread = new RequestThread(VipActivity.this,
				actionType);
		requestThread.start();
	}

	private void addView(View view) {
		if (contentContainer != null) {
			contentContainer.addView(view);
		}
	}

	/**
	 * Plain page with its operate button hidden.
	 */
	final void showCommonUserView() {
		LogUtil.debug("common load success!");
		titleView.setText(R.string.common_user_level_title);
		removeAllPriceViews();
		View commUserLevelResultLayout = inflater.inflate(
				R.layout.vip_payoff_operate_success, null);
		TextView commUserLevelTextView = (TextView) commUserLevelResultLayout
				.findViewById(R.id.text_view_1);
		commUserLevelTextView.setTextSize(17.0f);
		commUserLevelTextView.setText(R.string.vip_common_user_level_text);
		commUserLevelResultLayout.findViewById(R.id.operate_btn)
				.setVisibility(View.GONE);
		addView(commUserLevelResultLayout);
	}

	/**
	 * Show member info layout.
	 */
	final void showMemberExpired() {
		titleView.setText(R.string.vip_member_yet_inclusive_price_title);
		removeAllPriceViews();
		View memberExpiredLayout = inflater.inflate(
				R.layout.vip_member_yet_layout, null);
		TextView memberExpiredText = (TextView) memberExpiredLayout
				.findViewById(R.id.member_yet_text);
		String uid = prefs.getUID();
		String messageStr;
		// customMessage comes first. Otherwise the UID is put into the member text, and a UID
		// equal to the literal "null" gets the headline message.
		if (TextUtils.isEmpty(customMessage)) {
			if (!uid.equals("null")) {
				messageStr = appContext.getString(R.string.vip_member_text,
						new Object[] { uid });
			} else {
				messageStr = appContext.getString(R.string.payoff_headline_message);
			}
		} else {
			messageStr = customMessage;
		}
		SpannableString memberExpired = new SpannableString(messageStr);
		memberExpiredText.setPadding(25, 25, 25, 25);
		memberExpiredText.setTextSize(17.0f);
		memberExpiredText.setTextColor(Color.BLACK);
		memberExpiredText.setText(memberExpired);

		addView(memberExpiredLayout);
	}

	final void showPayForFreeInfo() {
		titleView.setText(R.string.vip_free_title_text);
		removeAllPriceViews();
		View payForInfoLayout = inflater.inflate(
				R.layout.vip_member_yet_layout, null);

		TextView payForInfoText = (TextView) payForInfoLayout
				.findViewById(R.id.member_yet_text);
		SpannableString payForInfoSpanner = null;
		// Uses the Message text as it is. Without one, a default sentence is built and the
		// substring placed in it is colored red.
		String messageStr = vipDoc.getText("Message");
		if (TextUtils.isEmpty(messageStr)) {
			messageStr = appContext.getString(R.string.vip_free_text_substr);
			String stringStr = appContext.getString(R.string.vip_free_text,
					new Object[] { messageStr });
			// indexOf finds the first occurrence, so if the sentence has the substring twice, the
			// earlier one is colored.
			int startIndex = stringStr.indexOf(messageStr);
			payForInfoSpanner = new SpannableString(stringStr);
			payForInfoSpanner.setSpan(new ForegroundColorSpan(Color.RED),
					startIndex, startIndex + messageStr.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			payForInfoSpanner = new SpannableString(messageStr);
		}
		payForInfoText.setPadding(25, 15, 25, 25);
		payForInfoText.setTextSize(17.0f);
		payForInfoText.setTextColor(Color.BLACK);
		payForInfoText.setText(payForInfoSpanner);

		addView(payForInfoLayout);
	}

	/**
	 * Show the pay success page.
	 */
	private void setPayForInfo() {
		titleView.setText(R.string.pay_success_title);
		removeAllPriceViews();
		String messageStr = TextUtils.isEmpty(customMessage) ? appContext
				.getString(R.string.pay_success_title) : customMessage;
		View payForInfoLayout = inflater.inflate(
				R.layout.vip_member_yet_layout, null);
		TextView payForInfoText = (TextView) payForInfoLayout
				.findViewById(R.id.member_yet_text);
		payForInfoText.setPadding(25, 25, 25, 25);
		payForInfoText.setTextSize(17.0f);
		payForInfoText.setTextColor(Color.BLACK);
		payForInfoText.setText(messageStr);
		addView(payForInfoLayout);
	}

	/**
	 * Show the retry page for loading inclusive prices.
	 */
	final void showRetryView() {
		// The retry button keeps RETRY_BUTTON_ID, so a click requests command 4108 and shows the
		// loading page.
		titleView.setText(R.string.vip_retry_inclusive_price_title);
		removeAllPriceViews();
		View retryLayout = inflater.inflate(
				R.layout.vip_retry_inclusive_price_layout, null);
		TextView retryText = (TextView) retryLayout
				.findViewById(R.id.vip_inclusive_prive_retry_text);
		// ARGB value, so the text is fully opaque gray.
		retryText.setTextColor(0xff969696);
		Button retryButton = (Button) retryLayout
				.findViewById(R.id.vip_inclusive_prive_retry_button);
		retryButton.setTextColor(Color.WHITE);
		retryButton.setOnClickListener(this);
		addView(retryLayout);
	}

	/**
	 * Same retry layout with the try-later title and text; its button triggers the same retry as
	 * showRetryView.
	 */
	final void refreshPage() {
		titleView.setText(R.string.vip_net_try_later_title);
		removeAllPriceViews();
		View timeoutLayout = inflater.inflate(
				R.layout.vip_retry_inclusive_price_layout, null);
		TextView retryText = (TextView) timeoutLayout
				.findViewById(R.id.vip_inclusive_prive_retry_text);
		retryText.setTextColor(0xff969696);
		retryText.setText(R.string.vip_net_try_later_text);
		Button retryButton = (Button) timeoutLayout
				.findViewById(R.id.vip_inclusive_prive_retry_button);
		retryButton.setTextColor(Color.WHITE);
		retryButton.setOnClickListener(this);
		addView(timeoutLayout);
	}

	private int getSpanEnd() {
		int digitIndex = digitEndIndex;
		// Returns at least 1: a text with no leading digit, where digitEndIndex is 0, gets a
		// one-character large span.
		digitIndex = digitIndex > 0 ? digitIndex : 1;
		return digitIndex;
	}

	final void dismissWaitDialogs() {
		removeDialog(DIALOG_WAITING_VIP_2);
		removeDialog(DIALOG_WAITING_VIP);
	}

	/**
	 * Show the page for a transaction that did not complete.
	 */
	private void showFailInfo() {
		// Replaces the whole content view. The pay button is given id 8, which rebuilds the VIP
		// layout and requests prices, and the refresh button id 10, which opens feedback.
		setContentView(R.layout.pay_fail_info);
		((TextView) findViewById(R.id.activity_name))
				.setText(R.string.transaction_not_complete);
		Button payButton = (Button) findViewById(R.id.pay_immediately_btn);
		payButton.setId(8);
		payButton.setOnClickListener(this);
		Button refreshButton = (Button) findViewById(R.id.refresh_status_btn);
		refreshButton.setId(10);
		refreshButton.setOnClickListener(this);
		String problemText = getString(R.string.payment_problem_content);
		SpannableString problemSpannable = new SpannableString(
				Html.fromHtml(problemText));
		// The indexes are found in the raw text with its tags. Subtracting 3, the length of "<a>",
		// maps the "</a>" position onto the tag-free text, provided no other markup comes first:
		// "ab<a>cd</a>" gives 2 and 7 - 3 = 4, which covers "cd" in "abcd".
		int startIndex = problemText.indexOf("<a>");
		int endIndex = problemText.indexOf("</a>") - 3;
		if (startIndex < endIndex) {
			problemSpannable.setSpan(new URLSpan(getFeedbackUrl()), startIndex,
					endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			problemSpannable.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.yellow)), startIndex, endIndex,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Same query as goToFeedBack, returned instead of opened.
	 */
	private String getFeedbackUrl() {
		Preferences prefs = new Preferences();
		String wUid = "uid="
				+ ((!TextUtils.isEmpty(prefs.getUID()) && !prefs.getUID()
						.equals("null")) ? prefs.getUID() : "0");
		String wModel = "m=" + Build.MODEL;
		String wLang = getLanguage();
		String verid = "verid=" + VersionInfo.getChannelCode();
		String pid = "pid=" + AppConfig.channelId;
		return "http://www.vendor.example/feedback/question/?" + wUid + "&"
				+ wModel + "&" + wLang + "&" + "sid=4" + "&osid=351" + "&"
				+ verid + "&" + pid;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case 1:
			handleOtherPay();
			break;
		case 2:
			// Cancels the running task before finishing the activity.
			finishPayTask();
			finish();
			break;
		case 3:
			prefs.setPrivateSmsFilterSwitch(true);
			Toast.makeText(appContext,
					R.string.private_space_open_already,
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 4:
			Intent intent2 = new Intent(this, PrivacySetActivity.class);
			startActivity(intent2);
			break;
		case 5:
			Intent intent = new Intent(this, NewPrivateContact.class);
			intent.putExtra("new_or_edit", newOrEditMode);
			intent.putExtra("contact_name", contactName);
			intent.putExtra("contact_phone", contactPhone);
			intent.putExtra("incoming_call_handle", handleId);
			startActivity(intent);
			finish();
			break;
		case 6:
			Intent intent3 = new Intent(this, KeyBoard.class);
			intent3.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 5);
			intent3.putExtra("view", 5);
			startActivity(intent3);
			break;
		case 7:
			// Views of the layout in use at the time: the progress bar is shown, the status bar
			// hidden and command 4108 requested.
			ProgressBar pb = (ProgressBar) this
					.findViewById(R.id.progressBar);
			pb.setVisibility(View.VISIBLE);
			TextView tv = (TextView) this.findViewById(R.id.wait_tv);
			tv.setText(R.string.getting_price_info);
			RelativeLayout rl = (RelativeLayout) this
					.findViewById(R.id.status_bar);
			rl.setVisibility(View.GONE);
			requestPriceInfo(4108);
			break;
		case 8:
			initVipLayout();
			// handlePay may have replaced vipDoc with the saved order file, so the scene is
			// written again before the request.
			vipDoc.values.put("SubscribeScene", Integer.valueOf(sceneId));
			requestPriceInfo(4108);
			break;
		case 9:
			// Command 4103 goes with the refresh progress dialog.
			requestPriceInfo(4103);
			showDialog(REFRESH_DIALOG);
			break;
		case 10:
			goToFeedBack();
			break;
		case FILTER_ITEM_ID:
			showIntroduce(VIEW_TYPE_ZERO);
			break;
		case PRIVATE_ITEM_ID:
			showIntroduce(VIEW_TYPE_ONE);
			break;
		case HIDE_PRIVATE_ITEM_ID:
			showIntroduce(VIEW_TYPE_TWO);
			break;
		case MULTIPLE_PRIVATE_ITEM_ID:
			showIntroduce(VIEW_TYPE_THREE);
			break;
		case SUPER_PRIVATE_ITEM_ID:
			showIntroduce(VIEW_TYPE_FOUR);
			break;
		case RETRY_BUTTON_ID:
			requestPriceInfo(4108);
			setLoadingView();
			break;
		}
	}

	/**
	 * Cancel the running network task.
	 */
	protected void finishPayTask() {
		// Cancels the recorded task and sets showFailInfo, so the next onResume shows the fail
		// page. It clears at most one of the two AppConfig flags, in the same order as
		// showMemberResult.
		LogUtil.debug("taskId:" + taskId);
		vipTransaction.cancel(taskId);
		showFailInfo = true;
		if (AppConfig.pendingPayNotice) {
			AppConfig.pendingPayNotice = false;
		} else if (AppConfig.pendingPayRetry) {
			AppConfig.pendingPayRetry = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Resuming here resets the VIP notice counter.
		AppConfig.vipNoticeCount = 0;
		if (payPalPending) {
			payPalFinish();
		} else if (handlePayPending) {
			handlePay();
		} else if (paypalUrlPending
				&& !TextUtils.isEmpty(wapRechargeUrl)) {
			CommonHelper.openBrowser(this, wapRechargeUrl);
			payPalPending = true;
		}

		// An expiry state other than -1 removes its notification and, unless the activity opened
		// to read the reminder, shows the expiry dialog; building that dialog resets the state to
		// -1.
		if (prefs.getServiceExpired() != -1) {
			removeServiceExpiredNotification();
			LogUtil.errorWithTrace(new Exception(), " MyManager onResume ");
			if (!remindRead) {
				showDialog(EXPIRED_DIALOG);
			}
		}
		// The flag is cleared before handlePay, which clears it again after a successful load.
		if (prefs.getPendingTransfer()) {
			LogUtil.debugWithTrace(new Exception(),
					"getPendingTransfer = True");
			prefs.setPendingTransfer(false);
			handlePay();
		}

		LogUtil.debug("user level:" + prefs.getNewUserLevel());
		// One page is chosen: the fail page first, then the member page for level 4, then the free
		// page for level 1. Other levels keep the current page.
		if (showFailInfo) {
			showFailInfo();
		} else if (prefs.getNewUserLevel() == 4) {
			showMemberExpired();
		} else if (prefs.getNewUserLevel() == 1) {
			showPayForFreeInfo();
		}
	}

	private void removeServiceExpiredNotification() {
		NotificationManager notificationManager;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification ids are these string resource ids: state 0 cancels one and state 1 the
		// other.
		if (prefs.getServiceExpired() == 0) {
			notificationManager.cancel(R.string.free_time_expired);

		} else if (prefs.getServiceExpired() == 1) {
			notificationManager.cancel(R.string.member_service_expired);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	private void payPalFinish() {
		LogUtil.debug("payPalFinish ");
		// The pay-finish dialog asks whether payment succeeded; its buttons hold the follow-up.
		showDialog(DIALOG_PAY_FINISH);
	}

	final void handlePay() {
		LogUtil.errorWithTrace(new Exception(), " ^^^^^^^^^^^^^^^^^^^^^^^^^^6");
		// Replaces the shared document with the one loaded from pendingTransfer.xml. When loading
		// fails, vipDoc is kept as it was.
		final LoggedXmlReader transferDoc = getUserVipInfo();
		if (transferDoc == null) {
			LogUtil.debug("handlePay return because docVip is null!");
			return;
		}
		vipDoc = transferDoc;
		// The saved order is taken now, so no later resume takes it again.
		prefs.setPendingTransfer(false);

		if (vipDoc.containsTag("OperationType")) {
			// Types 1 to 4 start SendSms with request code 0, 5 to 7 start WapPay with code 1, and
			// 10 opens the recharge URL; 0, 8, 9 and anything above 10 do nothing.
			final int operateType = Integer.valueOf(vipDoc
					.getText("OperationType"));
			if (operateType > 0 && operateType < 5) {
				LogUtil.errorWithTrace(new Exception(), " sms");
				Intent sendSmsIntent = new Intent(this, SendSms.class);
				// In multi mode, payWay becomes the matching constant and the pay screen gets only
				// the prompt flag; otherwise it also gets current_step 2.
				if (payWay == payWayNone) {
					payWay = payWaySingle;
					sendSmsIntent.putExtra("shouldShowPrompt", true);
				} else {
					sendSmsIntent.putExtra("shouldShowPrompt", true);
					sendSmsIntent.putExtra("current_step", 2);
				}
				startActivityForResult(sendSmsIntent, 0);
			} else if (operateType > 4 && operateType < 8) {
				LogUtil.errorWithTrace(new Exception(), " wap");
				Intent wapPayIntent = new Intent(this, WapPay.class);
				if (payWay == payWayNone) {
					payWay = payWayMulti;
					wapPayIntent.putExtra("shouldShowPrompt", true);
				} else {
					wapPayIntent.putExtra("shouldShowPrompt", true);
					wapPayIntent.putExtra("current_step", 2);
				}
				startActivityForResult(wapPayIntent, 1);
			} else if (operateType == 10) {
				// Both the field and the preference are set, so the pay-finish dialog appears on
				// the next resume, or in onCreate's isPayPal branch after a restart.
				payPalPending = true;
				prefs.setIsPayPal(true);
				wapRechargeUrl = vipDoc.getText("WapRechargeUrl");

				if (payWay == payWayNone) {
					payWay = payWayOther;
					if ((vipDoc.containsTag("PromptMsg") && !TextUtils
							.isEmpty(vipDoc.getText("PromptMsg")))) {
						// Prompt messages are shown first, and the URL is opened only when no
						// PromptMsg text exists.
						messageList = vipDoc.getValues("PromptMsg");
						showDialog(DIALOG_SHOW_MULTI_MESSAGE);
					} else {
						CommonHelper.openBrowser(this, wapRechargeUrl);
					}
				} else {
					CommonHelper.openBrowser(this, wapRechargeUrl);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
				+ " resultCode:" + resultCode);
		// Without extras, the SMS flow reports 1 and the WAP flow 206. With extras, a missing
		// PaymentResult reads as 0 and a missing SeqId as null.
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		switch (requestCode) {
		case 0: {
			LogUtil.errorWithTrace(new Exception(), "requestCode sms");
			int PaymentResult = 1;
			String seqid = "";
			if (bundle != null) {
				PaymentResult = bundle.getInt("PaymentResult");
				seqid = bundle.getString("SeqId");
			}
			LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
					+ " resultCode:" + resultCode);
			switch (resultCode) {
			case Activity.RESULT_OK:
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				break;
			case Activity.RESULT_CANCELED:
				// A cancelled SMS payment cancels the task, stores its result and returns without
				// advancing the transaction or showing the waiting dialog.
				finishPayTask();
				AppConfig.paymentResult = PaymentResult;
				AppConfig.paymentSeqId = seqid;
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				return;
			case 1:
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				break;
			}
			LogUtil.errorWithTrace(new Exception(), "paymentResult:"
					+ PaymentResult);
			AppConfig.paymentResult = PaymentResult;
			AppConfig.paymentSeqId = seqid;
			LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
					+ " resultCode:" + resultCode);
			break;
		}
		case 1: {
			LogUtil.errorWithTrace(new Exception(), "requestCode wap");
			int PaymentResult = 206;
			String seqid = "";
			if (bundle != null) {
				PaymentResult = bundle.getInt("PaymentResult");
				seqid = bundle.getString("SeqId");
			}
			LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
					+ " resultCode:" + resultCode);
			switch (resultCode) {
			case Activity.RESULT_OK:
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				break;
			case Activity.RESULT_CANCELED:
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				break;
			case 1:
				LogUtil.errorWithTrace(new Exception(), "requestCode:"
						+ requestCode + " resultCode:" + resultCode);
				break;
			}
			LogUtil.errorWithTrace(new Exception(), "------------------" + "paymentResult:"
					+ PaymentResult + " seqid :" + seqid);
			AppConfig.paymentResult = PaymentResult;
			AppConfig.paymentSeqId = seqid;
			LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
					+ " resultCode:" + resultCode);
			break;
		}
		}
		LogUtil.errorWithTrace(new Exception(), "requestCode:" + requestCode
				+ " resultCode:" + resultCode);
		// Every path that did not return above, including unknown request codes, advances the
		// transaction and shows the waiting dialog.
		vipTransaction.next();
		showDialog(DIALOG_WAITING_VIP);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key closes a showing popup and is consumed; other keys go on as usual.
		if ((popupWindow != null) && (popupWindow.isShowing())
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			popupWindow.dismiss();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;
		// Clearing the flag keeps a later launch out of the getIsPayPal branch in onCreate.
		// finishPayTask also sets showFailInfo and clears the pending notice or retry flag.
		prefs.setIsPayPal(false);
		finishPayTask();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once per id until removeDialog, so texts such as errorMessage, confirmMessage or a
		// messageList entry are fixed when the dialog is first shown.
		LogUtil.errorWithTrace(new Exception(), "id: " + id);
		Dialog dialog = null;
		ProgressDialog processDialog = null;
		switch (id) {
		case DIALOG_WAITING_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_WAITING_VIP");
			processDialog = new ProgressDialog(this);
			dialog = processDialog;
			// Show "Remind" title.
			processDialog.setTitle(R.string.remind);

			// Show the waiting information.
			processDialog.setMessage(getString(R.string.wait_remind_info));
			processDialog.setIndeterminate(true);
			// The cancel button and the key listener both get this activity to handle leaving the
			// wait.
			processDialog.setButton(getString(R.string.cancel),
					new WaitingVipListener(this));
			processDialog.setOnKeyListener(new WaitBackKeyListener(this));
			break;
		case DIALOG_PROMPT_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_PROMPT_VIP");

			String titleString = getString(R.string.prompt);

			LogUtil.debug("unsubscribe...");

			// promptTexts must be filled and promptIndex in range when this dialog is first
			// created.
			dialog = new AlertDialog.Builder(this)
					.setTitle(titleString)
					.setMessage((CharSequence) promptTexts.get(promptIndex))
					.setOnKeyListener(new PromptVipBackKeyListener(this))
					.setPositiveButton(R.string.yes,
							new NextMessageListener(this))
					.setNegativeButton(R.string.no,
							new CloseMessageListener(this)).create();
			break;
		case DIALOG_SHOW_MULTI_COST_LIST_VIP:
			LogUtil.debugWithTrace(new Exception(),
					"DIALOG_SHOW_MULTI_COST_LIST_VIP");

			dialog = new AlertDialog.Builder(this)
					.setTitle(multiCostTitle)
					.setView(MULTIPLE())
					.setPositiveButton(R.string.confirm,
							new OptionConfirmListener(this))
					.setOnKeyListener(new ExitBackKeyListener(this))
					.setNegativeButton(R.string.cancel,
							new PaymentRetryListener(this)).create();
			break;
		case DIALOG_SMS_TIMEOUT_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_SMS_TIMEOUT_VIP");
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(getString(R.string.send_sms_time_out))
					.setPositiveButton(R.string.confirm,
							new FinishClickListener(this)).create();
			break;
		case DIALOG_SMART_FILTER_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_SMART_FILTER_VIP");
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResString(R.string.update_filter_engine_dialog_title))
					.setMessage(getResString(R.string.update_engine_tip))
					.setPositiveButton(R.string.btn_upgrade_member,
							new RetryClickListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialogClickListener(this)).create();
			break;
		case DIALOG_NO_NEEDCONFIRM_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_NO_NEEDCONFIRM_VIP");
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(confirmMessage)
					.setPositiveButton(R.string.yes,
							new PaymentConfirmListener(this))
					.setNegativeButton(R.string.no,
							new ServiceStopClickListener(this)).create();
			break;
		case 20482:
			// Network error, shown only once; afterwards the order failed
			// dialog is used.
			LogUtil.debugWithTrace(new Exception(), "Net Error Dialog");
			// The break sits inside the if. When netErrorShown is already false, control falls
			// through into the order failed case and gets its finishing button.
			if (netErrorShown) {
				netErrorShown = false;
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.remind)
						.setMessage(errorMessage)
						.setPositiveButton(R.string.confirm,
								new FirstTimeDialogListener(this)).create();
				break;
			}
		case DIALOG_ORDER_FAILED_VIP:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_ORDER_FAILED_VIP");
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(errorMessage)
					.setPositiveButton(R.string.confirm,
							new FinishActivityListener(this)).create();
			break;
		case DIALOG_WAITING_VIP_2:
			LogUtil.debugWithTrace(new Exception(), "DIALOG_WAITING_VIP");
			processDialog = new ProgressDialog(this);
			dialog = processDialog;
			// Show "Remind" title.
			processDialog.setTitle(R.string.remind);

			// Show the waiting information.
			processDialog.setMessage(getString(R.string.wait_remind_info));
			processDialog.setIndeterminate(true);
			// Not cancelable, so back cannot close it; only its cancel button can.
			processDialog.setCancelable(false);
			processDialog.setButton(getString(R.string.cancel),
					new ConfirmOrderClickListener(this));
			break;
		case DIALOG_SHOW_PROMPT_MESSAGE:
			LogUtil.errorWithTrace(new Exception(),
					"DIALOG_SHOW_PROMPT_MESSAGE");
			final AlertDialog promptDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.vip_service)
					.setMessage((CharSequence) messageList.get(promptPosition))
					.setOnKeyListener(new PurchaseBackKeyListener(this))
					.setPositiveButton(R.string.confirm,
							new NoOpClickListener(this))
					.setNegativeButton(R.string.cancel,
							new ResetAndFinishListener(this)).create();
			dialog = promptDialog;
			break;
		case DIALOG_PAY_FINISH:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.pay_finish)
					.setMessage(getString(R.string.pay_prompt))
					.setOnKeyListener(new VipBackKeyListener(this))
					.setPositiveButton(R.string.pay_success,
							new RetryPurchaseListener(this))
					.setNegativeButton(R.string.pay_have_problem,
							new ConfirmFinishListener(this)).create();
			break;
		case DIALOG_SHOW_MULTI_MESSAGE:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.vip_service)
					.setMessage((CharSequence) messageList.get(promptPosition))
					.setOnKeyListener(new VipDialogBackKeyListener(this))
					.setPositiveButton(R.string.confirm,
							new DialogUrlClickListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissOrFinishListener(this)).create();
			break;
		case REFRESH_DIALOG:
			processDialog = new ProgressDialog(this);
			dialog = processDialog;
			// Show "Remind" title.
			processDialog.setTitle(R.string.remind);
			// Show the waiting information.
			processDialog.setMessage(getString(R.string.refresh_user_status_message));
			processDialog.setIndeterminate(true);
			processDialog.setButton(getString(R.string.cancel),
					new ShowDialogClickListener(this));
			break;
		case CANCEL_DIALOG:
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage(getString(R.string.cancel_prompt))
					.setPositiveButton(R.string.confirm,
							new DismissAndFinishListener(this)).create();
			break;
		case EXPIRED_DIALOG:
			String expiredMessage;
			if (prefs.getServiceExpired() == 0) {
				expiredMessage = getString(R.string.free_time_expired_remind_info);
			} else {
				expiredMessage = getString(R.string.member_expired_remind_info);
			}
			// Resetting the state stops onResume from asking for this dialog again.
			prefs.setServiceExpired(-1);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.kindly_reminder)
					.setMessage(expiredMessage)
					.setCancelable(false)
					.setPositiveButton(R.string.view_contact,
							new SubscribeSceneListener(this))
					.setNegativeButton(R.string.cancel,
							new DismissDialogListener(this)).create();
			break;
		case DIALOG_EXIT:
			dialog = createExitDialog();
			break;
		default:
			// Unknown ids clear errorMessage and go to the platform default.
			errorMessage = null;
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the loading progress bar is on screen, releasing back asks for confirmation
		// instead of leaving; returning false skips the default handling.
		boolean isProgressBarVisible = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			ProgressBar progressBar = (ProgressBar) this
					.findViewById(R.id.vip_load_inclusive_progress_bar);
			if (progressBar != null) {
				isProgressBarVisible = progressBar.isShown();
			}
			if (isProgressBarVisible) {
				showDialog(DIALOG_EXIT);
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	private Dialog createExitDialog() {
		Dialog dialog;
		dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.vip_exit_when_get_price_title)
				.setMessage(R.string.vip_exit_when_get_price_text)
				.setCancelable(false)
				.setPositiveButton(R.string.vip_exit_when_get_price_confirm,
						new DismissDialog1000ClickListener(this))
				.setNegativeButton(R.string.vip_exit_when_get_price_cancel,
						new ExitDialogListener(this)).create();
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Both items exist only when ApnHelper.isOne(1) is true: id 2 unsubscribes and id 3 opens
		// the pay center.
		if (ApnHelper.isOne(1)) {
			menu.add(
					Menu.NONE,
					2,
					0,
					getString(R.string.unsubscribe_member))
					.setIcon(R.drawable.menu_unsubscribe);
			menu.add(Menu.NONE, 3, 1,
					getString(R.string.nq_payoff)).setIcon(
					R.drawable.menu_paying_center);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		final int newUserLevel = prefs.getNewUserLevel();
		LogUtil.debug("menu options level:" + newUserLevel);
		// The same condition guards this lookup, so item 2 exists here; it is enabled only at
		// level 4.
		if (ApnHelper.isOne(1)) {
			if (newUserLevel == 4) {
				menu.findItem(2).setEnabled(true);
			} else {
				menu.findItem(2).setEnabled(false);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 2:
			// The flag is set before requestPriceInfo(4111), which leaves it set for that command.
			showDialog(DIALOG_WAITING_VIP);
			unsubscribing = true;
			requestPriceInfo(4111);
			break;
		case 3:
			goToPayCenter();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Acts on the first focus gain after a normal launch, when windowReady is set and a scene
		// was read, and clears the flag so later focus changes skip this.
		if (hasFocus && windowReady && sceneId != -1) {
			windowReady = false;
			if (sceneId > -1 && sceneId < 7) {
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
