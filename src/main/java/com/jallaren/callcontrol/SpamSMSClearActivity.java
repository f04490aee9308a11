/*
 * Screen that lists spam text messages and lets the user delete them or import them into the app's
 * own SMS store. The list comes from StewardReportPage.filteredSmsList when the static cached flag
 * is set. Otherwise it comes from an SmsFilterThread started in onCreate, which reports through
 * messageHandler while a progress dialog shows. reloadAdapter copies the current records into a
 * fresh ImportSmsAdapter for a multiple-choice list. checkedPositions and checkedCount track the
 * ticked rows, the delete button shows their count, and removeSelected drops the handled rows.
 * Button, item and dialog listeners are separate classes that call back into the package-level
 * methods here.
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
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.ContactsHelper;
import com.jallaren.LogUtil;
import com.jallaren.SmsRepository;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.privacy.ImportSmsAdapter;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SpamSMSClearActivity
  extends Activity
{
  /**
   * Static, so the count keeps growing across runs and across activity instances. It counts only
   * rows whose delete reported success.
   */
  private static int importCount = 0;
  /**
   * Read by onCreate and reloadAdapter to choose between StewardReportPage.filteredSmsList and a
   * new filter thread.
   */
  public static boolean cached = false;
  private final int clearMode = 0; private final int importMode = 1;
  /**
   * Adapter size as of the last reloadAdapter call.
   */
  private int itemCount = 0;
  
  Preferences preferences;
  @SuppressWarnings("rawtypes")
