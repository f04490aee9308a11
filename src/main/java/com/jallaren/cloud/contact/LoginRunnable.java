/*
 * Runnable that submits login request 12290 with the owner's account parameters to handler4. The
 * returned id is stored in pendingId so a later cancel can target it.
 */
package com.jallaren.cloud.contact;

class LoginRunnable implements Runnable {

    final ContactAccountSwitch owner;

    LoginRunnable(ContactAccountSwitch holder) {
        owner = holder;
    }

    @Override
    public void run() {
        // 客户端发送帐号登陆请求
        owner.pendingId = owner.netClient.submit(12290,
                owner.handler4, owner.accountParams, false);
    }
}
