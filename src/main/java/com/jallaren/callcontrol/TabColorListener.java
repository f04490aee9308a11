/*
 * Recolors the two tab titles when a tab is selected: the selected tab's title turns white and the
 * other turns light blue, rgb(128, 191, 209).
 */
package com.jallaren.callcontrol;

import android.graphics.Color;
import android.widget.TextView;

import com.jallaren.cc.customtabcontrols.TabSelectionListener;
import com.jallaren.cc.customtabcontrols.TabWidgetEx;

class TabColorListener implements TabSelectionListener
{
    final BlackWhiteTab tab;
    final TabWidgetEx tabWidget;

    TabColorListener(BlackWhiteTab tab, TabWidgetEx tabWidget)
    {
        this.tab = tab;
        this.tabWidget = tabWidget;
    }

    @Override
    public void onTabSelected(String tabId)
    {
        // tabBlackList is paired with child 0 and tabWhiteList with child 1, and each child needs
        // a view with id title; any other tab id leaves both colors as they are.
        if (tabId.equals("tabBlackList"))
        {
            ((TextView) tabWidget.getChildAt(0).findViewById(R.id.title)).setTextColor(Color.WHITE);
            ((TextView) tabWidget.getChildAt(1).findViewById(R.id.title)).setTextColor(Color.rgb(128, 191, 209));
        }
        else if (tabId.equals("tabWhiteList"))
        {
            ((TextView) tabWidget.getChildAt(0).findViewById(R.id.title)).setTextColor(Color.rgb(128, 191, 209));
            ((TextView) tabWidget.getChildAt(1).findViewById(R.id.title)).setTextColor(Color.WHITE);
        }
    }
}
