/*
 * Builds a menu screen of icon rows and runs the actions they lead to: recommending the app,
 * opening a feedback page, an about box, dialing help and the store page. Each row is a list
 * header view with a fixed id, and one click listener built with this activity receives the
 * clicks. Dialogs are built by id in onCreateDialog from the updateType and updateInfo fields, and
 * must be set before those ids are shown. Remind messages are shown one dialog at a time; the
 * listeners get the message list and the current index. A forced soft update ends or restarts the
 * app, but only after the last remind message.
 */
package com.jallaren.cc.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.StyleEntry;
import com.jallaren.VersionInfo;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dial.DialingHelpDialog;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.service.ControlService;
import com.jallaren.mm.AdBannerController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MoreActivity extends Activity
{
    /**
     * Ids passed to showDialog and matched in onCreateDialog; an id with no case there, such as
     * DIALOG_PROMPT, yields a null dialog.
     */
    private final int DIALOG_PROGRESS = 1;
    private final int DIALOG_PROMPT = 2;
    private final int DIALOG_UPDATE_PROGRESS = 4;
    private final int DIALOG_WAIT_REMIND = 10;
    private final int DIALOG_UPDATE_CONFIRM = 11;
    private final int DIALOG_APP_UPDATE = 14;
    private final int DIALOG_EVALUATION = 20;
    private final int DIALOG_VIP_NET = 1100;

    private Context context;

    private View progressLayout;
    private ListView settingList;
    private LayoutInflater inflater;

    Preferences preferences;
    UserDataManager dataCache;
    SmsDB smsDb;
    private AdBannerController adManager;
    boolean remindShown = false;
    // A forced update that showed remind messages ends the app after the last one is read.
    private boolean exitAfterRemind = false;
    /**
     * Static, so the views from the last update-progress dialog built stay reachable from code
     * that holds no reference to this instance.
     */
    private static TextView messageView;
    static TextView percentView;
    static TextView scaleView;
    ProgressBar progressBar;
    /**
     * True only between onResume and the next onPause or onDestroy of any instance, since every
     * instance writes the same static flag.
     */
    public static boolean resumed = false;
    public NetworkRequestManager netManager;
    LoggedXmlReader requestValues;
    static int unusedCount = 0;
    long lastUpdateTime = -1;
    StyleEntry updateInfo;
    int updateType;
    ProgressThread updateState = null;
    List itemList;

    /**
     * Built with this activity so that messages from background work reach this screen on the main
     * thread's looper.
     */
    public Handler handler = new MoreMessageHandler (this);

    public MoreActivity() {
        super();
    }

    private View addListItem(int id, int iconID, int textID) {
        return addListItemWithText(id, iconID, textID, null);
    }

    private View addListItemWithText(int id, int iconID, int textID, String text) {
        // Inflated against the list for its layout params but not attached, because addHeaderView
        // attaches it; the text argument is not read here.
        View view = inflater.inflate (R.layout.list_item, settingList, false);
        view.setId(id);

        ImageView front_icon = (ImageView)view.findViewById(R.id.front_icon);
        front_icon.setBackgroundResource(iconID);

        TextView tv = (TextView)view.findViewById(R.id.text_item1);
        tv.setTextAppearance(context, android.R.style.TextAppearance_Large);
        tv.setTextColor(0xFF999999);
        tv.setText(textID);

        // A header with isSelectable true, so the list's item-click listener fires for it even
        // though no adapter data exists.
        settingList.addHeaderView(view, null, true);
        return view;
    }

    void startDownload (int type, Handler handler, boolean isSilent) {
        // Each call starts a new thread, and nothing here stops two requests from running at once.
        NetworkRequestThread t = new NetworkRequestThread (this, type, handler, isSilent);
        t.start();
    }

    final void showRemindDialog (Vector messages, int remindIndex) {
        // Copies the list, so the caller's vector and this dialog's list are separate containers
        // holding the same elements.
        Vector remindMessages = new Vector (messages);
        // The index reaching the size means every message was shown; e.g. two messages take index
        // 0, then 1, then stop at 2.
        if (remindIndex != remindMessages.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder (this);
            builder.setTitle(R.string.remind);
            CharSequence content = (CharSequence)remindMessages.get(remindIndex);
            builder.setMessage(content);
            builder.setPositiveButton(R.string.confirm,
                    new NextStepClickListener (this, remindMessages, remindIndex));
            builder.setOnCancelListener(new NextStepCancelListener (this, remindMessages, remindIndex));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (exitAfterRemind) {
            // Runs the update check again once the last message is closed. The messages were
            // already deleted from the database, so this second pass finds none and goes on to end
            // the app.
            handleSoftUpdate();
        }
    }

    void showRemindDialogThenNext (Vector messages, int remindIndex, boolean registered) {
        Vector remindMessages = new Vector (messages);
        // Same one-at-a-time walk as showRemindDialog, but the end step resumes a network request
        // instead of ending the app.
        if (remindIndex != remindMessages.size()) {
            AlertDialog.Builder builder = new AlertDialog.Builder (this);
            builder.setTitle(R.string.remind);
            CharSequence content = (CharSequence)remindMessages.get(remindIndex);
            builder.setMessage(content);
            builder.setPositiveButton(R.string.confirm,
                    new SequenceClickListener (this, remindMessages, remindIndex, registered));
            builder.setOnCancelListener(new ContinueOnCancelListener (this, remindMessages, remindIndex, registered));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // all messages shown: continue with the pending request
            if (registered) {
                // Only a registered flow has a pending request to resume, and the indeterminate
                // progress dialog covers it until it ends; an unregistered flow just stops.
                netManager.next();
                showDialog(DIALOG_PROGRESS);
            }
        }
    }

    @Override
    protected void onCreate (Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        inflater = LayoutInflater.from(this);
        preferences = new Preferences();
        smsDb = SmsDB.getInstance();
        requestValues = new LoggedXmlReader(new ContentValues());
        netManager = NetworkRequestManager.getInstance(this);
        // no title bar
        this.getWindow().requestFeature(1);
        this.setContentView(R.layout.setting_list_layout);
        initTitle();
        dataCache = UserDataManager.getInstance();
        itemList = new ArrayList();

        // Rows 1 to 7 appear in the order 1, 2, 3, 6, 4, 7, 5. Row 6 exists only if the store app
        // is installed, so later rows shift one position when it is absent while their ids stay
        // the same.
        settingList = (ListView)findViewById(R.id.setting_list);
        addListItem(1, R.drawable.ic_menu_setting, R.string.setting_of_more);
        addListItem(2, R.drawable.ic_menu_recommended,
                R.string.friend_recommend);
        addListItem(3, R.drawable.ic_menu_update, R.string.update_app);

        if (isMarketInstalled()) {
            addListItem(6, R.drawable.ic_menu_upgrade, R.string.evaluation_of_more);
        }

        addListItem(4, R.drawable.ic_menu_feedback,
                R.string.suggestion_feedback);

        addListItem(7, R.drawable.ic_menu_instruction, R.string.dial_instruction);

        addListItem(5, R.drawable.ic_menu_about, R.string.about);

        // A cache hint of 0 is transparent, so the list background is not painted over while
        // scrolling.
        settingList.setCacheColorHint(0);
        settingList.setDivider(context.getResources().getDrawable(
                R.drawable.list_view_divider));
        settingList.setDividerHeight(1);// 分割线高度

        // Must come after the addHeaderView calls: older platforms refuse header views added after
        // an adapter is set. With null, the list shows only the header rows.
        settingList.setAdapter(null);

        settingList
                .setOnItemClickListener(new MoreMenuItemClickListener(this));

        adManager = new AdBannerController (this);
    }

    final void recommendFriend() {
        Intent intent = new Intent(context, SendMessageActivity.class);
        intent.putExtra("body", getString(R.string.recommend_text_content));
        startActivity(intent);
    }

    final void openFeedback() {
        String uid = "uid=";
        // An empty UID or the literal text "null" is sent as 0, so the query always carries a
        // numeric-looking uid.
        if (TextUtils.isEmpty(preferences.getUID()) || preferences.getUID().equals("null")) {
            uid += 0;
        } else {
            uid += preferences.getUID();
        }

        String model = "m=" + Build.MODEL;
        String language = null;
        if (ApnHelper.isOne(1)) {
            language = "l=zh_cn";
        } else {
            language = "l=en_us";
        }
        String code = "verid=" + VersionInfo.getChannelCode();
        String source = "pid=" + AppConfig.channelId;

        // Parameters are joined without URL encoding, so a model name with spaces or '&' goes into
        // the query as it is.
        String urlStr = "http://www.vendor.example/feedback/report.jsp?" + uid + "&" + model + "&" + language + "&sid=4&osid=351&" + code + "&" + source;
        Uri uri = Uri.parse(urlStr);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        startActivity(intent);
    }

    final void showServiceInfo() {
        String message = getString(R.string.service_info);
        // The service_info string's placeholders 0, 1 and 2 receive the UID, the version name and
        // the build version, in that order.
        MessageFormat format = new MessageFormat(message);
        TextView customTitle = new TextView(this);
        customTitle.setText(format.format(
                new Object[]{preferences.getUID(), VersionInfo.getVersionName(), ApnHelper.readBuildVersion(this)}
        ));
        customTitle.setTextColor(0xFFFFFFFF);
        customTitle.setPadding(10, 0, 0, 0);
        customTitle.setTextSize(16f);
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setTitle(R.string.about);
        builder.setView(customTitle);
        builder.setPositiveButton(R.string.confirm, new CancelResultClickListener (this));
        builder.show();
    }

    final void openDialingHelp() {
        startDialingHelpActivity();
    }

    /**
     * Remind messages are queued first. On a forced update, the flag is stored before the process
     * is ended, so it outlives the restart; with messages showing, the end waits for the last one.
     */
    final void handleSoftUpdate() {
        // True only when messages were queued and the update is forced; without messages the code
        // below ends the app at once.
        exitAfterRemind = showRemindMessages() && preferences.getForceSoftUpdate();
        if (preferences.getForceSoftUpdate()) {
            preferences.setNeedRemindSoftUpdate(true);
            // The app is not ended here: the last remind dialog calls back into this method, which
            // then goes on to finish.
            if (exitAfterRemind) {
                return;
            }
            // Finishing and stopping the background service before the restart means neither one
            // is left behind when the process ends.
            finish();
            Intent intent = new Intent();
            intent.setClass(this, ControlService.class);
            stopService(intent);

            restartApp();
        } else {
            preferences.setNeedRemindSoftUpdate(false);
        }
    }

    private void restartApp() {
        int sdkVer = CommonHelper.getSdkVersion();

        // From SDK 8 the home screen is brought up and the process ends itself. Older versions
        // hand the restart to the activity manager by package name.
        if (sdkVer >= 8) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            System.exit(0);
        } else {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            manager.restartPackage(getPackageName());
        }
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.setting_title);
        title.setText(R.string.more_butt);
    }

    private boolean showRemindMessages() {
        // The cursor is closed on both paths, including when it holds no rows.
        Cursor cursor = smsDb.getAllRemindMsg();
        boolean shown = cursor.getCount() > 0;
        if (shown) {
            Vector messages = new Vector();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Each row's content column is HTML, converted to styled text so the dialog shows
                // its formatting.
                String message = cursor.getString(cursor.getColumnIndex("content"));
                messages.add(Html.fromHtml(message));
            }

            // Deleted before the first dialog opens, so each message is shown once even if the
            // user leaves midway.
            smsDb.deleteAllRmindMsg();
            showRemindDialog(messages, 0);
        }
        cursor.close();
        return shown;
    }

    private void startDialingHelpActivity() {
        Intent intent = new Intent(context, DialingHelpDialog.class);
        context.startActivity(intent);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PROGRESS:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(R.string.remind);
                progressDialog.setMessage(getString(R.string.wait_for_register_message));
                progressDialog.setIndeterminate(true);
                // Not cancelable with back, so the only way out is the cancel button and its
                // listener.
                progressDialog.setCancelable(false);
                progressDialog.setButton(getString(R.string.cancel), new CancelUpdateClickListener (this));
                dialog = progressDialog;
                break;
            case DIALOG_UPDATE_PROGRESS:
                int title = 0;
                // 4100 picks the app-update title and later shows updateInfo.name; 4099 picks the
                // policy-update title; any other value leaves title 0.
                if (updateType == 4100) {
                    title = R.string.update_app;
                } else if (updateType == 4099) {
                    title = R.string.menu_policy_update;
                }
                progressLayout = LayoutInflater.from(this).inflate(
                        R.layout.update_progress, null);
                progressBar = (ProgressBar)progressLayout.findViewById(R.id.progress_horizontal);
                percentView = (TextView)progressLayout.findViewById(R.id.percent);
                scaleView = (TextView)progressLayout.findViewById(R.id.scale);
                if (updateType == 4100) {
                    // Only the 4100 case binds messageView, so for other types it keeps whatever
                    // an earlier dialog assigned.
                    messageView = (TextView)progressLayout.findViewById(R.id.msg);
                    if (updateInfo != null && updateInfo.name != null) {
                        messageView.setText(updateInfo.name);
                    }
                }
                DialogInterface.OnClickListener clickListener = new UpdateDeferClickListener (this);
                DialogInterface.OnClickListener listener1 = new UpdateHideClickListener (this);
                // Not cancelable, so the dialog ends only through cancel or hide, each handled by
                // a listener built with this activity.
                dialog = new AlertDialog.Builder (this).setTitle(title)
                        .setView(progressLayout)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, clickListener)
                        .setPositiveButton(R.string.hide, listener1)
                        .create();
                break;
            case DIALOG_WAIT_REMIND:
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(R.string.remind);
                progressDialog.setMessage(getString(R.string.wait_remind_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            case DIALOG_UPDATE_CONFIRM:
                // Reads updateInfo.tag while building, so updateInfo must be set before this id is
                // shown or this throws.
                dialog = new AlertDialog.Builder (this).setTitle(R.string.remind)
                        .setMessage(updateInfo.tag)
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes, new ConfirmUpdateClickListener (this))
                        .setNegativeButton(R.string.no, new UpdateNowClickListener (this))
                        .create();
                break;
            case DIALOG_APP_UPDATE:
                dialog = new AlertDialog.Builder (this).setTitle(R.string.remind)
                        .setMessage(R.string.app_update_remind_info)
                        .setPositiveButton(R.string.yes, new RetryUpdateClickListener (this))
                        .setNegativeButton(R.string.no, new SetUpdateTypeClickListener (this))
                        .create();
                break;
            case DIALOG_EVALUATION:
                dialog = createEvaluationDialog ();
                break;
            case DIALOG_VIP_NET:
                dialog = createVipNetDialog ();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    private AlertDialog createEvaluationDialog () {
        return new AlertDialog.Builder (this).setTitle(R.string.evaluation_title)
                .setMessage(R.string.evaluation_dialog_message)
                .setPositiveButton(R.string.confirm, new ResetDialogClickListener (this))
                .setNegativeButton(R.string.cancel, new DismissDialogClickListener (this))
                .create();
    }

    /**
     * Requires a non-null updateInfo. Builds the name first, then each value as styled HTML; e.g.
     * a name plus two values gives three entries.
     */
    final Vector collectAdMessages () {
        // Logs the current stack trace each time the messages are gathered.
        LogUtil.errorWithTrace (new Exception (), " AD msg ");
        Vector messages = new Vector ();
        if (updateInfo.name != null) {
            messages.add(updateInfo.name);
        }
        int msgCount = 0;
        if (updateInfo.values != null) {
            msgCount = updateInfo.values.size();
            for (int i = 0; i < msgCount; i ++) {
                String curString = (String)updateInfo.values.elementAt(i);
                messages.add(Html.fromHtml(curString));
            }
        }
        return messages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        LogUtil.debug("onResume");
        super.onResume();
        adManager.refresh ();
        resumed = true;
    }

    final void openMarket () {
        // Opens the store page for the package name kept in preferences, not the running package's
        // own name.
        Uri uri = Uri.parse("market://details?id=" + preferences.getAppPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    private Dialog createVipNetDialog () {
        return new AlertDialog.Builder (this).setTitle(R.string.vip_net_try_later_title)
                .setMessage(R.string.vip_net_try_later_text)
                .setCancelable(false)
                .setPositiveButton(R.string.vip_net_try_later_button, new RemoveProgressDialogListener (this))
                .create();
    }

    private boolean isMarketInstalled() {
        PackageInfo pi = null;
        try {
            // Any install of the store package counts; a missing package throws and leaves pi
            // null.
            pi = getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (pi != null) ? true : false;
    }

}
