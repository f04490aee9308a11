/*
 * Drives the KeyBoard screens from message codes. Each case writes KeyBoard's shared fields
 * keyText, titleText, messageText, inSetMode and step. It then shows a dialog, opens the privacy
 * space or starts another activity. The step written here is what DialogResultListener reads when
 * dialog 1 is clicked: 1 and 6 open the space, and 5 returns to password setup. Codes not listed
 * are ignored.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jallaren.callcontrol.R;

/**
 * Handler of KeyBoard activity.
 *
 */
class KeyBoardHandler extends Handler {

	final KeyBoard keyBoard;

	KeyBoardHandler(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		// obj holds the new key as a String, and it is formatted into the tip message; step 1
		// makes the dialog click open the space.
		case 700:
			keyBoard.keyText = ((String) paramMessage.obj);
			keyBoard.titleText = keyBoard.getString(R.string.password_confirm_success);
			keyBoard.messageText = keyBoard.getString(R.string.dial_enter_space_tip, keyBoard.keyText);
			keyBoard.setContentView(R.layout.empty_layout);
			keyBoard.inSetMode = false;
			keyBoard.step = 1;
			keyBoard.onResume();
			keyBoard.showDialog(1);
			break;
		// Opens the space directly with the key in obj and finishes, with no dialog shown.
		case 701:
			keyBoard.keyText = paramMessage.obj.toString();
			keyBoard.openPrivacySpace();
			keyBoard.finish();
			break;
		// Sets the static passwordChanged flag before starting PrivacySetActivity, then finishes
		// KeyBoard without showing a dialog.
		case 703:
			keyBoard.titleText = keyBoard.getString(R.string.change_password);
			keyBoard.messageText = keyBoard.getString(R.string.password_modify_success);
			keyBoard.setContentView(R.layout.empty_layout);
			keyBoard.inSetMode = false;
			PrivacySetActivity.passwordChanged = true;
			Intent localIntent = new Intent(keyBoard, PrivacySetActivity.class);
			keyBoard.startActivity(localIntent);
			keyBoard.finish();
			break;
		// step 5 is assigned after showDialog(1) but is read only on the dialog click, where it
		// selects the return to password setup.
		case 704:
			keyBoard.titleText = keyBoard.getString(R.string.PASSWORD_ERROR);
			keyBoard.messageText = keyBoard.getString(R.string.passwd_exsit_error);
			keyBoard.setContentView(R.layout.empty_layout);
			keyBoard.inSetMode = false;
			keyBoard.onResume();
			keyBoard.showDialog(1);
			keyBoard.step = 5;
			break;
		// obj must be a String; it fills the finish message, and step 6 makes the click open the
		// space.
		case 705:
			keyBoard.titleText = keyBoard.getString(R.string.new_privacy_space_finish_title);
			keyBoard.messageText = keyBoard.getString(R.string.new_privacy_space_finish_content, (String) paramMessage.obj);
			keyBoard.setContentView(R.layout.empty_layout);
			keyBoard.inSetMode = false;
			keyBoard.onResume();
			keyBoard.showDialog(1);
			keyBoard.step = 6;
			break;
		// Shows dialog 5 with the import tip and leaves step unchanged.
		case 706:
			keyBoard.titleText = keyBoard.getString(R.string.private_space);
			keyBoard.messageText = keyBoard.getString(R.string.import_original_private_tip);
			keyBoard.showDialog(5);
			break;
		// Replaces dialog 6 with dialog 7.
		case 707:
			keyBoard.removeDialog(6);
			keyBoard.showDialog(7);
		}
	}
}
