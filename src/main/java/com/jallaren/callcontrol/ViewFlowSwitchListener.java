/*
 * Forwards each scroll step of the view flow to the title indicator, passing the position and
 * scroll offset, and closes the manager's context and options menus while a scroll is under way.
 */
package com.jallaren.callcontrol;

import com.jallaren.viewflow.OnPageScrollListener;
import com.jallaren.viewflow.TitleFlowIndicator;

class ViewFlowSwitchListener implements OnPageScrollListener {
    final TitleFlowIndicator indicator;
    final MyManager manager;

    ViewFlowSwitchListener(MyManager manager, TitleFlowIndicator indicator) {
        this.manager = manager;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, int scroll) {
        indicator.onPageScrolled(position, scroll);
        manager.closeContextMenu();
        manager.closeOptionsMenu();
    }
}
