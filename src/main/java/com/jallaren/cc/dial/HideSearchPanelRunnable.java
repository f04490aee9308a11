/*
 * Hides both the no-search-result and no-recent-call layouts of the owner's page; being a
 * Runnable, it can be posted to the UI thread.
 */
package com.jallaren.cc.dial;

import android.view.View;

class HideSearchPanelRunnable implements Runnable
{
    final FilterResultListener owner;

    HideSearchPanelRunnable(FilterResultListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.activity.noSearchResultLayout.setVisibility(View.GONE);
        owner.activity.noRecentCallLayout.setVisibility(View.GONE);
    }
}
