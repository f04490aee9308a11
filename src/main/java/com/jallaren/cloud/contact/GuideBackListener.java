/*
 * Click listener that passes each tap to the guide's showOldUserDialog.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class GuideBackListener implements View.OnClickListener {
	GuideBackListener(ContactNetworkGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.showOldUserDialog();
	}

	final ContactNetworkGuide guide;
}
