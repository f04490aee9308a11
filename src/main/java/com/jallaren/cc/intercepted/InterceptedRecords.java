/*
 * Shows the SMS messages the interceptor has blocked, read from CallSmsManager as item type 2, in
 * a ListView whose first row is a header, with bottom buttons, a per-row context menu and an
 * options menu for acting on them. onCreate sets up the shared context, preferences and stores,
 * then initLayout inflates the view, wires the listeners and fills the list through refreshList.
 * Changes to the intercept store reach the activity through handler, which is registered as the
 * store's observer between onResume and onPause; its messages come back into handleMessage, which
 * reloads the list and shows toasts. The row the user acted on is kept in selectedPosition and
 * read back by the context menu, the not-spam dialog and restoreRecords, so it must be set before
 * any of them runs.
 */
package com.jallaren.cc.intercepted;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.callcontrol.BlackWhiteTab;
import com.jallaren.callcontrol.ImportSmsList;
import com.jallaren.callcontrol.MultipleCheckedList;
import com.jallaren.callcontrol.R;
import com.jallaren.callcontrol.ResourceUpdateActivity;
import com.jallaren.callcontrol.SpamSMSClearActivity;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogEntry;
import com.jallaren.cc.db.CallLogGroup;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.NumberUtils;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.service.ControlService;
import com.jallaren.cc.setting.SettingActivity;
import com.jallaren.cc.vip.VipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An Activity that also serves as the shared state for the helper listener and runnable classes it
 * builds, each of which is given this instance.
 */
public class InterceptedRecords extends Activity {
    private final String logTag = "InterceptedRecords";
    View rootView;
    public Context context;
    private SmsDB smsDb;
    private Preferences preferences;

    /**
     * CallLogGroup rows from interceptDb.getItems(2); the adapter is handed the same list on each
     * refresh.
     */
    private List records;
    CallSmsManager interceptDb;
    ListView listView;
    private InterceptRecordsAdapter adapter;
    /**
     * List scroll state captured in onSaveInstanceState and reapplied by refreshList after each
     * reload.
     */
    private Parcelable listState;

    private View recordsPart;
    private View emptyRecordsPart;
    private View bottomPart1;
    private View bottomPart2;
    private View bottomPart3;
    private View bottomPart4;

    private TextView ruleText;
    private TextView emptyText;
    private TextView emptyTipText;
    private TextView startFilterButton;
    private ImageView blackWhiteIcon;
    private ImageView settingIcon;
    private ImageView filterUpdateIcon;
    private ImageView moreIcon;

    PopupWindow filterPopup;
    private SmsRepository filterEngine;

    /**
     * Options menu item ids Menu.FIRST through Menu.FIRST + 4; onCreateOptionsMenu and
     * onPrepareOptionsMenu must use the same ids for onOptionsItemSelected to match them.
     */
    private final int menuImportId          = Menu.FIRST;
    private final int menuMarkReadId        = Menu.FIRST + 1;
    private final int menuSmartFilterId     = Menu.FIRST + 2;
    private final int menuMultiChoiceId     = Menu.FIRST + 3;
    private final int menuClearAllId        = Menu.FIRST + 4;

    /**
     * Context menu item ids 1 to 6; onContextItemSelected dispatches on them, so each context menu
     * item must carry one of these ids.
     */
    private final int typeOne       = 1;
    private final int typeTwo       = 2;
    private final int typeThree     = 3;
    private final int typeFour      = 4;
    private final int typeFive      = 5;
    private final int typeSix       = 6;

    /**
     * Dialog ids 8001, 8002 and 8003 (8 * 1000 + 1, + 2, + 3); onCreateDialog tests for these
     * literal numbers, so the two must stay equal.
     */
    private final int notSpamDialogId = 8*1000 + 1;
    private final int clearAllDialogId = 8*1000 + 2;
    private final int deleteDialogId = 8*1000 + 3;

    /**
     * Handler message codes 8101 to 8105, switched on in handleMessage.
     */
    private final int restoreDoneMsg = 8*1000 + 101;
    private final int restoreProgressMsg = 8*1000 + 102;
    final int clearDoneMsg = 8*1000 + 103;
    private final int deleteDoneMsg = 8*1000 + 104;
    private final int recoverProgressMsg = 8*1000 + 105;

    /**
     * Evaluates to 1200; onCreateDialog has no case for it, and getDialogText uses it only to
     * choose the restoring text for showWaitDialog.
     */
    private final int restoreDialogId = 8*150;

    /**
     * Boolean.TRUE.hashCode() is 1231 and Boolean.FALSE.hashCode() is 1237; handleMessage compares
     * a restoreDoneMsg arg2 with these to pick its toast.
     */
    private final int trueHash = Boolean.TRUE.hashCode();
    private final int falseHash = Boolean.FALSE.hashCode();

