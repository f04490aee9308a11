/*
 * Holds a label view and a fixed reference to its ContactBackupNetworkGuide.
 */
package com.jallaren.cloud.contact;

import android.widget.TextView;

class BackupGuideViewHolder {
	BackupGuideViewHolder(ContactBackupNetworkGuide guide) {
		this.guide = guide;
	}

	TextView label;
	final ContactBackupNetworkGuide guide;
}
