/*
 * Records which list row was long-pressed into DialingPage.selectedIndex for the owner to use
 * later.
 */
package com.jallaren.cc.dial;

import android.view.View;
import android.widget.AdapterView;

class DialpadItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    final DialingPage owner;

    DialpadItemLongClickListener(DialingPage owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
            long id) {
        owner.selectedIndex = position;

        // Returning false leaves the long press unconsumed, so further handling such as a context
        // menu still runs.
        return false;
    }

}