    /**
     * Scratch fields overwritten for each entry in restoreRecords' loop.
     */
    private String smsPhone;
    private long smsTime;
    private String smsContent;
    private int smsStatus;
    private int smsType;
    private String smsExtra;
    private long smsId;

    /**
     * Extra key and value that tell MultipleCheckedList where it was opened from.
     */
    private final String fromKey = "from";
    private final String interceptorSource = "interceptor";

    /**
     * Position in listView of the row acted on; -1 until something sets it.
     */
    private int selectedPosition = -1;

    private final int typeBlocked = 2;
    /**
     * True from onPause until onResume; showOutOfDateTip shows no popup while it is set.
     */
    private boolean paused = false;
    private ProgressDialog waitDialog;
    private ProgressDialog recoverProgressDialog;
    final boolean enabled = false;
    private String progressText = null;


    public InterceptedRecords() {

    }

    /**
     * The phone number comes from the selected row, so selectedPosition must point at a record row
     * and not the header. Each entry that restoreSms puts back is removed from smsDb; an entry it
     * fails to put back stays. The return value is the size of the list passed in.
     */
    int restoreRecords(ArrayList smsList) {
        int size = smsList.size();
        int result = 0;

        CallLogGroup sms = (CallLogGroup) listView.getItemAtPosition(getSelectedPosition());
        String phone = sms.phoneNumber;
        smsPhone = phone;

        // The service's SMS observer is off while the messages go back, so it does not block them again.
        ControlService.unregisterSmsObserver();
        // Entry fields map onto the restore arguments as recordId to id, date to time, number to
        // content, state to status, count to type and label to extra.
        for(CallLogEntry s : (ArrayList<CallLogEntry>)smsList) {
            smsId = s.recordId;
            smsTime = s.date;
            smsContent = s.number;
            smsStatus = s.state;
            smsType = s.count;
            smsExtra = s.label;

            boolean isRestored = restoreSms(smsPhone, smsTime, smsContent, smsStatus, smsType, smsExtra);
            if(isRestored) {
                LogUtil.debug("InterceptedRecords recover sms");
                smsDb.deleteSms(smsId);
                result ++;
            }
        }
        ControlService.registerSmsObserver();

        return size;

    }

    private CallSmsManager openInterceptDb(Context context) {
        return CallSmsManager.getInstance(context);
    }

    ArrayList queryRecords(String phone) {
        return interceptDb.queryRecords(phone, 2, 2);
    }

