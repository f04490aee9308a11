/*
 * Presents a preference dialog with a multi-choice list whose ticks edit checked directly. Closing
 * with cancel copies the savedChecked snapshot back into checked. Closing with save takes a new
 * snapshot and persists either a comma-separated string of group_id values, when a cursor is set,
 * or an int bitmask.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class MultipleChoicePreference extends DialogPreference {
	boolean[] checked;
	private String[] items;
	private boolean[] savedChecked;
	private Cursor cursor = null;

	public MultipleChoicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultipleChoicePreference(Context context, String[] items,
			boolean[] values) {
		super(context, null);
		// checked refers to the caller's array, so the dialog's edits show up in that array. items
		// and values should have the same length.
		this.checked = values;
		this.savedChecked = new boolean[values.length];
		for (int i = 0; i < values.length; i++) {
			savedChecked[i] = checked[i];
		}
		this.items = items;
	}

	public void saveIntValue(int value) {
		persistInt(value);
	}

	public void saveStringValue(String value) {
		persistString(value);
	}

	@Override
	protected void onDialogClosed(boolean saved) {
		super.onDialogClosed(saved);
		if (!saved) {
			for (int i = 0; i < checked.length; i++) {
				checked[i] = savedChecked[i];
			}
		} else {
			for (int i = 0; i < checked.length; i++) {
				savedChecked[i] = checked[i];
			}
			if (this.cursor != null) {
				String ids = "";
				// For example, if checked positions 0 and 2 hold group_id 3 and 7, the saved
				// string is "3,7". No trailing comma is added.
				for (int i = 0; i < checked.length; i++) {
					if (checked[i]) {
						if (!ids.equals("")) {
							ids += ",";
						}
						this.cursor.moveToPosition(i);
						ids += this.cursor.getInt(this.cursor
								.getColumnIndex("group_id"));
					}
				}
				saveStringValue(ids);
			} else {
				// Each checked item sets the bit at its position
				int value = 0;
				// For example, {true, false, true} gives 1 + 4 = 5. Each position gets its own
				// power of two, so no two items can collide.
				for (int i = 0; i < checked.length; i++) {
					if (checked[i]) {
						int radix = 1;
						radix <<= i;
						value += radix;
					}
				}
				saveIntValue(value);
			}
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setMultiChoiceItems(items, checked,
				new MultipleChoiceListener(this));
	}
}
