/*
 * Click listener that passes each tap to the guide's startLoginForResult.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class GuideNextListener implements View.OnClickListener {
	GuideNextListener(ContactNetworkGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		guide.startLoginForResult();
	}

	final ContactNetworkGuide guide;
}
