package com.jallaren.callcontrol;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a view with the finger and keeps its top-left corner in setting.toastX and setting.toastY,
 * clamped to the screen.
 */
class RegionShowTouchListener implements android.view.View.OnTouchListener
{
    final RegionShowSetting setting;
    int downPoint[];

    RegionShowTouchListener(RegionShowSetting regionshowsetting)
    {
    	setting = regionshowsetting;
    	downPoint = (new int[] {
            0, 0
        });
    }

	public boolean onTouch(View view, MotionEvent motionevent)
    {
        int i = motionevent.getAction();
        // Refreshed from the full-screen hint view on every event, so the vertical limit follows
        // the content area. The width limit comes from screenWidth as set elsewhere.
        RegionShowSetting.screenHeight = setting.regionHint.getHeight();
        int j = (int)motionevent.getRawX();
        int k = (int)motionevent.getRawY();
        switch(i)
        {
        case 0: // '\0'
            // ACTION_DOWN (0) stores where the finger sits inside the view. For example, raw x 300
            // over a view at left 250 stores 50, so the view does not jump.
            downPoint[0] = j - view.getLeft();
            downPoint[1] = k - view.getTop();
            break;

        // ACTION_MOVE (2) keeps the whole view on screen. A 480 wide screen and a 100 wide view
        // cap toastX at 380.
        case 2: // '\002'
        	setting.touched = true;
        	setting.toastX = j - downPoint[0];
        	setting.toastY = k - downPoint[1];
        	if(setting.toastX < 0)
        		setting.toastX = 0;
        	if(setting.toastX > RegionShowSetting.screenWidth - view.getWidth())
        		setting.toastX = RegionShowSetting.screenWidth - view.getWidth();
        	if(setting.toastY < 0)
        		setting.toastY = 0;
        	if(setting.toastY > RegionShowSetting.screenHeight - view.getHeight())
        		setting.toastY = RegionShowSetting.screenHeight - view.getHeight();
            view.layout(setting.toastX, setting.toastY, setting.toastX + view.getWidth(), setting.toastY + view.getHeight());
            break;

        // ACTION_UP (1) clamps again but does not lay the view out.
        case 1: // '\001'
            if(setting.toastX < 0)
            	setting.toastX = 0;
            if(setting.toastX > RegionShowSetting.screenWidth - view.getWidth())
            	setting.toastX = RegionShowSetting.screenWidth - view.getWidth();
            if(setting.toastY < 0)
            	setting.toastY = 0;
            if(setting.toastY > RegionShowSetting.screenHeight - view.getHeight())
            	setting.toastY = RegionShowSetting.screenHeight - view.getHeight();
            break;
        }
        // Returns false, so the view's own touch handling still runs.
        return false;
    }
}
