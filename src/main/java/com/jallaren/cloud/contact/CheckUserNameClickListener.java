/*
 * Click listener that opens the CheckUserName activity from the owning ContactAccountSwitch. It
 * passes no extras and leaves the current screen open.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

/**
 * 检测用户名是否可用按钮点击监听器
 *
 */
class CheckUserNameClickListener implements View.OnClickListener
{

    final ContactAccountSwitch owner;

    CheckUserNameClickListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(new Intent(owner, CheckUserName.class));
    }
}
