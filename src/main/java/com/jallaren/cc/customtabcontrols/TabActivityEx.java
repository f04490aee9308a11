package com.jallaren.cc.customtabcontrols;

import android.app.ActivityGroup;

/**
 * Host of a TabHostEx: its LocalActivityManager runs the activities shown in the tabs.
 */
public class TabActivityEx extends ActivityGroup {
}
