/*
 * A multi-choice listener tied to RegularTimeInterception. Its onClick is empty, so the dialog's
 * list alone tracks which rows are checked.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * @brief 短信拦截项多选处理类
 */
class InterceptionMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	RegularTimeInterception interception;

	/**
     * @brief 带入 RegularTimeInterception
     */
	InterceptionMultiChoiceListener(RegularTimeInterception regularTimeInterception) {
		super();
		interception = regularTimeInterception;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

}
