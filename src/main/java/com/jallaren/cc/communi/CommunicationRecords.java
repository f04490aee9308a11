/*
 * Shows the phone's combined call and SMS records as a list module inside a host activity, with a
 * bottom button bar, option and context menus, delete and clear dialogs, and a progress bar for
 * backing records up. onCreate fetches the database singletons and builds the view. onResume
 * registers the handler as a database observer, reloads the list and runs any pending session
 * action. handleMessage first reacts to database messages by their what code. While
 * ContactSyncInterface.syncState is 3 it also follows backup progress by arg1. The backupTask,
 * pendingItem, listState and the byte counters are shared between the menu handlers and the
 * message handler.
 */
package com.jallaren.cc.communi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.MultipleCheckedList;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cloud.contact.BackupInfoFetcher;
import com.jallaren.cloud.contact.ContactSyncInterface;
import com.jallaren.cloud.contact.SyncLauncher;
import com.jallaren.cc.contacts.ContactDetailsActivity;
import com.jallaren.cc.contacts.StrangerDetailsActivity;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.NamedRecord;
import com.jallaren.cc.dial.DialingPage;
import com.jallaren.cc.intercepted.InterceptedRecords;

import java.util.List;

/**
 * This is the activity of communication records management.
 *
 */
public class CommunicationRecords extends ActivityModule implements View.OnClickListener, HandlerProvider {

    /**
     * Message what codes and dialog ids; createDialog chooses a builder by dialog id, and
     * handleMessage reloads the list when DELETE_RECORD_MESSAGE or CLEAR_ALL_MESSAGE arrives.
     */
    private final int DELETE_RECORD_MESSAGE = 10000;
    private final int CLEAR_ALL_DIALOG = 3001;
    private final int DELETE_ITEM_DIALOG = 3002;
    private final int BACKUP_DIALOG = 3003;
    private final int CLEAR_ALL_MESSAGE = 20000;
    
    /**
     * KEY_FROM paired with VALUE_CONTRACTS is the extra that the multi-choice option menu item
     * puts on the MultipleCheckedList intent.
     */
    private final String KEY_FROM = "from";
    private final String VALUE_CONTRACTS = "contracts";
    private final String VALUE_PRIVATE = "private";
    private final String KEY_NAME = "name";
    private final String KEY_PHONE = "phone";
    private final String KEY_REGION = "region";

    private final String KEY_SERIALIZABLE = "serializable";

    /**
     * Comes from CallSmsManager.getInstance and is fetched again in each catch block where a call
     * on it throws NullPointerException.
     */
    CallSmsManager recordsDb;
    private ImageView sentSmsIcon;
    private TextView emptyText;
    ListView listView;
    private ImageView moreIcon;
    private ImageView privateProtectIcon, interceptedIcon, syncBlueBar,
                      syncCancelIcon, syncBlackBar;
    private TextView interceptedIndicator, syncPercentText,syncProgressText;

    /**
     * Set to true when the mark-as-read reload starts in onOptionsItemSelected.
     */
    public static boolean syncing = false;
    public ContactDb dbManager;
    /**
     * Scroll state of listView; refreshList restores it after each reload, and onDestroy clears it
     * when the app is exiting.
     */
    Parcelable listState;

    private LinearLayout bottomMenu;
    private View recordsPart, emptyRecordsPart;
    private View bottomPart1, bottomPart2, bottomPart3, bottomPart4;

    List recordList;
    CommunicationRecordAdapter adapter;
    private ProgressDialog progressDialog;
    Preferences preferences;

    private AlertDialog syncDialog;
    /**
     * Copied into smsProgress or callLogProgress when an arg1 8 phase message arrives.
     */
    private int backupOffset;
    int smsProgress, callLogProgress;
    /**
     * Byte counts reported by arg1 31 messages; the arg1 32 branch adds them into totalSizeText.
     */
    private int contactsBytes, smsCallLogBytes;
    /**
     * Record picked through the context menu; because it is static it outlives this instance, and
     * handleSession backs it up for session 9 and then clears it.
     */
    private static NamedRecord pendingItem;
    String totalSizeText;

    int sessionState = 0;
    int selectedPosition = -1;

    /**
     * Passed to createDeleteDialog to choose between the contact and the stranger delete message.
     */
    boolean contactMode = true;
    /**
     * Set by checkUnread when any record is silent or blocked, and cleared only by the
     * mark-as-read menu item.
     */
    private boolean hasUnread = false;//init the hasUnread's value
    /**
     * Most recent SyncLauncher; replaced on each backup start, and cancelled on cancel and error
     * messages and when the app exits.
     */
    private SyncLauncher backupTask = null;

