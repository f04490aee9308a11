package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.privacy.PrivateSpaceImporter;

public class SearchSmsActivity extends ListActivity implements TextWatcher,
		MenuItem.OnMenuItemClickListener, View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private final boolean autoQueryEnabled = false;
	private ListView listView;
	private EditText searchInput;
	SearchSmsAdapter adapter;

	private Preferences preferences;

	private SearchSmsQueryHandler queryHelper;

	private boolean needsQuery = true;

	private int selectedPosition = -1;

	private void setupViews() {
		listView = getListView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCreateContextMenuListener(this);

		adapter = new SearchSmsAdapter(this);
		listView.setAdapter(adapter);

		searchInput = (EditText) findViewById(R.id.edit);
		searchInput.addTextChangedListener(this);
		searchInput.performClick();
	}

	void logEvent(String msg) {
	}

	void startQuery2() {
		logEvent("startQuery()");
		queryHelper.cancelOperation(0);
		Uri uri = Uri.parse("content://sms");
		queryHelper.startQuery(0 /* token 0 */, null, uri, null, "address is not null", null,
				"date DESC");
	}

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_sms_list);
		setupViews();

		queryHelper = new SearchSmsQueryHandler(this, this);
		preferences = new Preferences();
	}

	protected void onResume() {
		super.onResume();
		if (needsQuery) {
			needsQuery = false;
			startQuery2();
		}
	}

	public void afterTextChanged(Editable s) {
		adapter.getFilter().filter(getSearchText());
	}

	String getSearchText() {
		return searchInput.getText().toString();
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = false;
		Cursor sms = adapter.getCursor();

		if (selectedPosition >= 0 && sms.moveToPosition(selectedPosition)) {
			handled = true;
			switch (item.getItemId()) {
			case 50: {
				// Copy the sms record to the clipboard.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(sms.getString(sms.getColumnIndex("body")));
			}
				break;
			case 51: {
				Intent intent = new Intent(this, SendMessageActivity.class);
				intent.putExtra("body", sms.getString(sms.getColumnIndex("body")));
				startActivity(intent);
			}
				break;
			case 52: {
				String content = sms.getString(sms.getColumnIndex("body"));
				String phoneNumber = sms.getString(sms.getColumnIndex("address"));
				int contactType = sms.getInt(sms.getColumnIndex("type"));
				String name = CallSmsStore.getDisplayName(phoneNumber);
				CommonHelper.forwardSms(this, content, name, phoneNumber, contactType);
			}
				break;
			case 53: {
				String phoneNumber = sms.getString(sms.getColumnIndex("address"));
				Intent callSpecialNumber = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				startActivity(callSpecialNumber);
			}
				break;
			case 54:
				CommonHelper.shareText(this, this, sms.getString(sms.getColumnIndex("body")));
				break;
			case 55: {
				long id = sms.getLong(sms.getColumnIndex("_id"));
				Handler mHandler = new Handler();
				PrivateSpaceImporter importer = new PrivateSpaceImporter(this,
						mHandler);
				importer.importOne(id,0,this);
				break;
			}
			case 56: {
				long id = sms.getLong(sms.getColumnIndex("_id"));
				createDeleteDialog(id);
				break;
			}
			default: {
				handled = false;
			}
			}
		}
		return handled;

	}

	private Dialog createDeleteDialog(final long id) {
		Dialog inputDialog = new AlertDialog.Builder(this).setTitle(R.string.delete).setMessage(
				R.string.is_delete_sms).setPositiveButton(R.string.confirm,
				new SearchDeleteDialogListener(this, id)).setNegativeButton(
				R.string.cancel, null).show();
		return inputDialog;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		Cursor sms = adapter.getCursor();
		sms.moveToPosition(selectedPosition);
		int type = sms.getInt(sms.getColumnIndex("type"));

		menu.add(
				0,
				50,
				0,
				R.string.cmenu_copy_message).setOnMenuItemClickListener(this);
		menu.add(
				0,
				51,
				0,
				R.string.cmenu_forward_message).setOnMenuItemClickListener(this);
		if (type == 1) {
			menu.add(
					0,
					52,
					0,
					R.string.cmenu_forward_message_sender)
					.setOnMenuItemClickListener(this);
		}
		menu.add(0, 53, 0,
				R.string.cmenu_call).setOnMenuItemClickListener(this);
		menu.add(0, 54, 0,
				R.string.cmenu_share).setOnMenuItemClickListener(this);

		if (!preferences.getIsHidePrivateSpace()) {
			menu.add(
					0,
					55,
					0,
					R.string.cmenu_protect).setOnMenuItemClickListener(this);
		}

		menu.add(0, 56, 0,
				R.string.cmenu_delete).setOnMenuItemClickListener(this);
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		final Cursor cursor = adapter.getCursor();

		if (cursor.moveToPosition(position)) {
			String phoneNumber = cursor.getString(cursor.getColumnIndex("address"));
			if (!TextUtils.isEmpty(phoneNumber)) {
				Intent intent = new Intent(this, SysContactsRecordDetail.class);
				intent.putExtra("phone", phoneNumber);
				startActivity(intent);
			}
		}

	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		selectedPosition = position;
		// Catch the long-press.
		return false;
	}
}
