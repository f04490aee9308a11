/*
 * Cancel listener for an availability message dialog. Cancelling the dialog, for example with the
 * back key, acts like pressing its button in NextDialogClickListener. It dismisses the dialog and
 * asks the parent to show the entry after index from the same vector.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

import java.util.Vector;

class NextDialogCancelListener implements DialogInterface.OnCancelListener {

    final ContactNetworkUEParent parent;

    final Vector items;

    final int index;

    NextDialogCancelListener(ContactNetworkUEParent holder, Vector msgs, int tryLaterButtonIndex) {
        parent = holder;
        items = msgs;
        index = tryLaterButtonIndex;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        parent.showAvailabilityMessage(items, index + 1);
    }
}
