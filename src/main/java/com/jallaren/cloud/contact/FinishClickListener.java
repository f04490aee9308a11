/*
 * Closes the MicroblogingLogin screen, then opens follow-up screens from its state: the
 * backup-network guide on first login, the network guide in account mode, and Setting with
 * login_succ false when sessionType is 4. The checks are independent, so more than one may start.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
  final MicroblogingLogin login;

  FinishClickListener(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void onClick(View v) {
    login.finish();
    if (login.isFirstLogin) {
      Intent intent = new Intent(login,
          ContactBackupNetworkGuide.class);
      login.startActivity(intent);
    }
    if (login.isAccountMode) {
      Intent intent = new Intent(login,
          ContactNetworkGuide.class);
      login.startActivity(intent);
    }
    if (login.sessionType == 4) {
      Intent intent = new Intent(login, Setting.class);
      intent.putExtra("login_succ", false);
      login.startActivity(intent);
    }
  }
}
