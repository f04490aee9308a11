/*
 * Makes the owner's no-search-result layout visible if it is hidden; being a Runnable, it can be
 * posted to the UI thread.
 */
package com.jallaren.cc.dial;

import android.view.View;

class ShowSearchPanelRunnable implements Runnable
{
    final FilterResultListener owner;

    ShowSearchPanelRunnable(FilterResultListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if (owner.activity.noSearchResultLayout.getVisibility() == View.GONE) {
            owner.activity.noSearchResultLayout.setVisibility(View.VISIBLE);
        }
    }

}
