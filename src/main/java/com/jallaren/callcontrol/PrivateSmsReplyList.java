/*
 * Shows the saved reply SMS texts under a fixed header row and keeps one row checked: the row that
 * matches the reply stored in Preferences. onCreate builds the views and the header once. onResume
 * calls loadReplySms each time, which rebinds a fresh cursor from smsDb and restores the check. A
 * long press on a data row records selectedPosition and opens the edit or delete dialog, and
 * onCreateDialog builds those dialogs. The options menu opens the add dialog or starts
 * PrivateSmsReplyMultipleDeleteList. smsDb and replySmsStore are public static fields that are
 * reassigned on every onCreate.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SceneDao;
import com.jallaren.cc.db.SmsDB;

/**
 * Show private SMS reply list in this Activity.
 */
public class PrivateSmsReplyList extends Activity {

    /**
     * Options-menu ids. They start at Menu.FIRST like the context-menu ids below, which is fine
     * because the two sets go to different menus.
     */
    private static final int ADD_REPLY_SMS = Menu.FIRST;
    private static final int DELETE_ALL = ADD_REPLY_SMS + 1;

    private static final int MENU_CONTEXT_EDIT = Menu.FIRST;
    private static final int MENU_CONTEXT_DELETE = Menu.FIRST + 1;

    /**
     * Dialog ids for showDialog and onCreateDialog. They are a separate set of numbers from the
     * menu ids, and all four values (0, 1, 3, 4) are distinct.
     */
    private static final int DIALOG_ADD_REPLY_SMS = 0;
    private static final int DIALOG_EDIT_REPLY_SMS = 1;

    private final static int MSG_DIALOG_REMIND = 3;

    private final static int MSG_DIALOG_DELETE = 4;

    /**
     * ListView position of the row picked from the context menu. The header is position 0.
     * onCreateDialog reads this to fill the edit dialog.
     */
    int selectedPosition;

    EditText replyEdit;
    Preferences preferences;

    public static SmsDB smsDb;
    public static SceneDao replySmsStore;

    ListView replyList;

    /**
     * Set to true when delete is chosen from the context menu, just before the delete dialog
     * opens.
     */
    boolean deleteAll = false;

    private final View.OnCreateContextMenuListener contextMenuListener =
        new ReplySmsContextMenuListener(this);

    private final AdapterView.OnItemClickListener itemClickListener = new ReplyListItemClickListener(this);

    /**
     * click listener when context menu be selected
     * 
     * @param item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The position counts the header row, so 0 is the header and the first reply SMS is 1.
        final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        selectedPosition = position;
        boolean handled = false;
        // A long press on the header does nothing and returns false, so only real reply rows can
        // be edited or deleted.
        if (position != 0) {
            handled = true;
            switch (item.getItemId()) {
                case MENU_CONTEXT_EDIT:
                    showDialog(DIALOG_EDIT_REPLY_SMS);
                    break;
                case MENU_CONTEXT_DELETE:
                    deleteAll = true;
                    showDialog(MSG_DIALOG_DELETE);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * set up the title, the empty view and the reply list with its header
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smsDb = SmsDB.getInstance();
        replySmsStore = new SceneDao();
        preferences = new Preferences();
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_list);
        initTitle();
        emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText(R.string.private_sms_reply_empty);
        // Starts hidden. loadReplySms decides whether it shows once the adapter is bound.
        emptyView.setVisibility(View.INVISIBLE);
        replyList = (ListView)findViewById(android.R.id.list);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View noscene_title = inflater.inflate(R.layout.single_textview_for_replay_sms, null); 
        ((TextView)noscene_title.findViewById(R.id.text_button))
			.setText(R.string.new_sms_reply_template); //set title   	
    	// The header is added here, before loadReplySms sets the adapter in onResume. Because it
    	// takes position 0, every data index in this class starts at 1.
    	replyList.addHeaderView(noscene_title);
        
    	// Single-choice mode makes each setItemChecked(i, true) uncheck the previously checked
    	// row, so at most one reply is marked.
    	replyList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        replyList.setOnCreateContextMenuListener(contextMenuListener);
        replyList.setOnItemClickListener(itemClickListener);
    }

    private TextView emptyView;

    /**
     * load reply sms from SmsDB and check the current reply sms
     */

