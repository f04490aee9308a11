/*
 * Lists inbox messages so the user can check some and move them into the spam store. onCreate
 * opens the repositories, unregisters the service's SMS observer and runs a load task behind a
 * wait dialog; updateEmptyState then sets the title count and button states. On confirm,
 * startImport records the checked positions and count, shows a progress dialog and starts a worker
 * thread; markAsSpam builds a row from a list position, deletes the inbox message and writes the
 * spam row. buildValues accumulates imported addresses in a shared vector that getListState later
 * compares with the numbers of group 11.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ContactsHelper;
import com.jallaren.SmsRepository;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.service.ControlService;

import java.sql.Timestamp;
import java.util.Vector;

/**
 * Shows the sms of the inbox in a list; the user can select some of them
 * and import them as spam sms.
 * 
 */
public class ImportSmsList extends Activity {
    
    /**
     * Both database handles are static and assigned in onCreate, so they are null until the first
     * instance is created.
     */
    static ContactDb db;
    private static SmsDB smsDb;
    /**
     * Reused by every buildValues call: it is cleared at the start, so a returned instance must be
     * consumed before the next call.
     */
    ContentValues values = new ContentValues();
    private String body;
    private long date;
    private String timestamp;
    private String timeText;
    private String address;
    private int threadId;
    private int readState;
    private long messageId;
    private String contactName;

    /**
     * Menu ids: the select-all item is registered under selectNoneCode (2) and the clear item
     * under selectCancelCode (3).
     */
    private final int selectAllCode = 1;
    private final int selectCancelCode = 3;
    private final int selectNoneCode = 2;
    /** mark as spam. */
    private final int markCode = 1;
    
    /**
     * Dialog ids for onCreateDialog: spamCode (1) is the confirm dialog, menuCode (4) the progress
     * dialog and dialogCode (5) the empty-inbox dialog.
     */
    private final int menuCode = 4;
    private final int dialogCode = 5;
    
    private final int spamCode = 1;
    private final int emptyCode = 2;

    int group = 11;
    /** Number of the items being imported. */
    int count = 0;
    /**
     * checkedIds and checkedPositions are filled in the same loop by collectCheckedPositions, so
     * index k of each refers to the same row.
     */
    private Vector checkedIds = new Vector<Object>();
    Vector checkedPositions = new Vector();
    private Button rightButton;
    Button leftButton;
    private SmsRepository smsStore;
    Cursor cursor;
    ListView listView;
    ImportSmsCursorAdapter contactCache;
    private TextView emptyView;
    private Vector selectedIds = new Vector();
    /**
     * Distinct addresses of messages imported in the current run; startImport clears it and
     * buildValues adds to it.
     */
    Vector addresses = new Vector();
    
    private String cardSlot = "0";
    
    /** 
     * The progress dialog shown while importing and the one shown while loading.
     */
    ProgressDialog progressDialog, waitDialog;
    ContactsHelper helper;
    
    private ImportSpamSmsLoadTask loadTask;

    // message handler
    Handler handler= new ImportSmsHandler(this);

    private final View.OnClickListener leftClickListener = new ImportSmsConfirmClickListener(this);
    private final View.OnClickListener rightClickListener = new ImportSmsCancelClickListener(this);

    final AdapterView.OnItemClickListener itemClickListener = new ImportSpamSmsItemClickListener(this);

    /**
     * The real implementation of marking a sms as spam.
     * 
     * @param index The index of the item that is marked as spam.
     */
    final void markAsSpam(int index) {
        
        // The spam row is written only after buildValues has already called deleteSms for the
        // inbox message.
        smsDb.createSpamSms(buildValues(index));
        
    }
    
