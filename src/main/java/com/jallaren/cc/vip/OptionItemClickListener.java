/*
 * List click handler that records the picked row as the static selectedOption and splits that
 * Option's id at underscores into selectedOptionParts.
 */
package com.jallaren.cc.vip;

import android.view.View;
import android.widget.AdapterView;

import com.jallaren.LogUtil;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final VipActivity activity;

    OptionItemClickListener(VipActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        VipActivity.selectedOption = position;
        // The row position indexes vipDoc's Option entries, so the list order must match them; an
        // id "a_b" gives the parts "a" and "b".
        activity.selectedOptionParts = VipActivity.vipDoc.getAttributeAt(
                "Option", VipActivity.selectedOption, "id").split("_");
        LogUtil.debugWithTrace(new Exception(), "Selected Option :" + position);
    }

}