    final void loadReplySms() {
        // A new cursor and adapter are made on every resume. startManagingCursor hands the
        // cursor's lifecycle to the Activity.
        Cursor replySmsCursor = smsDb.getAllReplySms();
        startManagingCursor(replySmsCursor);
        SimpleCursorAdapter listItemSim = new SimpleCursorAdapter(this,
                R.layout.simple_list_item_single_choice,
                replySmsCursor, new String[] {
                    "body"
        }, new int[] {
            android.R.id.text1
        });
        replyList.setAdapter(listItemSim);

        // Both the stored reply and each row body are trimmed before comparing, so a stored "Busy
        // " matches a row "Busy".
        String replyReplySms = preferences.getReplySms().trim();
        int count = replyList.getCount();
        // getCount includes the header. A count of 1 means the only row is the header, so the
        // empty view shows and no check is changed.
        if (count <= replyList.getHeaderViewsCount()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.INVISIBLE);
        // The loop starts at 1 to skip the header, and the first matching body wins.
        for (int i = 1; i < count; i++) {
            Cursor cursor = (Cursor) replyList.getItemAtPosition(i);
            String replySms = cursor.getString(cursor.getColumnIndex("body")).trim();
            if (replyReplySms.equals(replySms)) {
                replyList.setItemChecked(i, true);
                break;
            }
        }
        // No row matched the stored reply, for example because it was deleted. Row 1 is then
        // checked and its body is saved as the new reply, so a list with items never has nothing
        // checked.
        if (noItemChecked()) {
            replyList.setItemChecked(1, true);
            Cursor cursor = (Cursor) replyList.getItemAtPosition(1);
            String replySms = cursor.getString(cursor.getColumnIndex("body")).trim();
            preferences.setReplySms(replySms);
        }
    }
    
    private void initTitle(){
        ((TextView)findViewById(R.id.title_3_name)).setText(R.string.reply_sms_setting);
    }

    private boolean noItemChecked() {
        return countCheckedItems() == 0;
    }
    
 // count for the checked items in the listview list
    private int countCheckedItems() {
    	// Counts checked positions across the whole list, header included.
    	int count = 0;
        for (int i = 0; i < replyList.getCount(); i++) {
            if (replyList.isItemChecked(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * create custom dialog
     * 
     * @param id
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids fall through and return null.
        Dialog dialog = null;
        LayoutInflater factory;
        if (id == DIALOG_ADD_REPLY_SMS) {
            factory = LayoutInflater.from(this);
            // dialogView and replyEdit are shared by the add and edit dialogs, so they point to
            // whichever of the two was created last.
            dialogView = factory.inflate(R.layout.my_edit_1, null);
            replyEdit = (EditText) dialogView.findViewById(R.id.my_edit);
            dialog = new AlertDialog.Builder(this).setTitle(R.string.add_reply_sms).setView(
                    dialogView).setPositiveButton(R.string.confirm, new AddReplySmsListener(this))
                    .setNegativeButton(R.string.cancel, new RefreshAndCloseDialogListener(this))
                    .create();
        } else if (id == DIALOG_EDIT_REPLY_SMS) {
            factory = LayoutInflater.from(this);
            dialogView = factory.inflate(R.layout.my_edit_1, null);
            replyEdit = (EditText) dialogView.findViewById(R.id.my_edit);
            // selectedPosition is at least 1 here, because onContextItemSelected only opens this
            // dialog for non-header rows. It therefore maps to a cursor row.
            Cursor cursor = (Cursor) replyList.getItemAtPosition(selectedPosition);
            String replySms = cursor.getString(cursor.getColumnIndex("body"));
            replyEdit.setText(replySms);
            dialog = new AlertDialog.Builder(this).setTitle(R.string.add_reply_sms).setView(
                    dialogView).setPositiveButton(R.string.confirm, new EditReplySmsListener(this))
                    .setNegativeButton(R.string.cancel, new RefreshDialogCloseListener(this))
                    .setOnCancelListener(new ReplySmsCancelListener(this)).create();
        } else if (id == MSG_DIALOG_REMIND) {
            // A single-button notice with a confirm button only.
            dialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(
                    R.string.cannot_delete_default_reply_sms).setPositiveButton(R.string.confirm,
                    new NeutralDialogClickListener(this)).create();
        } else if (id == MSG_DIALOG_DELETE) {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.remind).setMessage(
                    R.string.delete_reply_sms).setPositiveButton(R.string.delete,
                    new DeleteReplySmsListener(this)).setNegativeButton(R.string.cancel,
                    new DismissDialogClickListener(this))
                    .create();
        }
        return dialog;
    }

	/**
	 * create the menu for adding and deleting reply sms
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

        // Order values 1 and 2 place "add" before "delete all" in the menu.
        menu.add(0, ADD_REPLY_SMS, 1, R.string.new_sms_reply_template).setIcon(R.drawable.menu_add_reply);
        menu.add(0, DELETE_ALL, 2, R.string.delete_all_reply_sms).setIcon(R.drawable.menu_delete);
		return true;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        Intent intent;
        switch (item.getItemId()) {
        case ADD_REPLY_SMS:
            showDialog(DIALOG_ADD_REPLY_SMS);
            break;
        case DELETE_ALL:
            // "Delete all" does not delete anything here. It opens the multi-select delete screen,
            // and when the user comes back, onResume reloads this list.
            intent = new Intent(this, PrivateSmsReplyMultipleDeleteList.class);
            startActivity(intent);
            break;
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the dialogs or on the delete screen,
        // and re-applies the check.
        loadReplySms();
    }

    private View dialogView;
}