private ArrayList items;
  private Button importButton;
  /**
   * 0 selects the clear texts in the progress and result dialogs; any other value selects the
   * import texts.
   */
  int operationType;
  private ListAdapter adapter;
  private ContactsHelper contactsHelper;
  private static SmsDB smsDb;
  SmsRepository smsRepository;
  /**
   * Integer list indexes of checked rows, filled by checkAll or collectChecked and emptied by
   * removeSelected and uncheckAll.
   */
  Vector checkedPositions = new Vector();
  /**
   * checkedCount is also the number shown in result dialogs 3 and 4.
   */
  int checkedCount = 0; int resultCode;
  /**
   * Stays null on the cached path, where no filter thread is started.
   */
  private SmsFilterThread smsFilterThread = null;
  
  int newUserLevel = 0;
  public static boolean enabled = true;
  
  ProgressDialog progressDialog = null;
  
  int pendingCount = 0;
  /**
   * Type of the listed records for SpamSmsClearTask; 32 would be the white list, which this
   * screen never shows.
   */
  int listType = 0;
  /**
   * Incremented once per row visited by importSmsFromCursor and countSysSms.
   */
  int processedCount = 0;
  Button deleteButton;
  ListView listView;
  /**
   * Listeners are created with this activity, so each one can call back into its package-level
   * methods.
   */
  private final View.OnClickListener deleteClickListener = new SpamSMSClearDeleteClickListener(this);
  
  private final View.OnClickListener importClickListener = new SpamSMSClearImportAllClickListener(this);
  
  private final AdapterView.OnItemClickListener itemClickListener = new SpamSMSClearItemClickListener(this);
  
  /**
   * Used on the cached path: binds a new adapter, ticks every row, and shows the record count in
   * the title and on the delete button.
   */
  final void setupList()
  {
    listView = ((ListView)findViewById(R.id.item_list));
    listView.setItemsCanFocus(false);
    listView.setChoiceMode(2);
    listView.setCacheColorHint(0);
    listView.setOnItemClickListener(itemClickListener);
    
    // reloadAdapter has to come first because it creates the adapter set on the next line.
    reloadAdapter();
    listView.setAdapter(adapter);
    updateTitle(itemCount);
    checkAll();
    deleteButton.setText(getResources().getString(R.string.delete) + "(" + itemCount + ")");
  }
  
  /**
   * Copies each system SMS row into smsDb and then deletes it through smsRepository, one row at a
   * time. The cursor is closed in the finally block, whether the loop ends normally or by an
   * exception; a null or empty cursor is simply closed, and the count is still logged.
   */
  private void importSmsFromCursor(Cursor sysSmsCursor)
  {
    try {
    if ((sysSmsCursor != null) && (sysSmsCursor.getCount() > 0))
    {
      sysSmsCursor.moveToFirst();
      // The static running flag is checked before each row, so clearing it from another thread
      // stops the import after the current row.
      while (SmsFilterThread.running)
      {
        processedCount += 1;
        
        Long i = Long.valueOf(sysSmsCursor.getLong(sysSmsCursor.getColumnIndex("_id")));
        // Falls back to "0" when the dual-SIM manager finds no card for this message id.
        String card = "0";
        SimCard simCard = CallManagerFactory.getCallManager().getSmsSimCard(i.longValue());
        if (simCard != null) {
          card = simCard.getName();
        }
        String body = sysSmsCursor.getString(sysSmsCursor.getColumnIndex("body"));
        Long l = Long.valueOf(sysSmsCursor.getLong(sysSmsCursor.getColumnIndex("date")));
        
        Timestamp ts = new Timestamp(l.longValue());
        // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff; cutting at the last colon keeps
        // the text only up to the minutes.
        String time = ts.toString();
        time = time.substring(0, time.lastIndexOf(':'));
        
        String address = sysSmsCursor.getString(sysSmsCursor.getColumnIndex("address"));
        int read = sysSmsCursor.getInt(sysSmsCursor.getColumnIndex("read"));
        String name = contactsHelper.findNameByNumber(address);
        // A missing or blank contact name is replaced by the sender's number.
        if ((name == null) || (name.trim().equals(""))) {
          name = address;
        }
        ContentValues values = new ContentValues();
        values.put("body", body);
        values.put("address", address);
        values.put("name", name);
        values.put("date", l);
        values.put("time", time);
        values.put("read", Integer.valueOf(read));
        values.put("groupid", Integer.valueOf(0));
        values.put("type", Integer.valueOf(1));
        values.put("card", card);
        smsDb.createSms(values);
        
        // importCount grows only when the delete reports success, so it can end up lower than the
        // number of rows copied.
        if (smsRepository.deleteSms(sysSmsCursor.getLong(sysSmsCursor.getColumnIndex("_id")))) {
          importCount += 1;
        }
        // moveToNext returns false past the last row, which ends the loop.
        if (!sysSmsCursor.moveToNext()) {
          break;
        }
      }
    }
    } finally {
      if (sysSmsCursor != null) {
        sysSmsCursor.close();
      }
    }
    LogUtil.debugWithTrace(new Exception(), "Import SysSms Count Is  " + importCount);
  }
  
  /**
   * Rebuilds the adapter and shows the new count in the title and on the button. The list view
   * gets the new adapter and all rows are re-ticked only when itemCount is 10 or less. For
   * example, with 12 records the title reads 12, but the list keeps its previous adapter.
   */
  final void refreshList()
  {
    reloadAdapter();
    int cnt = adapter.getCount();
    updateTitle(cnt);
    deleteButton.setText(getResources().getString(R.string.delete) + "(" + cnt + ")");
    if (itemCount <= 10)
    {
      listView.setAdapter(adapter);
      checkAll();
    }
  }
  
  /**
   * Same loop as importSmsFromCursor, but it only deletes each system message, counting successful
   * deletes into importCount; nothing is written to smsDb.
   */
  final void countSysSms(Cursor sysSmsCursor)
  {
    if ((sysSmsCursor != null) && (sysSmsCursor.getCount() > 0))
    {
      sysSmsCursor.moveToFirst();
      while (SmsFilterThread.running)
      {
        processedCount += 1;
        if (smsRepository.deleteSms(sysSmsCursor.getLong(sysSmsCursor.getColumnIndex("_id")))) {
          importCount += 1;
        }
        if (!sysSmsCursor.moveToNext()) {
          break;
        }
      }
    }
    if (sysSmsCursor != null) {
      sysSmsCursor.close();
    }
    LogUtil.debugWithTrace(new Exception(), "Import SysSms Count Is  " + importCount);
  }
  
  // Lets the filter thread run the private import on this activity.
  static void importSms(SpamSMSClearActivity activity, Cursor sysSmsCursor)
  {
    activity.importSmsFromCursor(sysSmsCursor);
  }
  
  final void closeActivity()
  {
    finish();
  }
  
  /**
   * Discards the result dialogs 3 and 4, so the next result builds them with its own count.
   */
  final void closeDialog()
  {
    removeDialog(3);
    removeDialog(4);
  }
  
  /**
   * Shows value (a percentage) in the progress dialog 2 of a running clear or import.
   */
  final void updateProgress(int id, int value)
  {
    // Calls with any other id are ignored.
    if ((id == 2) && (progressDialog != null)) {
      progressDialog.setMessage(getString(operationType == 0 ? R.string.clearing_spam_sms : R.string.importing_spam_sms, new Object[] { Integer.valueOf(value) }));
    }
  }
  
  /**
   * Drops the handled rows from the listed records: the filter thread's, or page 4's result when
   * cached is set. checkedPositions holds list indexes, so collectChecked must fill it first.
   */
  final void removeSelected()
  {
    // The list is detached while the record list changes, then bound again to a freshly built
    // adapter.
    listView.setAdapter(null);
    if (cached)
    {
      SmsFilterThread.removeAt(StewardReportPage.filteredSmsList, checkedPositions);
    }
    else
    {
      smsFilterThread.removeRecords(checkedPositions);
    }
    
    reloadAdapter();
    listView.setAdapter(adapter);
    listView.setCacheColorHint(0);
    checkedPositions.clear();
    updateTitle(itemCount);
    
    // Plain text again, since nothing is checked after the removal.
    deleteButton.setText(R.string.delete);
  }
  
  /**
   * Copies the current records into a new ArrayList, so the adapter holds a snapshot. Later
   * changes to the source list reach the screen only through another reload. The else branch
   * relies on the filter thread started in onCreate.
   */
  private void reloadAdapter()
  {
    if (cached)
    {
      List list = StewardReportPage.filteredSmsList;
      ArrayList newList = new ArrayList();
      Iterator i = list.iterator();
      while (i.hasNext())
      {
        CallRecord cr = (CallRecord)i.next();
        newList.add(cr);
      }
      items = newList;
      adapter = new ImportSmsAdapter(this, items);
      itemCount = adapter.getCount();
    }
    else
    {
      List list = smsFilterThread.getSmsRecords();
      ArrayList newList = new ArrayList();
      Iterator i = list.iterator();
      while (i.hasNext())
      {
        CallRecord cr = (CallRecord)i.next();
        newList.add(cr);
      }
      items = newList;
      adapter = new ImportSmsAdapter(this, items);
      itemCount = adapter.getCount();
    }
  }
  
  /**
   * Rebuilds checkedPositions from the list view's checked state, in ascending index order.
   */
  final void collectChecked()
  {
    checkedPositions.clear();
    for (int i = 0; i < listView.getCount(); i++) {
      if (listView.isItemChecked(i)) {
        checkedPositions.add(Integer.valueOf(i));
      }
    }
  }
  
  /**
   * Counts ticked rows without touching checkedPositions.
   */
  final void countChecked()
  {
    checkedCount = 0;
    for (int i = 0; i < listView.getCount(); i++) {
      if (listView.isItemChecked(i)) {
        checkedCount += 1;
      }
    }
  }
  
  /**
   * Ticks every row, appends each index to checkedPositions and counts it. With an empty list, the
   * button text is left as it was.
   */
  private void checkAll()
  {
    checkedCount = 0;
    for (int i = 0; i < listView.getCount(); i++)
    {
      listView.setItemChecked(i, true);
      checkedPositions.add(Integer.valueOf(i));
      checkedCount += 1;
    }
    if (checkedCount > 0) {
      deleteButton.setText(getResources().getString(R.string.delete) + "(" + checkedCount + ")");
    }
  }
  
  /**
   * Unticks every row and empties the tracked selection. The button goes back to plain text even
   * when the list is empty.
   */
  private void uncheckAll()
  {
    for (int i = 0; i < listView.getCount(); i++)
    {
      listView.setItemChecked(i, false);
      checkedPositions.clear();
      checkedCount = 0;
    }
    deleteButton.setText(getResources().getString(R.string.delete));
  }
  
  /**
   * A positive count is added in brackets, so 7 gives the title followed by (7); zero or less
   * shows the bare title.
   */
  protected void updateTitle(int count)
  {
    TextView tt = (TextView)findViewById(R.id.title_name);
    tt.setText(R.string.spam_sms_title);
    if (count > 0) {
      tt.setText(getString(R.string.spam_sms_title) + "(" + count + ")");
    } else {
      tt.setText(R.string.spam_sms_title);
    }
  }
  
  /**
   * Passes w and result to messageHandler as what and arg1. SpamSMSClearHandler then handles them
   * on the thread that created the handler, whichever thread calls this.
   */
  public void postMessage(int w, int result)
  {
    Message m = new Message();
    m.what = w;
    m.arg1 = result;
    messageHandler.sendMessage(m);
  }
  
  Handler messageHandler = new SpamSMSClearHandler(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(R.layout.main_spam_clear);
    updateTitle(0);
    // Stored in the static smsDb field shared by all instances.
    smsDb = SmsDB.getInstance();
    contactsHelper = new ContactsHelper(this);
    smsRepository = SmsRepository.getInstance(this);
    preferences = new Preferences();
    newUserLevel = preferences.getNewUserLevel();
    
    listView = ((ListView)findViewById(R.id.item_list));
    listView.setItemsCanFocus(false);
    listView.setChoiceMode(2);
    listView.setCacheColorHint(0);
    
    importButton = ((Button)findViewById(R.id.left_button));
    
    importButton.setText(R.string.import_to_intercepted_records);
    importButton.setOnClickListener(importClickListener);
    deleteButton = ((Button)findViewById(R.id.right_button));
    deleteButton.setText(R.string.delete);
    deleteButton.setOnClickListener(deleteClickListener);
    
    // Cached records are listed at once. Otherwise a progress dialog is shown and an
    // SmsFilterThread is started with messageHandler, which receives its results.
    if (cached)
    {
      setupList();
    }
    else
    {
      // Shown directly rather than through showDialog, so it is not one of the managed dialogs
      // built in onCreateDialog.
      progressDialog = new BackPressProgressDialog(this);
      progressDialog.setMessage(getString(R.string.analyzing_spam_sms, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }));
      progressDialog.show();
      
      smsFilterThread = new SmsFilterThread(this, messageHandler);
      smsFilterThread.start();
    }
  }
  
  /**
   * Dialog ids: 0 is the analysis progress, 1 the no-spam notice, 2 the clear or import progress,
   * and 3 and 4 the two result dialogs.
   */
  protected Dialog onCreateDialog(int id)
  {
    Dialog dialog = null;
    switch (id)
    {
    case 0: 
      // Also assigned to progressDialog, so updateProgress reaches whichever progress dialog was
      // built last.
      progressDialog = new BackPressProgressDialog(this);
      progressDialog.setMessage(getString(R.string.analyzing_spam_sms, new Object[] { Integer.valueOf(0) }));
      progressDialog.setCancelable(false);
      dialog = progressDialog;
      break;
    
    case 1: 
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.no_spam_sms_title)).setMessage(R.string.no_spam_sms_tip).setPositiveButton(R.string.confirm, new NoSpamSmsConfirmListener(this)).create();
      
      break;
    case 2: 
      progressDialog = new BackPressProgressDialog(this);
      progressDialog.setMessage(getString(operationType == 0 ? R.string.clearing_spam_sms : R.string.importing_spam_sms, new Object[] { Integer.valueOf(0) }));
      progressDialog.setCancelable(false);
      dialog = progressDialog;
      break;
    
    case 3: 
      int vipResId = operationType == 0 ? R.string.delete_success_vip : R.string.import_success_vip;
      // checkedCount is read only when the dialog is first built, so it has to be current before
      // showDialog(3) or showDialog(4).
      String vipMsg = getString(vipResId, new Object[] { Integer.valueOf(checkedCount) });
      
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.clear_finish)).setMessage(vipMsg).setPositiveButton(R.string.confirm, new SpamClearOkListener(this)).create();
      
      break;
    case 4: 
      int regResId = operationType == 0 ? R.string.delete_success_no_vip : R.string.import_success_no_vip;
      String regMsg = getString(regResId, new Object[] { Integer.valueOf(checkedCount) });
      
      dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.clear_finish)).setMessage(regMsg).setPositiveButton(R.string.btn_view_detail, new SpamClearVipListener(this)).setNegativeButton(R.string.switch_off, new SpamClearCancelListener(this)).create();
      
      break;
    
    default: 
      // Any other id falls through to the default Activity handling.
      dialog = super.onCreateDialog(id);
    }
    
    return dialog;
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    super.onCreateOptionsMenu(menu);
    // Item ids 2 and 3 are the ones onOptionsItemSelected reacts to.
    menu.add(0, 2, 1, getString(R.string.select_all)).setIcon(R.drawable.menu_choice_all);
    menu.add(0, 3, 2, getString(R.string.cancel_select_all)).setIcon(R.drawable.menu_cancel_choice_all);
    return true;
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    super.onOptionsItemSelected(item);
    switch (item.getItemId())
    {
    case 2: 
      checkAll();
      break;
    case 3: 
      uncheckAll();
    }
    // Returns true for every item, including ids it does not handle.
    return true;
  }
}
