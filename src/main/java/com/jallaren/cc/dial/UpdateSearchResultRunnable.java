/*
 * Installs a new result list on the owner's page, hides the no-result panel when no number is
 * typed, then tells the adapter to redraw.
 */
package com.jallaren.cc.dial;

import java.util.ArrayList;

class UpdateSearchResultRunnable implements Runnable
{
    final FilterResultListener owner;
    final ArrayList results;

    UpdateSearchResultRunnable(FilterResultListener owner, ArrayList results)
    {
        this.owner = owner;
        this.results = results;
    }

    @Override
    public void run()
    {
        owner.activity.searchResults = results;
        owner.activity.updateSearchResultVisibility();
        owner.activity.adapter.notifyDataSetChanged();
    }
}
