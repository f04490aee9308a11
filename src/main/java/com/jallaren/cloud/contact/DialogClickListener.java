/*
 * Dialog listener that starts the MicroblogingLogin login thread on any button press, whichever
 * button it was.
 */
package com.jallaren.cloud.contact;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
  final MicroblogingLogin login;

  DialogClickListener(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void onClick(DialogInterface dialog, int which) {
    login.startLoginThread();
  }
  
}
