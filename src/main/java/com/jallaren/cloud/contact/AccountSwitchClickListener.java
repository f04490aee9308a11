/*
 * Click listener that hands every click on its view to the owning ContactAccountSwitch's
 * checkAccountState, and keeps no state of its own.
 */
package com.jallaren.cloud.contact;

import android.view.View;

/**
 * 检查帐号状态点击监听器
 *
 */
class AccountSwitchClickListener implements View.OnClickListener
{

    final ContactAccountSwitch owner;

    AccountSwitchClickListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        owner.checkAccountState();
    }
}
