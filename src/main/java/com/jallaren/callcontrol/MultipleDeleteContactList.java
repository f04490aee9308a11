/*
 * Lists the contacts of one ContactDb group and lets the user check rows and delete them. The
 * group number comes from the intent's "group" extra. Groups 11 and 32 get their own texts, and
 * group 5 gets its own confirmation text. The delete button's listener shows dialog 0 to confirm,
 * and dialog 1 is a progress dialog. deleteChecked reads the checked row ids and deletes each one
 * from the group.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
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

import com.jallaren.cc.db.ContactDb;

import java.util.Vector;

public class MultipleDeleteContactList extends Activity {
	private ListView listView;
	private Vector checkedIds = new Vector();
	/**
	 * Static, so it is shared by all instances of this activity. It is set again in every
	 * onCreate.
	 */
	private static ContactDb contactGroupStore;
	int group;
	Handler handler = new MultipleDeleteContactListHandler(this);
	Button leftButton;
	private Button rightButton;

	final String getResourceString(int resId) {
		Resources r = getResources();
		String s = r.getString(resId);
		return s;
	}

	/**
	 * startManagingCursor ties the cursor's lifetime to the activity, so it is not closed by hand
	 * here.
	 */
	private void loadList() {
		Cursor c = contactGroupStore.queryGroup(group);
		startManagingCursor(c);
		ContactCursorAdapter adapter = new ContactCursorAdapter(this, this,
				c);
		listView.setAdapter(adapter);
	}

	/**
	 * Takes all checked ids before the first deletion, so the loop works over a fixed set. It
	 * returns how many deletions were requested.
	 */
	final int deleteChecked() {
		collectChecked();
		int count = checkedIds.size();
		for (int i = 0; i < count; i++) {
			contactGroupStore.deleteById(group,
					((Long) checkedIds.elementAt(i)).longValue());
		}
		return count;
	}

	private void collectChecked() {
		checkedIds.clear();
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				// The adapter's row id is what deleteById receives as the record id.
				checkedIds.add(Long.valueOf(listView.getItemIdAtPosition(i)));
			}
		}
	}

	/**
	 * Counts checked rows without storing them. Unlike collectChecked, it leaves checkedIds
	 * untouched.
	 */
	final int countChecked() {
		int count = 0;
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				count++;
			}
		}
		return count;
	}

	private final View.OnClickListener deleteClickListener = new MultipleDeleteContactListDeleteClickListener(
			this);
	private final View.OnClickListener cancelClickListener = new MultipleDeleteContactListCloseListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new MultipleDeleteContactListItemClickListener(
			this);

	private void setDeleteTitle() {
		TextView title = (TextView) this.findViewById(R.id.title_3_name);
		title.setText(R.string.delete);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		contactGroupStore = ContactDb.getInstance();

		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The intent must carry extras. If "group" is absent, getInt returns 0.
		group = bundle.getInt("group");
		if (group == 11) {
			this.setTitle(R.string.delete_black);
		} else if (group == 32) {
			this.setTitle(R.string.delete_white);
		}
		// Has to come before setContentView, which Android requires for window features.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_btn_at_bottom);

		setDeleteTitle();

		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setText(R.string.delete);
		leftButton.setOnClickListener(deleteClickListener);
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.cancel);
		rightButton.setOnClickListener(cancelClickListener);

		listView = (ListView) findViewById(R.id.item_list);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setCacheColorHint(0);
		loadList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 0) {
			int titleResId = R.string.delete;
			int messageResId = R.string.delete_chosen_black;
			if (group == 11) {
				messageResId = R.string.delete_chosen_black;
			} else if (group == 32) {
				messageResId = R.string.delete_chosen_white;
			} else if (group == 5) {
				messageResId = R.string.delete_chosen_private;
			} else {
				titleResId = R.string.group_remove_contact;
				messageResId = R.string.delete_chosen_group_contacts;
			}
			dialog = new AlertDialog.Builder(this)
					.setTitle(titleResId)
					.setMessage(messageResId)
					.setPositiveButton(R.string.confirm,
							new MultipleDeleteContactListConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new MultipleDeleteContactListCancelListener(this))
					.create();
		} else if (id == 1) {
			ProgressDialog d = new ProgressDialog(this);
			int rsId = R.string.erase_process;
			if (group == 11) {
				rsId = R.string.delete_black_progressing;
			} else if (group == 32) {
				rsId = R.string.delete_white_progressing;
			}
			d.setMessage(this.getString(rsId));
			d.setIndeterminate(true);
			d.setCancelable(false);
			dialog = d;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.select_all).setIcon(
				R.drawable.menu_choice_all);
		menu.add(0, 2, 0, R.string.cancel_select).setIcon(
				R.drawable.menu_cancel_choice_all);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Discards the managed progress dialog before the activity is destroyed.
		this.removeDialog(1);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
		case 1:
			int count = listView.getCount();
			for (int i = 0; i < count; i++) {
				listView.setItemChecked(i, true);
			}
			leftButton.setText(this.getString(R.string.delete_numbers, count));
			retValue = true;
			break;
		case 2:
			for (int i = 0; i < listView.getCount(); i++) {
				listView.setItemChecked(i, false);
			}
			leftButton.setText(R.string.delete);
			retValue = true;
			break;
		}
		return retValue;
	}
}
