/*
 * Click handler that opens a dialog built on the ContactSyncInterface's context, with its title
 * and message taken from string resources. The OK and Cancel buttons are handled by a
 * ConfirmDialogListener and a CancelDialogListener, each constructed with this listener.
 */
package com.jallaren.cloud.contact;

import android.app.AlertDialog;
import android.view.View;

import com.jallaren.callcontrol.R;

class CloudSpaceClickListener
  implements View.OnClickListener
{
  CloudSpaceClickListener(ContactSyncInterface contactSyncInterface)
  {
    fragment = contactSyncInterface;
  }

  final ContactSyncInterface fragment;
  public void onClick(View v) {
    new AlertDialog.Builder(fragment.context)
            .setTitle(fragment.context.getString(R.string.dialog_jallaren_space_cloud_title))
            .setMessage(fragment.context.getString(R.string.dialog_jallaren_space_cloud_message))
            .setPositiveButton(R.string.label_ok, new ConfirmDialogListener(this))
            .setNegativeButton(R.string.label_cancel, new CancelDialogListener(this)).create().show();
  }
}
