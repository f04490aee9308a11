/*
 * Lists device contacts or phone numbers for searching and picking, with behaviour chosen by the
 * integer searchMode read from the launching intent. onCreate builds the adapter, views and title.
 * The first onResume calls reloadContacts, which starts an asynchronous query through
 * SearchQueryHandler. Typing in the search field filters the adapter, and showLetterOverlay
 * scrolls the list to a letter. A row tap returns a number, opens or edits a contact, or toggles
 * selection; selected rows are then handed to helper listener classes that call back into
 * importContacts, savePrivateContacts or deleteContacts.
 */
package com.jallaren.cc.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;

import java.util.ArrayList;

/**
 * List screen for searching and picking contacts. The "com.jallaren.cc.EXTRA_SEARCH_MODE" extra sets
 * searchMode, which controls the title, the query, the buttons and what a tap does.
 */
public class ContactsSearchActivity extends ListActivity implements
        TextWatcher,
        AdapterView.OnItemClickListener {

    /**
     * Column order is relied on by index: onItemClick reads the phone number as column 2. The
     * fifth column is named sort_key on either API branch, as either the real column or the
     * display name aliased to it.
     */
    static final String[] CONTACT_PROJECTION = {
            Phone._ID,
            Phone.DISPLAY_NAME,
            Phone.NUMBER,
            Phone.TYPE,
            "display_name AS sort_key" // Display name aliased as sort key
    };
    static {
        // On API 8 and later the provider has a real sort_key column, which replaces the alias.
        if (ContactUtils.isApiLevelAtLeast8()) {
            CONTACT_PROJECTION[4] = "sort_key";
        }
    }
    /**
     * ORDER BY column for the phone query in reloadContacts: sort_key where it exists, else
     * display_name.
     */
    static String sortKeyColumn;
    static {
        if (ContactUtils.isApiLevelAtLeast8()) {
            sortKeyColumn = "sort_key";
        } else {
            sortKeyColumn = "display_name";
        }
    }
    /**
     * Removes every '-' character, e.g. "555-123-4567" becomes "5551234567". Null, blank or
     * dash-free input is returned as the same object.
     */
    private static String stripDashes(String charString)
    {
	    if(charString != null && !"".equals(charString.trim()) && charString.contains("-"))
	    {
	        StringBuffer strb = new StringBuffer();
	        char[] chars = charString.toCharArray();
	        for(char c : chars)
	        {
	            if(c != '-')
	            {
	                strb.append(c);
	            }
	        }
	        return strb.toString();
	    }
	    return charString;
	}

    private final int defaultAction = RESULT_FIRST_USER;
    private final int defaultMask = RESULT_FIRST_USER;

    /**
     * Query token shared by cancelOperation and startQuery in reloadContacts, so each reload
     * cancels any still-running query with this token before starting a new one.
     */
    private final int startIndex = 0;

    final Uri phoneContentUri = Phone.CONTENT_URI;

    // Search mode: 0 update contact, 1 select number, 2 batch delete, 3 select vCard,
    // 4 add contacts, 5 import into group, 6 add private contacts
    int searchMode;

    /**
     * Static copy of searchMode written in onCreate; being static, it holds the mode of the most
     * recently created instance.
     */
    static int importMode = -1;

    private ContactDb privateContactStore;

    int groupId;
    private Preferences preferences;

    EditText searchEdit;
    private TextView titleView;
    SlideBar slideBar;
    TextView charView;

    Button deleteButton;
    private Button cancelButton;
    private ListView listView;
    private ImageButton searchButton;

    ContactsSearchAdapter adapter;

    int selectedCount;

    ProgressDialog progressDialog;

    private SearchQueryHandler queryHandler;
    static Context sInstance;

    /**
     * Receives the completion message that importContacts sends, with what 1 and the imported
     * count in arg1.
     */
    private Handler replyHandler = new SearchResultHandler(this);

    /**
     * True until the first onResume has started the initial query; after that, reloads come from
     * onRestart.
     */
    private boolean queryPending = true;

    private View.OnClickListener deleteClickListener = new SearchButtonClickListener(this);

    /**
     * Writes the first selectedCount name/number pairs into group groupId, so both arrays must
     * hold at least that many entries. Dashes are stripped from numbers, and a blank name is
     * replaced by the number, e.g. ("  ", "555-0100") is stored with name and number "5550100".
     * Each row is first passed to delete with the group, 2 and the number, then inserted, reusing
     * one cleared ContentValues. Afterwards message 1 carrying the count goes to replyHandler;
     * with nothing selected it returns before sending anything.
     */
    final void importContacts(String[] names, String[] numbers) {
        final int count = selectedCount;
        if (0 == count) {
             return;
        }

        String number;
        String name;
        ContentValues values = new ContentValues();
        for(int i=0; i<count; i++) {
            number = stripDashes(numbers[i]);
            name = names[i];
            if (name == null || name.trim().equals("")) {
                name = number;
            }

            values.clear();
            values.put("name", name);
            values.put("phonenumber", number);
            values.put("groupid", groupId);
            LogUtil.debugWithTrace(new Exception(), "mGroup=" + groupId);
            privateContactStore.delete(groupId, 2, number);
            privateContactStore.insert(values);
        }

        if (replyHandler!=null) {
            Message message = replyHandler.obtainMessage(1, count, 0);
            replyHandler.sendMessage(message);
        }
    }

    /**
     * Adds the first selectedCount pairs as private contacts under the current private password id
     * with the constant 5. Unlike importContacts, names and numbers are passed unchanged and no
     * message is sent.
     */
    final void savePrivateContacts(String[] names, String[] numbers) {
        final int count = selectedCount;
        String name;
        String number;

        for(int i=0; i<count; i++) {
            name = names[i];
            number = numbers[i];
            privateContactStore.addPrivateContact(name, number, preferences.getCurrentPrivatePwdId(), 5);
        }
     }

    /**
     * Must run after initListAdapter, because the selection modes attach a listener to adapter.
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.title);
        slideBar = (SlideBar) findViewById(R.id.slide_bar);
        slideBar.setOnLetterChangeListener(new SearchInputListener(this));

        searchEdit = (EditText) findViewById(R.id.edit);
        searchEdit.addTextChangedListener(this);

        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contacts_search, 0);

        // Selection modes 2 to 6 show the button bar. Mode 2 keeps the layout's own delete label,
        // 3 and 4 use the batch-select label, and 5 and 6 the add label. Modes outside 0 to 6
        // match neither branch and leave the bar and hint as the layout sets them.
        if (searchMode == 2 || searchMode == 3 || searchMode == 4 || searchMode == 5 || searchMode == 6) {
            findViewById(R.id.menu_layout).setVisibility(View.VISIBLE);
            deleteButton = (Button) findViewById(R.id.delete);
            deleteButton.setOnClickListener(deleteClickListener);

            if (searchMode == 4 || searchMode == 3) {
                deleteButton.setText(R.string.menu_button_batch_select);
            } else if (searchMode == 5 || searchMode == 6) {
                deleteButton.setText(R.string.add_button_content);
            }

            cancelButton = (Button) findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new SearchCancelListener(this));

            adapter.setSelectionListener(new SearchSelectionListener(this));

            searchEdit.setHint(searchMode == 2 || searchMode == 3 ? R.string.batch_delete_edit_hint : R.string.search_edit_hint);
        } else if (searchMode == 1 || searchMode == 0) {
            findViewById(R.id.menu_layout).setVisibility(View.GONE);
            // Mode 1 gets the plain search hint and mode 0 the batch-delete hint.
            searchEdit.setHint(searchMode == 1 ? R.string.search_edit_hint : R.string.batch_delete_edit_hint);
        }

        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

        charView = (TextView) findViewById(R.id.char_view);

        searchButton = (ImageButton) findViewById(R.id.search);
        searchButton.setOnClickListener(new SearchRefreshListener(this));

    }

    /**
     * The adapter gets searchMode before it is attached to the list.
     */
    private void initListAdapter() {
        listView = getListView();
        listView.setOnItemClickListener(this);
        adapter = new ContactsSearchAdapter(this);
        adapter.mode = searchMode;
        setListAdapter(adapter);
    }

    /**
     * Maps each mode from 0 to 6 to its title string; any other mode leaves the layout's title
     * text.
     */
    private void updateTitle() {
        switch (searchMode) {
            case 1: case 0: {
                titleView.setText(searchMode==0 ? R.string.search_contacts_title_update_contact : R.string.search_contacts_title_select_number);
                break;
            }

            case 2: {
                titleView.setText(R.string.search_contacts_title_batch_delete);
                break;
            }

            case 3: {
                titleView.setText(R.string.search_contacts_title_select_vcard);
                break;
            }

            case 4: {
                titleView.setText(R.string.search_contacts_title_add_contacts);
                break;
            }

            case 5: {
                titleView.setText(R.string.import_contact_title);
                break;
            }

            case 6: {
                titleView.setText(R.string.search_contacts_title_private);
                break;
            }
       }
    }

    /**
     * Created with the activity, so it posts to the main thread's looper.
     */
    private Handler charHandler = new Handler();

    /**
     * Shows the upper-cased letter in charView. Any pending hideCharRunnable is removed before it
     * is reposted, so the 500 ms delay restarts with each new letter. '#' scrolls to row 0; other
     * letters use adapter.getPositionForLetter, and a negative result leaves the scroll position
     * unchanged.
     */
    void showLetterOverlay(Character letter) {
        Character keycode= Character.toUpperCase(letter.charValue());
        charHandler.removeCallbacks(hideCharRunnable);
        charView.setText(keycode.toString());
        charView.setVisibility(View.VISIBLE);
        charHandler.postDelayed(hideCharRunnable, 500);

        int position = keycode.charValue()=='#' ?  0: adapter.getPositionForLetter(keycode);
        if(position >= 0){
            listView.setSelection(position);
        }
    }

    /**
     * Shows a spinner, then runs DeleteContactsTask with the ids and that spinner on a new thread,
     * keeping the deletion off the UI thread. The spinner is a local, not the progressDialog
     * field, so onStop does not dismiss it.
     */
    void deleteContacts(ArrayList selectedIds) {

        ProgressDialog progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage(getString(R.string.progress_dialog_message_deleting));
        progress.show();

        Thread thread = new Thread(new DeleteContactsTask(this, selectedIds, progress));

        thread.start();
    }

    /**
     * Yes runs BatchDeleteConfirmListener; the null cancel listener only closes the dialog.
     */
    final void showDeleteConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_delete_contact);
        builder.setMessage(R.string.dialog_message_delete_contact);
        builder.setPositiveButton(android.R.string.yes, new BatchDeleteConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    private Dialog createEmptyImportDialog() {
        // groupId 11 picks the black-list name; any other group uses the white-list name.
        final String groupName = getString(groupId==11 ? R.string.black_list : R.string.white_list);

        String message = getString(R.string.import_contact_empty_message, groupName);

        // The span start comes from finding groupName inside the formatted message, so the string
        // resource must contain it. The span then covers exactly the name, e.g. a start of 20 and
        // a length of 10 colour characters 20 to 29 red.
        int groupNamePosition = message.indexOf(groupName);
        SpannableString contentTemp = new SpannableString(message);

        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        contentTemp.setSpan(span, groupNamePosition, groupName.length()+groupNamePosition, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.import_contact_empty_title)
            .setMessage(contentTemp)
            .setPositiveButton(R.string.continue_add, new ResultOkClickListener(this))
            .setNegativeButton(R.string.cancel, new ExitOnClickListener(this))
            .setOnCancelListener(new CancelDismissListener(this))
            .create();
    }

    /**
     * Marks the adapter as loading and cancels any pending query with the same token. Modes 0, 2
     * and 3 then query whole contacts limited to in_visible_group=1, using ContactsListActivity's
     * projection and sort column. Modes 1, 4, 5 and 6 query phone rows with CONTACT_PROJECTION.
     * Any other mode only cancels. Results arrive asynchronously through SearchQueryHandler.
     */
    void reloadContacts() {
        adapter.setLoading(true);
        queryHandler.cancelOperation(startIndex);
        if (this.searchMode==2 || this.searchMode==3 || this.searchMode==0) {
            queryHandler.startQuery(startIndex, null, ContactsContract.Contacts.CONTENT_URI.buildUpon()
                    .appendQueryParameter("requesting_package",
                            "com.jallaren.contacts")
                    .build(),
                    ContactsListActivity.PROJECTION, "in_visible_group=1", null,
                    ContactsListActivity.sortKeyColumn);
        } else if (this.searchMode==1 || this.searchMode==4 || this.searchMode==5 || this.searchMode==6) {
            queryHandler.startQuery(startIndex, null, phoneContentUri,
                    CONTACT_PROJECTION, null, null, sortKeyColumn);
        }
    }

    /**
     * Any exception thrown by removeDialog is caught and ignored.
     */
    public void removeDialogSafely(int id) {
        try {
            removeDialog(id);
        } catch (Exception e) {
        }
    }

    private Runnable hideCharRunnable = new HideSearchProgressRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        privateContactStore = ContactDb.getInstance();
        preferences = new Preferences();
        // Must come before setContentView, since the framework rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchMode = getIntent().getIntExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", -1);

        // finish only schedules closing, so the setup below still runs for a missing or negative
        // mode.
        if (searchMode < 0) {
            finish();
        }

        importMode = searchMode;
        // Import mode also needs a non-negative "group" extra, stored in groupId for
        // importContacts and the empty-import dialog.
        if (searchMode == 5) {
            groupId = getIntent().getIntExtra("group", -1);
            if (groupId < 0) {
                finish();
            }
        }

        setContentView(R.layout.contacts_search_list);
        // The adapter is created before initViews uses it; no query starts here, because the first
        // onResume starts it.
        initListAdapter();
        initViews();
        updateTitle();

        // Created last; reloadContacts, first called from onResume, relies on it.
        queryHandler = new SearchQueryHandler(this);

    }

    /**
     * Builds dialogs by showDialog id. Id 1 is a non-cancellable indeterminate wait dialog, and id
     * 2 is the notice shown when a mode-6 tap hits a number that is already private. Id 3 is the
     * empty-import dialog, and any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {

            case 1: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.wait_remind_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);

                dialog = progressDialog;
                break;
            }

            case 2: {
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.new_private_contact)
                        .setMessage(R.string.new_private_contact_exist)
                        .setPositiveButton(R.string.confirm, new EmptyClickListener(this))
                        .create();
                break;
            }

            case 3: {
                dialog = createEmptyImportDialog();
                break;
            }
        }

        return dialog;
    }

    @Override public void afterTextChanged(Editable s) {
        filterContacts(s.toString());
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    /**
     * The filter text is read from searchEdit through getSearchText rather than from the filter
     * argument.
     */
    protected void filterContacts(String filter) {
        adapter.getFilter().filter(getSearchText());
    }

    String getSearchText() {
        return searchEdit.getText().toString();
    }

    @Override public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    /**
     * In modes 2 to 6 a tap toggles the row's selection by id. In mode 6 the number in column 2 is
     * first checked against the current private password id, and if it is already private, dialog
     * 2 is shown instead. Mode 1 returns the row id and number with RESULT_OK and closes.
     */
    @Override public void onItemClick(AdapterView parent, View view,
            int position, long id) {

        if (searchMode == 2 || searchMode == 3 || searchMode == 4 || searchMode == 5 || searchMode == 6) {
            if (searchMode == 6) {
                Cursor cursor = (Cursor) adapter.getItem(position);
                String numberContact = cursor.getString(2);
                LogUtil.debug("numberContact=" + numberContact);
                if (privateContactStore.isPrivateNumber(numberContact, preferences.getCurrentPrivatePwdId())) {
                    showDialog(2);
                } else {
                    adapter.toggleSelection(id);
                }
            }
            else
            adapter.toggleSelection(id);
        } else if (searchMode == 1) {
            Cursor cursor = (Cursor) adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("com.jallaren.cc.EXTRA_CONTACT_ID", id);
            intent.putExtra("com.jallaren.cc.EXTRA_PHONE_NUMBER", cursor.getString(2));
            setResult(RESULT_OK, intent);
            finish();
        } else if (searchMode == 0) {
            // Without extras the contact's details open. With extras, the launching intent, extras
            // included, is reused: its component is cleared so that it resolves by the EDIT action
            // and the contact URI.
            Intent intent = getIntent();
            boolean isIntentEmpty = (intent.getExtras()==null);
            if (isIntentEmpty) {
                ContactUtils.openContactDetails(this, id);
            } else {
                    // If starting the editor throws, finish is skipped and the list stays open.
                    try {
                        intent = getIntent();
                        intent.setComponent(null);
                        intent.setAction(Intent.ACTION_EDIT);
                        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
                        startActivity(intent);
                        finish();
                    } catch(Exception e) {
                        // Failure to open the editor is ignored
                    }

            }
        }
    }

    /**
     * Ids 0 and 1 match the items that onPrepareOptionsMenu adds for modes 2 to 6.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0: {
                adapter.selectAll();
                return true;
            }

            case 1: {
                adapter.clearSelection();
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilt each time the menu opens; only modes 2 to 6 get items.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
            if (searchMode == 2 || searchMode == 3 || searchMode == 4 || searchMode == 5 || searchMode == 6) {
                menu.add(0, 0, 0, R.string.select_all).setIcon(R.drawable.menu_choice_all);
                menu.add(0, 1, 0, R.string.cancel_select).setIcon(R.drawable.menu_cancel_choice_all);
            } else if (searchMode == 1) {

            } else if (searchMode == 0) {

            }

        return true;
    }

    /**
     * With an empty search field the full list is queried again. Otherwise onContentChanged is
     * called on the adapter, so the current filter text is not replaced by an unfiltered reload.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(getSearchText())) {
            reloadContacts();
        } else {
            adapter.onContentChanged();
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Runs the initial query only once; later returns go through onRestart.
        if (queryPending) {
            reloadContacts();
            queryPending = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the field after dismissing, so a later stop does not touch the same dialog again.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
