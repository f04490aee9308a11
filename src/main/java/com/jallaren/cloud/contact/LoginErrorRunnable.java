/*
 * Reports a failed login: sends message code 44 to the login screen's handler, then shows the
 * SEND_RECEIVE_ERROR text in a dialog titled label_tip.
 */
package com.jallaren.cloud.contact;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class LoginErrorRunnable implements Runnable {
  final MicroblogingLogin login;

  LoginErrorRunnable(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void run() {
    CommonHelper.sendMessageWhat(login.handler, 44);
    CommonHelper.showResourceMessageDialog(login, R.string.SEND_RECEIVE_ERROR,
      R.string.label_tip, login.dialog);
  }
}
