/*
 * Button listener for an availability message dialog. It dismisses the current dialog and asks the
 * parent to show entry index + 1 of the same vector, so pressing on entry 0 shows entry 1.
 * Together with NextDialogCancelListener, this steps through the messages one dialog at a time.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

import java.util.Vector;

/**
 * 用户名检测结果对话框点击监听器，提示用户下一个及以后用户名 可用性的提示对话框
 *
 */
class NextDialogClickListener implements DialogInterface.OnClickListener {

    final ContactNetworkUEParent parent;

    final Vector items;

    final int index;

    NextDialogClickListener(ContactNetworkUEParent holder, Vector msgs,
            int tryLaterButtonIndex) {
        parent = holder;
        items = msgs;
        index = tryLaterButtonIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.showAvailabilityMessage(items, index + 1);
    }
}
