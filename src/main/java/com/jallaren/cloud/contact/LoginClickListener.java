/*
 * Click listener that passes each click on its view to MicroblogingLogin.checkAccount.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
  final MicroblogingLogin login;

  LoginClickListener(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void onClick(View v) {
    login.checkAccount();
  }
}
