/*
 * Saves the contact on click and closes the screen only if the activity's saved flag is set
 * afterwards; otherwise the form stays open.
 */
package com.jallaren.callcontrol;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    SaveClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.save();

        if (activity.saved)
            activity.finish();
    }
}
