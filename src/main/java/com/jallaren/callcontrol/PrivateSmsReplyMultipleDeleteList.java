/*
 * Lists only the added reply SMS texts in multiple-choice mode, with delete and cancel buttons at
 * the bottom and an options menu. The options-menu delete runs only when at least one row is
 * checked. It shows a non-cancelable progress dialog and starts deleteThread. deleteSelected
 * gathers the checked positions into checkedPositions and deletes each one by its adapter row id.
 * It then sends resultHandler a message with what 1 and arg1 set to the number deleted. The
 * "select all" and "cancel select" menu items set or clear every row and update the delete button
 * text to match.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.cc.db.SmsDB;

import java.util.Vector;

/**
 * Lets the user pick added reply sms and delete them.
 */
public class PrivateSmsReplyMultipleDeleteList extends Activity {
    private ListView listView;
    /**
     * Static, and set from SmsDB.getInstance in onCreate.
     */
    private static SmsDB smsDb;
    ProgressDialog progressDialog;
    Button deleteButton;
    private Button cancelButton;

    /**
     * Holds autoboxed Integer list positions. collectCheckedPositions refills it on each call.
     */
    private Vector checkedPositions = new Vector();
    private Handler resultHandler = new PrivateSmsReplyHandler(this);
    private AdapterView.OnItemClickListener itemClickListener = new DeleteListSelectionListener(this);

    private final View.OnClickListener deleteClickListener = new PrivateSmsReplyDeleteClickListener(this);

    private final View.OnClickListener cancelClickListener = new PrivateSmsReplyCancelClickListener(this);

    /**
     * load added reply sms for delete
     */
    final void loadAddReplySms() {
        Cursor replyCursor = smsDb.getAllAddReplySms();
        startManagingCursor(replyCursor);
        SimpleCursorAdapter listItemSim = new SimpleCursorAdapter(this,
                R.layout.simple_list_item_multiple_choice, replyCursor, new String[] {
                    "body"
                }, new int[] {
                    android.R.id.text1
                });
        listView.setAdapter(listItemSim);
    }

    /**
     * Counts checked rows without changing checkedPositions. The options menu uses it to choose
     * between deleting and showing a toast.
     */
    final int countCheckedItems() {
        int count = 0;
        for (int i = 0; i < listView.getCount(); i++) {
            if (listView.isItemChecked(i)) {
                count++;
            }
        }
        return count;
    }

    private int collectCheckedPositions() {
        // Cleared first so repeated calls do not keep positions from an earlier pass.
        checkedPositions.clear();
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            if (listView.isItemChecked(i)) {
                checkedPositions.add(i);
            }
        }
        return checkedPositions.size();
    }

    final void showProgressDialog() {
        // An indeterminate spinner that the user cannot dismiss while the delete runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.erase_process));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * delete from DB about SMS reply
     */
    final void deleteSelected() {
        collectCheckedPositions();
        int size = checkedPositions.size();
        for (int i = 0; i < size; i++) {
            // Each checked position is turned into its row id through the adapter's cursor, so the
            // database delete uses the stored id rather than the list index.
            long id = listView.getItemIdAtPosition(((Integer) checkedPositions.elementAt(i))
                    .intValue());
            smsDb.deleteReplySms(id);
        }

        if (resultHandler != null) {
            // The message carries the count in arg1. For example, three checked rows send what 1
            // and arg1 3.
            resultHandler.sendMessage(resultHandler.obtainMessage(1, size, 0));
        }
    }

    Thread deleteThread = new PrivateSmsReplyDeleteThread(this);

    /**
     * create menu and an listener for click item in list
     * 
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.two_btn_at_bottom);
        initTitle();
        smsDb = SmsDB.getInstance();
        // create bottom dialogue button
        deleteButton = (Button) findViewById(R.id.left_button);
        deleteButton.setText(R.string.delete);
        deleteButton.setOnClickListener(deleteClickListener);
        cancelButton = (Button) findViewById(R.id.right_button);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        listView = (ListView) findViewById(R.id.item_list);
        // create list view
        listView.setItemsCanFocus(false);
        // A cache color hint of 0 (transparent) keeps the row background from being filled with a
        // solid color while scrolling.
        listView.setCacheColorHint(0);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(itemClickListener);
        // The list loads only in onCreate. onResume does not reload it.
        loadAddReplySms();
    }
    
    private void initTitle(){
        ((TextView)findViewById(R.id.title_3_name)).setText(R.string.delete);
    }

    /**
     * create menus: delete, select all and cancel select
     * 
     * @param menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        menu.add(0, Menu.FIRST, 0, R.string.delete).setIcon(R.drawable.menu_delete);
        menu.add(0, Menu.FIRST + 1, 0, R.string.select_all).setIcon(R.drawable.menu_choice_all);
        menu.add(0, Menu.FIRST + 2, 0, R.string.cancel_select)
                .setIcon(R.drawable.menu_choice_all);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * click listener for menu options
     * 
     * @param item menu item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Read before the switch and used by "select all" for both the loop and the button label.
        int count = listView.getCount();
        switch (item.getItemId()) {
        case Menu.FIRST:
            if (countCheckedItems() > 0) {
                showProgressDialog();
                deleteThread.start();
            } else {
                // Nothing is checked, so no thread is started and only a short toast appears.
                Toast.makeText(this, R.string.import_select_empty, Toast.LENGTH_SHORT).show();
            }
            handled = true;
            break;
        case Menu.FIRST + 1:
            for (int i = 0; i < count; i++) {
                listView.setItemChecked(i, true);
            }
            // The label shows how many rows were selected. For example, five rows format
            // delete_numbers with 5.
            deleteButton.setText(getString(R.string.delete_numbers, count));
            handled = true;
            break;
        case Menu.FIRST + 2:
            for (int i = 0; i < listView.getCount(); i++) {
                listView.setItemChecked(i, false);
            }
            // Clearing every check restores the plain "delete" label.
            deleteButton.setText(R.string.delete);
            handled = true;
            break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
