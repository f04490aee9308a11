/*
 * Cursor adapter for the contacts list that adds one extra "my vCard" row at list position 0, so
 * every list position is its cursor position plus one. Each contact row shows the name with the
 * search match highlighted, a call button for starred contacts, the photo or a rotating colored
 * avatar, and the primary number from a per-row query. The first letter of column 2 drives the
 * inline section headers, the pinned header and letter jumps. Section start positions are cached
 * in sectionPositions, which is cleared on each cursor change. When mmsTypeFlag is 1, cursor
 * changes, loading updates and content refreshes are all ignored.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for all contacts.
 */
public final class ContactListAdapter extends CursorAdapter implements View.OnClickListener, AbsListView.OnScrollListener, ContactListCallback {

	Activity activity;
	/**
	 * Supplies the search text, the query restart and the inflater used for rows.
	 */
	private ContactsListActivity listActivity;
	private ContactsUpdateListener changeListener;

	/**
	 * Stays true until a non-null cursor arrives; while it is true, isEmpty reports false.
	 */
	private boolean loading = true;
	private String unknownName;

	/**
	 * Maps a section character to the cursor row where that section starts. updateSectionHeader
	 * and getPositionForSection fill it, and changeCursor clears it. Lookups use upper-case keys.
	 */
	private HashMap sectionPositions = new HashMap();

	public ContactListAdapter(Activity activity, ContactsListActivity listActivity) {
		// Starts with no cursor and no auto-requery; data arrives only through changeCursor.
		super(activity, null, false);
		this.unknownName = activity.getString(android.R.string.unknownName);
		this.activity = activity;
		this.listActivity = listActivity;
	}

