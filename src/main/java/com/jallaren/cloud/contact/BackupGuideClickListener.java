/*
 * Click handler that forwards every click to the stored ContactSyncInterface's startBackupGuide,
 * whatever view was clicked.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class BackupGuideClickListener
  implements View.OnClickListener
{
  BackupGuideClickListener(ContactSyncInterface contactSyncInterface)
  {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    fragment.startBackupGuide();
  }
}
