package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.cc.service.ControlService;

/**
 * Service stop listener.
 */
class ServiceStopClickListener implements DialogInterface.OnClickListener {
	private final VipActivity activity;

	ServiceStopClickListener(VipActivity vipActivity) {
		activity = vipActivity;
	}

	/**
	 * Stop service and exit.
	 *
	 * @param dialog
	 *            Dialog.
	 * @param id
	 *            identify.
	 */
	public void onClick(DialogInterface dialog, int id) {
		// The pay task ends and ControlService gets the activity's controlHandler before the
		// dialog is removed and the activity closes.
		activity.finishPayTask();
		ControlService.setHandler(activity.controlHandler);
		activity.removeDialog(502);
		activity.finish();
	}
}
