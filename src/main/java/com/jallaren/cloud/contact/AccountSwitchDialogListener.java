/*
 * Dialog button listener that calls the owning ContactAccountSwitch's submitLogin. It ignores the
 * which argument, so any button it is attached to triggers the login.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

/**
 * 系统帐号切换确认对话框，用户点击确认选项后执行操作
 *
 */
class AccountSwitchDialogListener implements DialogInterface.OnClickListener
{

    final ContactAccountSwitch owner;

    AccountSwitchDialogListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.submitLogin();
    }
}
