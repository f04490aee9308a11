/*
 * Click handler that opens the detail activity's bubble popup anchored at the clicked view, with
 * arguments 3 and 0.
 */
package com.jallaren.cc.intercepted;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {

    final InterceptRecordDetail detail;

    ShowMenuClickListener(InterceptRecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.showBubblePopup(view, 3, 0);
    }
}
