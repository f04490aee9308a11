/*
 * Tab screen with two ContactList tabs that differ only in the "group" extra: 11 for the
 * black-list tab and 32 for the white-list tab. After both tabs are added, it gives their title
 * views size 22 text, white for the first and light blue for the second. A TabColorListener given
 * the tab widget then handles tab selection.
 */
package com.jallaren.callcontrol;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jallaren.cc.customtabcontrols.TabActivityEx;
import com.jallaren.cc.customtabcontrols.TabHostEx;
import com.jallaren.cc.customtabcontrols.TabWidgetEx;

public class BlackWhiteTab extends TabActivityEx  {

    private TabHostEx tabHost = null;
    
    @Override
    public void onCreate(Bundle icicle) {
    	getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_top_tab);
        super.onCreate(icicle);
        
        tabHost = (TabHostEx) findViewById(R.id.tabhost_ex);
        tabHost.setupTabs();
        TabWidgetEx tabWidget = tabHost.getTabWidgetEx();
        
        Intent intentBlack = new Intent(this, ContactList.class);
        intentBlack.putExtra("group", 11);
        tabHost.addTab(intentBlack, null, getString(R.string.black_list), "tabBlackList");
        Intent intentWhite = new Intent(this, ContactList.class);
        intentWhite.putExtra("group", 32);
        tabHost.addTab(intentWhite, null, getString(R.string.white_list), "tabWhiteList");
        // Relies on the widget holding both tab views, so it must follow both addTab calls.
        TextView tvBlack =(TextView)tabWidget.getChildAt(0).findViewById(R.id.title);
        TextView tvWhite =(TextView)tabWidget.getChildAt(1).findViewById(R.id.title);
        tvBlack.setTextSize(22);
        tvBlack.setTextColor(Color.WHITE);
        tvWhite.setTextSize(22);
        // Light blue, unlike the first tab's white.
        tvWhite.setTextColor(Color.rgb(128, 191, 209));
        tabHost.setOnTabSelectedListener(new TabColorListener(this, tabWidget));
    }

}
