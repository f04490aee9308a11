/*
 * Button handler that confirms the option picked in OptionItemClickListener. It logs event 1004,
 * records the option's id in vipDoc under OptionSelected, swaps dialog 503 for 514 and advances
 * vipTransaction.
 */
package com.jallaren.cc.vip;

import android.content.DialogInterface;

import com.jallaren.cc.db.UserDataManager;

class OptionConfirmListener implements DialogInterface.OnClickListener {

    final VipActivity activity;

    OptionConfirmListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Needs an option to have been picked first, and its id must hold an underscore, so that
        // selectedOptionParts[1] exists.
        UserDataManager.logEvent(activity,1004,activity.selectedOptionParts[1]);
        VipActivity.vipDoc.values.put("OptionSelected", VipActivity.vipDoc.getAttributeAt("Option",
                VipActivity.selectedOption, "id"));
        activity.removeDialog(503);
        activity.showDialog(514);
        activity.vipTransaction.next();
    }

}
