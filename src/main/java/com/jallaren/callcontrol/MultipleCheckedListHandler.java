package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handler of MultipleCheckedList: delete progress (2) and end (1) from DeleteThread, private
 * import start (1301) and end (1302) from PrivateSpaceImporter, and data changes (100) from
 * CallSmsManager.
 */
class MultipleCheckedListHandler extends Handler {
	final MultipleCheckedList owner;

	MultipleCheckedListHandler(MultipleCheckedList owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// arg1 is the number of rows being deleted; statusCode is the loop index.
			if (owner.progressDialog != null) {
				owner.progressDialog.setMax(msg.arg1);
				owner.progressDialog.setProgress(owner.statusCode);
			}
			break;
		case 1:
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner, owner.getResultMessage(owner.mode, msg.arg1), Toast.LENGTH_SHORT).show();
			owner.leftButton.setText(owner.getButtonTextResId(owner.mode));
			owner.refreshList();
			break;
		case 1301:
			owner.importProgressDialog = new android.app.ProgressDialog(owner);
			owner.importProgressDialog.setMessage(owner.getString(R.string.private_importing_record));
			owner.importProgressDialog.setCancelable(false);
			owner.importProgressDialog.show();
			break;
		case 1302:
			// arg1 is the SMS count and arg2 the call-log count imported.
			if (owner.importProgressDialog != null) {
				owner.importProgressDialog.dismiss();
			}
			owner.showImportResult(msg.arg1, msg.arg2);
			break;
		case 100:
			owner.refreshList();
			break;
		default:
			break;
		}
	}
}
