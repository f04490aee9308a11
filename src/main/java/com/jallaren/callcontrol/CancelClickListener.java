package com.jallaren.callcontrol;

import android.view.View;

/**
 * Finishes the add-contact activity on click without calling save, so anything typed into the form
 * is dropped.
 */
class CancelClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    CancelClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