	private Uri buildFilterUri(String filter) {
		// An empty filter lists all contacts; otherwise the URI-encoded text is appended to the
		// filter URI.
		return !TextUtils.isEmpty(filter) ? Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(filter)) : Contacts.CONTENT_URI;
	}

	/**
	 * Colors only the first case-sensitive occurrence red. For example, "Anna" with "nn" spans
	 * indexes 1 to 3. No match or empty text leaves the name plain.
	 */
	public static SpannableString highlightMatch(String displayName, String searchText) {
		SpannableString spannable = new SpannableString(displayName);
		if(!TextUtils.isEmpty(searchText)) {
			int index = displayName.toString().indexOf(searchText);
			if (index > -1) {
				spannable.setSpan(new ForegroundColorSpan(Color.RED), index, index + searchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	/**
	 * Builds the first row from the saved vCard contact's photo. It falls back to the red avatar
	 * when no URI is saved or the photo stream can't be decoded.
	 */
	private View createVcardView(ViewGroup parent) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "getVcardView()");
		}
		View item = LayoutInflater.from(activity).inflate(R.layout.my_vcard, parent, false);
		item.setTag("vcard");
		TextView nameView = (TextView)item.findViewById(R.id.my_vcard_text);
		ImageView imageView = (ImageView)item.findViewById(R.id.photo);
		nameView.setText(activity.getString(R.string.my_vcard));
		Preferences prefers = new Preferences();
		Uri uri = prefers.getMyVCardUri();
		if (uri == null) {
			imageView.setImageResource(getAvatarResource(0));
		} else {
			InputStream photoStream = Contacts.openContactPhotoInputStream(activity.getContentResolver(), uri);
			Drawable avatar = Drawable.createFromStream(photoStream, "");
			CommonHelper.closeQuietly(photoStream);
			if (avatar != null) {
				imageView.setImageDrawable(avatar);
			} else {
				imageView.setImageResource(getAvatarResource(0));
			}
		}
		// While search text is present, an empty untagged View replaces the vCard row.
		return TextUtils.isEmpty(listActivity.getSearchText()) ? item : new View(activity);
	}

	/**
	 * Shows a header only when this row's first letter differs, ignoring case, from the previous
	 * row's. Row 0 compares against "", so it gets a header unless its own title is empty.
	 */
	private void updateSectionHeader(View view, int currentPosition) {
		getCursor().moveToPosition(currentPosition);
		String section;
		String currentTitle = getCursor().getString(2);
		if (TextUtils.isEmpty(currentTitle)) {
			section = "";
		} else {
			section = currentTitle.substring(0, 1);
		}
		int lastPosition = currentPosition > 0 ? currentPosition - 1 : currentPosition;
		String lastSection;
		if (lastPosition == currentPosition) {
			lastSection = "";
		} else {
			getCursor().moveToPosition(lastPosition);
			currentTitle = getCursor().getString(2);
			lastSection = TextUtils.isEmpty(currentTitle) ? "" : currentTitle.substring(0, 1);
		}
		// Moves back to the row being bound, because the previous-row lookup moved the cursor
		// away.
		getCursor().moveToPosition(currentPosition);

		ContactViewHolder holder = (ContactViewHolder)view.getTag();
		if (!section.equalsIgnoreCase(lastSection)) {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(section);
			if (section.length() > 0) {
				sectionPositions.put(section.charAt(0), currentPosition);
			}
		} else {
			holder.nameView.setVisibility(View.GONE);
			holder.nameView.setText(null);
		}
	}

	/**
	 * Picks an avatar by position modulo 4: 0 red, 1 green, 2 blue, 3 gray, so position 5 gives
	 * green. Negative remainders keep the red default.
	 */
	private int getAvatarResource(int position) {
		int result = R.drawable.comm_red_avatar;
		switch(position % 4) {
		case 0:
			result = R.drawable.comm_red_avatar;
			break;
		case 1:
			result = R.drawable.comm_green_avatar;
			break;
		case 2:
			result = R.drawable.comm_blue_avatar;
			break;
		case 3:
			result = R.drawable.comm_gray_avatar;
			break;
		}
		return result;
	}

	/**
	 * List position 0 is the vCard row, so list position 3 maps to cursor row 2 and the vCard row
	 * maps to -1.
	 */
	private int toCursorPosition(int position) {
		return position - 1;
	}

	private int toListPosition(int position) {
		return position + 1;
	}

	/**
	 * Counts only contact rows, excluding the vCard row.
	 */
	public int getCursorCount() {
		return super.getCount();
	}

	/**
	 * Returns the list position of the first contact whose title starts with the letter, ignoring
	 * case, or -1 when there is no cursor or no match. On a cache miss it scans the cursor and
	 * restores the cursor's position afterward. For example, if 'B' first appears at cursor row 4,
	 * it caches 4 and returns 5.
	 */
	int getPositionForSection(char sectionIndex) {
		if (getCursor() == null) {
			return -1;
		}
		char upperIndex = Character.toUpperCase(sectionIndex);
		Integer positionObject = (Integer)sectionPositions.get(upperIndex);
		if (positionObject == null) {
			int total = getCursor().getCount();
			int currentPosition = getCursor().getPosition();
			for (int i = 0; i < total; i++) {
				getCursor().moveToPosition(i);
				String displayName = getCursor().getString(2);
				if ((!TextUtils.isEmpty(displayName)) && Character.toUpperCase(displayName.charAt(0)) == upperIndex) {
					getCursor().moveToPosition(currentPosition);
					sectionPositions.put(upperIndex, i);
					return toListPosition(i);
				}
			}
			getCursor().moveToPosition(currentPosition);
			return -1;
		} else {
			return toListPosition(positionObject);
		}
	}

	@Override
	public int getItemKind(int position) {
		int result = 0;
		if (isEmpty() || getCursor() == null || getCursor().getCount() == 0) {
			return result;
		}
		position = toCursorPosition(position);
		if (position < 0) {
			return result;
		}
		getCursor().moveToPosition(position);
		String displayName = getCursor().getString(2);
		String currentSection = TextUtils.isEmpty(displayName) ? "" : displayName.substring(0, 1);
		int nextPosition = position < getCursor().getCount() - 1 ? position + 1 : position;
		getCursor().moveToPosition(nextPosition);
		displayName = getCursor().getString(2);
		String nextSection = TextUtils.isEmpty(displayName) ? "" : displayName.substring(0, 1);
		return currentSection.equalsIgnoreCase(nextSection) ? 1 : 2;
	}

	@Override
	public void onItemAction(View header, int position, int alpha) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "configurePinnedHeader() position:" + position);
		}
		position = toCursorPosition(position);
		getCursor().moveToPosition(position);
		String displayName = getCursor().getString(2);
		String currentSection = TextUtils.isEmpty(displayName) ? " " : displayName.substring(0, 1);
		TextView sectionNameView = (TextView)header.getTag();
		sectionNameView.setText(currentSection);
	}

	public void setChangeListener(ContactsUpdateListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Ignored when mmsTypeFlag is 1.
	 */
	public void setLoading(boolean loading) {
		if (AppConfig.mmsTypeFlag != 1) {
			if (AppConfig.isDebugMode) {
				Log.d("ContactsListAdapter", "onContentChanged() loading:" + loading);
			}
			this.loading = loading;
		}
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Gets the cursor positioned to the corresponding record in the result set.
	 */
	@Override
	public Cursor getItem(int position) {
		// The vCard row has no record, so it returns null.
		return toCursorPosition(position) < 0 ? null : (Cursor)super.getItem(toCursorPosition(position));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Reads column 0 as the contact id, 1 as the name and 3 as the starred flag.
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "bindView() position:" + cursor.getPosition());
		}
		ContactViewHolder holder = (ContactViewHolder) view.getTag();

		// Stores the cursor position on the call button so that onClick can find this contact.
		holder.photoView.setTag(Integer.valueOf(cursor.getPosition()));
		String name = cursor.getString(1);
		if (TextUtils.isEmpty(name)) {
			name = unknownName;
		}
		holder.numberView.setText(highlightMatch(name, listActivity.getSearchText()));

		boolean starred = cursor.getInt(3) == 1;
		// Only starred contacts show the call button; INVISIBLE keeps its space in the layout.
		holder.photoView.setVisibility(starred ? View.VISIBLE : View.INVISIBLE);

		long id = cursor.getLong(0);

		InputStream photoStream = Contacts.openContactPhotoInputStream(context.getContentResolver(), ContentUris.withAppendedId(Contacts.CONTENT_URI, id));
		Drawable avatar = Drawable.createFromStream(photoStream, "");
		CommonHelper.closeQuietly(photoStream);
		if (avatar != null) {
			holder.callIconView.setImageDrawable(avatar);
		} else {
			holder.callIconView.setImageResource(getAvatarResource(cursor.getPosition()));
		}

		// Runs one query per bound row with primary numbers first, so the first result is shown
		// and the row count decides the ellipsis.
		Cursor phoneNumberView = context.getContentResolver().query(Phone.CONTENT_URI, new String[]{
				Phone.NUMBER
		}, Phone.CONTACT_ID + "=" + id, null, Phone.IS_PRIMARY + " Desc");
		String phoneNumber = null;
		int numberCount = 0;
		if (phoneNumberView != null) {
			try {
				if (phoneNumberView.moveToFirst()) {
					phoneNumber = phoneNumberView.getString(0);
				}
				numberCount = phoneNumberView.getCount();
			} finally {
				phoneNumberView.close();
			}
		}
		if (TextUtils.isEmpty(phoneNumber)) {
			holder.regionView.setVisibility(View.GONE);
		} else {
			holder.regionView.setVisibility(View.VISIBLE);
			// For example, two numbers with primary 555 show "555...".
			String region = numberCount > 1 ? phoneNumber + "..." : phoneNumber;
			holder.regionView.setText(region);
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		if (AppConfig.mmsTypeFlag != 1) {
			if (AppConfig.isDebugMode) {
				Log.d("ContactsListAdapter", "changeCursor() cursor:" + cursor + " count:" + (cursor != null ? cursor.getCount() : 0));
			}
			if (cursor != null) {
				setLoading(false);
			}
			sectionPositions.clear();
			super.changeCursor(cursor);
			if (changeListener != null) {
				changeListener.onUpdate();
			}
		}
	}

	@Override
	public int getCount() {
		// Adds one row for the vCard entry, so a cursor with no rows still yields a count of 1.
		return super.getCount() + 1;
	}

	@Override
	public long getItemId(int position) {
		position = toCursorPosition(position);
		// The vCard row reports id 0.
		return position < 0 ? 0 : super.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		// ListView treats type -1 as not recyclable, so the vCard view is never handed back as
		// convertView for a contact row.
		if (position == 0) {
			return -1;
		}
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "getView() position:" + position + " view:" + convertView);
		}
		if (position == 0) {
			convertView = createVcardView(parent);
		} else {
			int realPosition = toCursorPosition(position);
			if (!getCursor().moveToPosition(realPosition)) {
				if (AppConfig.isDebugMode) {
					Log.d("ContactsListAdapter", "getView() position:" + position + " realPosition:" + realPosition + " cursor:" + getCursor());
				}
				throw new IllegalStateException(
						"couldn't move cursor to position " + position);
			}
			if (convertView == null || convertView.getTag() == null) {
				convertView = newView(activity, getCursor(), parent);
			}
			bindView(convertView, activity, getCursor());
			updateSectionHeader(convertView, realPosition);
		}
		return convertView;
	}

	@Override
	public boolean isEmpty() {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "isEmpty()");
		}
		if (getCursor() == null || loading) {
			return false;
		}
		return super.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View result = listActivity.activity.getLayoutInflater().inflate(R.layout.contacts_list_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.nameView = (TextView)result.findViewById(R.id.section_header);
		holder.numberView = (TextView)result.findViewById(R.id.name);
		holder.regionView = (TextView)result.findViewById(R.id.number);
		holder.photoView = (ImageView)result.findViewById(R.id.call);
		holder.callIconView = (ImageView)result.findViewById(R.id.photo);
		holder.photoView.setOnClickListener(this);
		result.setTag(holder);
		return result;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.isDebugMode) {
			Log.d("ContactsListAdapter", "onClick() view:" + v);
		}
		Cursor curor = getItem(toListPosition((Integer) v.getTag()));
		ArrayList list = ContactUtils.getPhoneNumbers(listActivity.context, curor.getLong(0));
		if (list == null) {
			return;
		}
		int size = list.size();
		String phoneNumbers[] = new String[size];
		for (int i = 0; i < size; i++) {
			phoneNumbers[i] = (String)list.get(i);
		}
		if (size == 1) {
			CallManagerFactory.getCallManager().callNumber(activity, phoneNumbers[0]);
		} else if (size > 1) {
			ContactUtils.showNumberChooser(listActivity.context, phoneNumbers);
		}
	}

	@Override
	protected void onContentChanged() {
		if (AppConfig.mmsTypeFlag != 1) {
			if (AppConfig.isDebugMode) {
				Log.d("ContactsListAdapter", "onContentChanged()");
			}
			String searchText = listActivity.getSearchText();
			if (!TextUtils.isEmpty(searchText)) {
				getFilter().filter(searchText);
			} else {
				listActivity.startQuery3();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView)view).updatePinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
		Uri uri = new Preferences().getMyVCardUri();
		String selection;
		if (uri == null) {
			selection = Contacts.IN_VISIBLE_GROUP + "=1";
		} else if (TextUtils.isEmpty(constraint)) {
			selection = Contacts.IN_VISIBLE_GROUP + "=1" + " AND " + Contacts._ID + " NOT IN " + "(" + ContentUris.parseId(uri) + ")";
		} else {
			selection = Contacts.IN_VISIBLE_GROUP + "=1";
		}
		Cursor cursor = listActivity.context.getContentResolver().query(buildFilterUri(constraint.toString()), ContactsListActivity.PROJECTION, selection, null, ContactsListActivity.sortKeyColumn);
		// Below API level 8, the cursor is wrapped in SortedContactCursor keyed on
		// SORT_KEY_PRIMARY.
		return !ContactUtils.isApiLevelAtLeast8() ? new SortedContactCursor(cursor, Contacts.SORT_KEY_PRIMARY) : cursor;
	}
}
