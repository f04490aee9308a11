/*
 * List adapter for the contact search screen that runs a ContentResolver query for each filter
 * string, binds each row, and tracks the checked rows as a list of contact ids. The mode field
 * picks both the query and the row layout: modes 0, 2 and 3 list contacts by name only, modes 1,
 * 4, 5 and 6 list phone rows with name, number and type, and modes 2 through 6 show a checkbox.
 * Checkbox clicks, toggleSelection, selectAll and clearSelection all edit selectedIds and report
 * it to the SelectionListener, so that listener must be set before any of them runs. changeCursor
 * clears the cached letter positions and ends the loading state.
 */
package com.jallaren.cc.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;

import java.util.ArrayList;
import java.util.HashMap;

final class ContactsSearchAdapter extends CursorAdapter implements
		View.OnClickListener {
	/**
	 * Set by the owner. The branches below only recognise values 0 through 6; for any other value
	 * runQueryOnBackgroundThread returns null and rows get no checkbox.
	 */
	int mode;
	/**
	 * Named forms of modes 5 and 6. Other places still compare the same values as bare literals,
	 * so both forms must be kept in step.
	 */
	private final int modeFiltered = 5;
	private final int modeBlocked = 6;
	/**
	 * Starts true, so isEmpty reports false until the first non-null cursor arrives.
	 */
	private boolean loading = true;
	/**
	 * Maps an upper-cased first letter to the first cursor row that starts with it. Only
	 * successful finds are stored, and the map is cleared on every cursor change.
	 */
	private HashMap letterPositions = new HashMap();
	private SelectionListener selectionListener;
	/**
	 * Holds contact ids as Long values taken from column 0. getSelectedIds hands out a copy, but
	 * the listener receives this live list.
	 */
	private ArrayList selectedIds;
	/**
	 * Dialog id passed to the activity's showDialog when a row in blocked mode turns out to be
	 * password protected.
	 */
	private int passwordDialogId = 2;
	/**
	 * Label shown for rows whose name column is empty.
	 */
	private String unknownName;
	private ContactsSearchActivity activity;

	/**
	 * Starts with no cursor and with automatic requery off; rows arrive later through
	 * changeCursor.
	 */
	public ContactsSearchAdapter(ContactsSearchActivity activity) {
		super(activity, null, false);
		selectedIds = new ArrayList();
		this.activity = activity;
		unknownName = activity.getString(android.R.string.unknownName);
	}

	/**
	 * A null or empty filter falls back to the unfiltered contacts table. Otherwise the encoded
	 * filter is appended to the filter URI, so "a b" becomes "a%20b".
	 */
	private Uri buildContactUri(String filter) {
		return !TextUtils.isEmpty(filter) ? Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(filter))
				: ContactsContract.Contacts.CONTENT_URI;
	}

	/**
	 * Follows the same rule as buildContactUri, but against the phone data table.
	 */
	private Uri buildPhoneUri(String filter) {
		return !TextUtils.isEmpty(filter) ? Uri.withAppendedPath(
				ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
				Uri.encode(filter))
				: ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	}

	/**
	 * Returns the first row whose sort column starts with the letter, ignoring case, or -1 if no
	 * row does. A cached hit returns at once. Otherwise it scans from row 0, and only a find is
	 * cached, so each miss scans again. A cursor is required. For example, with values "adam",
	 * "Bea", "bob", asking for 'b' stops at row 1, caches B→1 and returns 1.
	 */
	int getPositionForLetter(Character character) {
		// find the right bucket
		Character c = Character.toUpperCase(character);
		Integer index = (Integer) letterPositions.get(c);
		if (index != null) {
			return index.intValue();
		}

		// can't find this bucket in map, so loop through cursor to find it
		int count = getCursor().getCount();
		boolean offlimit = true;
		// The starting position is saved and restored on both exits, so the scan does not move the
		// row the list is on.
		int start = getCursor().getPosition();

		int end = 0;
		int ii;
		for (ii = end; ii < count; ++ii) {
			getCursor().moveToPosition(ii);
			String str = null;
			// Name-only modes read column 2 and phone modes read column 4. In any other mode str
			// stays null and no row can match.
			if (mode == 2 || mode == 3 || mode == 0) {
				str = getCursor().getString(2);
				str = getCursor().getString(2);

			} else if (mode == 1 || mode == 4
					|| mode == 5 || mode == 6) {
				str = getCursor().getString(4);
			}
			if (!TextUtils.isEmpty(str)) {
				Character c2 = Character.toUpperCase(str.charAt(0));
				if (c2.charValue() == c.charValue()) {
					offlimit = false;
					break;
				}
			}
		}
		if (!offlimit) {
			getCursor().moveToPosition(start);
			end = ii;
			index = Integer.valueOf(end);
			letterPositions.put(c, index);
			return end;
		}
		getCursor().moveToPosition(start);
		return -1;
	}

	/**
	 * ArrayList.clone is shallow, so callers can reorder or trim their copy without touching the
	 * adapter's selection.
	 */
	ArrayList getSelectedIds() {
		return (ArrayList) selectedIds.clone();
	}

	/**
	 * Adds the id if it is absent and removes it if present. It then notifies the listener and
	 * redraws, so bindView re-ticks the checkboxes from selectedIds.
	 */
	void toggleSelection(long id) {
		if (!selectedIds.contains(Long.valueOf(id))) {
			selectedIds.add(Long.valueOf(id));
		} else {
			// Removing by Long object matches the id value; passing an int would instead remove by
			// list position.
			selectedIds.remove(Long.valueOf(id));
		}
		selectionListener.onSelectionChanged(selectedIds);
		notifyDataSetChanged();
	}

	public void setSelectionListener(SelectionListener listener) {
		selectionListener = listener;
	}

	/**
	 * While loading is true, isEmpty reports false, which holds back the list's empty view.
	 */
	public void setLoading(boolean loading) {
		if (AppConfig.isDebugMode)
			Log.d("ContactsSearchAdapter", "onContentChanged() loading:" + loading);
		this.loading = loading;
	}

	/**
	 * Empties the selection, then notifies the listener and redraws so every checkbox is unticked.
	 */
	public void clearSelection() {
		selectedIds.clear();
		selectionListener.onSelectionChanged(selectedIds);
		notifyDataSetChanged();
	}

	/**
	 * Fills a recycled row through the holder that newView stored in its tag. In checkbox modes
	 * the box is tagged with the column 0 id and ticked from selectedIds. Name-only modes show
	 * column 1. Phone modes highlight the search text in the name (column 1) and the number
	 * (column 2), and show the type label for column 3.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsSearchAdapter", "bindView() position:"
					+ cursor.getPosition());
		}
		ContactsSearchViewHolder viewHolder = (ContactsSearchViewHolder) view.getTag();
		if (mode == 2 || mode == 3 || mode == 4
				|| mode == modeFiltered
				|| mode == modeBlocked) {
			if (mode != 4 && mode != modeFiltered && mode != modeBlocked) {
			}
			long contactId = cursor.getLong(0);
			// onClick reads this tag back to learn which id was tapped.
			viewHolder.checkBox.setTag(Long.valueOf(contactId));
			viewHolder.checkBox.setChecked(selectedIds
					.contains(Long.valueOf(contactId)));
		}

		if ((mode == 2 || mode == 3 || mode == 0)) {
			String strName = cursor.getString(1);
			if (TextUtils.isEmpty(strName)) {
				strName = unknownName;
			}
			viewHolder.nameView.setText(strName);
		} else if ((mode == 1 || mode == 4
				|| mode == modeFiltered || mode == modeBlocked)) {
			String strName = cursor.getString(1);
			if (TextUtils.isEmpty(strName)) {
				strName = unknownName;
			}
			viewHolder.nameView.setText(ContactListAdapter
					.highlightMatch(strName, activity.getSearchText()));
			String strPhone = cursor.getString(2);
			viewHolder.phoneView.setText(ContactListAdapter
					.highlightMatch(strPhone, activity.getSearchText()));
			// getTypeLabelResource turns the stored phone type code into a string resource id for
			// its label.
			int typeId = cursor.getInt(3);
			int typeLabelResource = ContactsContract.CommonDataKinds.Phone
					.getTypeLabelResource(typeId);
			viewHolder.typeView.setText(typeLabelResource);
		}
	}

	/**
	 * Rebuilds the selection from the column 0 id of every row, then puts the cursor back where it
	 * was so the list keeps its place. A non-null cursor is required.
	 */
	public void selectAll() {
		selectedIds.clear();
		Cursor cursor = getCursor();
		int position = cursor.getPosition();
		int countItem = cursor.getCount();
		if (mode != 4 && mode != modeFiltered && mode == modeBlocked) {
		}
		for (int i = 0; i < countItem; i++) {
			// A row the cursor can't move to is skipped instead of stopping the loop.
			if (cursor.moveToPosition(i)) {
				selectedIds.add(Long.valueOf(cursor.getLong(0)));
			}
		}
		cursor.moveToPosition(position);
		selectionListener.onSelectionChanged(selectedIds);
		notifyDataSetChanged();
	}

	/**
	 * A null cursor leaves loading as it was; a real cursor ends it. The base class swaps in the
	 * new cursor and closes the old one.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsSearchAdapter", "changeCursor() cursor:" + cursor
					+ " count:" + (cursor != null ? cursor.getCount() : 0));
		}

		if (cursor != null) {
			setLoading(false);
		}

		// Cached row numbers belong to the old cursor, so they must be dropped before the new
		// cursor is used.
		letterPositions.clear();
		super.changeCursor(cursor);
	}

	/**
	 * Reports non-empty while there is no cursor or results are still loading, so the empty view
	 * only appears for a real empty result.
	 */
	@Override
	public boolean isEmpty() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsSearchAdapter", "isEmpty()");
		}
		if (getCursor() == null || loading) {
			return false;
		}
		return super.isEmpty();
	}

	/**
	 * Inflates one row and keeps its views in a holder stored in the tag. Checkbox modes send box
	 * taps to this adapter's onClick. Name-only modes hide the number and type views and centre
	 * the name vertically.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater l = activity.getLayoutInflater();
		View view = l.inflate(R.layout.contacts_search_list_item, parent, false);
		ContactsSearchViewHolder viewHolder = new ContactsSearchViewHolder();
		viewHolder.nameView = (TextView) view.findViewById(R.id.name);
		viewHolder.phoneView = (TextView) view.findViewById(R.id.number);
		viewHolder.typeView = (TextView) view.findViewById(R.id.number_type);
		viewHolder.checkBox = (CheckBox) view.findViewById(R.id.check_box);
		if (mode == 2 || mode == 3 || mode == 4
				|| mode == modeFiltered || mode == modeBlocked) {
			// The adapter is the click listener for every row's checkbox; the tapped row is told
			// apart by the id tag set in bindView.
			viewHolder.checkBox.setOnClickListener(this);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
		}

		if ((mode == 2 || mode == 3 || mode == 0)) {
			viewHolder.phoneView.setVisibility(View.GONE);
			viewHolder.typeView.setVisibility(View.GONE);
			viewHolder.nameView.setGravity(Gravity.LEFT
					| Gravity.CENTER_VERTICAL);
		} else if ((mode == 1 || mode == 4
				|| mode == modeFiltered || mode == modeBlocked)) {
			viewHolder.phoneView.setVisibility(View.VISIBLE);
			viewHolder.typeView.setVisibility(View.VISIBLE);
		}
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * A CheckBox flips its own state before onClick runs, so checked is the new state. Outside
	 * blocked mode the tagged id is added or removed, then the listener is notified. In blocked
	 * mode the contact's number is looked up first. If ContactDb says that number is protected
	 * under the current private password id, the box is unticked, the id dropped, and the password
	 * dialog shown instead.
	 */
	@Override
	public void onClick(View v) {
		if (AppConfig.isDebugMode)
			Log.d("ContactsSearchAdapter", "onClick() view:" + v);
		if (mode == 2 || mode == 3 || mode == 4
				|| mode == modeFiltered || mode == modeBlocked) {
			CheckBox checkBox = (CheckBox) v;
			boolean checked = checkBox.isChecked();
			Long tag = (Long) v.getTag();
			if (mode == modeBlocked) {
				// Only the first phone row is read. Its data1 column holds the number for phone
				// data rows.
				Cursor mCursor = ContactUtils.queryPhoneById(activity, tag);
				LogUtil.debug("counts=" + mCursor.getCount());
				String numberContact = "";
				if (mCursor.getCount() != 0) {
					mCursor.moveToFirst();
					numberContact = mCursor.getString(mCursor
							.getColumnIndex("data1"));
					mCursor.close();
					LogUtil.debug("numberContact=" + numberContact);
				}

				ContactDb csBlackListManager = ContactDb.getInstance();
				Preferences preferences = new Preferences();
				long privatePwdId = preferences.getCurrentPrivatePwdId();
				boolean is = csBlackListManager.isPasswordProtected(
						numberContact, privatePwdId);
				if (is) {
					((CheckBox) v).setChecked(false);
					selectedIds.remove(Long.valueOf(tag.longValue()));
					selectionListener.onSelectionChanged(selectedIds);
					activity.showDialog(passwordDialogId);
				} else {
					if (checked) {
						// The contains check keeps each id in the list at most once.
						if (!selectedIds.contains(Long.valueOf(tag.longValue()))) {
							selectedIds.add(tag);
						}
					} else {
						selectedIds
								.remove(Long.valueOf(tag.longValue()));
					}
					selectionListener.onSelectionChanged(selectedIds);
				}
			} else {
				if (checked) {
					if (!selectedIds.contains(Long.valueOf(tag.longValue()))) {
						selectedIds.add(tag);
					}
				} else {
					selectedIds.remove(Long.valueOf(tag.longValue()));
				}

				selectionListener.onSelectionChanged(selectedIds);
			}

		}
	}

	/**
	 * Runs in place of the base class handling. With search text it re-runs the filter; otherwise
	 * it asks the activity to reload the full list.
	 */
	@Override
	protected void onContentChanged() {
		if (AppConfig.isDebugMode)
			Log.d("ContactsSearchAdapter", "onContentChanged()");
		String strFilter = activity.getSearchText();
		if (!TextUtils.isEmpty(strFilter)) {
			getFilter().filter(strFilter);
		} else
			activity.reloadContacts();
	}

	/**
	 * Called by the adapter's filter on a background thread. Name modes query contacts and phone
	 * modes query phone rows, each sorted by its activity's sort column.
	 */
	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Cursor localContactCursor = null;
		ContentResolver resolver = activity.getContentResolver();
		switch (mode) {
		case 0:
		case 2:
		case 3: {
			String filter = constraint.toString();
			Uri uri = buildContactUri(filter);
			String[] projectionTemp = ContactsListActivity.PROJECTION;
			// Limits results to contacts that are in a visible group.
			String imVisibleGroupId = "in_visible_group=1";

			Cursor mCursor = activity.getContentResolver().query(uri, projectionTemp, imVisibleGroupId,
					null, ContactsListActivity.sortKeyColumn);
			// On older API levels the contact result is re-sorted by wrapping it in
			// SortedContactCursor on sort_key.
			if (!ContactUtils.isApiLevelAtLeast8()) {
				localContactCursor = new SortedContactCursor(
						(Cursor) mCursor, "sort_key");
			} else {
				localContactCursor = mCursor;
			}

			break;
		}

		case 1:
		case 4:
		case 5:
		case 6: {
			String[] CONTACT_PROJECTION = ContactsSearchActivity.CONTACT_PROJECTION;
			String filter = constraint.toString();
			Uri uri = buildPhoneUri(filter);
			Cursor cursor = resolver.query(uri, CONTACT_PROJECTION, null, null,
					ContactsSearchActivity.sortKeyColumn);
			// Phone results are wrapped in SortedContactCursor on every API level.
			localContactCursor = new SortedContactCursor((Cursor) cursor,
					"sort_key");

		}
			break;
		default:
			// An unknown mode leaves the cursor null.
			break;
		}
		return localContactCursor;
	}

}
