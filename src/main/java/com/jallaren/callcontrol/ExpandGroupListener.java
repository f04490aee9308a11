/*
 * Expand listener for a StewardReportPage list: it walks every group index from the page's adapter
 * and calls collapseGroup on each one except the newly opened i.
 */
package com.jallaren.callcontrol;

import android.widget.ExpandableListView;

class ExpandGroupListener
    implements ExpandableListView.OnGroupExpandListener
{

    final StewardReportPage owner;

    ExpandGroupListener(StewardReportPage messagepage)
    {
    	this.owner = messagepage;
    }

    // Keeps only one group expanded at a time
    public void onGroupExpand(int i)
    {
    	for(int j = 0; j < owner.adapter.getGroupCount(); j++)
    		if(i != j)
    			owner.listView.collapseGroup(j);
    }
}
