/*
 * Click listener that starts MicroblogingLogin for a result with request code 0, so the owning
 * ContactAccountSwitch receives the outcome in its onActivityResult.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

/**
 * 微博登录认证按钮点击监听类
 *
 */
class MicroblogLoginClickListener implements View.OnClickListener {

    final ContactAccountSwitch owner;

    MicroblogLoginClickListener(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void onClick(View v) {
        Intent microbloggingIntent = new Intent(owner, MicroblogingLogin.class);
        owner.startActivityForResult(microbloggingIntent, 0);
    }
}
