/*
 * Checkbox listener that copies every checked-state change into the followOfficialAccount field of
 * the MicroblogingLogin instance it was built with.
 */
package com.jallaren.cloud.contact;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  final MicroblogingLogin login;

  CheckedChangeListener(MicroblogingLogin microblogingLogin) {
    login = microblogingLogin;
  }

  public void onCheckedChanged(CompoundButton buttonView,
    boolean isChecked) {
    // followOfficialAccount always mirrors the checkbox's current checked state.
    if (isChecked)
      login.followOfficialAccount = true;
    else
      login.followOfficialAccount = false;

  }
}
