package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;

class CancelButtonListener implements View.OnClickListener {
    final ContactSyncInterface owner;

    CancelButtonListener(ContactSyncInterface contactSync) {
        this.owner = contactSync;
    }

    /**
     * Clears the amount text, restores the cancel label and unpauses before deciding whether the
     * auto-backup tip popup is shown again.
     */
    @Override
    public void onClick(View v) {
        if (this.owner.styleAmount != null) {
            this.owner.styleAmount.setText("");
        }
        this.owner.cancelButton.setText(R.string.label_cancel);
        this.owner.paused = false;
        // Without a visible popup, the auto-backup tip popup is shown one second later. On page 0
        // a visible popup stays open.
        if (this.owner.tipPopup == null || !this.owner.tipPopup.isShowing()) {
            this.owner.handler.postDelayed(new ServiceStartRunnable(this), 1000);
        } else if (MyManager.currentPage != 0) {
            this.owner.tipPopup.dismiss();
            // Cleared so the null check above treats the popup as gone.
            this.owner.tipPopup = null;
        }
        this.owner.initViews();
    }
}
