/*
 * Activity that shows the stored numbers of one group, passed in the "group" extra; groups 11 and
 * 32 get their own titles and an add header row. refreshList queries the shared ContactDb for that
 * group and sets a new adapter. It runs on every resume, and observerHandler is registered with
 * the store only between onResume and onPause. Adding goes through a list dialog, which the import
 * and search screens reopen by returning result code 100. Context menu items delete, edit, call or
 * open a record for one row, chosen by the menu id constants.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.LogUtil;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.contacts.ContactsSearchActivity;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends Activity {
    /**
     * Sent with every startActivityForResult here; onActivityResult does not check it.
     */
    private final int requestCode = 199;

    public final int modeNone = 0;
    public final int modeOne = 1;
    private final int dialogAdd = 8;
    private final int dialogDelete = 5;

    /**
     * Several constants share values: menuAddOne equals menuOne, menuAddTwo equals menuTwo and
     * menuDeleteTwo, and menuAddThree equals menuThree. A switch on an id therefore matches
     * whichever name has that value.
     */
    private final int menuAddOne = 1;
    private final int menuAddTwo = 2;
    private final int menuAddThree = 3;

    private final int menuDeleteTwo = 2;
    private final int menuDeleteThree = 3;


    private final int menuFour = 4;
    private final int menuFive = 5;

    public static ContactDb contactStore;//便于多个Activity共享获取

    UserDataManager blackWhiteStore;

    private final int menuZero = 0;
    private final int menuOne = 1;
    private final int menuTwo = 2;
    private final int menuThree = 3;

    /**
     * Set to 204 or 205 when the add dialog is built for group 11 or 32, and zero until then.
     */
    int pendingDialog = 0;

    int group;

    ListView listView;

    private ImageView addButton;

    private String[] addOptions;
    long selectedId = 0;
    private TextView emptyText;

    /**
     * Scroll state of the list, kept from onSaveInstanceState and reapplied by refreshList after
     * each new adapter.
     */
    private Parcelable listState;

    List items;

    Handler observerHandler = new ContactListHandler(this);

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.black_white_list);

        blackWhiteStore = UserDataManager.getInstance();
        items = new ArrayList();
        contactStore = ContactDb.getInstance();

        addOptions = this.getResources().getStringArray(R.array.contact_add_list);

        // The launching intent must carry extras; getInt returns 0 when "group" is absent.
        Bundle localBundle = getIntent().getExtras();
        group = localBundle.getInt("group");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
        // Paired with unRegisterObserver in onPause, so the handler is registered only while the
        // activity is in front.
        contactStore.registerObserver(observerHandler);
    };

    @Override
    public void onPause() {
        super.onPause();
        contactStore.unRegisterObserver(observerHandler);
    };

    final void openAddContact() {
        // Sends type 0 here, compared with type 1 plus the row's _id for editing in
        // onContextItemSelected.
        Intent intentContactAdd = new Intent(this, AddContactActivity.class)
        .putExtra("group", group)
        .putExtra("type", 0);
        startActivity(intentContactAdd);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        listState = listView.onSaveInstanceState();
        if (listState == null) {
            LogUtil.debug("parcelable null when onSave");
        }
        outState.putParcelable("parcelable", listState);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        emptyText = (TextView) this.findViewById(R.id.empty_text);
        addButton = (ImageView) this.findViewById(R.id.add_contact);
        addButton.setOnClickListener(addClickListener);

        findViewById(R.id.bottom_part).setVisibility(View.GONE);

        listView = (ListView) this.findViewById(R.id.mlistview);

        View headerView = LayoutInflater.from(this).inflate(R.layout.single_textview, null);

        TextView addTextView = (TextView) headerView.findViewById(R.id.text_button);
        addTextView.setTextColor(0xff00a9da);

        // 11为黑名单，32为白名单
        if (group == 11) {
            emptyText.setText(R.string.no_number);
            this.setTitle(R.string.black);
            addTextView.setText(R.string.add_black);
            // The header is added only for groups 11 and 32. It counts in listView.getCount, which
            // onOptionsItemSelected relies on.
            listView.addHeaderView(headerView,null,true);
        } else if (group == 32) {
            emptyText.setText(R.string.no_number);
            this.setTitle(R.string.white);
            addTextView.setText(R.string.add_white);
            listView.addHeaderView(headerView,null,true);
        }

        listView.setOnCreateContextMenuListener(contextMenuListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(1);
    }

    final void openImportCallLog() {
        Intent intent = new Intent(this, ImportCallLogList.class);
        intent.putExtra("group", group);
        // Both import screens and the search screen share requestCode; only resultCode 100 matters
        // when they return.
        startActivityForResult(intent, requestCode);
    }

    final void openImportSms() {
        Intent intent = new Intent(this, ImportSmsListWithBlackWhite.class);
        intent.putExtra("group", group);
        startActivityForResult(intent, requestCode);
    }

    public AlertDialog createAddDialog() {
        // This local array shadows the addOptions field loaded from contact_add_list, which the
        // dialogAdd dialog uses instead.
        String[] addOptions = new String[4];
        addOptions[0] = (String) this.getText(R.string.add_black_white_from_contact);
        addOptions[1] = (String) this.getText(R.string.add_black_white_from_call_log);
        addOptions[2] = (String) this.getText(R.string.add_black_white_from_inbox);
        addOptions[3] = (String) this.getText(R.string.add_black_white_from_new_number);

        return new AlertDialog.Builder(this)
        .setTitle(R.string.add_black_white_type)
        .setItems(addOptions, new ContactListOptionListener(this))
        .create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 100 from any child screen reopens the add dialog, whatever the request code.
        if (resultCode == 100)
        {
            showDialog(dialogAdd);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        Intent intent;

        switch (item.getItemId()) {
        case menuFour:
            // The row id is kept in selectedId because showDialog returns at once and the deletion
            // is confirmed later.
            selectedId = menuInfo.id;
            this.showDialog(dialogDelete);
            break;

        case menuTwo:
            selectedId = menuInfo.id;
            intent = new Intent(this, AddContactActivity.class);
            intent.putExtra("group", group);
            intent.putExtra("type", 1);
            intent.putExtra("_id", selectedId);
            startActivity(intent);
            break;

        case menuThree:
            // menuInfo.position counts the header row. getItemAtPosition resolves it through the
            // list's header-aware adapter to the data item, which is read here as a Cursor at
            // column "phonenumber".
            Cursor cursor = (Cursor) listView.getItemAtPosition(menuInfo.position);
            String phoneNumber = cursor.getString(cursor
                .getColumnIndex("phonenumber"));
            CallManagerFactory.getCallManager().callNumber(this,phoneNumber); // 拨打该号码
            break;

        case menuFive:
            Cursor CallLogcursor = (Cursor) listView.getItemAtPosition(menuInfo.position);
            String callLogNumber = CallLogcursor.getString(CallLogcursor
                .getColumnIndex("phonenumber"));
            CommonHelper.openContactRecord(this, callLogNumber);
            break;
        }
        return true;
    }

    private final View.OnCreateContextMenuListener contextMenuListener = new ContactListContextMenuListener(this);

    final AdapterView.OnItemClickListener itemClickListener = new ContactListItemClickListener(this);

    @Override
    protected Dialog onCreateDialog(int id) {
        // Activity caches managed dialogs, so this runs once per id and the group-based texts are
        // fixed the first time each dialog shows.
        AlertDialog alertDialog = null;
        int stringId = 0;

        if (id == dialogDelete) {
            if (group == 11) {
                stringId = R.string.delete_one_contact_dialog_content_from_black;
            } else if (group == 32) {
                stringId = R.string.delete_one_contact_dialog_content_from_white;
            }
            alertDialog = new AlertDialog.Builder(ContactList.this)
                .setTitle(R.string.delete)
                .setMessage(stringId)
                .setPositiveButton(R.string.confirm,new ContactListDeleteConfirmListener(this))
                .setNegativeButton(R.string.cancel, new ContactListDialogListener(this))
                .create();
        } else if (id == dialogAdd) {
            if (group == 11) {
                pendingDialog = 204;
                stringId = R.string.add_black;
            } else if (group == 32) {
                pendingDialog = 205;
                stringId = R.string.add_white;
            }
            alertDialog = new AlertDialog.Builder(ContactList.this)
            .setTitle(stringId)
            .setItems(addOptions, new ContactListDeleteDialogListener(this)).create();
        }
        return alertDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (group == 11) {
            // Group 11 uses id menuTwo and group 32 uses menuAddThree. onOptionsItemSelected
            // handles them as menuAddTwo (same value, 2) and menuAddThree.
            menu.add(modeNone, menuTwo, modeNone, R.string.add_black).setIcon(R.drawable.menu_add_black);
            menu.add(modeNone, menuAddOne, modeNone, R.string.delete).setIcon(R.drawable.menu_delete);
        } else if (group == 32) {
            menu.add(modeNone, menuAddThree, modeNone, R.string.add_white).setIcon(R.drawable.menu_add_white);
            menu.add(modeNone, menuAddOne, modeNone, R.string.delete).setIcon(R.drawable.menu_delete);
        }
        return true;
    }

    private View.OnClickListener addClickListener = new ContactListShowDialogListener(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean onOrOff = true;
        switch (item.getItemId()) {
        case menuAddTwo:
            showDialog(dialogAdd);
            break;
        case menuAddThree:
            showDialog(dialogAdd);
            break;
        case menuAddOne:
            // getCount includes the header row, so a count above 1 means at least one stored
            // number for groups 11 and 32.
            if (listView.getCount() > 1) {
                Intent intent = new Intent(this,MultipleDeleteContactList.class);
                intent.putExtra("group", group);
                startActivity(intent);
            } else {
                Toast.makeText(this,
                    group == 32 ? R.string.no_white_to_delete : R.string.no_black_to_delete,
                    Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            // Unhandled ids return false, so the event is not marked as consumed.
            onOrOff = false;
            break;
        }
        return onOrOff;
    }

    final void removeById(long id) {
        if (group == 5) {
            contactStore.deleteById(group, id);
        } else {
            contactStore.deleteById(group, id);
        }
    }

    final void refreshList() {
        Cursor c = contactStore.queryGroup(group);
        // startManagingCursor ties the cursor to the activity's lifecycle. Each refresh creates a
        // new cursor and a new adapter.
        startManagingCursor(c);
        // The header row is a list header, not a cursor row, so any row in the cursor is data.
        if (c.getCount() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        BlackWhiteListAdapter adapter = new BlackWhiteListAdapter(this, c);
        listView.setAdapter(adapter);
        // listState is set only by onSaveInstanceState, so before any save the list keeps its
        // default position.
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }
    }

    final void openSearch() {
        Intent intent = new Intent(this, ContactsSearchActivity.class);
        // Passes search mode 5 and the group to the search screen, which returns through
        // onActivityResult like the import screens.
        intent.putExtra("com.jallaren.cc.EXTRA_SEARCH_MODE", 5);
        intent.putExtra("group", group);
        startActivityForResult(intent, requestCode);
    }
}
