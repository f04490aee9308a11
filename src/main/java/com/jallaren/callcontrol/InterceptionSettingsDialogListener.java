package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

/**
 * @brief 短信设置对话框监听类
 */
class InterceptionSettingsDialogListener implements DialogInterface.OnClickListener {

	RegularTimeInterception interception;

	/**
     * @brief 带入 RegularTimeInterception
     */
	InterceptionSettingsDialogListener(RegularTimeInterception regularTimeInterception) {
		super();
		interception = regularTimeInterception;
	}

	/**
	 * The cast means this listener must be attached to an AlertDialog that shows a list.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Starts at 0, so saving with nothing checked clears every flag.
		int setting = 0;
		ListView listView = ((AlertDialog) dialog).getListView();
		int count = listView.getCount();
		for (int i = 0; i < count; i++) {
			boolean checked = listView.isItemChecked(i);
			if (checked) {
				// weekValues needs an entry for each list row. With flags 1 and 4 on rows 0 and
				// 2 both checked, setting is 5.
				setting |= interception.weekValues[i];
			}
		}
		interception.preferences.setOnWorkSetting(setting);
		// The setting is saved either way; the notice is posted only when a handler exists.
		if (interception.handler != null) {
			interception.handler.sendMessage(interception.handler.obtainMessage(88));
		}
		dialog.dismiss();
	}
}
