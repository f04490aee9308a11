/*
 * A dialer page module that inflates the dialing layout and wires a keypad, a number field and a
 * list. The list shows recent calls (recentList) or matcher results (searchResults), depending on
 * whether the user has typed a number. ActivityModule's lifecycle drives it. onCreate sets up
 * preferences, the database, the tone generator and the SIM manager before createView inflates and
 * initializes the views. onResume re-registers the database observer, rebinds the SIM buttons and
 * refreshes; onPause unregisters. The static contactMatcher reports back through searchCallback.
 * When exactly two SIM cards are enabled, the call and add buttons both become call buttons.
 */
package com.jallaren.cc.dial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Contacts;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.callcontrol.ActivityModule;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.privacy.PrivacySpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DialingPage extends ActivityModule implements AbsListView.OnScrollListener {

    private final String logTag = "DialingActivity";

    /**
     * Keypad container. toggleDialPanel, showNumber and onScrollStateChanged show or hide it, and
     * initDialPanel sets its height to 7/12 of the screen width.
     */
    public LinearLayout dialPanel;

    /**
     * A new adapter is created on every initAdapter call rather than reused.
     */
    DialingListAdapter adapter;

    private ListView listView;
    private ImageButton starButton;
    private ImageButton hashButton;
    /**
     * Number field. Its text, together with numberPicked, decides through hasTypedNumber whether
     * the list shows search results or recent calls.
     */
    EditText numberInput;
    private ImageView deleteButton;
    public ImageView dialToggle;
    /**
     * Bundle passed to onCreate; onResume reads the saved list state from it under the key
     * "parcelable".
     */
    private Bundle initialBundle;

    /**
     * Context menu item ids. As final fields with constant initializers they are compile-time
     * constants, which lets onContextItemSelected use them as case labels.
     */
    private final int menuCall = 0;
    private final int menuSendSms = 1;
    private final int menuAddToBlack = 2;
    private final int menuFillNumber = 3;
    private final int menuAddContact = 4;

    /**
     * Recent entries from contactDb.buildMergedList, which getNumberAt and handleCallAction read
     * as HotCallRecord. Every initAdapter call replaces it.
     */
    ArrayList recentList;
    Preferences preferences;
    /**
     * Available SIM cards, re-read in onResume.
     */
    List simInfos;
    /**
     * Enabled SIM cards. A size of exactly two switches the call and add buttons to two call
     * buttons.
     */
    List cardList;
    com.jallaren.cc.db.CallSmsManager contactDb;
    com.jallaren.cc.dualsim.CallManager simManager;

    /**
     * Keypad buttons, indexed by the digit they enter.
     */
    private ImageButton[] digitButtons = new ImageButton[10];

    /**
     * List position whose number onContextItemSelected acts on.
     */
    int selectedIndex;

    /**
     * Set when showNumber or showNumberFromStart fills the field, and cleared by clearInput. While
     * it is set, hasTypedNumber is false, so the field counts as a chosen number rather than a
     * search.
     */
    boolean numberPicked = false;

    private final int largeTextSize = 28;

    /**
     * Static, so every page instance shares it. The static block below runs init2 once when the
     * class loads; onCreate, onStop, clearInput and the two fill methods call reset2.
     */
    static ContactMatcher contactMatcher = new ContactMatcher(null, false);
    /**
     * Current matcher results. UpdateSearchResultRunnable replaces the whole list rather than
     * editing it.
     */
    ArrayList searchResults = new ArrayList(0);
    LinearLayout noSearchResultLayout;
    LinearLayout noRecentCallLayout;
    SearchResultCallback searchCallback;

    private TextView emptyTextView;

    private TextView newContactView;
    private TextView updateContactView;
    private TextView sendSmsView;

    /**
     * Number last filled through the context menu's fill action. Being static, it is kept across
     * page instances.
     */
    public static String pendingNumber = "";

    /**
     * List scroll state, captured in onSaveInstanceState and restored in initAdapter and onResume.
     */
    private Parcelable savedState;

    /**
     * Created in onCreate and released in onDestroy.
     */
    ToneGenerator toneGenerator;

    ImageButton callButton;

    ImageButton addContactButton;

    static {
        contactMatcher.init2();
    }

    /**
     * Registered with contactDb in onResume and unregistered in onPause, so it gets updates only
     * while the page is resumed.
     */
    private Handler contactObserver;

    private final View.OnCreateContextMenuListener contextMenuListener = new ContactMenuListener(this);

    private View.OnClickListener deleteClickListener = new BackspaceListener(this);

    private View.OnLongClickListener deleteLongClickListener = new ClearLongClickListener(this);

    private View.OnLongClickListener numberLongClickListener = new ConsumeLongClickListener(this);

    private View.OnClickListener starClickListener = new StarKeyListener(this);

    private View.OnClickListener hashClickListener = new PoundKeyListener(this);

    private View.OnClickListener sendSmsClickListener = new SendMessageListener(this);

    private View.OnClickListener updateContactClickListener = new CopyNumberListener(this);

    private View.OnClickListener addContactClickListener = new AddContactListener(this);

    private View.OnClickListener toggleDialPanelListener = new DialpadActionListener(this);

    private View.OnClickListener numberClickListener = new HideDialHelpListener(this);

    private View.OnClickListener dualCardAddListener = new Sim0CallListener(this);

    private View.OnClickListener dualCardCallListener = new Sim1CallListener(this);

    private View.OnClickListener singleCardCallListener = new DefaultSimCallListener(this);

    /**
     * Creates only the database handler and the matcher callback. Views, preferences and the
     * database are set up later, by onCreate and createView.
     */
    public DialingPage(Context context, Activity ownerActivity, Handler mainHandler) {
        super(context, ownerActivity, mainHandler);
        this.contactObserver = new DialingHandler(this);
        this.searchCallback = new FilterResultListener(this);
    }

    /**
     * Passes callTime to the shared DateTextFormatter together with the time format preference, so
     * onCreate must have set preferences first.
     */
    String formatCallTime(long callTime) {
        return com.jallaren.DateTextFormatter.getInstance(context).formatRelativeWithTime(callTime,
                preferences.getTimeFormat());
    }

    // Clears the log buffer and starts the vibrator thread when outgoing-call vibration is enabled.
    public static void startLogcatCleanup(Context context) {
        if (new Preferences().getOutGoingVirbrate()) {
            // Runs "logcat -c" as a separate process. If the process can't be started, the
            // IOException is only printed and the vibrator still starts.
            String[] cmds = { "logcat", "-c" };
            try {
                Runtime.getRuntime().exec(cmds);
            } catch (IOException e) {
                e.printStackTrace();
            }
            new CallConnectVibrator(context).start();
        }
    }

    /**
     * Makes the first character 48 px and bold and the rest 24 px. For "* ", the star gets 48 px
     * bold and the space 24 px. The string needs at least one character, or the span range is
     * invalid.
     */
    public static void styleFirstCharacter(SpannableString string) {
        string.setSpan(new AbsoluteSizeSpan(48), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(24), 1, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private com.jallaren.cc.db.CallSmsManager getContactDb(Context context) {
        return com.jallaren.cc.db.CallSmsManager.getInstance(context);
    }

    /**
     * Falls back to the number itself when the lookup gives null or an empty name. Callers can
     * therefore test name.equals(number) to tell whether a contact was found, as the blacklist
     * menu action does.
     */
    String resolveDisplayName(String phone) {
        String name = com.jallaren.cc.db.CallSmsStore.getDisplayName(phone);
        return TextUtils.isEmpty(name) ? phone : name;
    }

    /**
     * Fills the field with a chosen number, cursor at the end. It opens the keypad if hidden,
     * resets the matcher so the text isn't treated as a search, and marks the input as picked.
     */
    private void showNumber(String number) {
        if (View.GONE == this.dialPanel.getVisibility()) {
            showDialPanel();
        }
        contactMatcher.reset2();
        numberInput.setTextSize(largeTextSize);
        numberInput.requestFocus();
        numberInput.setText(number);
        this.callButton.setBackgroundResource(R.drawable.call_number_button);
        // With two enabled cards the add button acts as a second call button, so it gets the
        // active background as well.
        if (this.cardList.size() == 2) {
            addContactButton.setBackgroundResource(R.drawable.call_number_button);
        }
        numberInput.setSelection(number.length());
        numberInput.setCursorVisible(true);
        numberPicked = true;
    }

    /**
     * Reads from searchResults while a number is being typed and from recentList otherwise. The
     * position must be valid for whichever list is currently shown.
     */
    final String getNumberAt(int position) {
        return hasTypedNumber() ? ((ContactInfo) searchResults.get(position)).contact.number
                : ((com.jallaren.cc.db.HotCallRecord) recentList.get(position)).phoneNumber;
    }

    /**
     * True only when the field holds user-typed text. For example, typing "13" gives true, but
     * after showNumber("13") it gives false, because numberPicked is set. The literal text "null"
     * also counts as nothing typed.
     */
    final boolean hasTypedNumber() {
        String curSearch = numberInput.getText().toString();
        return !numberPicked && curSearch.length() >= 1 && !curSearch.equals("null");
    }

    /**
     * If contactDb is null, the exception is printed and the instance is fetched again. The
     * observer is then not registered until the next call.
     */
    private void registerContactObserver() {
        try {
            contactDb.registerObserver(contactObserver);
        } catch (NullPointerException e) {
            e.printStackTrace();
            contactDb = getContactDb(context);
        }
    }

    private void unregisterContactObserver() {
        try {
            contactDb.unRegisterObserver(contactObserver);
        } catch (NullPointerException e) {
            e.printStackTrace();
            contactDb = getContactDb(context);
        }
    }

    /**
     * Rebuilds recentList from the merged store, creates a fresh adapter, restores any saved
     * scroll state and toggles the no-recent-call layout, then binds the adapter.
     */
    private void initAdapter() {
        recentList = contactDb.buildMergedList();
        Log.i(logTag, "initDialingAdapter.mData.size = " + recentList.size());
        adapter = new DialingListAdapter(this, context);

        if (savedState != null) {
            listView.onRestoreInstanceState(savedState);
        }
        if (recentList == null || recentList.size() < 1) {
            noRecentCallLayout.setVisibility(View.VISIBLE);
        } else {
            noRecentCallLayout.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
    }

    /**
     * The page is its own scroll listener, so scrolling the list hides the keypad.
     */
    private void initListView() {
        listView = (ListView) areaPositionPref.findViewById(R.id.dialing_list);
        listView.setCacheColorHint(0);
        listView.setLongClickable(true);
        listView.setOnCreateContextMenuListener(this.contextMenuListener);
        listView.setOnItemLongClickListener(new DialpadItemLongClickListener(this));
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnScrollListener(this);
    }

    /**
     * Calls initSimButtons first, so the call buttons are bound before the digit buttons. Digit 0
     * also gets a separate long-click listener.
     */
    private void initDigitButtons() {
        this.initSimButtons();
        digitButtons[0] = (ImageButton) areaPositionPref.findViewById(R.id.btn_0);
        digitButtons[1] = (ImageButton) areaPositionPref.findViewById(R.id.btn_1);
        digitButtons[2] = (ImageButton) areaPositionPref.findViewById(R.id.btn_2);
        digitButtons[3] = (ImageButton) areaPositionPref.findViewById(R.id.btn_3);
        digitButtons[4] = (ImageButton) areaPositionPref.findViewById(R.id.btn_4);
        digitButtons[5] = (ImageButton) areaPositionPref.findViewById(R.id.btn_5);
        digitButtons[6] = (ImageButton) areaPositionPref.findViewById(R.id.btn_6);
        digitButtons[7] = (ImageButton) areaPositionPref.findViewById(R.id.btn_7);
        digitButtons[8] = (ImageButton) areaPositionPref.findViewById(R.id.btn_8);
        digitButtons[9] = (ImageButton) areaPositionPref.findViewById(R.id.btn_9);
        starButton = (ImageButton) areaPositionPref.findViewById(R.id.btn_xing);
        digitButtons[0].setOnLongClickListener(new DialpadZeroLongClickListener(this));

        hashButton = (ImageButton) areaPositionPref.findViewById(R.id.btn_jing);
        starButton.setOnClickListener(this.starClickListener);
        hashButton.setOnClickListener(this.hashClickListener);

        SpannableString star = new SpannableString("* ");
        SpannableString hash = new SpannableString("# ");
        styleFirstCharacter(star);
        styleFirstCharacter(hash);

        // Each digit gets its own listener holding the digit both as text and as an index; button
        // 7, for example, gets "7" and 7.
        for (int i = 0; i < 10; ++i) {
            String digit = "" + i;
            digitButtons[i].setOnClickListener(new DialpadDigitClickListener(this, digit, i));
        }
    }

    /**
     * Re-reads the enabled cards and binds the call and add buttons to match. Two cards give
     * per-card call listeners and card images; any other count gives one call button plus an
     * add-contact button. onResume calls it again so a change in enabled cards shows up.
     */
    private void initSimButtons() {
        this.cardList = this.simManager.getEnabledSimCards();
        addContactButton = (ImageButton) areaPositionPref.findViewById(R.id.add_contact_by_number);
        callButton = (ImageButton) areaPositionPref.findViewById(R.id.call_number);

        // Starts with the inactive call background; showNumber switches it to the active one.
        this.callButton.setBackgroundResource(R.drawable.call_number_button_lost);

        if (this.cardList.size() == 2) {
            addContactButton.setImageResource(R.drawable.dialing_g_card);
            addContactButton.setOnClickListener(this.dualCardAddListener);
            callButton.setImageResource(R.drawable.dialing_c_card);
            callButton.setOnClickListener(this.dualCardCallListener);
        } else {
            callButton.setImageResource(R.drawable.dialer_call);
            callButton.setOnClickListener(this.singleCardCallListener);
            addContactButton.setImageResource(R.drawable.dialer_add_contact);
            addContactButton.setOnClickListener(this.addContactClickListener);
        }
    }

    /**
     * Binds the keypad, number field, delete button and empty-state layouts. It reads preferences,
     * so it must run after onCreate.
     */
    private void initDialPanel() {
        dialPanel = (LinearLayout) areaPositionPref.findViewById(R.id.telephone_dail);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Integer math: a 480 px wide screen gives 7 * 480 / 12 = 280 px of keypad height.
        int height = 7 * width / 12;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.dialPanel.getLayoutParams();
        params.height = height;
        this.dialPanel.setLayoutParams(params);

        dialToggle = (ImageView) areaPositionPref.findViewById(R.id.show_dial);
        dialToggle.setImageResource(R.drawable.dialing_down);
        dialToggle.setOnClickListener(this.toggleDialPanelListener);

        numberInput = (EditText) areaPositionPref.findViewById(R.id.show_number);
        if (preferences.getIsShowDialHelp())
            numberInput.setHint(context.getString(R.string.hint_show_number_text));
        // Input type 0 means the system keyboard does not open, so text comes only from the
        // keypad.
        numberInput.setInputType(0);
        numberInput.requestFocus();
        numberInput.setOnClickListener(this.numberClickListener);
        numberInput.setOnLongClickListener(this.numberLongClickListener);
        deleteButton = (ImageView) areaPositionPref.findViewById(R.id.delete_number);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setLongClickable(true);
        deleteButton.setOnLongClickListener(this.deleteLongClickListener);
        noSearchResultLayout = (LinearLayout) areaPositionPref.findViewById(R.id.no_search_result);
        noRecentCallLayout = (LinearLayout) areaPositionPref.findViewById(R.id.no_recent_call);
        emptyTextView = (TextView) areaPositionPref.findViewById(R.id.communi_empty_text);
        // Opaque grey text colour.
        emptyTextView.setTextColor(0xff999999);

        newContactView = (TextView) noSearchResultLayout.findViewById(R.id.new_contact);
        newContactView.setOnClickListener(this.addContactClickListener);
        updateContactView = (TextView) noSearchResultLayout.findViewById(R.id.update_contact);
        updateContactView.setOnClickListener(this.updateContactClickListener);
        sendSmsView = (TextView) noSearchResultLayout.findViewById(R.id.send_sms);
        sendSmsView.setOnClickListener(this.sendSmsClickListener);
    }

    /**
     * Returns true only when a number starting with '*' matched a stored password and the privacy
     * space was opened or a dialog was shown. An empty field is filled with the most recent number
     * instead; every other case returns false.
     */
    final boolean handleCallAction() {
        String number = numberInput.getText().toString();

        if (number.length() > 0) {
            activity.runOnUiThread(new HideViewRunnable(this));
            // A number starting with '*' is checked against the stored private-space passwords.
            if (number.startsWith("*")) {
                // The text after '*' is hashed with String.hashCode and compared, as a decimal
                // string, to each row's "password" column; for "*1234" the hash of "1234" is
                // compared.
                String content = "" + number.substring(1).hashCode();
                Cursor c2 = com.jallaren.cc.db.ContactDb.getInstance().queryPasswords();
                if (c2 != null) {
                    // A match in the first row opens the privacy space directly, without the
                    // user-level check applied to later rows.
                    if (c2.moveToFirst()) {
                        if (c2.getString(c2.getColumnIndex("password")).equals(content)) {
                            preferences.setCurrentPrivatePwdId(c2.getLong(c2.getColumnIndex("_id")));
                            Intent intent = new Intent(context, PrivacySpace.class);
                            context.startActivity(intent);
                            c2.close();
                            return true;
                        } else {
                            // For the remaining rows, a match shows dialog 28 when the user level
                            // is 32, and otherwise opens the privacy space for that row's id.
                            for (int i = 1; i < c2.getCount(); i++) {
                                c2.moveToPosition(i);
                                if (c2.getString(c2.getColumnIndex("password")).equals(content)) {
                                    if (preferences.getNewUserLevel() == 32) {
                                        activity.showDialog(28);
                                    } else {
                                        preferences.setCurrentPrivatePwdId(c2.getLong(c2.getColumnIndex("_id")));
                                        Intent intent = new Intent(context, PrivacySpace.class);
                                        context.startActivity(intent);
                                    }
                                    c2.close();
                                    return true;
                                }
                            }
                        }
                    }
                    // Reached when no row matched; the cursor is closed on this path too.
                    c2.close();
                }
            }
        } else {
            // With an empty field, pressing call fills in the first recent entry, when one exists,
            // instead of dialing.
            if (recentList.size() >= 1) {
                com.jallaren.cc.db.HotCallRecord record = (com.jallaren.cc.db.HotCallRecord) recentList
                        .get(0);
                showNumber(record.phoneNumber);
            }
            com.jallaren.LogUtil.debug("--------------------------------return false2");
            return false;
        }
        return false;
    }

    final void showHelpDialog() {
        Intent intent = new Intent(context, DialingHelpDialog.class);
        context.startActivity(intent);
    }

    /**
     * Only hides the no-result panel; ShowSearchPanelRunnable is the one that shows it.
     */
    final void updateSearchResultVisibility() {
        if (!hasTypedNumber()) {
            noSearchResultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Undoes showNumber. It empties the field, shrinks the text from 28 to 18, restores the
     * inactive button backgrounds and resets the matcher.
     */
    final void clearInput() {
        numberPicked = false;
        numberInput.setCursorVisible(false);
        numberInput.setTextSize(18);
        numberInput.setText("");
        this.callButton.setBackgroundResource(R.drawable.call_number_button_lost);

        this.addContactButton.setBackgroundResource(R.drawable.call_number_button_lost);
        contactMatcher.reset2();
    }

    @Override
    public Dialog createDialog(int dialogId) {
        return null;
    }

    /**
     * Inflates and initializes the views once and returns the same view on later calls, but
     * refreshes the list every time.
     */
    @Override
    public View createView() {
        if (areaPositionPref == null) {
            areaPositionPref = LayoutInflater.from(context).inflate(R.layout.dialing, null);
            initViews();
        }

        refreshList();

        return areaPositionPref;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Must run before createView, because initDialPanel reads preferences and initSimButtons uses
     * simManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.initialBundle = savedInstanceState;
        contactMatcher.reset2();
        contactMatcher.setListener(this.searchCallback);
        preferences = new Preferences();
        contactDb = com.jallaren.cc.db.CallSmsManager.getInstance(context);

        // Key-tone generator on the music stream at volume 70, released in onDestroy.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 70);
        simManager = com.jallaren.cc.dualsim.CallManagerFactory.getCallManager();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        menu.clear();
    }

    /**
     * Same as showNumber except that the cursor is placed at the start of the number instead of
     * the end.
     */
    public void showNumberFromStart(String number) {
        if (View.GONE == this.dialPanel.getVisibility()) {
            showDialPanel();
        }
        contactMatcher.reset2();
        numberInput.setTextSize(largeTextSize);
        numberInput.requestFocus();
        numberInput.setText(number);
        this.callButton.setBackgroundResource(R.drawable.call_number_button);
        if (this.cardList.size() == 2) {
            this.addContactButton.setBackgroundResource(R.drawable.call_number_button);
        }
        numberInput.setSelection(0);
        numberInput.setCursorVisible(true);
        numberPicked = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return false;
    }

    /**
     * Reattaches the database observer and rebinds the SIM buttons. It restores list state from
     * the onCreate bundle when present, then reloads recent calls unless a number is typed.
     */
    @Override
    public void onResume() {
        registerContactObserver();
        initSimButtons();
        simInfos = simManager.getAvailableSimCards();
        this.cardList = this.simManager.getEnabledSimCards();
        if (initialBundle != null) {
            savedState = initialBundle.getParcelable("parcelable");
            if (savedState != null) {
                listView.onRestoreInstanceState(savedState);
            }
        }
        refreshList();
    }

    /**
     * Saves the list state under "parcelable", the key onResume reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        savedState = listView.onSaveInstanceState();
        if (savedState == null) {
            com.jallaren.LogUtil.debug("parcelable null when onSave");
        }
        if (outState != null) {
            outState.putParcelable("parcelable", savedState);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return false;
    }

    /**
     * Resolves the number at selectedIndex from whichever list is shown, then runs the chosen
     * action. It always returns true, marking the item as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String number = getNumberAt(selectedIndex);

        switch (item.getItemId()) {
            case menuCall:
                com.jallaren.ApnHelper.dialNumber(context, number);
                clearInput();
                break;

            case menuSendSms:
                // With no matching records the SMS composer opens with the number; otherwise the
                // record detail screen opens with name, number and region.
                List records = com.jallaren.cc.db.CallSmsManager.getInstance(activity).queryRecords(number, 1,
                        3);
                if (records.size() < 1) {
                    Intent intent = new Intent(context, SendMessageActivity.class);
                    Bundle data = new Bundle();
                    data.putString("contact", number);
                    intent.putExtras(data);
                    context.startActivity(intent);
                    clearInput();
                } else {
                    Intent intent = new Intent(activity, SysContactsRecordDetail.class);
                    String region = com.jallaren.cc.db.NumberUtils.getLocation(number, context);
                    intent.putExtra("name", resolveDisplayName(number));
                    intent.putExtra("phone", number);
                    intent.putExtra("region", region);
                    intent.putExtra("input_method", true);
                    context.startActivity(intent);
                    clearInput();
                }
                break;

            case menuAddToBlack:
                String name = resolveDisplayName(number);
                // The message variant depends on whether resolveDisplayName found a contact name,
                // that is, whether the name differs from the number.
                String message = name.equals(number) ? context.getString(R.string.dialog_add_number_to_black, number)
                        : context.getString(R.string.dialog_add_contact_to_black, name, number);
                CharSequence addToBlacklistText = context.getString(R.string.menu_add_to_black);
                ResultToastListener resultListener = new ResultToastListener(this, name, number);
                NoOpDialogListener cancelListener = new NoOpDialogListener(this);
                Dialog dialog = new AlertDialog.Builder(context).setTitle(addToBlacklistText).setMessage(message)
                        .setPositiveButton(R.string.label_ok, resultListener).setNegativeButton(R.string.label_cancel,
                                cancelListener).create();
                dialog.show();
                break;

            // Stores the number in the static pendingNumber and shows it with the cursor at the
            // start.
            case menuFillNumber:
                pendingNumber = number;
                showNumberFromStart(pendingNumber);
                break;

            case menuAddContact:
                // Uses the legacy Contacts insert action to open a new-contact screen, with the
                // number pre-filled as a home phone.
                Intent intent = new Intent();
                intent.setAction(Contacts.Intents.Insert.ACTION);
                intent.putExtra(Contacts.Intents.Insert.PHONE, number);
                intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, Contacts.PhonesColumns.TYPE_HOME);
                intent.setType("vnd.android.cursor.dir/contact");

                context.startActivity(intent);
                clearInput();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void onPause() {
        unregisterContactObserver();
    }

    @Override
    public void onStop() {
        // Resets the shared matcher so a stale search doesn't carry over.
        contactMatcher.reset2();
    }

    @Override
    public void onDestroy() {
        // Clears the converter's data and releases the tone generator. The input is cleared only
        // when MyManager.movedToBackground is set.
        com.jallaren.cc.hz2py.PinyinConverter.clearData(activity);
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        if (MyManager.movedToBackground) {
            clearInput();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {

    }

    public void onPageReselected() {
        // Scrolls the list back to the top; does nothing before initListView has run.
        if (listView != null)
            listView.setSelection(0);
    }

    public void toggleDialPanel() {
        if (dialPanel != null) {
            if (View.GONE == this.dialPanel.getVisibility()) {
                showDialPanel();
            } else {
                hideDialPanel();
            }
        }
    }

    public void hideDialPanel() {
        dialToggle.setImageResource(R.drawable.dialing_up);
        dialPanel.setVisibility(View.GONE);
    }

    /**
     * Any exception is swallowed, such as a NullPointerException when called before initDialPanel
     * has bound the views.
     */
    public void showDialPanel() {
        try {
            dialToggle.setImageResource(R.drawable.dialing_down);
            dialPanel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * initDialPanel must come first, since toggleDialPanel needs dialPanel and
     * updateSearchResultVisibility reads numberInput. The toggle flips whatever visibility the
     * layout gave the keypad.
     */
    public void initViews() {
        initDialPanel();
        toggleDialPanel();
        updateSearchResultVisibility();
        initListView();
        initDigitButtons();
    }

    /**
     * Leaves the list alone while a number is typed, so current search results are not overwritten
     * by recent calls.
     */
    public void refreshList() {
        if (!hasTypedNumber()) {
            initAdapter();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including a return to idle, hides a visible keypad.
        if (dialPanel.getVisibility() == View.VISIBLE) {
            this.hideDialPanel();
        }
    }

}
