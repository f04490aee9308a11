/*
 * Lists the members of one ContactDb group, with a header row for adding a member, a context menu
 * to view or remove a contact, and an options item that opens MultipleDeleteContactList for bulk
 * deletion. The group id and the title arrive as intent extras. Contacts are reloaded in onResume,
 * and changeHandler is registered as a ContactDb observer only between onResume and onPause.
 * Context item 2 stores the row id in selectedId and opens confirmation dialog 0, whose buttons
 * are handled by separate listener classes.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.ContactsHelper;
import com.jallaren.cc.db.ContactDb;

public class GroupContactActivity extends Activity {
	/**
	 * Static, and set to the shared ContactDb instance in onCreate; loadContacts and removeContact
	 * both need onCreate to have run first.
	 */
	public static ContactDb contactStore;
	final private View.OnCreateContextMenuListener contextMenuListener = new GroupContactContextMenuListener(
			this);
	ListView listView;
	private TextView emptyView;
	int groupId;
	/**
	 * Row id of the contact chosen for removal, copied from the context menu info before dialog 0
	 * is shown.
	 */
	long selectedId = 0;

	Handler changeHandler = new GroupContactHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_and_text);
		contactStore = ContactDb.getInstance();

		Bundle bundle = getIntent().getExtras();
		// getExtras() returns null when the intent carries no extras, so the starting intent must
		// supply "group" and "name".
		groupId = bundle.getInt("group");

		setTitle(bundle.getString("name"));

		listView = (ListView) findViewById(R.id.mlistview);
		emptyView = (TextView) findViewById(R.id.empty_text);
		emptyView.setText(R.string.group_contacts_empty);
		emptyView.setVisibility(View.INVISIBLE);

		listView.setBackgroundResource(R.drawable.main_background);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnCreateContextMenuListener(contextMenuListener);

		final LayoutInflater inflater = LayoutInflater.from(this);
		final View txtView = inflater.inflate(R.layout.single_textview,
				null);
		final TextView addMember = (TextView) txtView
				.findViewById(R.id.text_button);
		final String headerText = getString(R.string.add_new_member);

		ApnHelper.showSignBadge(addMember, headerText);
		// The header counts as a list position, so getCount and the item positions include it.
		listView.addHeaderView(txtView);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(GroupContactActivity.this)
					.setTitle(R.string.remind)
					.setMessage(R.string.remove_group_contact_remind)
					.setPositiveButton(R.string.confirm,
							new GroupContactRemoveListener(this))
					.setNegativeButton(R.string.cancel,
							new GroupContactCancelListener(this)).create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.group_remove_contact).setIcon(
				R.drawable.menu_delete);
		return true;
	}

	/**
	 * Queries the group's rows and binds their name column to the row layout; startManagingCursor
	 * hands the cursor's lifecycle to the activity.
	 */
	final void loadContacts() {
		Cursor cursor = contactStore.queryGroup(groupId);
		startManagingCursor(cursor);

		// The empty text appears when the group has no rows, even though the header row stays
		// visible.
		if (cursor.getCount() > 0) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}

		String[] fromString = { "name" };
		int[] to = new int[1];
		to[0] = R.id.text_contactlist_name;
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
				R.layout.contactlist_item, cursor, fromString, to);
		listView.setAdapter(adapter);
	}

	final private AdapterView.OnItemClickListener itemClickListener = new GroupContactItemClickListener(
			this);

	/**
	 * Deletes the contact from this activity's group only.
	 */
	final void removeContact(long contactId) {
		contactStore.deleteById(groupId, contactId);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case 1:
			// The selected row's contact_index is appended to the contacts URI so the contact
			// opens in a system view activity.
			final Cursor cursor = (Cursor) listView
					.getItemAtPosition(menuInfo.position);
			final int index = cursor.getColumnIndex("contact_index");
			final long contactId = cursor.getLong(index);
			final Uri uri = ContentUris.withAppendedId(
					ContactsHelper.contactsUri, contactId);
			final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case 2:
			selectedId = menuInfo.id;
			showDialog(0);
			break;
		default:
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case 1:
			// The threshold is above 1 because the header is one row: with only the header and no
			// members, getCount is 1 and nothing opens.
			if (listView.getCount() > 1) {
				Intent intent = new Intent(GroupContactActivity.this,
						MultipleDeleteContactList.class);
				intent.putExtra("group", groupId);
				intent.putExtra("class_name", "GroupContact");
				startActivity(intent);
			}
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so change notifications arrive only while the
		// activity is resumed.
		contactStore.unRegisterObserver(changeHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadContacts();
		contactStore.registerObserver(changeHandler);
	}

}
