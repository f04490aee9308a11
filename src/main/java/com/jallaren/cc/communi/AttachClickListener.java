/*
 * Opens the detail screen's popup menu of kind 3 at position 0, anchored to the clicked view.
 */
package com.jallaren.cc.communi;

import android.view.View;

class AttachClickListener implements View.OnClickListener {
	
		final SysContactsRecordDetail detail;

		AttachClickListener(SysContactsRecordDetail detail) {
			this.detail = detail;
		}

		@Override
		public void onClick(View v) {

			detail.showPopup(v, 3, 0);
		}

	}
