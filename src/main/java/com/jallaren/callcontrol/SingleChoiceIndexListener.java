/*
 * Stores the picked row index in SingleChoicePreference, then runs its positive-button handling as
 * if the user had confirmed, and dismisses the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * @brief 设置界面列表点击事件处理类
 */
class SingleChoiceIndexListener implements DialogInterface.OnClickListener {

	/** 单选列表项 */
	SingleChoicePreference preference;

	/**
     * @brief 带入 SingleChoicePreference
     */
	SingleChoiceIndexListener(SingleChoicePreference singleChoicePreference) {
		super();
		this.preference = singleChoicePreference;
	}

	public void onClick(DialogInterface dialog, int which) {
		preference.selectedIndex = which;
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
