/*
 * Click handler that clears KeyBoard to an empty layout and sets inSetMode so the dismiss listener
 * keeps it alive. It then starts VipActivity with command, scene and inclusive-price extras and
 * sets KeyBoard.pendingOpen.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.vip.VipActivity;

class KeyBoardVipOnlyDetailsListener implements DialogInterface.OnClickListener {

	final KeyBoard keyBoard;

	KeyBoardVipOnlyDetailsListener(KeyBoard paramKeyBoard) {
		this.keyBoard = paramKeyBoard;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		this.keyBoard.setContentView(R.layout.empty_layout);
		// inSetMode true stops KeyBoardVipOnlyDismissListener from finishing KeyBoard when this
		// dialog closes.
		this.keyBoard.inSetMode = true;
		this.keyBoard.onResume();
		// VIP
		Intent launchVip = new Intent(this.keyBoard, VipActivity.class);
		launchVip.putExtra(VipActivity.commandIdKey,
				4108);
		launchVip.putExtra(VipActivity.sceneIdKey,
				14);
		launchVip.putExtra("request_inclusive_price", true);
		this.keyBoard.startActivity(launchVip);
		// KeyBoard is not finished here, so it stays behind VipActivity with pendingOpen left
		// true.
		this.keyBoard.pendingOpen = true;
	}
}