    /**
     * onCreate must run before createView, because inflateView reads preferences and recordsDb,
     * and onCreate is where both are set.
     */
    public CommunicationRecords(Context context, Activity activity, Handler handler) {
        super(context, activity, handler);
    }

    /**
     * Starts a backup of a single record, passing its phoneNumber and source; the new launcher
     * replaces any earlier backupTask reference.
     */
    private void backupRecord(NamedRecord record) {
        backupTask = 
                new SyncLauncher(activity, context, handler, 76, 9, record.phoneNumber, record.source, false);
        backupTask.start();
    }
    /**
     * Field initializers run during construction, so these listeners already exist when initViews
     * wires them to the list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new RecordItemClickListener(this);
    private final View.OnCreateContextMenuListener contextMenuListener = new RecordContextMenuListener(this);
    private CallSmsManager getRecordsDb(Context context) {
        return CallSmsManager.getInstance(context);
    }

    /**
     * Returns null for any id other than the three dialog constants.
     */
    @Override
    public Dialog createDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case CLEAR_ALL_DIALOG:
                dialog = createClearAllDialog();
                break;
            case DELETE_ITEM_DIALOG:
                dialog = createDeleteDialog(contactMode);
                break;
            case BACKUP_DIALOG:
                dialog = createBackupDialog();
                break;
            default:
                break;
        }
        return dialog;

    }

    /**
     * Stops at the first silent or blocked record and never sets the flag back to false, so once
     * true it stays true until mark-as-read clears it. The loop reads the field recordList while
     * using the size of the parameter; refreshList passes that same field, so the two match.
     */
    private boolean checkUnread(List recoredList) {
        int size = 0;
        if (recoredList != null) {
            size = recoredList.size();

            for (int i = 0; i < size; i++) {
                NamedRecord record = (NamedRecord) recordList.get(i);

                if (record.silent || record.blocked) {
                    hasUnread = true;
                    break;
                }
            }
        }

        return hasUnread;
    }

    /**
     * Adding this header makes the ListView count one row larger than the data, which is why later
     * code checks for a count above 1 and adds 1 to row positions.
     */
    private View createHeaderView() {
        // Add a title text to list view as a header view.
        View headView = LayoutInflater.from(context).inflate(R.layout.header_list_view,
                null);
        TextView listTitle = (TextView) headView.findViewById(R.id.title_text);
        listTitle.setTextAppearance(context, android.R.style.TextAppearance_Large);
        listTitle.setTextColor(Color.GRAY);
        listTitle.setText(R.string.title_new_message);

        return headView;
    }

    /**
     * areaPositionPref holds the root view; initViews must bind every view before refreshList
     * touches listView and the record parts.
     */
    private void inflateView() {
        areaPositionPref = LayoutInflater.from(context).inflate(R.layout.communication_records,
                null);
        initViews();

        LogUtil.debug("createView() ----------fillData()");

        refreshList();
    }

    /**
     * The observer is detached during removal and reattached in the DELETE_RECORD_MESSAGE branch
     * after the list reloads. Without a handler the list refreshes at once, and the observer stays
     * detached until the next onResume.
     */
    void deleteRecord(NamedRecord item) {
        unregisterObserver();
        recordsDb.removeItem(1, item, true);
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(DELETE_RECORD_MESSAGE));
        } else {
            refreshList();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a new non-cancellable dialog each call; it is closed only by dismissProgress, which
     * runs on CLEAR_ALL_MESSAGE or on what code 31000.
     */
    final void showProgressDialog(int msgId) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(msgId));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private Dialog createClearAllDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.spam_sms_clear_all)
                .setMessage(R.string.clear_all_contacts_records)
                .setPositiveButton(R.string.confirm, new ClearAllRecordsListener(this))
                .setNegativeButton(R.string.cancel, new ClearCancelClickListener(this)).create();
    }

    /**
     * The positive button deletes through ClearSelectedRecordListener; the title stays the same
     * and only the message changes with isContract.
     */
    private Dialog createDeleteDialog(boolean isContract) {
        return new AlertDialog.Builder(context).setTitle(R.string.delete)
                .setMessage(isContract ? R.string.delete_contract_message : R.string.delete_stranger_message)
                .setPositiveButton(R.string.confirm, new ClearSelectedRecordListener(this))
                .setNegativeButton(R.string.cancel, new ShowDialog3002ClickListener(this)).create();
    }

    private Dialog createBackupDialog() {
        return new AlertDialog.Builder(context).setTitle(R.string.back_up_button_bar)
                .setMessage(R.string.back_up_sms_call_log_message)
                .setPositiveButton(R.string.confirm, new SyncCheckClickListener(this))
                .setNegativeButton(R.string.cancel, new ConfirmCancelListener(this)).create();
    }

    /**
     * Reads the stored account name from the "contact" preferences, using key "sinauser" when the
     * "sina" flag is set and "user" otherwise. With no name, it posts a message with arg1 117 and
     * arg2 2 instead of starting the fetch thread.
     */
    private void startSyncTask() {
        Context appContext = context.getApplicationContext();
        String user = null;
        boolean isSina = CommonHelper
                .getPreferenceBoolean(appContext, "contact",
                        "sina");
        if (isSina) {
            user = CommonHelper.getPreferenceString(appContext, "contact",
                    "sinauser");
        } else {
            user = CommonHelper.getPreferenceString(appContext, "contact",
                    "user");
        }
        // Only start the fetch when a user name is stored.
        if (null != user && !TextUtils.isEmpty(user)) {
            BackupInfoFetcher contactsThread = new BackupInfoFetcher(user, 0, handler, appContext);
            contactsThread.start();
        } else {
            Message msg = new Message();
            msg.arg1 = 117;
            msg.arg2 = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * The static pendingNumber must be set before message 299 goes out, so whatever handles that
     * message finds the number already stored.
     */
    private void setDialingNumber(String number) {
        DialingPage.pendingNumber = number;
        handler.sendEmptyMessage(299);
    }

    /**
     * Inflates only on the first call, so later calls return the same root view.
     */
    @Override
    public View createView() {
        if (areaPositionPref == null) {
            inflateView();
        }
        return areaPositionPref;
    }

    /**
     * The int id is cast to long for the "contact_id" extra.
     */
    private void openContactDetails(int contractId) {
        Intent i = new Intent(context, ContactDetailsActivity.class);
        i.putExtra("contact_id", (long) contractId);
        context.startActivity(i);
    }

    private void openStrangerDetails(final String phoneNumber) {
        Intent i = new Intent(context, StrangerDetailsActivity.class);
        i.putExtra("number", phoneNumber);
        context.startActivity(i);
    }

    private void shareNumber(String number) {
        CommonHelper.openContactSearchByPhone(activity, number);
    }

    /**
     * Acts only when both the request code and the result code are 5 and data is present. It sends
     * what 1005 with arg1 1006, then starts the stored backupTask again if one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5
                && resultCode == 5 && data != null) {
            Message msg = new Message();
            msg.what = 1005;
            msg.arg1 = 1006;
            handler.sendMessage(msg);
            if (backupTask != null)
                backupTask.start();
        }
    }

    @Override
    public void onNewIntent(Intent arg0) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * The order matters: inflateView uses preferences in initViews and recordsDb in refreshList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        dbManager = ContactDb.getInstance();
        recordsDb = getRecordsDb(context);
        preferences = new Preferences();
        inflateView();
    }

    /**
     * Runs only when AppConfig.unreadCount is 6 or 7, and resets it to 0 first so the session
     * action fires once. Missing extras, or a session of 0, end the method after that reset.
     */
    private void handleSession() {
        if (AppConfig.unreadCount == 6
                || AppConfig.unreadCount == 7) {
            AppConfig.unreadCount = 0;

            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle == null || bundle.getInt("session") == 0) {
                return;
            }

            int sessionId = bundle.getInt("session");
            switch (sessionId) {
                case 8:
                    startBackupAll();
                    break;
                case 9:
                    backupRecord(pendingItem);
                    pendingItem = null;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts a backup with no number and no source, unlike backupRecord; the reference is kept so
     * later messages can cancel it.
     */
    final void startBackupAll() {
        backupTask = 
                new SyncLauncher(activity, context, handler, 12, 8, null, null, false);
        backupTask.start();
    }

    private void updatePrivateVisibility() {
        if (preferences.getIsHidePrivateSpace()) {
            bottomPart3.setVisibility(View.GONE);
        } else {
            bottomPart3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both dismissing and cancelling the tip go to listeners that hold this module.
     */
    final void showFirstTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.first_show_intercepted_records_tips_title)
                .setMessage(R.string.first_show_intercepted_records_tips_message)
                .setPositiveButton(R.string.i_know, new DialogDismissListener(this))
                .setOnCancelListener(new com.jallaren.cc.communi.CancelListener(this)).show();
    }

    final void openSendMessage() {
        if (context != null) {
            context.startActivity(new Intent(context, SendMessageActivity.class));
        }
    }

    /**
     * Puts the bottom area back to its idle state: every progress view hidden, the menu shown, and
     * a 1% bar drawn with both texts then blanked. It runs after success, after cancel, on destroy
     * and from initViews, and it reattaches the cancel touch listener each time.
     */
    final void initBottomViews() {
        bottomMenu = (LinearLayout) areaPositionPref.findViewById(R.id.layout_bottom_menu);
        syncBlueBar = (ImageView) areaPositionPref.findViewById(R.id.sync_data_bottom_blue);
        syncCancelIcon = (ImageView) areaPositionPref.findViewById(R.id.sync_data_bottom_cancel);
        syncBlackBar = (ImageView) areaPositionPref.findViewById(R.id.sync_data_bottom_black);
        syncPercentText = 
                (TextView) areaPositionPref.findViewById(R.id.sync_data_bottom_progress_percent);
        syncProgressText = 
                (TextView) areaPositionPref.findViewById(R.id.sync_data_bottom_progress_text);

        syncBlueBar.setVisibility(View.GONE);
        syncCancelIcon.setVisibility(View.GONE);
        syncPercentText.setVisibility(View.GONE);
        syncProgressText.setVisibility(View.GONE);
        syncBlackBar.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.VISIBLE);
        showSyncProgress(1, R.string.giving_out_sms);
        syncPercentText.setText("");
        syncProgressText.setText("");
        syncCancelIcon.setOnTouchListener(cancelTouchListener);
    }

    /**
     * Bar width is screen width times percentage divided by 100 in integer math; a 480 pixel
     * screen at 15 gives 72 pixels. A bitmap of that width and the height from
     * ContactSyncInterface is created, and the blue image is drawn at its origin, so the image is
     * cut off at that width.
     */
    private void showSyncProgress(int percentage, int resId) {
        syncPercentText.setText(percentage + "%");
        syncProgressText.setText(resId);
        int blueWidth =
                ((activity.getWindowManager().getDefaultDisplay().getWidth() * percentage) / 100);
        Bitmap blueBit =
                BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.sync_data_bottom_blue);
        Bitmap newBlueBit = 
                Bitmap.createBitmap(blueWidth, ContactSyncInterface.getProgressBarHeight(getScreenHeight()),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBlueBit);
        canvas.drawBitmap(blueBit, 0, 0, new Paint());
        syncBlueBar.setImageBitmap(newBlueBit);
    }

    private int getScreenHeight() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Makes the five progress views visible and hides the menu; arg1 46 calls it once runSync
     * begins.
     */
    private void hideSyncBar() {
        syncBlueBar.setVisibility(View.VISIBLE);
        syncBlackBar.setVisibility(View.VISIBLE);
        syncCancelIcon.setVisibility(View.VISIBLE);
        syncPercentText.setVisibility(View.VISIBLE);
        syncProgressText.setVisibility(View.VISIBLE);
        bottomMenu.setVisibility(View.GONE);
    }

    /**
     * If recordsDb is null, the exception is caught and the instance is fetched again, but no
     * observer is registered on that call.
     */
    private void registerObserver() {
        try {
            recordsDb.registerObserver(handler);
        } catch (NullPointerException e) {
            e.printStackTrace();
            recordsDb = getRecordsDb(context);
        }

    }

    private void unregisterObserver() {
        try {
            recordsDb.unRegisterObserver(handler);
        } catch (NullPointerException e) {
            e.printStackTrace();
            recordsDb = getRecordsDb(context);
        }

    }

    /**
     * Two dispatches in turn: the what switch always runs, then the arg1 switch runs while
     * syncState is 3, so one message can take a branch in each.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil.debug("DbChangeNotify.SELF_DB_INIT_OK---------fillData()1");
                // obj holds an Integer sync type; a null obj becomes -1, and the list reloads for
                // every type except -1 and 6.
                int syncType = msg.obj == null ? -1 : (Integer)msg.obj;
                if(syncType != 6 && syncType != -1){
                    LogUtil.debug("DbChangeNotify.SELF_DB_INIT_OK---------fillData()");
                    refreshList();
                }
                break;

            case DELETE_RECORD_MESSAGE:
                LogUtil.debug("DbChangeNotify.DELETE_RECORD_SUCCESS_MESSAGE---------fillData()");
                refreshList();
                // Reattaches the observer that deleteRecord removed, after the reload has read the
                // new data.
                registerObserver();

                String deleteMessage =
                        context.getString(R.string.delete_contact_record_success);
                Toast.makeText(context, deleteMessage, Toast.LENGTH_SHORT).show();
                break;
            case CLEAR_ALL_MESSAGE:
                dismissProgress();
                LogUtil.debug("DbChangeNotify.CLEAR_ALL_MESSAGE---------fillData()");
                refreshList();

                Toast
                        .makeText(context, R.string.clear_all_contacts_records_success, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 31000:
                dismissProgress();
                Toast.makeText(context, R.string.mark_all_read_success, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        if (ContactSyncInterface.syncState == 3) {
            switch (msg.arg1) {
                case 8:
                    // The phase is found by comparing obj's text with string resources: the SMS
                    // phase moves the bar to 15%, and the call-log phase moves it to 40%.
                    String progressText = msg.obj.toString();
                    if (progressText.equals(context.getString(R.string.giving_out_sms))) {
                        smsProgress = backupOffset;
                        showSyncProgress(15, R.string.giving_out_sms);
                    }
                    if (progressText.equals(context.getString(R.string.giving_out_calllog))) {
                        callLogProgress = backupOffset;
                        showSyncProgress(40, R.string.giving_out_calllog);
                    }
                    break;
                case 14:
                    // Stores arg2 as the SMS count for what 23 and as the call-log count for what
                    // 6010.
                    if (msg.what == 23) {
                        smsProgress = msg.arg2;
                    }
                    if (msg.what == 6010) {
                        callLogProgress = msg.arg2;
                    }
                    if (msg.what == 25) {
                    }
                    break;
                case 13:
                    showSyncProgress(99, R.string.sync_data_backup_data_to_space);
                    break;
            case 31:
                // The contacts phase only records its byte count, while the SMS and call-log phase
                // also moves the bar to 60%.
                if (msg.obj.equals(context.getString(R.string.backuping_out_cotacts_to_jallaren))) {
                    contactsBytes = msg.arg2;
                }
                if (msg.obj.equals(context.getString(R.string.backuping_out_smscalllog_to_jallaren))) {
                    smsCallLogBytes = msg.arg2;
                    showSyncProgress(60, R.string.sync_data_backup_data_to_space);
                }
                break;
                case 32:
                    // For example, 1500 plus 1000 bytes is 2500, which is above 2048, so the text
                    // becomes 2500/1024 = "2KB"; a total of 2000 gives "2000B".
                    if ((smsCallLogBytes + contactsBytes) > 2048) {
                        totalSizeText = ((smsCallLogBytes+ contactsBytes) / 1024 ) +"KB" ;
                    } else {
                        totalSizeText = (smsCallLogBytes + contactsBytes) + "B";
                    }
                    showSyncProgress(100, R.string.sync_data_backup_data_to_space);
                    handler.post(new BackupResultTask(this));
                    Toast toast =
                            Toast.makeText(context, R.string.sync_data_backup_succ, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                    // The context menu's single-record backup checks for this value 1 and only
                    // then allows a backup.
                    AppConfig.defaultSubscription = 1;
                    initBottomViews();
                    startSyncTask();
                    break;
                case 35:
                    // Cancel path: shows a toast, resets the bottom bar and cancels the launcher
                    // if one exists.
                    Toast cantoast = 
                            Toast.makeText(context, R.string.text_backup_cantact_cancel, Toast.LENGTH_SHORT);
                    cantoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                    cantoast.show();
                    initBottomViews();

                    if (backupTask != null)
                        backupTask.cancel();

                    break;
                case 36:
                    // Error path: hides the bars, cancels the launcher and sends what 10 before
                    // showing the error text.
                    if (syncBlackBar != null) {
                        syncBlackBar.setVisibility(View.GONE);
                    }
                    if (syncBlueBar != null) {
                        syncBlueBar.setVisibility(View.GONE);
                    }
                    backupTask.cancel();
                    CommonHelper.sendMessageWhat(handler, 10);
                    String error = (String) msg.obj;
                    // For the "no exportable contact" error, when a last backup time is stored and
                    // is not the "never" text, the message is rebuilt as tip text, then that time,
                    // then the no-data tip.
                    if (error.equals(context.getString(R.string.text_error_no_exportable_contact))) {
                        Context applicationContext = context;
                        SharedPreferences lastdata = applicationContext.getSharedPreferences(
                                "lastdata", 0);

                        String shareName =
                                lastdata.getString("lastBackupTime", "");
                        if (!TextUtils.isEmpty(shareName)
                                && !shareName.equals(context
                                        .getString(R.string.never_backuptime))) {
                            StringBuilder stringBuilder = new StringBuilder();
                            error =
                                stringBuilder
                                    .append(context
                                        .getString(R.string.last_backup_time_tip))
                                    .append(shareName)
                                    .append(
                                        context
                                            .getString(R.string.no_backup_data_tip))
                                    .toString();
                        } 
                    }

                    CommonHelper.showConfirmDialog(context, error,
                            R.string.backup_net_break, backupDialogListener,
                            syncDialog);
                    break;
                case 37:

                    int interruptResID = msg.arg2;
                    // When arg2 is anything other than 1, the obj text is shown in the confirm
                    // dialog and the launcher is cancelled; when arg2 is 1, nothing happens.
                    if (interruptResID != 1) {
                        String message = (String) msg.obj;
                        CommonHelper.showConfirmDialog(context, message,
                                R.string.backup_net_break, backupDialogListener,
                                syncDialog);

                        backupTask.cancel();
                    }
                    break;
                case 46:
                    // Runs the launcher's sync and switches the bottom area to the progress views.
                    if (backupTask != null) {
                        backupTask.runSync();
                        hideSyncBar();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    final DialogInterface.OnClickListener backupDialogListener = new ExecuteClickListener(this);

    /**
     * Position 0 is the header row, so this scrolls to the very top.
     */
    public void onPageReselected() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    // ~ Methods for option menu
    // //////////////////////////////////////////////////////////////////

  @Override
  public void onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps repeated calls from onPrepareOptionsMenu from adding the items
        // twice. The item ids are 4 for backup, 1 for mark read, 2 for multi-choice and 3 for
        // clear all, and onOptionsItemSelected dispatches on them.
        menu.clear();
        // Add menu items
        menu.add(0, 4, 1, R.string.menu_backup_sys_records).setIcon(
                R.drawable.menu_sync_communication_records);

        menu.add(0, 1, 1,
                R.string.mark_as_read).setIcon(R.drawable.menu_mark);
        
        menu.add(0, 2, 2,
                R.string.menu_multi_choice).setIcon(R.drawable.menu_multi_choice);
        menu.add(0, 3, 3, R.string.spam_sms_clear_all)
                .setIcon(R.drawable.menu_delete);

        // Disable the following items when the list only holds the header view.
      if(listView.getCount()==1){
          menu.findItem(1).setEnabled(false);
          menu.findItem(2).setEnabled(false);
          menu.findItem(3).setEnabled(false);
      }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilds the items each time the menu opens, so they are not added twice and the
        // enabled state follows the current list.
        onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Handle menu item selected action.
     *
     * @param item
     *            The {@link MenuItem} which is selected
     * @return The boolean value to indicate whether this event is handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;
        Intent intent;
        switch (item.getItemId()) {
            case 1:
            // Mark-as-read: clears the flag, then either posts ReloadContentTask after 800 ms or
            // cancels the notification at once. It saves the scroll state and starts a database
            // reload whose completion message 31000 closes the progress dialog. If startReload
            // throws NullPointerException, the database is fetched again and no dialog appears.
            if (hasUnread) {
                /* reset hasUnread value */
                hasUnread = false;
                if (handler != null) {
                    handler.postDelayed(new ReloadContentTask(this), 800);
                } else {
                    cancelNotification();
                }
                listState = listView.onSaveInstanceState();
                    try {
                        recordsDb.startReload(handler, 31000);
                        syncing = true;
                        showProgressDialog(R.string.sign_text);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        recordsDb = getRecordsDb(context);
                    }
            } else {
                Toast
                        .makeText(context, R.string.spam_sms_unread_empty_remind,
                                Toast.LENGTH_SHORT).show();
            }
                break;
            case 4:
                showDialog(BACKUP_DIALOG);
                break;
            case 2:
                    intent = new Intent(context, MultipleCheckedList.class);
                // set the extra data in intent for the "FROM" data.It is
                // needed by the MultipleCheckedList once the MulitpleCheckedList
                // need to display data about the CallsmsRecords.
                    intent.putExtra(KEY_FROM, VALUE_CONTRACTS);
                    context.startActivity(intent);
                break;
            case 3:
                showDialog(CLEAR_ALL_DIALOG);
                break;
            default:
                processed = false;
                break;
        }
        return processed;
    }

    // ~ Methods for context menu
    // ////////////////////////////////////////////////////////////////////
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position counts the header row, and getItemAtPosition uses the same counting,
        // so it returns the record that was long-pressed.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        selectedPosition = menuInfo.position;
        pendingItem = (NamedRecord) listView.getItemAtPosition(selectedPosition);
        String contractNumber = pendingItem.phoneNumber;
        String number = pendingItem.source;

        // contractNumber falls back to source when phoneNumber is empty; only the blacklist action
        // uses it, and every other action uses source.
        if (TextUtils.isEmpty(contractNumber)) {
            contractNumber = number;
        }

        switch (item.getItemId()) {
            case 2:
                ApnHelper.dialNumber(context, number);
                break;
            case 6:// Add to black
                // list
                Toast.makeText(context,
                        recordsDb.blackAddMessage(contractNumber, number), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 5:// View contact details
                openContactDetails(pendingItem.category);
                break;
            case 7:// delete it
                showDialog(DELETE_ITEM_DIALOG);
                break;
            case 3:
                CommonHelper.openContactRecord(context, number);
                break;
            case 4:
                setDialingNumber(number);
                break;
            case 8:
                // AppConfig.defaultSubscription is set to 1 after a completed backup in the arg1
                // 32 branch; any other value only shows a busy toast.
                if (AppConfig.defaultSubscription == 1) {
                    backupRecord(pendingItem);
                } else {
                    Toast.makeText(context, context.getString(R.string.is_syncing_data),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 9:
                ApnHelper.insertContact(context, number);
                break;
            case 10:
                shareNumber(number);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the "parcelable" key, and only when the list returns a non-null state.
        listState = listView.onSaveInstanceState();
        if (listState != null) {
            outState.putParcelable("parcelable", listState);
        }
    }

    @Override
    public void onPause() {
        // Detaches the database observer so change messages stop while paused; onResume attaches
        // it again.
        unregisterObserver();
        if (syncDialog != null) {
            syncDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // The SMS notification is cancelled only when MyManager.currentPage is 3.
        if (MyManager.currentPage == 3) {
            CommonHelper.cancelSmsNotification(context);
        }
        // The observer is attached before the reload, then the private button's visibility is
        // updated and any pending session action runs last.
        registerObserver();

        LogUtil.debug("onResume() ----------fillData()");
        refreshList();
        updatePrivateVisibility();
        handleSession();
    }

    @Override
    public void onDestroy() {
        // On app exit this cancels the backup and drops the saved state and the adapter, so the
        // next refreshList builds a new adapter; the bottom bar is reset in every case.
        if (MyManager.exitPending) {
            if (backupTask != null)
                backupTask.cancel();
        }
        if (MyManager.exitPending) {
            listState = null;
            adapter = null;
        }
        initBottomViews();
    }

    /**
     * Skips the reload while the database is loading or deleting, but always updates the
     * intercepted indicator. The first call creates the adapter and sets it on the list, and later
     * calls update it through RefreshAdapterTask on the UI thread.
     */
    public void refreshList() {
        if (!recordsDb.isLoading && !recordsDb.isDeleting) {
            LogUtil.debug("SysContactsRecoresList.fillData()---------1");
            try {
            // If getItems throws NullPointerException, recordList keeps its earlier value and only
            // the database reference is fetched again.
            recordList = recordsDb.getItems(1);

            } catch (NullPointerException e) {
                recordsDb = getRecordsDb(context);
            }

            LogUtil.debug("recoredList.size =" + recordList.size());

            if (adapter == null) {
                adapter = new CommunicationRecordAdapter(context, this, recordList, handler);
                listView.setAdapter(adapter);
            } else {
                activity.runOnUiThread(new RefreshAdapterTask(this));
            }

            checkUnread(recordList);

            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }

            // A count of 1 means only the header row is present, so the empty-records part is
            // shown on top of the list part.
            if (listView.getCount() > 1) {
                recordsPart.setVisibility(View.VISIBLE);
                emptyRecordsPart.setVisibility(View.INVISIBLE);
            } else {
                recordsPart.setVisibility(View.VISIBLE);
                emptyRecordsPart.setVisibility(View.VISIBLE);
            }
        }

        // A count of 0 hides the indicator, and a count above 9 switches its background; for
        // example, 12 shows "12" on the indicator9 drawable.
        int count = preferences.getInterceptedCount();
        interceptedIndicator.setText(count > 0 ? Integer.toString(count) : null);
        interceptedIndicator.setVisibility(count > 0 ? TextView.VISIBLE : TextView.GONE);
        interceptedIndicator
                .setBackgroundResource(count > 9 ? R.drawable.intercepted_records_indicator9
                        : R.drawable.intercepted_records_indicator);
    }

    /**
     * Binds every view under areaPositionPref and wires the four bottom buttons to their
     * listeners. While the first-show preference is set, the intercepted icon pulses and
     * bottomPart2 gets no selector background; openInterceptedRecords applies both changes once
     * the user opens that screen.
     */
    public void initViews() {
        areaPositionPref.findViewById(R.id.commu_background).setBackgroundColor(Color.WHITE);
        recordsPart = areaPositionPref.findViewById(R.id.communi_records_part);
        emptyRecordsPart = areaPositionPref.findViewById(R.id.communi_empty_records_part);
        bottomPart1 = areaPositionPref.findViewById(R.id.comm_bottom_part_1);
        bottomPart2 = areaPositionPref.findViewById(R.id.comm_bottom_part_2);
        bottomPart3 = areaPositionPref.findViewById(R.id.comm_bottom_part_3);
        bottomPart4 = areaPositionPref.findViewById(R.id.comm_bottom_part_4);

        // *** setting the empty text for the list view ***
        emptyText = (TextView) areaPositionPref.findViewById(R.id.communi_empty_text);
        emptyText.setTextColor(0xFF999999);
        emptyText.setText(R.string.communication_is_empty);

        // *** setting the appearance of the sent sms icon ***
        sentSmsIcon = (ImageView) areaPositionPref.findViewById(R.id.sent_sms_iocn);
        sentSmsIcon.setImageResource(R.drawable.comm_search_sms_icon);
        bottomPart1.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bottom_btn_selector));
        bottomPart1.setOnClickListener(smsSearchClickListener);

        // *** setting the appearance for the intercepted icon ***
        interceptedIndicator = 
                (TextView) areaPositionPref.findViewById(R.id.intercepted_records_indicator);

        interceptedIcon = (ImageView) areaPositionPref.findViewById(R.id.intercepted_records_icon);
        if (preferences.isFirstShowInterceptedRecords()) {
            interceptedIcon.setImageResource(R.drawable.intercepted_records_huxi_icon);
            Animation alphaAnim = AnimationUtils.loadAnimation(context, R.anim.huxi);
            alphaAnim.setRepeatMode(Animation.REVERSE);
            interceptedIcon.startAnimation(alphaAnim);
        } else {
            interceptedIcon.setImageResource(R.drawable.intercepted_records_icon);
            interceptedIcon.clearAnimation();
            bottomPart2.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.bottom_btn_selector));
        }
        bottomPart2.setOnClickListener(interceptedClickListener);
        // *** setting the private protect icon ***
        privateProtectIcon =
                (ImageView) areaPositionPref.findViewById(R.id.private_protect_icon);
        privateProtectIcon.setImageResource(R.drawable.comm_private_protect_icon);
        bottomPart3.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bottom_btn_selector));
        bottomPart3.setOnClickListener(privateClickListener);

        moreIcon = (ImageView) areaPositionPref.findViewById(R.id.commu_more);
        moreIcon.setImageResource(R.drawable.comm_more_icon);
        bottomPart4.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bottom_btn_selector));
        bottomPart4.setOnClickListener(moreClickListener);

        // *** setting the appearances of the list view ***
        listView = (ListView) areaPositionPref.findViewById(R.id.commu_list);
        // The header is added here, before refreshList sets the adapter, which older ListView
        // versions require.
        listView.addHeaderView(createHeaderView());

  listView.setDivider(context.getResources().getDrawable(R.drawable.list_view_divider));
  listView.setDividerHeight(1);
  listView.setBackgroundColor(Color.WHITE);
  listView.setCacheColorHint(0x00000000);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(contextMenuListener);
    
    // Resetting the adapter makes the next refreshList attach a new adapter to this freshly
    // inflated list.
    adapter = null;

    initBottomViews();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
    private View.OnClickListener smsSearchClickListener = new SearchSmsClickListener(this);
    private View.OnClickListener interceptedClickListener = new InterceptedRecordsClickListener(this);
    private View.OnClickListener privateClickListener = new MultiSelectClickListener(this);
    private View.OnClickListener moreClickListener = new MoreSettingsClickListener(this);
    /**
     * Called for views inside a row, whose parent carries a CommunicationRecordHolder tag.
     * holder.position is an adapter index, so 1 is added to skip the header row. Rows without a
     * phone number or a source are ignored; if isInBlack(source) is false the stranger details
     * open, otherwise the contact details open by category.
     */
    @Override
    public void onClick(View v) {
          View parent = (View)v.getParent();
          Object tag = parent.getTag();
          if (!(tag instanceof CommunicationRecordHolder)) {
              return;
          }
          CommunicationRecordHolder holder = (CommunicationRecordHolder) tag;

          int position = holder.position;
          NamedRecord nameRecord = (NamedRecord) listView.getItemAtPosition(position+1);
          if (nameRecord == null
                  || TextUtils.isEmpty(nameRecord.phoneNumber) 
                  || TextUtils.isEmpty(nameRecord.source)) {
              return;
          } 
          
          if (!recordsDb.isInBlack(nameRecord.source)) {
              openStrangerDetails(nameRecord.source);
          } else {
              openContactDetails(nameRecord.category);
          }

    }
    
    /**
     * Field initializers run at construction, so this listener exists before initBottomViews
     * attaches it to the cancel icon.
     */
    View.OnTouchListener cancelTouchListener = new TouchMessageListener(this);
    final void cancelNotification() {
        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the resource value R.string.normal_sms_count.
        notifManager.cancel(R.string.normal_sms_count);
        
    }

    /**
     * Clears the first-show flag, stops the pulse and applies the selector background that
     * initViews withheld, then opens the intercepted list. Afterwards it refreshes the list, which
     * also updates the intercepted count indicator.
     */
    final void openInterceptedRecords() {
        preferences.setFirstShowInterceptedRecords(false);
        interceptedIcon.setImageResource(R.drawable.intercepted_records_icon);
        interceptedIcon.clearAnimation();
        bottomPart2.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.bottom_btn_selector));
        context.startActivity(new Intent(context, InterceptedRecords.class));
        refreshList();
    }
}
