/*
 * Group click listener for a StewardReportPage: while owner.isBusy is true it returns true, which
 * consumes the click so the group neither expands nor collapses.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener
    implements ExpandableListView.OnGroupClickListener
{

    final StewardReportPage owner;

    GroupClickListener(StewardReportPage messagepage)
    {
    	this.owner = messagepage;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l)
    {
        if(owner.isBusy)
            return true;
        else
            return false;
    }
}