    private ContentValues buildValues(int index) {
        // The item is cast to a Cursor, and the column reads below take every field from the row
        // it points at.
        Cursor cursor = (Cursor)this.listView.getItemAtPosition(index);
        this.body = cursor.getString(cursor.getColumnIndex("body"));
        this.date = cursor.getLong(cursor.getColumnIndex("date"));
        this.timestamp = new Timestamp(this.date).toString();
        // Timestamp.toString gives date, hours, minutes, seconds and fraction; cutting at the last
        // colon (char code 58) keeps the text up to the minutes and drops seconds and fraction.
        this.timeText = this.timestamp.substring(0, this.timestamp.lastIndexOf(58));
        this.address = cursor.getString(cursor.getColumnIndex("address"));
        this.threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
        this.readState = cursor.getInt(cursor.getColumnIndex("read"));
        this.messageId = cursor.getLong(cursor.getColumnIndex("_id"));
        
        SimCard simCard = CallManagerFactory.getCallManager().getSmsSimCard(this.messageId);
        // With no SIM found, the slot is "0".
        this.cardSlot = (simCard != null) ? simCard.getName() : "0";
        
        // Each built item adds its id here and its address to addresses once, so a repeated sender
        // counts once in getListState.
        selectedIds.add(Long.valueOf(this.messageId));
        if (!this.addresses.contains(this.address)) { this.addresses.add(this.address); }
        
        // Building the values also deletes the inbox copy, so calling this method has a side
        // effect beyond reading the row.
        smsStore.deleteSms(this.messageId);
        
        this.contactName = (String) ImportSmsCursorAdapter.numberNameCache.get(this.address);
        values.clear();
        values.put("body", this.body);
        values.put("address", this.address);
        values.put("name", this.contactName);
        values.put("date", Long.valueOf(this.date));
        values.put("time", this.timeText);
        values.put("read", Integer.valueOf(this.readState));
        // groupid is fixed at 0 and type at 1 for every imported row; card carries the slot
        // resolved above.
        values.put("groupid", Integer.valueOf(0));
        values.put("threadid", Integer.valueOf(this.threadId));
        values.put("type", Integer.valueOf(1));
        values.put("card", this.cardSlot);
        return values;
    }

    /**
     * Simply initialize the instance of this class.
     */
    public ImportSmsList() {

    }

    /**
     * Simply initialize the views and add listeners to the buttons.
     */
    private void findViews() {
        listView = (ListView) findViewById(R.id.item_list);

        // set empty view
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setText(R.string.inbox_sms_empty);

        leftButton = (Button) findViewById(R.id.left_button);
        leftButton.setText(R.string.import_select);

        leftButton.setOnClickListener(leftClickListener);
        rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setText(R.string.cancel);
        rightButton.setOnClickListener(rightClickListener);
    }

    /**
     * Starts importing all the selected items. The work is done in a
     * background thread while a progress dialog is shown.
     */
    final void startImport() {
        // Positions are copied into checkedPositions here, so later check changes in the list do
        // not alter that vector.
        this.collectCheckedPositions();
        int count = this.checkedPositions.size();
        // The field copy feeds the confirm dialog message built in onCreateDialog.
        this.count = count;
        UserDataManager.logEvent(this, 300, Integer.valueOf(count));
        showProgress();
        // Cleared before the thread starts so that addresses, and therefore getListState, reflect
        // only this run's imports.
        this.addresses.clear();
        new ImportProgressThread(this, count).start();
    }

    /**
     * Simply count the number of checked items in this ListView.
     * 
     * @return the number of checked items
     */
    final int countChecked() {
        // Walks every position, so the cost grows with the list length; an empty list gives 0.
        int count = 0;
        for (int i = 0; i < listView.getCount(); i++) {
          if (listView.isItemChecked(i)) {
            count++;
          }
        }

        return count;
    }

    /**
     * Collects all the checked items into checkedIds.
     */
    final void collectCheckedIds() {
      // Cleared first so ids from an earlier call are not kept; ids are added in ascending
      // position order.
      checkedIds.clear();
      
      for (int i = 0; i < listView.getCount(); i++) {
        if (listView.isItemChecked(i)) {
          checkedIds.add(Long.valueOf(listView.getItemIdAtPosition(i)));
        }
      }

    }
    
    private void collectCheckedPositions() {
      checkedPositions.clear();
      checkedIds.clear();
      
      for (int i = 0; i < listView.getCount(); i++) {
        if (listView.isItemChecked(i)) {
          this.checkedPositions.add(Integer.valueOf(i));
          this.checkedIds.add(Long.valueOf(listView.getItemIdAtPosition(i)));
        }
      }
    }

    /**
     * Starts the background thread.
     */
    final void startScan() {
        new ImportContactsThread(this).start();
    }

    /**
     * Simply set the title text.
     */
    private void setTitleText() {
        TextView titleText = (TextView) findViewById(R.id.title_3_name);
        String titleString = getString(R.string.import_spam_sms_title);
        titleText.setText(titleString);
    }

    /**
     * Updates the count inside the title bar.
     */
    private void updateTitleCount() {
        TextView titleText = (TextView) findViewById(R.id.title_3_name);
        // The title shows the total number of rows in the list, not the number checked.
        String titleString = getString(R.string.import_spam_sms_numbers_title, Integer.valueOf(listView.getCount()));
        titleText.setText(titleString);
    }

