/*
 * Lets the user pick numbers from SMS conversations and add them to the list chosen by the group
 * extra. onCreate reads the group id, opens the stores and runs a load task behind a progress
 * dialog; loadItems fills items from the repository's conversations, and refreshState toggles the
 * empty view, buttons and empty dialog. importSelected gathers the checked positions, writes one
 * row per chosen number into ContactDb and posts message 1 with the count to the result handler.
 * Menu items check or clear every row and update the add button label.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.SmsRepository;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.ContactDb;

import java.util.List;
import java.util.Vector;

/**
 * Lists the sms conversations so the user can add their numbers to the
 * black or white list.
 * 
 */
public class ImportSmsListWithBlackWhite extends Activity {
    /**
     * OnClickListeners of the add and cancel buttons.
     */
    private final View.OnClickListener addClickListener = new ImportSmsButtonClickListener(this);
    private final View.OnClickListener cancelClickListener = new ImportSmsFinishClickListener(this);

    /**
     * Menu ids: cancelCode (2) is registered for select all and the literal 3 for clearing;
     * emptyCode (3) is the dialog id for the empty-list dialog, a separate id space from menu
     * items.
     */
    private final int addCode = 1;
    private final int cancelCode = 2;

    private final int emptyCode = 3;
    /** The ids of the items the user selects. */
    private Vector<Long> selectedIds = new Vector<Long>();
    /**
     * Filled in step with selectedIds by collectChecked, so both hold the checked rows in
     * ascending position order.
     */
    private Vector<Integer> selectedPositions = new Vector<Integer>();
    Button addButton;
    private Button cancelButton;
    /**
     * The data to show in the ListView,
     */
    List items;
    /**
     * Used to load the sms conversations.
     * 
     * @see #loadItems
     */
    private SmsRepository store;

    /**
     * The adapter of the list.
     */
    SmsListAdapter adapter;

    /**
     * Black or white list. the contacts is go to which list? depends on the
     * groupId
     */
    int groupId;
    /**
     * Static, assigned in onCreate; importSelected relies on it being set.
     */
    private static ContactDb db;
    private TextView emptyView;
    ListView listView;

    /** Constants to show in this Activity* */
    private static int titleRes = 0;
    /**
     * titleRes and messageRes feed dialog 2; both start at 0 and are not reassigned in this class.
     */
    private static int messageRes = 0;
    private ImportSmsLoadTask loadTask;

    ProgressDialog progressDialog;

    /** The handler the receive the message the work thread sends. */
    Handler handler = new ImportSmsResultHandler(this);
    

    final String getString2(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Simply initialize the views and add the buttons' listeners.
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.item_list);

