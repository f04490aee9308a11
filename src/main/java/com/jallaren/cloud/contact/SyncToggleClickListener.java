package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.callcontrol.R;

class SyncToggleClickListener
  implements View.OnClickListener
{
  SyncToggleClickListener(ContactSyncInterface contactSyncInterface)
  {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    // mobilePhoto may be null, so the image is updated only when it exists.
    if (fragment.mobilePhoto != null)
      fragment.mobilePhoto.setImageResource(R.drawable.sync_data_cilent);

    // Styles 16 and 32 start a restore in the mode kept in progressCount; every other style shows
    // progress style 3 and starts a backup.
    if ((fragment.backupStyle == 16) || (fragment.backupStyle == 32)) {
      fragment.startRestore(fragment.progressCount);
    } else {
      fragment.showProgressStyle(3);
      fragment.startBackup();
    }
  }
}
