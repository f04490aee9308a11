/*
 * Logs event 704 and dismisses the popup kept in idleTimer, such as the hint from
 * PrivacySpaceHintRunnable, when there is one. It then shows the space's dialog 3.
 */
package com.jallaren.cc.privacy;

import android.view.View;

import com.jallaren.cc.db.UserDataManager;

class PrivacySpaceShowDialogListener2 implements View.OnClickListener {
    final PrivacySpace space;

    PrivacySpaceShowDialogListener2(PrivacySpace paramPrivacySpace) {
        this.space = paramPrivacySpace;
    }

    @Override
    public void onClick(View paramView) {
        UserDataManager.logEvent(this.space, 704, new Object[0]);
        if (this.space.idleTimer != null) {
            this.space.idleTimer.dismiss();
        }
        this.space.showDialog(3);
    }
}