        // set empty view
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.inbox_sms_empty);

        addButton = (Button) findViewById(R.id.left_button);
        addButton.setText(getString2(R.string.add_button_content));
        addButton.setOnClickListener(addClickListener);
        cancelButton = (Button) findViewById(R.id.right_button);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    /**
     * WorkerThread to import all the selected contacts to black or white list.
     */
    Thread workerThread = new ImportSmsWorkerThread(this);
    

    /**
     * Simply count the number of selected items.
     * 
     * @return the number of selected items
     */
    final int countChecked() {
        int count = 0;
        // Counts across every row; an empty list gives 0, which makes noneChecked true.
        for (int i = 0; i < listView.getCount(); i++)
            if (listView.isItemChecked(i)) count++;

        return count;
    }

    final void loadItems() {
        items = store.getConversations();
    }

    /**
     * Collects all the selected items.
     */
    private void collectChecked() {
        selectedIds.clear();
        selectedPositions.clear();

        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.isItemChecked(i)) {
                // A list position is used directly as an index into items, so items must be in the
                // same order as the adapter's rows.
                CallRecord record = (CallRecord) items.get(i);
                selectedIds.add(Long.valueOf(record.threadId));
                selectedPositions.add(Integer.valueOf(i));
            }
        }

    }

    /**
     * True for an empty list as well as for one with no checks.
     */
    final boolean noneChecked() {
        return countChecked() == 0;
    }

    final void showEmptySelectionToast() {
        Toast.makeText(this, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
    }

    private void setTitleText() {
        TextView titleText = (TextView) findViewById(R.id.title_3_name);
        String titleString = getString(R.string.import_sms_title);
        titleText.setText(titleString);
    }

    private void updateEmptyState() {
        // An empty list disables both buttons and shows the emptyCode dialog, whose buttons offer
        // to continue adding or to cancel.
        if (listView.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            addButton.setEnabled(false);
            cancelButton.setEnabled(false);
            showDialog(emptyCode);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            addButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }
    }

    /**
     * Simply refresh current state to properly update the ListView.
     */
    final void refreshState() {
    	updateEmptyState();
    }
    

    final void importSelected() {
        collectChecked(); // collect current selected items;
        ContentValues values = new ContentValues();
        // The count reported to the handler is the number of checked rows, including any with
        // repeated numbers.
        int count = selectedPositions.size();
        for (int i = 0; i < count; i++) {
            // One ContentValues is reused and cleared per row, so no field from a previous number
            // carries over.
            values.clear();
            CallRecord record = (CallRecord) listView.getItemAtPosition(selectedPositions.get(i)
                    .intValue());
            String phoneNumber = record.phoneNumber;
            String name = record.name;
            // A missing or blank contact name falls back to the number, so the stored name is
            // blank only when the number itself is null or blank.
            if ((name == null) || (name.trim().equals(""))) name = phoneNumber;
            values.put("name", name);
            values.put("phonenumber", phoneNumber);
            values.put("groupid", Integer.valueOf(groupId));
            db.delete(groupId, 2, phoneNumber);
            db.insert(values);
        }
        // what is 1 and arg1 is the count; with three checked rows the handler gets arg1 3. Sent
        // only when the handler is non-null.
        if (handler != null) handler.sendMessage(handler.obtainMessage(1, count, 0));
    }
    
    private Dialog createEmptyDialog() {
		Dialog localDialog;
		// Group 11 names the black list; any other group id names the white list.
		String targetName = getString(groupId == 11 ? R.string.black_list
				: R.string.white_list);
		String content = getString(R.string.import_sms_empty_message,
				targetName);
		// The formatted message must contain the list name: indexOf returns -1 otherwise, and
		// setSpan rejects a negative start. Only that first occurrence is colored.
		int start = content.indexOf(targetName);
		SpannableString span = new SpannableString(content);
		span.setSpan(new ForegroundColorSpan(-65536), start, start
				+ targetName.length(), 33);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.import_sms_empty_title)
				.setMessage(span)
				.setPositiveButton(R.string.continue_add,
						new ImportSmsCancelListener(this))
				.setNegativeButton(R.string.cancel,
						new ImportSmsExitClickListener(this))
				.setOnCancelListener(new ImportSmsExitCancelListener(this));
		localDialog = builder.create();
		return localDialog;
    }

    /** {@inheritDoc} */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        store = SmsRepository.getInstance(this);
        db = ContactDb.getInstance();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with a "group" int; a missing key inside present extras yields 0.
        groupId = getIntent().getExtras().getInt("group");

        // requestFeature must come before setContentView or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.two_btn_at_bottom);

        // set title text
        setTitleText();

        loadTask = new ImportSmsLoadTask(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(1);
        progressDialog.setMessage(getString(R.string.wait));
        
        findViews();
        
        // The progress dialog is shown before the load task starts, and the task gets an empty
        // Integer array.
        progressDialog.show();
        loadTask.execute(new Integer[0]);

    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        // Dialog ids: 1 is a non-cancelable wait dialog, 2 a result alert built from titleRes and
        // messageRes, 3 the empty-list dialog from createEmptyDialog.
        case 1:
            dialog = new ProgressDialog(this);
            ((ProgressDialog) dialog).setMessage(getString(R.string.wait_remind_info));
            ((ProgressDialog) dialog).setIndeterminate(true);
            ((ProgressDialog) dialog).setCancelable(false);
            break;
        case 2:
            dialog = new AlertDialog.Builder(this).setTitle(titleRes).setMessage(messageRes)
                    .setPositiveButton(R.string.confirm, new ImportSmsExitDialogListener(this))
                    .setOnCancelListener(new ImportSmsExitCancelDialogListener(this))
                    .create();
            break;
        case 3:
        	// Case 3 is last, so it needs no break; any other id returns null.
        	dialog = createEmptyDialog();
        }
        return dialog;
    }

    // options menu to select all items
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Select all is registered under cancelCode (2) and clearing under 3, matching the cases
        // in onOptionsItemSelected.
        menu.add(0, cancelCode, 0, R.string.select_all).setIcon(R.drawable.menu_choice_all);
        menu.add(0, 3, 0, R.string.cancel_select).setIcon(R.drawable.menu_cancel_choice_all);
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * All the operations the user could select on the menu bar.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int count = 0;
        boolean result = false;
        switch (item.getItemId()) {
        case 2:
            count = listView.getCount();
            for (int i = 0; i < listView.getCount(); i++)
                listView.setItemChecked(i, true);
            result = true;
            // The label appends the total row count in parentheses; with 7 rows it reads the add
            // text followed by (7).
            addButton.setText(getResources().getString(R.string.add_button_content) + "(" + count
                    + ")");
            break;
        case 3:
            for (int i = 0; i < listView.getCount(); i++)
                listView.setItemChecked(i, false);
            result = true;
            addButton.setText(getResources().getString(R.string.add_button_content));
            break;
        }
        return result;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * OnItemClickListener for the itemList.
     * 
     */
    final AdapterView.OnItemClickListener itemClickListener = new ImportSmsItemClickListener(this);
}
