package com.jallaren.cloud.contact;

import android.view.View;

/**
 * Clicking this view starts the backup guide.
 */
class RefreshClickListener2
  implements View.OnClickListener
{
  RefreshClickListener2(ContactSyncInterface contactSyncInterface)
  {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    fragment.startBackupGuide();
  }
}
