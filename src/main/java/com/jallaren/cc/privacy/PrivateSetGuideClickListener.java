/*
 * Click handler for PrivateSetGuide that opens KeyBoard and finishes the guide. It records in
 * guide.loaded and guide.items whether the launching intent carried a list of contact numbers. It
 * forwards either that list or a single item id with its SMS-or-call-log flag. The step sent is 2
 * when neither privacyDb nor preferences holds a password, and 10 otherwise.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jallaren.LogUtil;

class PrivateSetGuideClickListener implements OnClickListener {

	final PrivateSetGuide guide;
	
	PrivateSetGuideClickListener(PrivateSetGuide privateSetGuide) {
		this.guide = privateSetGuide;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(guide, KeyBoard.class);

		if (guide.getIntent().getStringArrayListExtra(
				KeyBoard.EXTRA_CONTACT_NUMS) != null) {
			// loaded is true exactly when the intent holds the number list, which is then kept in
			// items.
			guide.loaded = true;
			guide.items = guide.getIntent().getStringArrayListExtra(
					KeyBoard.EXTRA_CONTACT_NUMS);
		} else {
			guide.loaded = false;
		}

		// Step 2 needs both checks to find no password; a password in either place sends step 10.
		if (!guide.privacyDb.hasPassword()
				&& !guide.preferences.containskey("private_password")) {
			// jump to KeyBoard
			intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 2);

			if (guide.loaded) {
				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
				intent.putExtra(KeyBoard.EXTRA_CONTACT_NUMS, guide.items);
			} else {
				// The id is stored as a long (PrivateSpaceImporter) and KeyBoard reads it as one.
				long protectId = guide.getIntent().getLongExtra(
						KeyBoard.EXTRA_CONTACT_NUM_ITEM, (long) 0);
				// Missing extras fall back to id 0 and flag 0, and these values are forwarded as
				// they are.
				int itemSmsOrCallLog = guide.getIntent().getIntExtra(
						KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG, 0);

				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
				intent.putExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM, protectId);
				LogUtil.debug("protectId=" + protectId);
				intent.putExtra(KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG,
						itemSmsOrCallLog);
			}

		} else {
			// jump to KeyBoard
			intent.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);

			// This branch matches the one above except for the step value and the debug log.
			if (guide.loaded) {
				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
				intent.putExtra(KeyBoard.EXTRA_CONTACT_NUMS, guide.items);
			} else {
				long protectId = guide.getIntent().getLongExtra(
						KeyBoard.EXTRA_CONTACT_NUM_ITEM, (long) 0);
				int itemSmsOrCallLog = guide.getIntent().getIntExtra(
						KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG, 0);

				intent.putExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 12);
				intent.putExtra(KeyBoard.EXTRA_CONTACT_NUM_ITEM, protectId);
				intent.putExtra(KeyBoard.EXTRA_ITEM_SMS_OR_CALLOG,
						itemSmsOrCallLog);
			}
		}
		guide.startActivity(intent);
		guide.finish();

	}
}
