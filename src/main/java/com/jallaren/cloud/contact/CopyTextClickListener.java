/*
 * Click listener that reads the owner's user field text at click time and passes it to
 * CommonHelper.openUserPage together with the owning activity.
 */
package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.cc.common.CommonHelper;

/**
 * 以输入的用户名打开用户页面的点击监听器
 *
 */
class CopyTextClickListener implements View.OnClickListener
{

    final ContactAccountSwitch owner;

    CopyTextClickListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        CommonHelper.openUserPage(owner, owner.userField.getText().toString());
    }
}
