/*
 * Click listener that saves the guide's static session value as the backup login address when it
 * is 3 to 9, 11 or 15, then opens the user name check.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class GuideSubmitListener implements View.OnClickListener {
	GuideSubmitListener(ContactNetworkGuide guide) {
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {

		// Any other session, such as 10, writes nothing, but openCheckUserName still runs.
		switch (ContactNetworkGuide.session) {
		case 3:
			guide.preferences
					.setBackupLoginAddress(3);
			break;
		case 4:
			guide.preferences
					.setBackupLoginAddress(4);
			break;
		case 5:
			guide.preferences
					.setBackupLoginAddress(5);
			break;
		case 6:
			guide.preferences
					.setBackupLoginAddress(6);
			break;
		case 7:
			guide.preferences
					.setBackupLoginAddress(7);
			break;
		case 8:
			guide.preferences
					.setBackupLoginAddress(8);
			break;
		case 9:
			guide.preferences
					.setBackupLoginAddress(9);
			break;
		case 11:
			guide.preferences
					.setBackupLoginAddress(11);
			break;
		case 15:
			guide.preferences
					.setBackupLoginAddress(15);
			break;
		}

		guide.openCheckUserName();
	}

	final ContactNetworkGuide guide;
}
