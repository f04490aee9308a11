/*
 * Shows a multi-choice list of call and message records from CallSmsManager and works in one of
 * three modes chosen from the intent's "from" extra. The mode decides which items are listed, the
 * title, the left button's text and the delete texts. Taps and menu actions change the list's
 * check state, and in private mode they also change selectedItems, which holds the ids of the
 * chosen records. The left and right buttons, row clicks and dialog buttons are handled by
 * separate listener classes that call back into the package-private methods here. The handler is
 * registered as a CallSmsManager observer in onCreate and unregistered in onDestroy.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.cc.db.CallLogGroup;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.NamedRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MultipleCheckedList extends Activity {
	/**
	 * Holds record ids as strings: a NamedRecord's source or a CallLogGroup's phoneNumber.
	 * toggleItem adds and removes them, and both menu actions clear the list first.
	 */
	ArrayList selectedItems;
	CallSmsManager dataManager;
	Button leftButton;
	private Button rightButton;
	private TextView emptyView;
	ListView listView;
	private Cursor cursor;
	ProgressDialog progressDialog;
	ProgressDialog importProgressDialog;

	Context context;
	/**
	 * Mode values used throughout: 0 comes from "interceptor", 1 from "contracts", privateMode (2)
	 * from "private", and noneMode (-1) means the extra was missing or not recognised.
	 */
	private final int privateMode = 2;
	private final int noneMode = -1;
	private final int selectResId = R.string.import_select;
	private final int selectNumbersResId = R.string.import_select_numbers;
	private final int deleteResId = R.string.delete;
	private final int deleteNumbersResId = R.string.delete_numbers;

	int mode = 0;
	int retryCount;
	int titleResId;
	int statusCode;
	/**
	 * Rebuilt from scratch by each countChecked call, so it only reflects the check state at the
	 * time of the last count.
	 */
	Vector checkedPositions = new Vector();

	PopupWindow popupWindow;
	private View popupContent;
	private int deletingInterceptedResId = R.string.deleting_intercepted_records;
	private int deletingCallLogResId = R.string.deleting_communication_records;

	Handler handler = new MultipleCheckedListHandler(this);

	private final View.OnClickListener leftButtonListener = new MultipleCheckedListActionClickListener(
			this);
	private final View.OnClickListener rightButtonListener = new MultipleCheckedListCloseListener(
			this);
	private final AdapterView.OnItemClickListener itemClickListener = new MultipleCheckedListItemClickListener(
			this);

	/**
	 * An empty or missing extra gives noneMode. Private mode is the only mode that builds the
	 * popup, so popupWindow stays null in the other modes, and showPopup and onPause depend on
	 * that.
	 */
	private int parseMode(Intent intent) {
		int result = noneMode;
		String from = intent.getStringExtra("from");
		if (!TextUtils.isEmpty(from)) {
			if ("interceptor".equals(from)) {
				result = 0;
			} else if ("contracts".equals(from)) {
				result = 1;
			} else if ("private".equals(from)) {
				result = privateMode;
				initPopup();
			}
		}
		return result;
	}

	/**
	 * Builds a new adapter on each call, so the list always shows a fresh query for the current
	 * mode. When the list is empty, the left button is disabled and greyed out, but the right
	 * button stays enabled so the user can still leave the screen.
	 */
	final void refreshList() {
		CheckedListAdapter adapter = new CheckedListAdapter(this,
				getItemsForMode(mode), mode);
		listView.setAdapter(adapter);
		leftButton.setBackgroundResource(R.drawable.talk_call_selector);
		rightButton.setBackgroundResource(R.drawable.talk_call_selector);
		if (listView.getCount() > 0) {
			emptyView.setVisibility(View.INVISIBLE);
			leftButton.setEnabled(true);
			rightButton.setEnabled(true);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setPadding(50, 0, 50, 0);
			emptyView.setGravity(Gravity.LEFT);
			emptyView.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			emptyView.setTextColor(0xff999999);
			leftButton.setEnabled(false);
			leftButton.setBackgroundResource(R.drawable.button_unavailable);
			rightButton.setEnabled(true);
			// In private mode, this replaces the generic empty text set in onCreate.
			if (mode == privateMode) {
				emptyView.setText(R.string.import_private_message);
			}
		}
	}

	/**
	 * Adds the row's id if it is absent and removes it if present, so tapping the same row twice
	 * leaves selectedItems unchanged. Rows of any other type use the empty string as their id.
	 */
	final void toggleItem(int position) {
		String id = "";
		Object item = listView.getItemAtPosition(position);
		if (item instanceof NamedRecord) {
			id = ((NamedRecord) item).source;
		} else if (item instanceof CallLogGroup) {
			id = ((CallLogGroup) item).phoneNumber;
		}
		if (!selectedItems.contains(id)) {
			selectedItems.add(id);
		} else {
			selectedItems.remove(id);
		}
	}

	/**
	 * Centres the tip horizontally and places it near the anchor. For example, with a screen
	 * height of 800, an anchor bottom of 780 and a popup height of 100, 780-10+100=870 is more
	 * than 800, so yPos becomes anchor top minus 100. After that, half the popup height (50) is
	 * subtracted again when the popup is shown.
	 */
	private void showPopup(View anchor) {
		popupWindow.setContentView(popupContent);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popupContent.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		popupContent.measure(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int popupWidth = popupContent.getMeasuredWidth();
		int popupHeight = popupContent.getMeasuredHeight();
		// A right shift by 1 halves the free width. For example, (480-300)>>1=90 leaves equal
		// margins.
		int xPos = (screenWidth - popupWidth) >> 1;
		int dy = 10;
		int yPos = anchorRect.top;
		// Show the tip above the anchor when it would run off the bottom of the screen
		if (anchorRect.bottom - dy + popupHeight > screenHeight) {
			dy = -dy;
			yPos = anchorRect.top - popupHeight;
		}
		popupWindow.showAtLocation(popupContent, Gravity.NO_GRAVITY, xPos, yPos
				- (popupHeight >> 1));
		// Hiding runs on the UI thread after 5 s.
		handler.postDelayed(new HidePopupTask(this), 5000);
	}

	private void showDeleteProgress() {
		// Mode 0 gets the intercepted-records text, and every other mode gets the
		// communication-records text.
		titleResId = mode == 0 ? deletingInterceptedResId : deletingCallLogResId;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(titleResId));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Type 0 gets the intercepted-record message, and any other type gets the contacts message.
	 * The confirm and cancel actions are delegated to listener classes.
	 */
	private Dialog createDeleteDialog(final int type) {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.delete)
				.setMessage(
						type == 0 ? R.string.multi_delete_intercepted_record_message
								: R.string.multi_delete_contacts_record_message)
				.setPositiveButton(R.string.confirm,
						new DeleteDialogConfirmListener(this))
				.setNegativeButton(R.string.cancel,

				new DeleteDialogCancelListener(this)).create();
	}

	/**
	 * The progress dialog is shown before the thread starts, so it is already on screen while the
	 * thread runs. onPause dismisses it.
	 */
	final void startDelete() {
		showDeleteProgress();
		new DeleteThread(this).start();
	}

	/**
	 * Scans every row's check state. For example, with rows 0 and 3 checked, checkedPositions
	 * becomes [0, 3] and the method returns 2.
	 */
	final int countChecked() {
		checkedPositions.clear();
		for (int i = 0; i < listView.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				checkedPositions.add(Integer.valueOf(i));
			}
		}
		return checkedPositions.size();
	}

	/**
	 * The spam-clear success text is the default. Only mode 1 uses the contacts-record text, and
	 * the count fills the format argument in both.
	 */
	final String getResultMessage(int mode, int count) {
		String message = getString(R.string.clear_all_spam_sms_success, count);
		if (mode == 1) {
			message = getString(R.string.multi_delete_contacts_record_success_message,
					count);
		}
		return message;
	}

	final int getButtonTextResId(int mode) {
		return mode == privateMode ? selectResId : deleteResId;
	}

	final int getNumbersResId(int mode) {
		return mode == privateMode ? selectNumbersResId : deleteNumbersResId;
	}

	private void updateTitle() {
		TextView title = (TextView) findViewById(R.id.title_3_name);
		title.setText(mode == privateMode ? R.string.multi_choice_and_improt_to_private_title
				: R.string.multi_choice_and_delete_title);
	}

	/**
	 * Private mode and mode 1 both read items of kind 1, and mode 0 reads kind 2. Any other mode
	 * returns null.
	 */
	private List getItemsForMode(int mode) {
		if (mode == privateMode) {
			return getContactItems();
		} else if (mode == 0) {
			return getInterceptedItems();
		} else if (mode == 1) {
			return getContactItems();
		}
		return null;
	}

	/**
	 * Maps mode 1 to 1 and mode 0 to 2, the same kind numbers passed to getItems for those modes.
	 * Any other mode gives -1.
	 */
	final int mapModeToType(int mode) {
		if (mode == 1) {
			return 1;
		} else if (mode == 0) {
			return 2;
		}
		return noneMode;
	}

	/**
	 * Builds only the tip's text and styling. Its size and position are set each time showPopup
	 * runs.
	 */
	private void initPopup() {
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.AttachmentPopMenuAnimation);
		popupContent = new TextView(this);
		popupContent.setPadding(5, 5, 5, 25);
		((TextView) popupContent).setTextColor(Color.BLACK);
		((TextView) popupContent).setText(R.string.import_private_message);
		((TextView) popupContent).setBackgroundResource(R.drawable.tips_bottom_mid);
		LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupContent.setLayoutParams(textViewLayoutParams);
	}

	private List getInterceptedItems() {
		return dataManager.getItems(2);
	}

	private List getContactItems() {
		return dataManager.getItems(1);
	}

	/**
	 * The SMS part is added only when smsCount is nonzero, and the call-log part is always added.
	 * For example, (0, 3) gives the success text followed by the call-log text with 3. The
	 * activity is finished before the toast is shown.
	 */
	protected void showImportResult(int smsCount, int callLogCount) {
		StringBuilder result = new StringBuilder();
		result.append(getString(R.string.giving_into_succ));
		if (smsCount != 0) {
			result.append(getString(R.string.gave_sms_into_privacy, smsCount));
		}
		result.append(getString(R.string.gave_calllog_into_privacy, callLogCount));
		String message = result.toString();
		this.finish();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		context = this;
		dataManager = CallSmsManager.getInstance(this);
		mode = parseMode(getIntent());
		selectedItems = new ArrayList();
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.two_btn_at_bottom);
		updateTitle();
		emptyView = (TextView) findViewById(R.id.empty);
		emptyView.setText(R.string.spam_sms_empty);
		leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setText(getButtonTextResId(mode));
		leftButton.setOnClickListener(leftButtonListener);
		rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.cancel);
		rightButton.setOnClickListener(rightButtonListener);
		listView = (ListView) findViewById(R.id.item_list);
		listView.setItemsCanFocus(false);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(itemClickListener);
		dataManager.registerObserver(handler);
		refreshList();
		if (mode == privateMode && handler != null) {
			handler.postDelayed(new MultipleCheckedListRefreshRunnable(this), 500);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			dialog = createDeleteDialog(mode);
			break;
		default:
			break;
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
		super.onDestroy();
		dataManager.unRegisterObserver(handler);
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
		case 1:
			int count = listView.getCount();
			selectedItems.clear();
			if (mode != privateMode) {
				for (int i = 0; i < count; i++) {
					listView.setItemChecked(i, true);
				}
			} else {
				for (int i2 = 0; i2 < count; i2++) {
					listView.setItemChecked(i2, true);
					toggleItem(i2);
				}
			}
			leftButton
					.setText(getString(getNumbersResId(mode), count));
			retValue = true;
			break;
		// Clears both the ids and the check marks, and restores the plain button text for the
		// mode.
		case 2:
			selectedItems.clear();
			for (int i = 0; i < listView.getCount(); i++) {
				listView.setItemChecked(i, false);
			}
			leftButton.setText(getResources().getString(
					getButtonTextResId(mode)));
			retValue = true;
			break;
		}
		return retValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		if (importProgressDialog != null) {
			importProgressDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
