/*
 * Cancel listener for an ImportCallLogList dialog: cancelling drops dialog 3 from the activity's
 * cache and finishes the activity.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class ContactPhotoHelper
    implements android.content.DialogInterface.OnCancelListener
{

    final ImportCallLogList list;

    ContactPhotoHelper(ImportCallLogList importcalllogList)
    {
        list = importcalllogList;
    }

    public void onCancel(DialogInterface dialoginterface)
    {
        list.removeDialog(3);
        list.finish();
    }
}