    /**
     * The dialog is kept in waitDialog so that restoreProgressMsg can change its text and
     * dismissWaitDialog can close it; because it cannot be cancelled, only those calls close it.
     */
    void showWaitDialog(int id) {
        waitDialog = new ProgressDialog(context);
        CharSequence text = getDialogText(id);
        waitDialog.setMessage(text);
        waitDialog.setIndeterminate(true);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    /**
     * The observer is unregistered first so the removal does not trigger an observer refresh; the
     * refresh and re-registration then happen once, either through deleteDoneMsg in handleMessage
     * or directly when handler is null.
     */
    void deleteRecord(CallLogGroup sms) {
        unregisterObserver();
        interceptDb.removeItem(2, sms, true);

        if(handler != null) {
            handler.sendMessage(handler.obtainMessage(deleteDoneMsg));
        } else {
            refreshList();
            registerObserver();
        }
    }

    /**
     * The name falls back to the number when the contact lookup returns empty. The record itself
     * goes along as a Serializable under "serializable", beside the name, phone, region and the
     * input_method flag.
     */
    final void showDetail(CallLogGroup log, boolean isInputMethodShow) {
        String name = CallSmsStore.getDisplayName(log.phoneNumber);
        if(TextUtils.isEmpty(name)) name = log.phoneNumber;

        String region = NumberUtils.getLocation(log.phoneNumber, context);

        LogUtil.debug("name:" + name + "phone:" + log.phoneNumber + "content:" + log.stateName + ", contact id:" + log.id);
        Intent intent = new Intent(context, InterceptRecordDetail.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable", log);
        bundle.putString("name", name);
        bundle.putString("phone", log.phoneNumber);
        bundle.putString("region", region);
        bundle.putBoolean("input_method", isInputMethodShow);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private boolean restoreSms(String phone, long smsTime, String smsContent, int status,
                               int type, String extra) {
        return filterEngine.sendSimSms(phone, smsTime, smsContent, status, type, extra);
    }

    /**
     * Returns true at the first entry whose type is 0 and false for a null or empty list; entries
     * are read from records, which callers pass in as smsList.
     */
    private boolean hasUnread(List smsList) {
        if(smsList != null) {
            int count = smsList.size();
            for(int i=0; i<count; i++) {
                CallLogGroup sms = (CallLogGroup) records.get(i);
                if(sms.type == 0) return true;
            }
        }
        return false;
    }

    /**
     * Only restoreDialogId gets the restoring text; any other id gets the default wait text.
     */
    private String getDialogText(int id) {
        String message;
        switch(id) {
        case restoreDialogId :
            message = context.getString(getRestoreTextId());
            break;

        default:
            message = context.getString(R.string.wait_dialog_default_text);
            break;
        }

        return message;
    }

    String getDisplayName(String number) {
        String name = CallSmsStore.getDisplayName(number);
        if(!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return number;
        }
    }

    final void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    /**
     * The notification is cancelled by the id R.string.set_hangup_notify, so whatever posted it
     * must use the same id.
     */
    final void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int id = R.string.set_hangup_notify;
        manager.cancel(id);
    }

    /**
     * Starts the store's sync and always returns 0.
     */
    private int markAllRead() {
        interceptDb.startSync();
        return 0;
    }

    /**
     * With the service off, the off tip is formatted into the rule text and coloured red. With it
     * on, `rule` holds the scene-mode name and `mode` the filter-rule name, and both are coloured
     * 0xFF00A9DA, opaque light blue. An index out of range falls back: a scene mode of 5 against a
     * three-entry array shows the first entry, and a filter mode past the end shows the
     * interception-off text.
     */
    private void updateRuleText() {
        if (false == preferences.getServiceOnOff()) {
            String tip = context.getString(R.string.interception_off);

            String format = context.getString(R.string.interception_rule_text_off, tip);
            SpannableString msp = new SpannableString(format);
            // indexOf returns -1 when the tip is not in the formatted text, and the span is then
            // skipped.
            int mStart = format.indexOf(tip);
            int mEnd = mStart + tip.length();

            if((mStart > -1)) {
                msp.setSpan(new ForegroundColorSpan(Color.RED), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ruleText.setText(msp);
        } else {
            String[] mArray = context.getResources().getStringArray(R.array.sms_filter_rule);
            String[] modeArray = context.getResources().getStringArray(R.array.default_scene_mode);

            int ruleIndex = preferences.getSmsFilterMode();
            int modeIndex = preferences.getSceneMode();
            String rule = (modeIndex < modeArray.length) ? modeArray[modeIndex] : modeArray[0];
            String mode = (preferences.getServiceOnOff() && (ruleIndex < mArray.length))
                          ? mArray[ruleIndex] : context.getString(R.string.interception_off);

            String format = context.getString(R.string.interception_rule_text, rule, mode);
            SpannableString msp = new SpannableString(format);

            int rStart = format.indexOf(rule);
            int rEnd = rStart + rule.length();

            int mStart = format.indexOf(mode);
            int mEnd = mStart + mode.length();

            // indexOf finds the first occurrence, and colouring happens only when both names were
            // found.
            if((rStart > -1) && (mStart > -1)) {
                msp.setSpan(new ForegroundColorSpan(0xFF00A9DA), rStart, rEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new ForegroundColorSpan(0xFF00A9DA), mStart, mEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ruleText.setText(msp);
        }
    }

    /**
     * With interception on this opens InterceptionSetting; with it off it opens the general
     * SettingActivity.
     */
    final void openSetting() {
        if (preferences.getServiceOnOff()) {
            Intent intent = new Intent(context, InterceptionSetting.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * cached is reset before the launch so the clear screen runs the filter again.
     */
    final void openSpamClear() {
        SpamSMSClearActivity.cached = false;
        Intent intent = new Intent(context, SpamSMSClearActivity.class);
        intent.putExtra("isExperns", true);
        context.startActivity(intent);
    }

    /**
     * Built for dialog id 507; the framework caches the dialog per id after the first showDialog.
     */
    private Dialog createUpdateDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                  .setTitle(context.getString(R.string.update_filter_engine_dialog_title))
                                  .setMessage(context.getString(R.string.update_engine_tip))
            .setPositiveButton(R.string.update_to_member, new OpenVipListener(this))
            .setNegativeButton(R.string.cancel, new DismissDialog507Listener(this))
        .create();

        return alertDialog;
    }

    /**
     * The checkbox starts checked, and tapping its label also toggles it through
     * CheckBoxToggleListener. The name and phone come from the selected row when the dialog is
     * built; since the framework reuses a dialog per id after its first creation, later showings
     * keep the values captured here. The name is passed as the lookup returned it, with no
     * fallback to the number.
     */
    private Dialog createNotSpamDialog() {
        LayoutInflater layout = LayoutInflater.from(context);
        View checkTextView = layout.inflate(R.layout.text_and_check_box, null);
        final CheckBox checkBox = (CheckBox) checkTextView.findViewById(R.id.checked_box);
        checkBox.setChecked(true);

        TextView tipText = (TextView) checkTextView.findViewById(R.id.tip_text);
        tipText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        tipText.setText(R.string.not_spam_sms_content);

        TextView  checkText = (TextView) checkTextView.findViewById(R.id.checked_text);
        checkText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        checkText.setText(R.string.add_number_to_white_list);
        checkText.setClickable(true);
        checkText.setOnClickListener(new CheckBoxToggleListener(this, checkTextView));

        CallLogGroup sms = (CallLogGroup) listView.getItemAtPosition(getSelectedPosition());
        String name = CallSmsStore.getDisplayName(sms.phoneNumber);
        String phone = sms.phoneNumber;
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                                  .setTitle(R.string.not_spam_sms_remind)
                                  .setView(checkTextView)
                                  .setPositiveButton(R.string.confirm, new ConfirmWithCheckboxListener(this, name, phone, checkBox))
                                  .setNegativeButton(R.string.cancel, new DismissDialog8001Listener(this))
                                  .create();
        return alertDialog;
    }

    /**
     * Confirming hands off to ClearAllRecordsConfirmListener; clearDoneMsg is the handler code
     * that refreshes the list and closes the wait dialog afterwards.
     */
    private Dialog createClearAllDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(R.string.spam_sms_clear_all)
            .setMessage(R.string.clear_all_intercept_records)
            .setPositiveButton(R.string.confirm, new ClearAllRecordsConfirmListener(this))
            .setNegativeButton(R.string.cancel, new DismissDialog8002Listener(this))
        .create();

        return alertDialog;
    }

    /**
     * The positive button goes to DeleteRecordClickListener; deleteRecord removes the record and
     * then refreshes through deleteDoneMsg.
     */
    private Dialog createDeleteDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(R.string.delete)
            .setMessage(R.string.is_delete_intercept_record)
            .setPositiveButton(R.string.confirm, new DeleteRecordClickListener(this))
            .setNegativeButton(R.string.cancel, new DismissDialog8003Listener(this))
        .create();

        return alertDialog;
    }

    final void dismissWaitDialog() {
        if(waitDialog != null) waitDialog.dismiss();
    }

    final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Message code 100, whose obj carries an Integer that decides whether the list reloads.
     */
    private final int helloInt = 100;

    /**
     * Runs the handler's messages on the activity. For code 100 a null obj counts as -1; the list
     * reloads for any other value except 5, so obj 3 reloads while obj 5 and a null obj do
     * nothing.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case helloInt:
            int i;
            if(msg.obj == null) {
                i = -1;
            } else {
                i = (Integer) msg.obj;
            }
            LogUtil.debug("InterceptedRecords receive msg.obj: what=" + msg.what + " i=" + i);

            if(i != 5) {
                if(i != -1) {
                    refreshList();
                }
            }
            break;

        case restoreDoneMsg:
            // arg2 is 1231 for restore-and-whitelist and 1237 for restore only. Any other value
            // leaves the resource id at 0, and the try block catches what Toast.makeText throws
            // for it.
            int result = msg.arg2;

            dismissWaitDialog();
            refreshList();

            int text = 0;
            if(trueHash == result) {
                text = R.string.restore_and_add_white_success;
            } else if(falseHash == result) {
                text = R.string.restore_block_sms_success;
            }

            try {
                Toast.makeText(context, text, Toast.LENGTH_SHORT)
                .show();
            } catch(Exception e) {
                e.printStackTrace();
            }

            break;

        // arg1 fills the progress string's argument. recoverProgressDialog must already exist.
        case recoverProgressMsg :
            progressText = context.getString(R.string.recover_spam_sms_progress_dialog_content_percent, msg.arg1);
            recoverProgressDialog.setMessage(progressText);
            break;

        // The same string, for the restore. waitDialog must already be created by showWaitDialog.
        case restoreProgressMsg :
            progressText = context.getString(R.string.recover_spam_sms_progress_dialog_content_percent, msg.arg1);
            waitDialog.setMessage(progressText);
            break;

        // The list is refreshed before the wait dialog is closed, so the cleared list is already
        // in place when the dialog goes away.
        case clearDoneMsg :
            refreshList();
            dismissWaitDialog();

            Toast.makeText(context, context.getString(R.string.clear_all_intercept_records_success),
                                   Toast.LENGTH_SHORT)
            .show();
            break;

        // Pairs with the unregisterObserver in deleteRecord; the refresh comes first so the
        // observer is only registered again once the list matches the store.
        case deleteDoneMsg :
            refreshList();
            registerObserver();

            String toastContent = context.getString(R.string.delete_interception_record_success);
            Toast.makeText(context, toastContent, Toast.LENGTH_SHORT)
                .show();
            break;

        default:
            break;
        }
    }

    /**
     * When interceptDb is null, the NullPointerException is caught and the store is reopened for
     * later calls; the handler is not registered on that call.
     */
    private void registerObserver() {
        try {
            interceptDb.registerObserver(handler);

        } catch(NullPointerException e) {
            e.printStackTrace();
            interceptDb = openInterceptDb(context);
        }
    }

    /**
     * The same null recovery as registerObserver: the store is reopened and nothing is
     * unregistered on that call.
     */
    private void unregisterObserver() {
        try {
            interceptDb.unRegisterObserver(handler);
        } catch(NullPointerException e) {
            e.printStackTrace();
            interceptDb = openInterceptDb(context);
        }
    }

    private int getRestoreTextId() {
        return R.string.restoring_block_sms;
    }

    /**
     * The header becomes list position 0, so listView.getCount() is one more than the number of
     * records; the checks elsewhere compare with 1 for that reason.
     */
    private View createHeaderView() {
        LayoutInflater flate = LayoutInflater.from(context);
        View header = flate.inflate(R.layout.header_list_view, null);

        ruleText = (TextView) header.findViewById(R.id.title_text);
        ruleText.setTextAppearance(context, android.R.style.TextAppearance_Large);
        ruleText.setTextColor(Color.GRAY);
        ruleText.setText(R.string.title_new_message);

        View icon = header.findViewById(R.id.title_icon);
        icon.setVisibility(View.GONE);

        return header;
    }

    /**
     * setContentView must come before findViews, which also uses the activity's own findViewById,
     * and findViews must come before refreshList, which needs listView and the part views.
     */
    public void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.intercept_records, null);
        setContentView(rootView);

        findViews();
        refreshList();
    }

    final void openBlackWhite() {
        Intent intent = new Intent(context, BlackWhiteTab.class);
        context.startActivity(intent);
    }

    final void openInterceptionSetting() {
        Intent intent = new Intent(context, InterceptionSetting.class);
        context.startActivity(intent);
    }

    /**
     * Any open tip popup is closed first. User level 32 goes to VipActivity with scene 10 and
     * command 4108; every other level goes to ResourceUpdateActivity.
     */
    final void openVip() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

        UserDataManager.logEvent(context, 301);
        if (preferences.getNewUserLevel() == 32) {
            UserDataManager.logEvent(context, 1000, 0);
            Intent intent = new Intent(context, VipActivity.class);
            intent.putExtra(VipActivity.sceneIdKey, 10);
            intent.putExtra(VipActivity.commandIdKey, 4108);
            intent.putExtra("show_vip_introduce", 0);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ResourceUpdateActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing to the list while CallSmsManager reports an update in progress, but it always
     * cancels the count notification and resets the intercepted count to 0. The first call after
     * findViews creates and attaches the adapter; later calls give the adapter the new list.
     */
    public void refreshList() {
        CallSmsManager callSmsManager = CallSmsManager.getInstance(context);
        // Skip reloading while the filter rules are updating.
        if (!callSmsManager.isUpdating) {
            records = interceptDb.getItems(2);

            if(adapter == null) {
                adapter = new InterceptRecordsAdapter(context, records);
                listView.setAdapter(adapter);
            } else {
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            }

            if(listState != null) {
                listView.onRestoreInstanceState(listState);
            }

            // More than 1 means at least one record beyond the header row; with only the header
            // the empty view is shown instead.
            boolean hasRecords = listView.getCount() > 1;
            if(hasRecords) {
                updateRuleText();
                recordsPart.setVisibility(View.VISIBLE);
                emptyRecordsPart.setVisibility(View.INVISIBLE);
            } else {
                recordsPart.setVisibility(View.INVISIBLE);
                emptyRecordsPart.setVisibility(View.VISIBLE);
            }
        }

        // Remove the intercept sms count notify.
        NotificationManager notificationManager = (NotificationManager)
            getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(R.string.filter_spam_sms_count);
        Log.e("Test", "cancel intercepted notify.");
        // reset the sms notify count.
        preferences.setInterceptedCount(0);
    }

    /**
     * Created when the activity is constructed, so it exists before onCreate; it is both the store
     * observer and the target for delayed runnables.
     */
    public Handler handler = new RecordsHandler(this);

    /**
     * Looks up and styles every view, wires each bottom part and the start button to its listener,
     * and adds the header before refreshList sets the adapter.
     */
    public void findViews() {
        recordsPart = rootView.findViewById(R.id.records_part);
        emptyRecordsPart = rootView.findViewById(R.id.inter_empty_records_part);
        bottomPart1 = rootView.findViewById(R.id.inter_bottom_part_1);
        bottomPart2 = rootView.findViewById(R.id.inter_bottom_part_2);
        bottomPart3 = rootView.findViewById(R.id.inter_bottom_part_3);
        bottomPart4 = rootView.findViewById(R.id.inter_bottom_part_4);

        emptyText = (TextView) rootView.findViewById(R.id.inter_empty_text);
        emptyText.setTextColor(0xFF999999);
        emptyText.setText(R.string.intercept_records_empty_content);

        emptyTipText = (TextView) rootView.findViewById(R.id.inter_empty_text_tip);
        emptyTipText.setTextColor(0xFF999999);
        emptyTipText.setText(R.string.intercept_records_empty_content_tip);

        startFilterButton = (TextView) rootView.findViewById(R.id.inter_start_filter);
        startFilterButton.setTextColor(0xFFFFFFFF);
        startFilterButton.setText(R.string.start_filter_now);
        startFilterButton.setClickable(true);
        startFilterButton.setOnClickListener(startFilterListener);

        Drawable drawable = context.getResources().getDrawable(R.drawable.yellow_btn_selector);
        startFilterButton.setBackgroundDrawable(drawable);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeight = dm.heightPixels;

        ImageView emptyIcon = (ImageView)findViewById(R.id.empty_icon);
        LinearLayout startFilter = (LinearLayout)findViewById(R.id.start_filter);

        // Top padding depends on screen height in pixels: up to 320 no change, up to 480 both get
        // 20, taller screens get 50 on the icon and 40 on the button, as on an 800-pixel screen.
        if (displayHeight <= 320) {
            // do nothing.
        } else if (displayHeight <= 480) {
            emptyIcon.setPadding(0, 20, 0, 0);
            startFilter.setPadding(0, 20, 0, 0);
        } else {
            emptyIcon.setPadding(0, 50, 0, 0);
            startFilter.setPadding(0, 40, 0, 0);
        }

        blackWhiteIcon = (ImageView) rootView.findViewById(R.id.black_white_iocn);
        blackWhiteIcon.setImageResource(R.drawable.intercepted_black_white_icon);
        bottomPart1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_btn_selector));
        bottomPart1.setOnClickListener(bottomPart1Listener);

        filterUpdateIcon = (ImageView) rootView.findViewById(R.id.filter_update_icon);
        filterUpdateIcon.setImageResource(R.drawable.intercepted_filter_update_icon);
        bottomPart2.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_btn_selector));
        bottomPart2.setOnClickListener(updateListener);

        settingIcon = (ImageView) rootView.findViewById(R.id.inter_setting_icon);
        settingIcon.setImageResource(R.drawable.intercepted_setting_icon);
        bottomPart3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_btn_selector));
        bottomPart3.setOnClickListener(settingListener);

