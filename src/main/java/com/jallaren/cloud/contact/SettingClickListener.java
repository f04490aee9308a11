/*
 * Click handler that passes the interface to Setting.setLoginInfo and only then starts the Setting
 * activity from the interface's activity.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

class SettingClickListener
  implements View.OnClickListener
{
  SettingClickListener(ContactSyncInterface contactSyncInterface) {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    Setting.setLoginInfo(fragment);

    Intent intent = new Intent(fragment.activity, Setting.class);
    fragment.activity.startActivity(intent);
  }
}
