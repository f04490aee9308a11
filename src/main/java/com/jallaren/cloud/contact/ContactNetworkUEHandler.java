/*
 * Message handler for the user name check that turns replies into dialogs on its
 * ContactNetworkUEParent. A what 0 message and a successful 12293 reply are both shown through
 * showAvailabilityMessage, starting at entry 0. A 2323 message dismisses any progress dialog and
 * shows the try-later dialog. A 9009 message passes arg1 to handleCheckResponse. Other codes are
 * ignored.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

import java.util.Vector;

/**
 * 检测用户名是否可用结果消息处理器
 *
 */
class ContactNetworkUEHandler extends Handler {

    final ContactNetworkUEParent parent;

    ContactNetworkUEHandler(ContactNetworkUEParent holder) {
        parent = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 用户名重复
                Vector overMessages = new Vector();
                overMessages.add(((ContactNetworkUEParent) parent).getString(R.string.USERNAME_REPEAT));
                parent.showAvailabilityMessage(overMessages, 0);
                break;
            case 400:
                // Only a 12293 reply with arg2 0 is shown; other what 400 results do nothing. Each
                // string in the reply vector is rendered as HTML before it is displayed.
                if (msg.arg1 == 12293 && msg.arg2 == 0) {
                    Vector messages = (Vector) msg.obj;
                    Vector availabilityMessages = new Vector();

                    for (int j = 0; j < messages.size(); j++) {
                        availabilityMessages.add(Html.fromHtml((String) messages.get(j)));
                    }
                    // Message 44 goes to the parent's own handler before the first dialog is
                    // shown.
                    CommonHelper.sendMessageWhat(((ContactNetworkUEParent) parent).handler, 44);
                    parent.showAvailabilityMessage(availabilityMessages, 0);
                }
                break;

            case 2323:
                if (((ContactNetworkUEParent) parent).progressDialog != null) {
                    ((ContactNetworkUEParent) parent).progressDialog.dismiss();
                }

                parent.showDialog(((ContactNetworkUEParent) parent).tryLaterDialogId);
                break;

            case 9009:
                ((ContactNetworkUEParent) parent).handleCheckResponse(msg.arg1);
                break;
            default:
                break;
        }
    }
}
