/*
 * Forwards the view flow's page-selected event to the title indicator and then to
 * MyManager.switchPage, keeping the indicator and the manager's page in step.
 */
package com.jallaren.callcontrol;

import android.view.View;

import com.jallaren.viewflow.OnPageSelectedListener;
import com.jallaren.viewflow.TitleFlowIndicator;

class ViewFlowScrollListener implements OnPageSelectedListener {
    final MyManager manager;
    final TitleFlowIndicator indicator;

    ViewFlowScrollListener(MyManager manager, TitleFlowIndicator indicator) {
        this.manager = manager;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(View view, int position) {
        // The indicator is updated first, then manager.switchPage runs for the same position.
        indicator.onPageSelected(view, position);
        manager.switchPage(position);
    }
}
