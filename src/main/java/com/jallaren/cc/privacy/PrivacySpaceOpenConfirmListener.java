/*
 * Dialog click handler for PrivacySpace. When dialogShown is set, it starts an ImportHistoryThread
 * for the space. Otherwise it dismisses the dialog and opens VipActivity with command id 4108, the
 * scene id given at construction, and the space's newUserMode as the show_vip_introduce extra.
 */
package com.jallaren.cc.privacy;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.cc.vip.VipActivity;

class PrivacySpaceOpenConfirmListener implements DialogInterface.OnClickListener {
    final PrivacySpace space;
    final int vipFrom;

    PrivacySpaceOpenConfirmListener(PrivacySpace paramPrivacySpace, int paramInt) {
        this.space = paramPrivacySpace;
        this.vipFrom = paramInt;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (this.space.dialogShown) {
            ImportHistoryThread t = new ImportHistoryThread(this.space);
            t.start();
        } else {
            paramDialogInterface.dismiss();
            Intent i = new Intent(this.space, VipActivity.class);
            i.putExtra(VipActivity.commandIdKey, 4108);
            i.putExtra(VipActivity.sceneIdKey, this.vipFrom);
            i.putExtra("show_vip_introduce", this.space.newUserMode);
            this.space.startActivity(i);
        }
    }
}
