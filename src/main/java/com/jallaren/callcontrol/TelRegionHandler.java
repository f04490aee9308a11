/*
 * Drives the region data screen from background messages. Code 400 carries a vector of strings in
 * obj with a status in arg2; 414 and 415 show the progress dialog, with 415 also starting the
 * region update; 416 closes the download; 2323 swaps dialog 1 for dialog 1100 and dismisses any
 * showing progress.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jallaren.cc.common.CommonHelper;

import java.util.Vector;

class TelRegionHandler extends Handler {
	final TelRegion owner;
	
	TelRegionHandler(
			TelRegion owner){
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 400: {
			// arg2 6001 stores the messages for dialog 2 and marks region data as needing an
			// update; 0 turns the strings into HTML spans and shows them at once; -1 only stores
			// the spans in dialogItems for code 416 to show later.
			if (msg.arg2 == 6001) {
				owner.progressDialog.hide();
				// Reset before showDialog(2) so the walk through remindMessages starts at the
				// first entry.
				TelRegion.remindIndex = 0;
				TelRegion.remindMessages = (Vector) msg.obj;
				owner.showDialog(2);
				owner.preferences.setIsNeedUpdateRegionData(true);
			} else if (msg.arg2 == 0) {
				Vector regions = (Vector) msg.obj;
				Vector spanlines = new Vector();
				for (int i = 0; i < regions.size(); i++) {
					spanlines.add(Html.fromHtml((String) regions.get(i)));
				}
				if (owner.progressDialog.isShowing())
					owner.progressDialog.hide();
				owner.showRemindDialog(spanlines, 0);
			} else if (msg.arg2 == -1) {
				Vector regions = (Vector) msg.obj;
				owner.dialogItems = new Vector();
				for (int i = 0; i < regions.size(); i++) {
					owner.dialogItems.add(Html.fromHtml((String) regions
							.get(i)));
				}
			}
		}
			break;
		case 415: {
			owner.dialogMessage = owner
					.getString(R.string.region_data_updateing);
			owner.progressDialog.setMessage(owner.dialogMessage);
			owner.progressDialog.show();
			owner.startRegionUpdate();
		}
			break;
		// 416 ends the download: it shows any cached regions, then applies the server answer to the
		// preferences and clears the update flag.
		case 416: {
			owner.progressDialog.hide();
			owner.cancelOnBack = false;
			if (owner.dialogItems != null)
				owner.showRemindDialog(owner.dialogItems, 0);
			CommonHelper.applyServerResponse(owner.activityContext, owner.xmlReader,
					-1, false);
			owner.preferences.setIsNeedUpdateRegionData(false);
		}
			break;
		case 414: {
			owner.dialogMessage = owner.activityContext
					.getString(R.string.region_data_downloading);
			owner.progressDialog.setMessage(owner.dialogMessage);
			owner.progressDialog.onStart();
			owner.progressDialog.show();
		}
			break;
		case 2323:
			owner.removeDialog(1);
			owner.showDialog(1100);
			if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }
			break;
        default:
            break;
        }
	}
}
