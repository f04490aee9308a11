/*
 * Runnable that dismisses the owner's tip popup only if it exists and is showing, so running it
 * after the popup is gone does nothing.
 */
package com.jallaren.cloud.contact;

/**
 * 关闭正在显示的提示弹窗
 *
 */
class DismissDialogRunnable implements Runnable {

    final ContactSyncInterface owner;

    DismissDialogRunnable(ContactSyncInterface holder) {
        owner = holder;
    }

    @Override
    public void run() {
        if (owner.tipPopup != null && owner.tipPopup.isShowing()) {
            owner.tipPopup.dismiss();
        }
    }

}