        moreIcon = (ImageView) rootView.findViewById(R.id.inter_more);
        moreIcon.setImageResource(R.drawable.ic_contact_outcall);
        bottomPart4.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bottom_btn_selector));
        bottomPart4.setOnClickListener(moreListener);

        listView = (ListView) rootView.findViewById(R.id.inter_list);
        listView.addHeaderView(createHeaderView());
        listView.setCacheColorHint(0);
        listView.setDivider(context.getResources().getDrawable(R.drawable.list_view_divider));
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(contextMenuListener);
        // Clearing the adapter makes the next refreshList build a new one for this list view.
        adapter = null;
    }

    /**
     * Shows a tip popup near the filter update button when the filter is reported out of date.
     */
    public void showOutOfDateTip() {
        if(preferences.isSMSFilterOutDate()) {
            int info = preferences.getIsFilterOutOfDate();

            if(((info & 2) >= 0) || (listView.getCount() <= 0)) {
                // Subtracts 2 from the stored flag, so a stored 2 becomes 0.
                int err = info - 2;
                preferences.setIsFilterOutOfDate(err);

                LayoutInflater vi = LayoutInflater.from(context);
                View tipView = vi.inflate(R.layout.customer_title_2, null);

                TextView tv = (TextView) tipView.findViewById(R.id.left_text);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(updateListener);
                tv.setBackgroundResource(R.drawable.tips_bottom_right);
                tv.setTextColor(Color.BLACK);
                tv.setText(R.string.filter_out_of_date_text);

                boolean flag = tv.requestFocus();
                LogUtil.debug("tv.requestFocus():" + flag);

                int[] location = new int[2];
                filterUpdateIcon.getLocationInWindow(location);

                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                // x is half of the screen width minus the icon width after the shift below, so a
                // 480-pixel screen and a 60-pixel icon give 210; y is the screen height minus four
                // icon heights, so 800 and 60 give 560.
                int xPos = windowManager.getDefaultDisplay().getWidth() - filterUpdateIcon.getMeasuredWidth();
                int yPos = windowManager.getDefaultDisplay().getHeight() - filterUpdateIcon.getHeight() * 4;

                xPos = xPos >> 1;

                filterPopup = new PopupWindow(tipView);
                filterPopup.setAnimationStyle(R.style.FilterPopMenuAnimation);
                filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                filterPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

                filterPopup.setOutsideTouchable(true);
                // Touches on the popup go to PopupDismissTouchListener, and DismissPopupRunnable
                // is posted on handler to run 5000 ms after the popup is shown.
                filterPopup.setTouchInterceptor(new PopupDismissTouchListener(this));

                if(!paused) {
                    if(preferences.isSMSFilterOutDate()) {
                        filterPopup.showAtLocation(tipView, Gravity.NO_GRAVITY, xPos, yPos);
                        handler.postDelayed(new DismissPopupRunnable(this), 5000);

                    }
                } else {
                    // While paused the popup is not shown: the stored flag is set back to 2 and
                    // the popup is discarded.
                    preferences.setIsFilterOutOfDate(2);
                    filterPopup = null;
                }
            }
        }
    }

    /**
     * Listener instances built with this activity; findViews attaches them to the list, the bottom
     * parts and the start button under the names shown.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RecordItemClickListener(this);
    private OnCreateContextMenuListener  contextMenuListener = new RecordContextMenuListener(this);
    private OnClickListener bottomPart1Listener = new SecondButtonClickListener(this);
    private OnClickListener settingListener = new FirstButtonClickListener(this);
    private OnClickListener updateListener = new ThirdButtonClickListener(this);
    private OnClickListener moreListener = new MoreClickListener(this);
    private OnClickListener startFilterListener = new ClearRecordsClickListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The selected row is read before the switch, so selectedPosition must be a record row for
     * every item. Id 1 asks to delete, 6 opens the detail with the input method flag set, 2
     * records the phone and asks about not-spam, 3 and 4 add to the black or white list and toast
     * the store's message, 5 dials. Every id, known or not, returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        CallLogGroup log = (CallLogGroup) listView.getItemAtPosition(getSelectedPosition());
        String number = log.phoneNumber;
        String name = getDisplayName(number);

        switch(item.getItemId()) {
        case typeOne:
            showDialog(deleteDialogId);
            break;

        case typeSix:
            showDetail(log, true);
            break;

        case typeTwo:
            UserDataManager.logEvent(context, 307);
            selectedPhone = number;
            showDialog(notSpamDialogId);
            break;

        case typeThree:
            String toast = interceptDb.blackAddMessage(name, number);
            Toast.makeText(context, toast, Toast.LENGTH_SHORT)
            .show();
            break;

        case typeFour:
            toast = interceptDb.addWhiteMessage(name, number);
            Toast.makeText(context, toast, Toast.LENGTH_SHORT)
            .show();
            break;

        case typeFive:
            ApnHelper.dialNumber(context, number);
            break;

        default:
            break;

        }

        return true;
    }

    /**
     * requestWindowFeature must precede setContentView inside initLayout, and context, preferences
     * and the stores must be set first because initLayout's refreshList uses them.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        smsDb = SmsDB.getInstance();
        preferences = new Preferences();
        interceptDb = openInterceptDb(context);
        filterEngine = SmsRepository.getInstance(context);

        initLayout();
    }

    /**
     * Maps dialog ids to builders: 507 update, 8001 not-spam, 8002 clear all, 8003 delete; any
     * other id gives null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        if (id == 507) {
            return createUpdateDialog();
        } else if (id == 8001) {
            return createNotSpamDialog();
        } else if (id == 8002) {
            return createClearAllDialog();
        } else if (id == 8003) {
            return createDeleteDialog();
        } else {
            return null;
        }
    }

    /**
     * Five items in order 1 to 5; onPrepareOptionsMenu rebuilds the same set before each showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, menuImportId, 1, R.string.import_spam_sms)
            .setIcon(R.drawable.menu_import_spam_sms);
        menu.add(0, menuMarkReadId, 2, R.string.mark_as_read)
            .setIcon(R.drawable.menu_mark);
        menu.add(0, menuSmartFilterId, 3, R.string.menu_smart_filter)
            .setIcon(R.drawable.menu_smart_filter);
        menu.add(0, menuMultiChoiceId, 4, R.string.menu_multi_choice)
            .setIcon(R.drawable.menu_multi_choice);
        menu.add(0, menuClearAllId, 5, R.string.spam_sms_clear_all)
            .setIcon(R.drawable.menu_delete);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A back press while ControlService.pendingFlag is set, which onResume sets when the launch
     * action is AppConfig.controlServiceName, clears the flag, moves the task back and finishes;
     * other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (KeyEvent.KEYCODE_BACK == keyCode && ControlService.pendingFlag) {
            ControlService.pendingFlag = false;
            moveTaskToBack(true);
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch(item.getItemId()) {
        case menuImportId:
            Intent intent = new Intent(context, ImportSmsList.class);
            context.startActivity(intent);
            break;

        // A count of 0 shows the empty toast; otherwise all are marked read only when hasUnread
        // finds a type 0 record.
        case menuMarkReadId:
            if(listView.getCount() == 0) {
                Toast.makeText(context, R.string.spam_sms_empty_remind, Toast.LENGTH_SHORT)
                .show();
            } else {
                boolean isUnread = hasUnread(records);

                if(isUnread) {
                    markAllRead();
                    Toast.makeText(context, R.string.mark_all_read_success, Toast.LENGTH_SHORT)
                    .show();
                } else {
                    Toast.makeText(context, R.string.spam_sms_unread_empty_remind, Toast.LENGTH_SHORT)
                    .show();
                }
            }

            break;

        case menuSmartFilterId:
            openSpamClear();
            break;

        case menuMultiChoiceId:
            intent = new Intent(context, MultipleCheckedList.class);
            intent.putExtra(fromKey, interceptorSource);
            context.startActivity(intent);
            break;

        // The event is logged with the current list count before the count decides between the
        // confirm dialog and the empty toast.
        case menuClearAllId:
            UserDataManager.logEvent(context, 302, listView.getCount());
            if(listView.getCount() > 0) {
                showDialog(clearAllDialogId);
            } else {
                Toast.makeText(context, R.string.spam_sms_empty_remind, Toast.LENGTH_SHORT)
                .show();
            }

            break;

        default:
            result = false;
            break;

        }

        return result;
    }

    /**
     * Setting paused stops showOutOfDateTip from showing the popup; the observer is removed here
     * and added back in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;

        if (filterPopup != null) {
            filterPopup.dismiss();
        }

        unregisterObserver();
    }

    /**
     * Clears and re-adds the menu each time so visibility follows the current list. Import is
     * always shown; the other four show only when the list holds more than the header row.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();

        menu.add(0, menuImportId, 1, R.string.import_spam_sms)
            .setIcon(R.drawable.menu_import_spam_sms);
        menu.add(0, menuMarkReadId, 2, R.string.mark_as_read)
            .setIcon(R.drawable.menu_mark);
        menu.add(0, menuSmartFilterId, 3, R.string.menu_smart_filter)
            .setIcon(R.drawable.menu_smart_filter);
        menu.add(0, menuMultiChoiceId, 4, R.string.menu_multi_choice)
            .setIcon(R.drawable.menu_multi_choice);
        menu.add(0, menuClearAllId, 5, R.string.spam_sms_clear_all)
            .setIcon(R.drawable.menu_delete);

        boolean bool = listView.getCount() > 1;

        if(bool) {
            menu.findItem(menuMarkReadId).setVisible(true);
            menu.findItem(menuSmartFilterId).setVisible(true);
            menu.findItem(menuMultiChoiceId).setVisible(true);
            menu.findItem(menuClearAllId).setVisible(true);
        } else {
            menu.findItem(menuMarkReadId).setVisible(false);
            menu.findItem(menuSmartFilterId).setVisible(false);
            menu.findItem(menuMultiChoiceId).setVisible(false);
            menu.findItem(menuClearAllId).setVisible(false);
        }

        return true;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * paused is cleared after refreshList and before the observer is registered. When there are no
     * records and no tip is showing, UpdateRecordsRunnable runs after 1000 ms; LoadRecordsRunnable
     * is posted after 1000 ms whenever handler is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (AppConfig.controlServiceName.equals(intent.getAction())) {
            ControlService.pendingFlag = true;
        }

        refreshList();
        paused = false;
        registerObserver();

        if((records == null || records.size() == 0) && (filterPopup == null || !filterPopup.isShowing())) {
            handler.postDelayed(new UpdateRecordsRunnable(this), 1000);
        }

        if(handler != null) {
            handler.postDelayed(new LoadRecordsRunnable(this), 1000);
        }
    }

    /**
     * The state is kept in listState for refreshList to reapply and also written into the bundle
     * under "parcelable".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        listState = listView.onSaveInstanceState();

        if(listState == null) {
            LogUtil.debug("parcelable null when onSave");
        }

        outState.putParcelable("parcelable", listState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }

    /**
     * Phone number of the row chosen for the not-spam action, set just before that dialog is
     * shown.
     */
    String selectedPhone;
}
