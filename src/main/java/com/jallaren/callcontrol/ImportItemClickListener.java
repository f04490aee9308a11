/*
 * Refreshes the add button label after each row click by counting the checked rows in
 * ImportContactList.
 */
package com.jallaren.callcontrol;

import android.view.View;
import android.widget.AdapterView;

/**
 * 带入 ImportContactList
 */
class ImportItemClickListener implements AdapterView.OnItemClickListener {

    ImportContactList list;

    ImportItemClickListener(ImportContactList importContactList){
        list=importContactList;
    }

    /** 列表项点击处理 */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int selectedCount = list.countChecked();
        if (selectedCount > 0) {
            // With 3 rows checked, the label is the base text followed by (3). With none checked,
            // it falls back to the bare text.
            list.addButton.setText(list.getResources().getString(
                            R.string.add_button_content) + "(" + selectedCount + ")");
        } else {
            list.addButton.setText(list.getResources().getString(
                    R.string.add_button_content));
        }
    }
}
