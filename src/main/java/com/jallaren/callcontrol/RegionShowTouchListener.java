package com.jallaren.callcontrol;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a view with the finger and keeps its top-left corner in setting.posX and setting.posY,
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
        // Refreshed from the container on every event, so the vertical limit follows the
        // container. The width limit comes from screenWidth as set elsewhere.
        RegionShowSetting.screenHeight = setting.container.getHeight();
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
        // cap posX at 380.
        case 2: // '\002'
        	setting.moved = true;
        	setting.posX = j - downPoint[0];
        	setting.posY = k - downPoint[1];
        	if(setting.posX < 0)
        		setting.posX = 0;
        	if(setting.posX > RegionShowSetting.screenWidth - view.getWidth())
        		setting.posX = RegionShowSetting.screenWidth - view.getWidth();
        	if(setting.posY < 0)
        		setting.posY = 0;
        	if(setting.posY > RegionShowSetting.screenHeight - view.getHeight())
        		setting.posY = RegionShowSetting.screenHeight - view.getHeight();
            view.layout(setting.posX, setting.posY, setting.posX + view.getWidth(), setting.posY + view.getHeight());
            break;

        // ACTION_UP (1) clamps again but does not lay the view out.
        case 1: // '\001'
            if(setting.posX < 0)
            	setting.posX = 0;
            if(setting.posX > RegionShowSetting.screenWidth - view.getWidth())
            	setting.posX = RegionShowSetting.screenWidth - view.getWidth();
            if(setting.posY < 0)
            	setting.posY = 0;
            if(setting.posY > RegionShowSetting.screenHeight - view.getHeight())
            	setting.posY = RegionShowSetting.screenHeight - view.getHeight();
            break;
        }
        // Returns false, so the view's own touch handling still runs.
        return false;
    }
}