    /**
     * Simply pop up the <b>progressDialog</b>
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.import_spam_sms_progress_dailog_content_default));
        // Indeterminate and not cancelable, so back cannot dismiss it while the import thread
        // runs; it has to be dismissed from code.
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final int getListState() {
        
        // Returns 1 only when group 11 holds at least one number and contains every address
        // imported in this run, otherwise 2; with no imported addresses, any non-empty group gives
        // 1.
        Vector numbers = db.getNumbers(11);
        if ((numbers.containsAll(this.addresses)) && (numbers.size() != 0)) { return 1; }
        
        return 2;
    }
    
    final void loadCursor() {
        cursor = smsStore.queryInboxSms();
    }
    
    /**
     * An empty inbox disables both buttons and raises the dialogCode dialog, whose confirm button
     * is wired to an exit listener.
     */
    final void updateEmptyState() {
        updateTitleCount();
        if (listView.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
            showDialog(5);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            leftButton.setEnabled(true);
            rightButton.setEnabled(true);
        }
    }

    /** {@inheritDoc} */
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestFeature has to be called before setContentView, or Android throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.two_btn_at_bottom);

            // set title text
            setTitleText();

            smsStore = SmsRepository.getInstance(this);
            helper = new ContactsHelper(this);
            
            smsDb = SmsDB.getInstance();
            db = ContactDb.getInstance();
            
            // The service's SMS observer is unregistered before the inbox is loaded and rows are
            // deleted.
            ControlService.unregisterSmsObserver();
            
            loadTask = new ImportSpamSmsLoadTask(this);
            
            waitDialog = new ProgressDialog(this);
            waitDialog.setProgress(1);
            waitDialog.setMessage(getString(R.string.wait));
            
            findViews();
            
            // The wait dialog is shown before the task starts, and the task receives an empty
            // Integer array as its arguments.
            waitDialog.show();
            loadTask.execute(new Integer[0]);
            
        }
        
        protected Dialog onCreateDialog(int id) {
            Dialog dialog = null;
            switch (id) {
            // for spam sms
            case spamCode:

                // Dialogs built here are cached by the Activity per id, so this message keeps the
                // count present when it was first created unless it is updated in onPrepareDialog.
                dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.improt_sms_dialog_remind)
                .setMessage(getString(R.string.import_sms_dialog_content, Integer.valueOf(ImportSmsList.this.count)))
                .setPositiveButton(R.string.confirm, new ImportSmsConfirmDialogListener(this))
                .setNegativeButton(R.string.cancel, new ImportSmsDialogCloseListener(this))
                .setOnCancelListener(new ImportSmsBackCancelListener(this))
                .create();
                break;

            case menuCode:
                // Same settings as showProgress, but created through the dialog id menuCode.
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.import_spam_sms_progress_dailog_content_default));
                ((ProgressDialog) dialog).setIndeterminate(true);
                ((ProgressDialog) dialog).setCancelable(false);
                break;
            case dialogCode:
                dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.import_spam_sms)
                .setMessage(R.string.spam_sms_empty_remind)
                .setPositiveButton(R.string.confirm, new ImportSmsListExitListener(this))
                .setOnCancelListener(new ImportSmsDialogCancelListener(this))
                .create();
                break;
            default:
                break;
            }
            return dialog;
        }

        // options menu to select all items
        public boolean onCreateOptionsMenu(Menu menu) {
            super.onCreateOptionsMenu(menu);
            // The select-all item uses id selectNoneCode and the clear item selectCancelCode;
            // onOptionsItemSelected dispatches on these same ids.
            menu.add(0, selectNoneCode, 0, R.string.select_all).setIcon(
                    R.drawable.menu_choice_all);
            menu.add(0, selectCancelCode, 0, R.string.cancel_select).setIcon(
                    R.drawable.menu_cancel_choice_all);
            return true;
        }

        protected void onDestroy() {
            super.onDestroy();
            // Closes the cursor opened by loadCursor, if one was loaded.
            if (cursor != null) cursor.close();
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            boolean result = false;
            switch (item.getItemId()) {
            case selectNoneCode:
                // The label count is the total row count, since every row is checked.
                int count = listView.getCount();
                for (int i = 0; i < listView.getCount(); i++)
                    listView.setItemChecked(i, true);
                result = true;
                leftButton.setText(getString(R.string.import_select_numbers, 
                        Integer.valueOf(count)));
                break;

            case selectCancelCode:
                for (int i = 0; i < listView.getCount(); i++)
                    listView.setItemChecked(i, false);
                result = true;
                // Clearing restores the plain label without a count.
                leftButton.setText(getResources().getString(R.string.import_select));
                break;
            }
            return result;
    }
}
