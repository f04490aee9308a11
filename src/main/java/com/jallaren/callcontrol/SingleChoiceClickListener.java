/*
 * Turns a row pick into a confirm. It moves the preference's cursor to the picked row, stores that
 * row's _id, then runs the positive-button path and dismisses.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * @brief 单选列表项点击事件处理类
 */
class SingleChoiceClickListener implements DialogInterface.OnClickListener {

	SingleChoicePreference preference;

	/**
     * @brief 带入 SingleChoicePreference
     */
	SingleChoiceClickListener(SingleChoicePreference singleChoicePreference) {
		super();
		this.preference = singleChoicePreference;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog row index must match the cursor position, and the cursor needs an _id column.
		preference.cursor.moveToPosition(which);
		preference.selectedId = preference.cursor.getLong(preference.cursor
				.getColumnIndex("_id"));
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
