/*
 * Click handler that opens MoreActivity through the interface's activity using
 * startActivityForResult with request code 99, so the result comes back to that activity's
 * onActivityResult under that code.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.view.View;

import com.jallaren.cc.setting.MoreActivity;

class MoreClickListener
  implements View.OnClickListener
{
  MoreClickListener(ContactSyncInterface contactSyncInterface)
  {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    Intent intent = new Intent(fragment.context, MoreActivity.class);
    fragment.activity.startActivityForResult(intent, 99);
  }
}
