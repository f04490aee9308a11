/*
 * Ends a batch delete. It dismisses the progress dialog held by DeleteContactsTask, shows a long
 * toast with the position count, and finishes the activity.
 */
package com.jallaren.cc.contacts;

import android.widget.Toast;

import com.jallaren.callcontrol.R;

class BatchDeleteRunnable implements Runnable {
    final DeleteContactsTask owner;
    final int position;

    BatchDeleteRunnable(DeleteContactsTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // The dialog is dismissed only while the activity exists and is not finishing; the toast
        // and finish() below run in either case.
        if (this.owner.activity != null && !this.owner.activity.isFinishing()) {
            this.owner.progressDialog.dismiss();
        }

        // position fills the message argument as text, e.g. 5 gives "5".

        String message = this.owner.activity.getString(R.string.batch_delete_ok, new Object[]{"" + this.position});
        Toast.makeText(this.owner.activity, message, Toast.LENGTH_LONG).show();
        this.owner.activity.finish();
    }
}
