/*
 * Drives the contacts tab. It inflates the contacts_list layout and fills a ContactListAdapter
 * from an asynchronous ContactsQueryHandler query of visible contacts, leaving out the stored
 * my-vCard contact, then filters or requeries the list as the search text and lifecycle change. It
 * also runs network backup and restore of contacts: each click path checks the stored login,
 * creates a ContactBackup task and posts a message with arg1 46, and from then on handleMessage
 * follows the task's arg1 event codes, redrawing a bottom progress bar and ending in toasts or
 * dialogs. ContactSyncInterface.syncState must be 2 for any event to be handled, and
 * AppConfig.mmsTypeFlag 0 allows the change-count tip popup and refreshContactData. onResume and
 * refreshContactData write the change count that showPopupWindow2 reads, and refreshContactData
 * broadcasts the action that changeReceiver listens for.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cloud.contact.BackupInfoFetcher;
import com.jallaren.cloud.contact.ContactBackup;
import com.jallaren.cloud.contact.ContactNetworkGuide;
import com.jallaren.cloud.contact.ContactSyncInterface;
import com.jallaren.cloud.contact.Login;
import com.jallaren.cc.db.CallSmsManager;

public class ContactsListActivity extends ActivityModule implements
        SharedPreferences.OnSharedPreferenceChangeListener, TextWatcher,
        AdapterView.OnItemClickListener, ContactsUpdateListener {
    /**
     * Column 2 always comes out named sort_key. Below API level 8 it is an alias of DISPLAY_NAME,
     * and on level 8 and up the static block below swaps in the provider's real sort_key column,
     * so one name works either way.
     */
    static final String[] PROJECTION = new String[] { Contacts._ID,
            Contacts.DISPLAY_NAME, Contacts.DISPLAY_NAME + " AS sort_key",
            Contacts.HAS_PHONE_NUMBER, };
    static {
        if (ContactUtils.isApiLevelAtLeast8()) {
            PROJECTION[2] = "sort_key";
        }
    }

    private final String logTag = "ContactsListActivity";
    private final boolean unusedFlag = false;
    /**
     * Sent as arg2 of the arg1 117 message that getDataFromServer2 posts when no user name is
     * stored.
     */
    private final int backupSessionType = 2;
    private final int restoreSessionType = 3;
    /**
     * Created in onCreate before createView3 runs, because onResume, startQuery3 and
     * showPopupWindow2 all read it.
     */
    Preferences preferences;

    /**
     * ORDER BY column for startQuery3, picked on the same API check as PROJECTION column 2:
     * sort_key on level 8 and up, DISPLAY_NAME below.
     */
    static String sortKeyColumn;
    static {
        if (ContactUtils.isApiLevelAtLeast8()) {
            sortKeyColumn = "sort_key";
        } else {
            sortKeyColumn = Contacts.DISPLAY_NAME;
        }
    }

    private static final String sinaSet = "sina";
    /**
     * File size as shown to the user, set in handleMessage case 31. Lengths above 2048 bytes are
     * divided by 1024 and shown in KB, others in B; e.g. 5000 gives 4 and "KB", while 2048 gives
     * 2048 and "B".
     */
    protected int displaySize;
    protected int sizeDivisor;
    protected String sizeUnit;
    /**
     * Per-source progress indexes, taken from arg2 of case 8 messages during a backup and chosen
     * by the message's obj text.
     */
    int simProgress;
    int gmailProgress;
    int mobileProgress;
    int othersProgress;
    int otherBackupCount;
    int blackListCount;
    /**
     * Result counts from case 14 messages. This class only writes them while they are still 0, so
     * once non-zero they keep their value.
     */
    int remoteGroupCount;
    int remoteContactCount;
    private int contactRestoreCount;
    int localGroupCount;
    private int contactFileLength;
    private int restoredGroupCount;
    int whiteListCount = 0;
    private int downloadFileLength;
    /**
     * Restore progress marks from case 8: the arg2 that came with obj "false" and the one that
     * came with obj "true". Case 6009 uses their sum halved as its 79% point.
     */
    private int restoreBaseCount;
    private int restoreTotalCount;
    private int restoreFailCode;
    String fileSizeText = null;
    /**
     * Stays -1 until a restore reports a contact count through arg2 in case 6009 or 35.
     */
    private int cancelContactNum = -1;
    /**
     * Holds the URI only while startQuery3 builds and submits the query, and is reset to null
     * right after.
     */
    private Uri queryUri = null;
    private ContactsQueryHandler queryHandler;

    /**
     * -1 until the first case 14 result message. The restore summary lists a count only when it is
     * non-zero.
     */
    private int lastContactCount = -1;
    int lastBlackCount = -1;
    int lastWhiteCount = -1;
    /**
     * Counts restore result messages. The restore summary runs when it reaches 2 and then resets
     * it to 0.
     */
    private int resultCounter = 0;
    int otherRestoreCount = 0;
    private int extraFileLength = 0;
    private ImageView syncBlueImage; // 蓝色滚动条
    private ImageView syncBlackImage; // 背景滚动条
    private ImageView syncCancelImage; // 取消按钮
    /**
     * Its measured width and height place the tip popup in showPopupWindow2, so the view must be
     * laid out before a popup is shown.
     */
    private ImageView syncButtonImage;

    private TextView syncPercentText; // 进度百分比
    private TextView syncProgressText; // 进度提示

    private FrameLayout syncProgressLayout;
    private LinearLayout menuLayout;

    /**
     * Dismissed in onPause, and handed to CommonHelper.showConfirmDialog with every confirm dialog
     * shown during a sync.
     */
    private AlertDialog restoreDialog;
    private ImageButton searchButton;
    EditText searchEdit;
    private LinearLayout.LayoutParams popupLayoutParams;

    TextView noContactsText;
    TextView charViewText;
    private ListView contactListView;
    ContactListAdapter contactAdapter;
    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the tab is
     * resumed.
     */
    private ContactBroadCastReceiver changeReceiver = null;
    private boolean firstResume = true;
    /**
     * True from onPause until the next onResume. While it is set, showPopupWindow2 still builds
     * the popup but does not show it.
     */
    private boolean paused = false;
    private ContactsHelper contactCounter;

    SharedPreferences contactPrefs;

    SlideBar slideBar;

    /**
     * The running backup or restore task. Each start call replaces it, and it is released on
     * completion, error or cancel, or in onStop when the app went to the background.
     */
    private ContactBackup syncTask;
    AlertDialog welcomeDialog = null;
    AlertDialog errorDialog;

    /**
     * startToBackup sets 3, and startRealRestore2 sets whatever it is given; startToRestore passes
     * 32.
     */
    int operationMode;
    private int sessionType;
    int syncStatus;

    private View bottomPart1;
    private View bottomPart2;
    private View bottomPart3;
    private View bottomPart4;
    /**
     * The change-count tip popup. showPopupWindow2 replaces it, and onPause, onDestroy and
     * onUserInteraction dismiss it.
     */
    PopupWindow popupWindow;

    /**
     * Runs on every resume and also from createView3. It fills in a missing my-vCard URI, runs the
     * first query, handles a pending sync session from the host intent, recomputes the change
     * count, schedules a list refresh and registers changeReceiver.
     */
    @Override
    public void onResume() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onResume()");
        }
        // check if mycard is set
        if (null == preferences.getMyVCardUri()) {
            Uri myVCardUri = findMyVCardUri(activity);
            preferences.setMyVCardUri(myVCardUri);
        }
        // The full query runs only on the first resume. Later returns refresh through
        // onRestart.
        if (firstResume) {
            // Data may have changed since we last looked.
            startQuery3();
            firstResume = false;
        }
        paused = false;

        // Acts only when AppConfig.unreadCount is 3 or 4. The count is reset to 0 first, so the
        // session extra is acted on once each time the count is set to either value.
        if (AppConfig.unreadCount == 4 || AppConfig.unreadCount == 3) {
            AppConfig.unreadCount = 0;

            // The session comes from the host activity's launch intent, whose extras may be null.
            Bundle bundle = activity.getIntent().getExtras();
            if (null != bundle) {
                // getInt returns 0 for a missing key, so 0 means no session was requested.
                // Sessions 6 and 11 both open the sync dialog; others are ignored.
                if (bundle.getInt("session") != 0) {

                    final int session = bundle.getInt("session");
                    LogUtil.debug("sssssssion=" + session);
                    switch (session) {
                    case 6:
                        showSyncByWhatDialog();
                        break;

                    case 11:
                        showSyncByWhatDialog();
                        break;

                    default:
                        break;
                    }

                }
            }
        }

        // Change count is the absolute gap between the current raw contact count and the count
        // saved at the last backup or restore. For example, 120 now against 100 saved gives 20,
        // and 90 against 100 gives 10.
        int lastCount = contactCounter.getRawContactCount() - preferences.getContactBackupCount();
        if (lastCount < 0) {
            lastCount *= -1;
        }
        preferences.setContactChangeCount(lastCount);

        handler.postDelayed(new ListRefreshRunnable(this), 300);

        // listen for contact changes
        IntentFilter iFilter = new IntentFilter("com.jallaren.cn.contacts");
        // Exception and Error are both swallowed so a failed registration never aborts resume.
        // This pairs with the unregister in onPause.
        try {
            activity.registerReceiver(changeReceiver, iFilter);
        } catch (Exception ex) {
        } catch (Error e) {
        }

    }

    /**
     * Mirrors onResume: it marks the tab paused, dismisses the popup, unregisters changeReceiver
     * and dismisses restoreDialog.
     */
    @Override
    public void onPause() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onPause() popupWindow:" + popupWindow);
        }
        paused = true;

        if (null != popupWindow) {
            if (AppConfig.isDebugMode) {
                Log.d("ContactsListActivity",
                        "onPause() popup window isShowing:"
                                + popupWindow.isShowing());
            }
            popupWindow.dismiss();
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, e.g. when the registration in onResume failed. The exception is swallowed
        // here.
        try {
            activity.unregisterReceiver(changeReceiver);
        } catch (Exception e) {
        }

        if (null != restoreDialog) {
            restoreDialog.dismiss();
        }

    }

    /**
     * Only dismisses a showing popup; the receiver and any sync task are left to onPause and
     * onStop.
     */
    @Override
    public void onDestroy() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onDestroy()");
        }

        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

    }

    /**
     * The sync task is released only when MyManager.movedToBackground is set; otherwise a backup
     * or restore keeps running while the tab is stopped.
     */
    @Override
    public void onStop() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onStop()");
        }
        if (MyManager.movedToBackground && null != syncTask) {
            syncTask.release();
        }
    }

    /**
     * With an empty search box the full query is rerun. With search text, only
     * contactAdapter.onContentChanged is called, and the typed text stays in place.
     */
    @Override
    public void onRestart() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onRestart()");
        }
        if (TextUtils.isEmpty(getSearchText())) {
            startQuery3();
        } else {
            contactAdapter.onContentChanged();
        }
    }

    /**
     * Any user interaction with the host dismisses the tip popup that showPopupWindow2 put up.
     */
    @Override
    public void onUserInteraction() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onUserInteraction() popupWindow:" + popupWindow);
        }
        if (null != popupWindow) {
            if (AppConfig.isDebugMode) {
                Log.d("ContactsListActivity",
                        "onUserInteraction() popup window isShowing:"
                                + popupWindow.isShowing());
            }
            popupWindow.dismiss();
        }
    }

    // ----------------------------------------------------------------------

    @Override
    public View createView() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "getView()");
        }
        // The view is inflated at most once. createView3 also runs onResume, so the first call
        // here has resume side effects.
        if (null == areaPositionPref) {
            createView3();
        }

        return areaPositionPref;
    }

    /**
     * The my-vCard URI is also filled in here, before the first view is built, so the first
     * startQuery3 can exclude that contact.
     */
    @Override
    public void onCreate(Bundle _bundle) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onCreate()");
        }
        // Order matters: preferences, changeReceiver, queryHandler and contactCounter must all
        // exist before createView3. That call ends in onResume, which reads all four.
        preferences = new Preferences();

        // check if mycard is set
        if (null == preferences.getMyVCardUri()) {
            Uri myVCardUri = findMyVCardUri(activity);
            preferences.setMyVCardUri(myVCardUri);
        }

        // The receiver keeps this instance so it can reach the host activity's UI thread.
        changeReceiver = new ContactBroadCastReceiver(this);

        firstResume = true;
        queryHandler = new ContactsQueryHandler(this, context);

        contactCounter = new ContactsHelper(context);
        // Registers this as the preference listener, so onSharedPreferenceChanged can react when
        // contact_change_count changes.
        preferences.registerChangeListener(this);

        createView3();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSaveInstanceState(Bundle _bundle) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and nothing is added, so this module shows no options items.
        menu.clear();
    }

    /**
     * Item id 0 opens ContactsSearchActivity in search mode 2. Every item, known or not, is
     * reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0: {
            Intent intent = new Intent(context,
                    ContactsSearchActivity.class);
            intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 2);
            context.startActivity(intent);
            break;
        }
        default:
            break;
        }

        return true;
    }

    /**
     * Each edit refilters the adapter with the whole current text; clearing the box filters with
     * an empty string.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        contactAdapter.getFilter().filter(getSearchText());
    }

    @Override
    public void beforeTextChanged(CharSequence chars, int start, int count,
            int after) {

    }

    /**
     * Adapter update callback; it only logs in debug mode.
     */
    @Override
    public void onUpdate() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "onChanged()");
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Handles two request codes. For the my-vCard editor, the returned URI becomes the stored
     * my-vCard contact. Code 6 comes back from the login and network-guide screens started by the
     * backup and restore click paths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case CODE_INTENT_VCARD_EDITOR: {
            // data is null when the editor returns nothing, e.g. after a cancel. The stored URI is
            // then left unchanged.
            final Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                if (AppConfig.isDebugMode) {
                    Log.d("ContactsListActivity",
                            "onActivityResult() requestCode:" + requestCode
                                    + " uri:"
                                    + Contacts.lookupContact(
                                            activity.getContentResolver(), uri));
                }

                final Preferences sharedPreference = new Preferences();
                // lookupContact turns the editor's returned lookup URI into a plain contact URI,
                // the same form findMyVCardUri yields.
                sharedPreference.setMyVCardUri(Contacts.lookupContact(
                        activity.getContentResolver(), uri));
            }
            break;
        }
        case 6: {
            // Acts only when the result code is also 6. A session extra of 6 or 11 then opens the
            // sync dialog, and the arg1 1006 message is sent in every such case, with or without
            // data.
            if (resultCode == 6) {
                if (data != null) {
                    LogUtil.debug("sesssionsss="
                            + data.getIntExtra("session", 0));
                    if (data.getIntExtra("session", 0) == 6) {
                        showSyncByWhatDialog();
                    } else if (data.getIntExtra("session", 0) == 11) {
                        showSyncByWhatDialog();
                    }
                }

                Message message = new Message();
                message.what = 1005;
                message.arg1 = 1006;
                handler.sendMessage(message);

            }

            break;
        }
        default:
            break;
        }
    }

    /**
     * Starts the async list query with token 0 and marks the adapter loading; the cursor comes
     * back through queryHandler. For example, when the my-vCard URI ends in 42, the selection is
     * in_visible_group=1 AND _id NOT IN (42).
     */
    void startQuery3() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "startQuery()");
        }
        Uri myVCardUri = preferences.getMyVCardUri();

        String waitUpdate = Contacts.IN_VISIBLE_GROUP + "=1";
        if (null != myVCardUri) {
            waitUpdate += " AND " + Contacts._ID + " NOT IN ("
                    + ContentUris.parseId(myVCardUri) + ")";
        }
        contactAdapter.setLoading(true);
        // Cancels a still-pending token-0 query so an older result cannot arrive after this one.
        queryHandler.cancelOperation(0);

        queryUri = Contacts.CONTENT_URI.buildUpon().appendQueryParameter(
                "requesting_package",
                "com.jallaren.contacts").build();
        queryHandler.startQuery(0, null, queryUri, PROJECTION, waitUpdate,
                null, sortKeyColumn);

        queryUri = null;
    }

    /**
     * Needs searchEdit, which setupViews2 creates, so it only works once the view is built.
     */
    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    /**
     * Request code passed by openMyVCardEditor and matched in onActivityResult.
     */
    private static final int CODE_INTENT_VCARD_EDITOR = 7867;

    /**
     * Looks up the contact whose name contains the my-vcard label.
     */
    public static Uri findMyVCardUri(Context context) {
        // Get the URI for the user's vCard and return it if found
        Cursor c = context.getContentResolver().query(Contacts.CONTENT_URI,
                new String[] { Contacts._ID },
                Contacts.DISPLAY_NAME + " LIKE '%"
                        + context.getString(R.string.my_vcard) + "%'", null,
                null);
        // Only the first matching row is used. No sort order is given, so with several matches the
        // provider decides which one wins. Ids below 1 and a null cursor both give null.
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    final long contactId = c.getLong(0);
                    if (contactId >= 1)
                        return ContentUris.withAppendedId(Contacts.CONTENT_URI,
                                contactId);
                }
            } finally {
                c.close();
            }
        }
        return null;
    }

    /**
     * show PopupWindow
     */
    public void showPopupWindow2() {

        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "showPopupWindow()");
        }

        // check current tab
        if (MyManager.currentPage != 1)
            return;

        // True until the first-entry decision is made. Every first-entry branch below clears it.
        boolean checkBoolean = preferences.isFirstEnterContactsList();

        int lastCount = preferences.getContactChangeCount();

        // The change count for which a popup was last offered. If it equals the current count,
        // this count was already handled.
        int lastPopup = preferences.getLastPopupContactCount();
        LogUtil.debug("currentCount=" + lastCount + " lastPopupCount="
                + lastPopup);

        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity",
                    "showPopupWindow() firstPopup:" + checkBoolean
                            + " changedCount:" + lastCount
                            + " lastPopupCount:" + lastPopup);
        }

        // 1. kept contacts not changed;
        // 2. already popup;
        if ((!checkBoolean && lastCount < 1)
                || (!checkBoolean && lastCount == lastPopup)) {
            return;
        }

        // Saved before the remaining checks, so a count that ends in an early return, e.g. when
        // hasContacts finds none, is not offered again. Example: with 5 saved here, a later call
        // with count 5 and no first entry returns at the check above.
        preferences.setLastPopupContactCount(lastCount);

        String popupTip;
        if (checkBoolean) { // if first enter contact list
            if (contactAdapter.getCursorCount() < 1) {
                // 1. no contacts
                popupTip = activity.getString(R.string.popup_text_no_contacts);
            } else if (contactAdapter.getCursorCount() < 10) {
                // 2. contacts number <10
                preferences.setFirstEnterContactsList(false);
                // With 1 to 9 contacts nothing is shown, but the first-entry flag is still
                // cleared, so later calls take the change-count path.
                return;
            } else {
                // 3. contacts number >= 10
                popupTip = activity.getString(R.string.popup_text_backup_contacts);
            }
            preferences.setFirstEnterContactsList(false);
        } else {
            // Counts all contacts in the provider, not the adapter's possibly filtered cursor.
            boolean hasContact = hasContacts();
            if (!hasContact) {
                return;
            }

            // The backup time only decides the text: if no backup was ever made the backup tip is
            // shown, otherwise the changed-contacts tip.
            popupTip = preferences.getContactBackupTime();

            if (TextUtils.isEmpty(popupTip)) {
                // 4. number changed, never backup
                popupTip = activity
                        .getString(R.string.popup_text_backup_contacts);
            } else {
                // 5. number changed, backup
                popupTip = activity
                        .getString(R.string.popup_text_has_changed_contacts);
            }
        }

        final View popupView = LayoutInflater.from(activity).inflate(
                R.layout.customer_title_2, null);

        // Layout branch
        if (!checkBoolean) {
            popupLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupView.setLayoutParams(popupLayoutParams);
        }

        // text button
        TextView popBtnG = (TextView) popupView.findViewById(R.id.left_text);
        if (!checkBoolean) {
            popBtnG.setLayoutParams(popupLayoutParams);
        }
        popBtnG.setText(popupTip);
        popBtnG.setBackgroundResource(R.drawable.tips_bottom_left);
        popBtnG.setTextColor(Color.BLACK);

        // A tap anywhere on the popup goes to PopupConfirmClickListener.
        popupView.setOnClickListener(new PopupConfirmClickListener(this));

        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // calculate location
        int xOffset = (width - syncButtonImage.getMeasuredWidth()) >> 1;
        int yOffset = height - (syncButtonImage.getHeight() * 12) / 3;
        // The old window is dismissed before the field is reassigned. Otherwise it would stay up
        // with no reference left for onPause or onUserInteraction to dismiss it.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow = new PopupWindow(popupView);

        popupWindow.setAnimationStyle(R.style.FilterPopMenuAnimation);

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        if (!checkBoolean) {
            popupWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        } else {
            popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new PopupBackKeyTouchListener(this));

        // show window
        if (!paused) {
            // Gravity 0 places the window by its offsets from the top-left corner.
            popupWindow.showAtLocation(popupView, 0, xOffset, yOffset);

            handler.postDelayed(new PopupDismissRunnable(this), 5000);
        }
    }

    /**
     * True when the provider returns at least one contact row; a null cursor counts as none.
     */
    private boolean hasContacts() {
        boolean ret = false;
        Cursor cursor = activity.getContentResolver().query(
                Contacts.CONTENT_URI, new String[] { Contacts._ID }, null,
                null, null);
        if (cursor != null) {
            try {
                ret = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Order matters: setupListView2 creates contactAdapter, and setupViews2 creates searchEdit and
     * the sync views. onResume then uses the adapter and syncButtonImage.
     */
    private void createView3() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "createView()");
        }
        // Each call inflates a fresh layout and replaces areaPositionPref; the views below are
        // then looked up again from it.
        areaPositionPref = LayoutInflater.from(context).inflate(
                R.layout.contacts_list, null);

        setupListView2();
        setupViews2();
        onResume();
    }

    private void setupListView2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "setupListView()");
        }
        contactListView = (ListView) areaPositionPref
                .findViewById(android.R.id.list);
        LayoutInflater inflater = activity.getLayoutInflater();

        contactListView
                .setOnCreateContextMenuListener(contextMenuListener);
        contactListView
                .setOnItemLongClickListener(new ListItemLongClickListener(this));

        // Taps go to onItemClick, which picks an edit intent, the contact details or the my-vCard
        // editor from the host intent and the row id.
        contactListView.setOnItemClickListener(this);
        contactAdapter = new ContactListAdapter(activity, this);
        contactListView.setAdapter(contactAdapter);

        // Only a PinnedHeaderListView gets a pinned section header. The header's tag holds its
        // header_text view.
        if (contactListView instanceof PinnedHeaderListView) {

            PinnedHeaderListView pinnedContactListView = (PinnedHeaderListView) contactListView;

            View pinnedHeaderView = inflater.inflate(R.layout.list_section,
                    contactListView, false);
            pinnedHeaderView.setTag(pinnedHeaderView
                    .findViewById(R.id.header_text));
            pinnedContactListView.setPinnedHeader(pinnedHeaderView);

        }

        contactListView.setOnScrollListener(contactAdapter);
        // The list does not save or restore its own state, such as the scroll position, across
        // instance-state saves.
        contactListView.setSaveEnabled(false);

        // Registers this as the adapter's update listener; onUpdate only logs.
        contactAdapter.setChangeListener(this);

    }

    /**
     * Wires the letter slide bar, the four bottom buttons (my vCard, backup, search, more), the
     * search box and the sync progress views.
     */
    private void setupViews2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "setupViews()");
        }

        slideBar = (SlideBar) areaPositionPref.findViewById(R.id.slide_bar);
        slideBar.setOnLetterChangeListener(new ListSectionSelectListener(this));

        bottomPart1 = areaPositionPref
                .findViewById(R.id.contacts_bottom_part_1);
        bottomPart2 = areaPositionPref
                .findViewById(R.id.contacts_bottom_part_2);
        bottomPart3 = areaPositionPref
                .findViewById(R.id.contacts_bottom_part_3);
        bottomPart4 = areaPositionPref
                .findViewById(R.id.contacts_bottom_part_4);
        charViewText = (TextView) areaPositionPref.findViewById(R.id.char_view);

        bottomPart1.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.bottom_btn_selector));
        bottomPart1.setOnClickListener(new ListVcardClickListener(this));

        syncButtonImage = (ImageView) areaPositionPref
                .findViewById(R.id.sync);

        bottomPart2.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.bottom_btn_selector));
        bottomPart2.setOnClickListener(new BackupClickListener(this));

        bottomPart4.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.bottom_btn_selector));
        bottomPart4.setOnClickListener(new ListMoreClickListener(this));

        bottomPart3.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.bottom_btn_selector));
        bottomPart3.setOnClickListener(new ListSearchClickListener(this));

        searchEdit = (EditText) areaPositionPref.findViewById(R.id.edit);
        searchEdit.addTextChangedListener(this);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.contacts_search, 0);
        searchEdit.setOnFocusChangeListener(new ListFocusChangeListener(this));
        searchButton = (ImageButton) areaPositionPref
                .findViewById(R.id.search);
        searchButton.setOnClickListener(new ListRefreshListener(this));

        // sync views
        setSyncDataLayout2();

        pinnedHeaderLayout = (IMStatusLayout) areaPositionPref
                .findViewById(R.id.pinned_header_list_layout);
        noContactsText = (TextView) areaPositionPref
                .findViewById(R.id.no_contacts);
    }

    protected int newUserLevel;

    public IMStatusLayout pinnedHeaderLayout;
    // List position of the last long-pressed row; the context menu is built for it.
    int contextPosition;
    /**
     * Field initializers run during construction, so these listeners already exist when onCreate
     * builds the views that use them.
     */
    private View.OnCreateContextMenuListener contextMenuListener = new ContactContextMenuListener(
            this);
    private Runnable hideViewRunnable = new HideViewRunnable(this);

    private final int fallbackIdA = -1;
    private final int fallbackIdB = -2;

    View.OnTouchListener touchListener = new TouchMessageListener(this);
    final DialogInterface.OnClickListener dialogListener = new CancelDialogListener(this);

    /**
     * Opens the system contact editor on the stored my-vCard contact. If no contact is stored and
     * none matches by name, or the stored one no longer resolves, it opens a new contact prefilled
     * with the my_vcard name instead.
     */
    public static void openMyVCardEditor(Activity activity) {
        Uri vCardUri = new Preferences().getMyVCardUri();
        if (vCardUri != null) {
            Cursor cursor = activity.getContentResolver().query(vCardUri, null,
                    null, null, null);
            // A null cursor, no rows or a failing count means the stored contact is gone, so the
            // insert path is used.
            if (cursor == null) {
                vCardUri = null;
            } else {
                try {
                    if (cursor.getCount() < 1)
                        vCardUri = null;
                } catch (Exception e) {
                    vCardUri = null;
                } finally {
                    cursor.close();
                }
            }
        } else {
            // With no stored URI, the contact is searched by name, and a match is kept for next
            // time.
            vCardUri = findMyVCardUri(activity);
            if (vCardUri != null) {
                new Preferences().setMyVCardUri(vCardUri);
            }
        }

        Intent intent = new Intent();
        if (vCardUri == null) {
            intent.setAction(Intent.ACTION_INSERT);
            intent.setType(Contacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME,
                    activity.getString(R.string.my_vcard));
        } else {
            intent.setAction(Intent.ACTION_EDIT);
            intent.setData(vCardUri);
        }
        intent.setComponent(new ComponentName("com.android.contacts",
                "com.android.contacts.ui.EditContactActivity"));
        // The explicit EditContactActivity may not exist on the device, so the retry drops the
        // component and lets any matching editor handle the intent. A second failure is not
        // caught.
        try {
            activity.startActivityForResult(intent, CODE_INTENT_VCARD_EDITOR);
        } catch (Exception e) {
            intent.setComponent(null);
            activity.startActivityForResult(intent, CODE_INTENT_VCARD_EDITOR);
        }
    }

    /**
     * Confirming hands contactId to DeleteContactDialogListener; cancel just closes the dialog.
     */
    void showDeleteContactDialog(long contactId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_title_delete_contact);
        builder.setMessage(R.string.dialog_message_delete_contact);
        builder.setPositiveButton(android.R.string.yes,
                new DeleteContactDialogListener(this, contactId));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * Shows the chosen letter in an overlay and scrolls to its section; it does nothing when the
     * adapter is empty. Example: 'b' becomes 'B' and the list jumps to getPositionForSection('B').
     */
    void jumpToLetter(Character s) {

        int num = 0;
        s = Character.toUpperCase(s);

        if (!contactAdapter.isEmpty()) {
            // Removing the pending hide first restarts the 500 ms timer, so the overlay stays up
            // while the user keeps sliding.
            handler.removeCallbacks(hideViewRunnable);
            charViewText.setText(s.toString());
            charViewText.setVisibility(View.VISIBLE);
            handler.postDelayed(hideViewRunnable, 500);

            // '#' keeps num at 0 and scrolls to the top. A negative section position leaves the
            // list where it is.
            if (s != '#') {
                num = contactAdapter.getPositionForSection(s);
            }
            if (num >= 0) {
                contactListView.setSelection(num);
            }

        }
    }

    /**
     * Shows the keyboard when it is hidden (flag 0). When it is shown, hides it unless it was
     * forced open (HIDE_NOT_ALWAYS).
     */
    final void toggleSoftInput() {
        ((InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // ------------------contact sync-----------------
    protected void judgeLogin() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "JudgeLogin()");
        }
        contactPrefs = activity.getSharedPreferences("contact",
                Context.MODE_PRIVATE);
        String CONTACTS_PHONE_NAME = contactPrefs.getString("user", "");
        String CONTACTS_PHONE_PWD = contactPrefs.getString("password", "");
        if (TextUtils.isEmpty(CONTACTS_PHONE_NAME)) {
            Intent intent = new Intent(activity, ContactNetworkGuide.class);
            intent.putExtra("session", 6);
            activity.startActivityForResult(intent, 6);
        } else if (TextUtils.isEmpty(CONTACTS_PHONE_PWD)) {
            Intent intent = new Intent(activity, Login.class);
            intent.putExtra("session", 6);
            activity.startActivityForResult(intent, 6);
        } else {
            showSyncByWhatDialog();
        }
    }

    /**
     * AppConfig.defaultSubscription 1 lets the backup/restore choice dialog open.
     * startRealRestore2 and startToBackup set it to 2, and while it is not 1 only an is-syncing
     * toast is shown.
     */
    private void showSyncByWhatDialog() {
        // synchronous backup
        if (AppConfig.defaultSubscription == 1) {
            final View linearLayout = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_view_sync_by_what, null);
            RadioGroup radioForSyncService = (RadioGroup) linearLayout
                    .findViewById(R.id.radio_group);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.dialog_title_sync_by_what);
            builder.setView(linearLayout);
            // BackupRestoreDialogListener is handed the radio group along with this instance.
            builder.setPositiveButton(android.R.string.yes,
                    new BackupRestoreDialogListener(this, radioForSyncService));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        } else {
            Toast.makeText(
                    context,
                    context.getString(R.string.is_syncing_data),
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Acts only while ContactSyncInterface.syncState is 2, which startRealRestore2 and
     * startToBackup set. The event code is in arg1; arg2 carries a count or a length, and obj a
     * status text or a "true"/"false" flag.
     */
    @Override
    public void handleMessage(Message msg) {
        if (ContactSyncInterface.syncState == 2) {

            int msgType = msg.arg1;
            // modes 16 and 32 are restores; any other mode is a backup
            switch (msgType) {
            // 46 is the start message that the start methods post. A backup starts the task and
            // shows 5%; a restore starts the export and shows 10% downloading.
            case 46:
                LogUtil.debug("uuuuuuuuuu");
                if (operationMode != 16 && operationMode != 32) {
                    syncTask.start3();
                    setVisibleLayout2();
                    setSyncDataProgress2(5,
                            R.string.sync_data_backuping_contacts);
                } else {
                    syncTask.startExport();
                    setSyncDataProgress2(10, R.string.text_downloading);
                    setVisibleLayout2();
                }

                break;
            // Restore only. arg2 is the running contact count, and the bar jumps to 79% when it
            // reaches the midpoint of the two case 8 marks; e.g. base 40 and total 60 give 50.
            case 6009:
                if (operationMode != 16 && operationMode != 32) {

                } else {

                    cancelContactNum = msg.arg2;
                    if (msg.obj.equals("false")) {

                    }
                    if (msg.obj.equals("true")) {

                    }
                    if (msg.arg2 == (restoreBaseCount + restoreTotalCount) / 2) {
                        setSyncDataProgress2(79,
                                R.string.text_restoring_contact_in_contactList);
                    }
                    if (msg.arg2 == restoreBaseCount) {
                    }
                    if (msg.arg2 == restoreBaseCount + restoreTotalCount) {
                    }
                }
                break;
            case 10:
                syncTask.release();
                break;
            // 13 is a later stage: 95% in a backup, 30% downloading in a restore.
            case 13:
                if (operationMode != 16 && operationMode != 32) {
                    setSyncDataProgress2(95,
                            R.string.sync_data_backup_data_to_space);
                } else {
                    setSyncDataProgress2(30, R.string.text_downloading);
                }
                break;
            // 36 ends the sync on a network break: the task is released, obj's text is shown in a
            // confirm dialog, and the data is refreshed with mmsTypeFlag back at 0.
            case 36: {

                syncTask.release();
                CommonHelper.sendMessageWhat(handler, 10);

                String msgT = (String) msg.obj;
                CommonHelper.showConfirmDialog(context, msgT,
                        R.string.backup_net_break, dialogListener, restoreDialog);

                AppConfig.mmsTypeFlag = 0;
                refreshContactData(AppConfig.mmsTypeFlag);
                break;
            }
            // 37 is a send or receive error, and arg2 1 means it is ignored. In a restore, an obj
            // equal to SEND_RECEIVE_ERROR gets the fixed restore_net_break message instead of
            // obj's text.
            case 37: {
                LogUtil.debug("get here");
                if (msg.arg2 == 1) {
                    break;
                }
                String msgresulte = (String) msg.obj;
                LogUtil.errorWithTrace(new Exception(), " msg.obj "
                        + msgresulte);
                String sendDataStr = context
                        .getString(R.string.SEND_RECEIVE_ERROR);
                if (operationMode != 16 && operationMode != 32) {
                    if (sendDataStr.equals(msgresulte)) {
                        CommonHelper.showConfirmDialog(context, msgresulte,
                                R.string.backup_net_break, dialogListener, restoreDialog);
                    } else {
                        CommonHelper.showConfirmDialog(context, msgresulte,
                                R.string.backup_net_break, dialogListener, restoreDialog);
                    }
                } else {
                    if (sendDataStr.equals(msgresulte)) {
                        String conceNetErrorStr = context
                                .getString(R.string.restore_net_break);

                        // A restore error also sends event 10 through CommonHelper before its
                        // dialog is shown.
                        CommonHelper.sendMessageWhat(handler, 10);
                        showRestoreError(conceNetErrorStr);
                    } else {
                        CommonHelper.sendMessageWhat(handler, 10);
                        CommonHelper.showConfirmDialog(context, msgresulte,
                                R.string.restore_net_break_tip, dialogListener, restoreDialog);
                    }
                }

                // Every handled 37 ends the same way: the task is released and the data refreshed
                // with mmsTypeFlag 0.
                syncTask.release();
                AppConfig.mmsTypeFlag = 0;
                refreshContactData(AppConfig.mmsTypeFlag);
            }

                break;

            // 31 reports a file length in arg2. In a backup the size text is set, e.g. 3000 / 1024
            // = 2 gives "2KB", and obj's backup label also saves contactFileLength and shows 90%.
            // In a restore, only the size fields are set and 15% downloading is shown.
            case 31: {
                if (operationMode != 16 && operationMode != 32) {
                    fileLength = msg.arg2;
                    if (msg.obj
                            .equals(context
                                    .getString(R.string.backuping_out_cotacts_to_jallaren))) {
                        contactFileLength = msg.arg2;
                        setSyncDataProgress2(90,
                                R.string.sync_data_backup_data_to_space);

                    }
                    LogUtil.debug("fileLength=" + fileLength);

                    if (fileLength > 2 * 1024) {
                        sizeDivisor = 1024;
                        sizeUnit = "KB";
                    } else {
                        sizeDivisor = 1;
                        sizeUnit = "B";
                    }
                    displaySize = fileLength / sizeDivisor;
                    fileSizeText = displaySize + sizeUnit;

                } else {
                    downloadFileLength = msg.arg2;

                    if (downloadFileLength > 2 * 1024) {
                        sizeDivisor = 1024;
                        sizeUnit = "KB";
                    } else {
                        sizeDivisor = 1;
                        sizeUnit = "B";
                    }
                    displaySize = downloadFileLength / sizeDivisor;
                    setSyncDataProgress2(15, R.string.text_downloading);

                }
                break;
            }
            // 8 reports a per-stage count in arg2. In a backup, obj names the source and sets the
            // bar: mobile 15, gmail 20, others 30, SIM 40, black/white list 55. In a restore, obj
            // "false" gives the base mark at 60% and "true" the total mark at 90%.
            case 8:
                progressIndex = msg.arg2;
                String progressTip = msg.obj.toString();
                LogUtil.debug("########" + progressTip);
                if (operationMode != 16 && operationMode != 32) {
                    if (progressTip.equals(context
                            .getString(R.string.giving_out_mobile_contacts))) {

                        mobileProgress = progressIndex;
                        setSyncDataProgress2(15,
                                R.string.sync_data_backuping_contacts);
                    }
                    if (progressTip.equals(context
                            .getString(R.string.giving_out_gmail_contacts))) {

                        gmailProgress = progressIndex;
                        setSyncDataProgress2(20,
                                R.string.sync_data_backuping_contacts);
                    }
                    if (progressTip.equals(context
                            .getString(R.string.giving_out_others_contacts))) {

                        othersProgress = progressIndex;
                        setSyncDataProgress2(30,
                                R.string.sync_data_backuping_contacts);
                    }
                    if (progressTip.equals(context
                            .getString(R.string.giving_out_sim_contacts))) {
                        LogUtil.debug("sim=" + progressIndex);

                        simProgress = progressIndex;
                        setSyncDataProgress2(40,
                                R.string.sync_data_backuping_contacts);
                    }
                    if (progressTip.equals(context
                            .getString(R.string.giving_out_blackwrite_contacts))) {
                        setSyncDataProgress2(55,
                                R.string.sync_data_backuping_contacts);
                    }
                } else {
                    if (msg.obj.equals("false")) {
                        restoreBaseCount = progressIndex;
                        setSyncDataProgress2(60,
                                R.string.text_restoring_contact_in_contactList);
                    }
                    if (msg.obj.equals("true")) {
                        restoreTotalCount = progressIndex;
                        setSyncDataProgress2(90,
                                R.string.text_restoring_contact_in_contactList);
                    }
                }

                break;
            // 35 is a cancel. A backup gets a toast and the idle layout. A restore's tip counts
            // contactRestoreCount if non-zero, else arg2, and its dialog appears only for a
            // non-zero arg2. Both release the task.
            case 35: {
                if (operationMode != 16 && operationMode != 32) {
                    Toast toast = Toast.makeText(activity,
                            R.string.text_backup_cantact_cancel,
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                    setSyncDataLayout2();
                } else {
                    CommonHelper.sendMessageArg1(handler, 10);

                    cancelContactNum = msg.arg2;
                    String tip = activity.getString(
                            R.string.text_restore_cantact_cancel,
                            contactRestoreCount != 0 ? contactRestoreCount
                                    : cancelContactNum);
                    LogUtil.debug("cancelContactNum=" + msg.arg2);

                    if (msg.arg2 != 0) {
                        CommonHelper.showConfirmDialog(activity, tip,
                                R.string.cancel_restore, dialogListener, restoreDialog);
                    }
                    setSyncDataLayout2();
                    AppConfig.mmsTypeFlag = 0;
                    refreshContactData(AppConfig.mmsTypeFlag);

                }
                syncTask.release();
            }
                break;
            // 32 finishes a backup: the size text becomes the sum of the lengths (e.g. 5000 bytes
            // gives "4KB"), the backup time is saved for the popup text, and backup info is then
            // fetched from the server. In a restore it only shows 45% downloading.
            case 32:

                // backup contact time

                if (operationMode != 16 && operationMode != 32) {
                    setSyncDataProgress2(5,
                            R.string.sync_data_backuping_contacts);
                    // Uses the same 2048-byte threshold as case 31.
                    int backup_total_file_length = extraFileLength
                            + contactFileLength;
                    if (backup_total_file_length > 2 * 1024) {
                        fileSizeText = (backup_total_file_length / 1024)
                                + "KB";
                    } else {
                        fileSizeText = backup_total_file_length + "B";
                    }

                    // BackupResultRunnable is posted rather than run inline, so it runs after this
                    // message has been handled.
                    handler.post(new BackupResultRunnable(this));

                    // The saved timestamp makes later change-count popups show the
                    // changed-contacts tip instead of the backup tip.
                    String backupTime = ApnHelper.currentTimestamp();
                    preferences.setContactBackupTime(backupTime);

                    Toast toast = Toast.makeText(context,
                            R.string.sync_data_backup_succ, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();

                    setSyncDataLayout2();

                    syncTask.release();
                    getDataFromServer2();
                } else {
                    setSyncDataProgress2(45, R.string.text_downloading);
                }

                break;

            // 14 carries result counts. A backup sorts them by msg.what: 27 for contacts, 26 for
            // groups plus the black and white list counts from the bundle, 23 for other backups
            // and 6010 for other restores.
            case 14:
                // result
                if (operationMode != 16 && operationMode != 32) {
                    if (remoteContactCount == 0 && msg.what == 27) {
                        remoteContactCount = msg.arg2;
                    }
                    if (remoteGroupCount == 0 && msg.what == 26) {
                        remoteGroupCount = msg.arg2;
                        Bundle bundle = msg.getData();
                        blackListCount = bundle.getInt("blackListCount");
                        whiteListCount = bundle.getInt("whiteListCount");
                    }
                    if (msg.what == 23) {
                        otherBackupCount = msg.arg2;
                    }
                    if (msg.what == 6010) {
                        otherRestoreCount = msg.arg2;
                    }
                    // A backup copies the counts into the last* fields on every result message,
                    // whatever msg.what was.
                    lastContactCount = remoteContactCount;
                    lastBlackCount = blackListCount;
                    lastWhiteCount = whiteListCount;
                    if (msg.what == 25) {
                    }
                } else {
                    // In a restore, obj "false" brings the contact count and "true" the group
                    // count with the bundle counts, and the summary waits for the second result
                    // message. Example: "false" with 12, then "true" with 3, reaches resultCounter
                    // 2 with lastContactCount 12.
                    int operaType = -1;

                    if (remoteContactCount == 0 && msg.obj.equals("false")) {
                        remoteContactCount = msg.arg2;
                        operaType = msg.what;
                        contactRestoreCount = remoteContactCount;
                    }

                    if (remoteGroupCount == 0 && msg.obj.equals("true")) {
                        remoteGroupCount = msg.arg2;
                        Bundle bundle = msg.getData();
                        localGroupCount = bundle.getInt("groupContactCount");
                        blackListCount = bundle.getInt("blackListCount");
                        whiteListCount = bundle.getInt("whiteListCount");
                    }

                    lastContactCount = remoteContactCount;
                    restoreFailCode = operaType;
                    restoredGroupCount = remoteGroupCount;
                    lastBlackCount = blackListCount;
                    lastWhiteCount = whiteListCount;
                    // Restore traffic text from case 31; e.g. displaySize 2 and sizeUnit "KB" give
                    // "2KB".
                    String contactRestorePer = displaySize + sizeUnit;
                    resultCounter++;
                    LogUtil.debug("099999" + resultCounter);

                    if (resultCounter == 2) {
                        LogUtil.debug("099999");
                        // With nothing restored, an error dialog is shown, the task is released
                        // and the counter is reset.
                        if (lastContactCount == 0 && restoredGroupCount == 0) {
                            String conceNetErrorStr = context
                                    .getString(R.string.text_error_no_restore_contact);
                            CommonHelper.showConfirmDialog(context, conceNetErrorStr,
                                    R.string.restore_net_break_tip, dialogListener, restoreDialog);
                            syncTask.release();
                            AppConfig.mmsTypeFlag = 0;
                            refreshContactData(AppConfig.mmsTypeFlag);
                            resultCounter = 0;
                        } else {
                            // On success the bar shows 99%, the summary text is built, the layout
                            // goes idle, the task is released, and the current raw contact count
                            // becomes the backup count.
                            setSyncDataProgress2(
                                    99,
                                    R.string.text_restoring_contact_in_contactList);

                            // The summary starts with the success hint and adds one localized line
                            // for each non-zero count, then the traffic text.
                            StringBuilder stringBuilder = new StringBuilder(
                                    context
                                            .getString(R.string.text_resotre_contact_succ_result_hint));
                            if (lastContactCount != 0) {
                                stringBuilder
                                        .append(context
                                                .getString(
                                                        R.string.text_resotre_contact_succ_result_contact,
                                                        lastContactCount));
                            }
                            if (lastBlackCount != 0) {
                                stringBuilder
                                        .append(context
                                                .getString(
                                                        R.string.text_resotre_contact_succ_result_black,
                                                        lastBlackCount));
                            }
                            if (lastWhiteCount != 0) {
                                stringBuilder
                                        .append(context
                                                .getString(
                                                        R.string.text_resotre_contact_succ_result_white,
                                                        lastWhiteCount));
                            }

                            if (restoreFailCode != 0) {
                                stringBuilder
                                        .append(context
                                                .getString(
                                                        R.string.text_resotre_contact_fail_result_count,
                                                        restoreFailCode));
                            }
                            if (contactRestorePer != null) {
                                stringBuilder
                                        .append(context
                                                .getString(
                                                        R.string.text_resotre_contact_succ_result_traffic,
                                                        contactRestorePer));
                            }
                            setSyncDataLayout2();

                            Toast toast = Toast.makeText(context,
                                    R.string.sync_dtat_restore_succ,
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                            toast.show();

                            syncTask.release();
                            // Saving the current count as the backup count makes the change count
                            // start again from 0 after a restore.
                            preferences.setContactBackupCount(contactCounter
                                    .getRawContactCount());
                            AppConfig.mmsTypeFlag = 0;
                            refreshContactData(AppConfig.mmsTypeFlag);
                            resultCounter = 0;

                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Sets the percent and stage texts and redraws the blue bar as a bitmap whose width is that
     * percent of the screen width; e.g. 30% of 480 px is 480 * 30 / 100 = 144 px.
     * Bitmap.createBitmap throws for a width of 0, and every caller passes 5 to 99.
     */
    private void setSyncDataProgress2(int progress, int textResId) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "setSyncDataProgress()");
        }
        syncPercentText.setText(progress + "%");
        syncProgressText.setText(textResId);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth()
                * progress / 100;
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(),
                R.drawable.sync_data_bottom_blue);
        // The bar height comes from ContactSyncInterface for the current screen height.
        int height = ContactSyncInterface
                .getProgressBarHeight(getScreenHeight());
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        // The blue drawable is drawn at the origin and cut off at the bitmap's width, so the bar
        // grows from the left.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        syncBlueImage.setImageBitmap(bm);
    }

    /**
     * Switches to the progress state, the opposite of setSyncDataLayout2: the bar views are shown
     * and the bottom menu is hidden.
     */
    private void setVisibleLayout2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "setVisibleLayout()");
        }
        syncBlueImage.setVisibility(View.VISIBLE);
        syncBlackImage.setVisibility(ImageView.VISIBLE);
        syncCancelImage.setVisibility(ImageView.VISIBLE);
        syncPercentText.setVisibility(TextView.VISIBLE);
        syncProgressText.setVisibility(TextView.VISIBLE);
        menuLayout.setVisibility(View.GONE);
        syncProgressLayout.setVisibility(FrameLayout.VISIBLE);

    }

    /**
     * Picks the account name: "sinauser" when the sina flag is set in the contact preferences,
     * otherwise "user". With no name, a message with arg1 117 goes to the handler; otherwise a
     * BackupInfoFetcher is started with the handler and the application context.
     */
    private void getDataFromServer2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "getDataFromServer()");
        }
        LogUtil.debug("get data from server");

        // The application context is used for the preference reads and handed to
        // BackupInfoFetcher. This local shadows the field.
        Context context = this.context.getApplicationContext();
        String userName = null;
        if (CommonHelper.getPreferenceBoolean(context, "contact", sinaSet)) {
            userName = CommonHelper.getPreferenceString(context, "contact",
                    "sinauser");
        } else {
            userName = CommonHelper.getPreferenceString(context, "contact",
                    "user");
        }
        if (userName == null || TextUtils.isEmpty(userName)) {
            Message message = new Message();
            message.arg1 = 117;
            message.arg2 = backupSessionType;
            handler.sendMessage(message);
        } else {
            BackupInfoFetcher infoFetcher = new BackupInfoFetcher(userName, 0,
                    handler, context);
            infoFetcher.start();
        }
    }

    private int getScreenHeight() {
        WindowManager wm = activity.getWindowManager();
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Switches to the idle state: the sync views are found again from areaPositionPref, the
     * progress views hidden and the menu shown. Used at setup and when a sync ends or is
     * cancelled.
     */
    final void setSyncDataLayout2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "setSyncDataLayout()");
        }
        menuLayout = (LinearLayout) areaPositionPref
                .findViewById(R.id.menu_layout);
        syncProgressLayout = (FrameLayout) areaPositionPref
                .findViewById(R.id.sync_data_auto_progress);
        syncBlueImage = (ImageView) areaPositionPref
                .findViewById(R.id.sync_data_bottom_blue);
        syncBlackImage = (ImageView) areaPositionPref
                .findViewById(R.id.sync_data_bottom_black);
        syncCancelImage = (ImageView) areaPositionPref
                .findViewById(R.id.sync_data_bottom_cancel);
        syncPercentText = (TextView) areaPositionPref
                .findViewById(R.id.sync_data_bottom_progress_percent);
        syncProgressText = (TextView) areaPositionPref
                .findViewById(R.id.sync_data_bottom_progress_text);
        syncBlueImage.setVisibility(View.GONE);
        syncCancelImage.setVisibility(View.GONE);
        syncPercentText.setVisibility(TextView.GONE);
        syncProgressText.setVisibility(TextView.GONE);
        syncBlackImage.setVisibility(ImageView.GONE);
        syncProgressLayout.setVisibility(FrameLayout.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        syncCancelImage.setOnTouchListener(touchListener);
    }

    /**
     * Confirming hands control to ModeSelectDialogListener. The dialog is kept in welcomeDialog.
     */
    protected void showWelcomeDialog() {

        welcomeDialog = new AlertDialog.Builder(activity).setTitle(
                R.string.welcome_tip_in_restore).setMessage(
                R.string.welcome_tip_content).setPositiveButton(
                android.R.string.yes, new ModeSelectDialogListener(this)).setNegativeButton(
                android.R.string.cancel, null).create();

        welcomeDialog.show();
    }

    /**
     * pendingRestoreMode 2 starts a mode-32 restore at once; any other value asks first through
     * the welcome dialog.
     */
    private void startToRestore() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "startToRestoreing()");
        }
        if (pendingRestoreMode == 2) {
            startRealRestore2(32);
        } else {
            showWelcomeDialog();
        }
    }

    /**
     * Same login check as judgeLogin, but with session 11. With both user and password stored, it
     * goes on to startToRestore.
     */
    final void clickNetRestore2(int session) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "clickNetRestore()");
        }
        String CONTACTS_PHONE_NAME;
        String CONTACTS_PHONE_PWD;
        Intent intent;
        // Sent as the session extra to the network guide or login screen.
        sessionType = 11;
        contactPrefs = activity.getSharedPreferences("contact",
                Context.MODE_PRIVATE);
        CONTACTS_PHONE_NAME = contactPrefs.getString("user", "");
        CONTACTS_PHONE_PWD = contactPrefs.getString("password", "");
        if (TextUtils.isEmpty(CONTACTS_PHONE_NAME)) {
            intent = new Intent(activity, ContactNetworkGuide.class);
            intent.putExtra("session", sessionType);
            activity.startActivityForResult(intent, 6);
        } else if (TextUtils.isEmpty(CONTACTS_PHONE_PWD)) {
            intent = new Intent(activity, Login.class);
            intent.putExtra("session", sessionType);
            activity.startActivityForResult(intent, 6);
        } else {
            startToRestore();
        }
    }

    /**
     * Error dialog with a single OK button, handled by ConfirmDialogListener and kept in
     * errorDialog.
     */
    private void showRestoreError(String exceptionStr) {
        errorDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.restore_net_break_tip)
                .setMessage(exceptionStr)
                .setPositiveButton(R.string.label_ok,
                        new ConfirmDialogListener(this)).create();
        errorDialog.show();
    }

    /**
     * Same login check as judgeLogin with session 6. With both user and password stored, it starts
     * the backup directly, without the choice dialog.
     */
    final void clickNetworkBackup2() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "clickNetworkBackup()");
        }
        String CONTACTS_PHONE_NAME;
        String CONTACTS_PHONE_PWD;
        Intent intent;
        contactPrefs = activity.getSharedPreferences("contact",
                Context.MODE_PRIVATE);
        CONTACTS_PHONE_NAME = contactPrefs.getString("user", "");
        CONTACTS_PHONE_PWD = contactPrefs.getString("password", "");
        if (TextUtils.isEmpty(CONTACTS_PHONE_NAME)) {
            intent = new Intent(activity, ContactNetworkGuide.class);
            intent.putExtra("session", 6);
            activity.startActivityForResult(intent, 6);
        } else if (TextUtils.isEmpty(CONTACTS_PHONE_PWD)) {
            intent = new Intent(activity, Login.class);
            intent.putExtra("session", 6);
            activity.startActivityForResult(intent, 6);
        } else {
            startToBackup();
        }
    }

    /**
     * arg2 of the latest case 8 message.
     */
    private int progressIndex = 0;

    /**
     * Length in bytes from the latest backup file report in case 31.
     */
    private int fileLength;
    private int downloadedLength;

    /**
     * The task must exist and syncState must be 2 before the arg1 46 message is handled, or
     * handleMessage ignores it. mmsTypeFlag 1 holds off the tip popup and the data refresh, and
     * defaultSubscription 2 blocks a second sync dialog.
     */
    protected void startRealRestore2(int restoreMode) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "startRealRestore()");
        }
        operationMode = restoreMode;
        syncTask = new ContactBackup(operationMode, handler, null, activity,
                null, null);
        syncTask.attachExportTask(syncTask);
        ContactSyncInterface.syncState = 2;
        AppConfig.mmsTypeFlag = 1;
        AppConfig.defaultSubscription = 2;
        CommonHelper.sendMessageArg1(handler, 46);
    }

    /**
     * Backup version of startRealRestore2: mode 3 with the mobile, gmail and others sources turned
     * on. mmsTypeFlag is left as it is.
     */
    private void startToBackup() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "startToBackuping()");
        }
        operationMode = 3;
        preferences.setBackupMobileContacts(true);
        preferences.setBackupGmailContacts(true);
        preferences.setBackupOthersContacts(true);

        syncTask = new ContactBackup(operationMode, handler, null,
                context, null, null);
        syncTask.attachExportTask(syncTask);
        ContactSyncInterface.syncState = 2;
        // While this stays 2, showSyncByWhatDialog only shows the is-syncing toast.
        AppConfig.defaultSubscription = 2;
        CommonHelper.sendMessageArg1(handler, 46);
    }

    /**
     * Scrolls back to the first row. The null check covers a call made before the list exists.
     */
    public void onPageReselected() {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "moveListToTop()");
        }
        if (contactListView != null) {
            contactListView.setSelection(0);
        }
    }

    /**
     * Setting null empties the box, which runs afterTextChanged and clears the filter.
     */
    public void clearSearch() {
        searchEdit.setText(null);
        searchEdit.clearFocus();
    }

    /**
     * A value of 2 makes startToRestore skip the welcome dialog.
     */
    int pendingRestoreMode = 0;

    /**
     * Only passes context, activity and handler to the base class; the views and helpers are made
     * in onCreate.
     */
    public ContactsListActivity(Context context, Activity activity,
            Handler handler) {
        super(context, activity, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // When the host was started with a number to add to a contact (extra "phone", as search
        // mode 0 takes it), its own intent is reused as an edit intent for the tapped contact.
        // Clearing the component lets it resolve to another editor.
        if (activity.getIntent().hasExtra("phone")) {
            try {
                Intent intent = activity.getIntent();
                intent.setComponent(null);
                intent.setAction(Intent.ACTION_EDIT);
                intent.setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
                activity.startActivity(intent);
            } catch (Exception e) {
                if (AppConfig.isDebugMode) {
                    e.printStackTrace();
                }
            }
        } else if (id > 0) {
            // Positive ids open the contact details and id 0 opens the my-vCard editor; negative
            // ids do nothing.
            ContactUtils.openContactDetails(activity, id);
        } else if (id == 0) {
            openMyVCardEditor(activity);
        }
    }

    /**
     * Only the contact_change_count key triggers the popup, and only with mmsTypeFlag 0, so no
     * popup appears during a restore started by startRealRestore2.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {
        if ("contact_change_count".equals(key) && AppConfig.mmsTypeFlag == 0) {
            showPopupWindow2();
        }
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before,
            int count) {

    }

    @Override
    public Dialog createDialog(int id) {
        return null;
    }

    /**
     * refresh contact data when backup and restore
     */
    private void refreshContactData(int mmsTypeFlag) {
        if (AppConfig.isDebugMode) {
            Log.d("ContactsListActivity", "RefreshContactData()");
        }
        if (mmsTypeFlag == 0) {
            // Passes the "backupAndRestore" key to CallSmsManager.deleteContact before the counts
            // are reset.
            CallSmsManager.getInstance(context).deleteContact("backupAndRestore");
            preferences.setContactBackupCount(contactCounter
                    .getRawContactCount());
            int countDiffer = contactCounter.getRawContactCount() - preferences.getContactBackupCount();
            if (countDiffer < 0) {
                countDiffer *= -1;
            }

            preferences.setContactChangeCount(countDiffer);
            preferences.setLastPopupContactCount(countDiffer);
            // onResume registers changeReceiver for this action, so a resumed tab is told to
            // refresh.
            Intent mIntent = new Intent("com.jallaren.cn.contacts");
            activity.sendBroadcast(mIntent);
        }
    }

}
