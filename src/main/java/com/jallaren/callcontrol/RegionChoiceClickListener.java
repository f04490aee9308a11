/*
 * Handles a province pick by looking up its regions in OwnerDatabase. With exactly one region, it
 * saves that region's code and shows managed dialog 24. Otherwise it opens a new single-choice
 * list of region names, whose clicks go to ManagerLocalCityChoiceListener along with the matching
 * codes.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jallaren.telnumowner.OwnerDatabase;

import java.util.Vector;

class RegionChoiceClickListener implements DialogInterface.OnClickListener {
    final MyManager owner;

    RegionChoiceClickListener(MyManager myManager) {
        owner = myManager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The province name is the clicked list item, so the dialog must be an AlertDialog whose
        // items are strings.
        String provinceName = (String) ((AlertDialog) dialogInterface).getListView().getItemAtPosition(i);
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        OwnerDatabase.getInstance(owner).findRegions(provinceName, vector, vector2);
        // vector receives region names and vector2 their codes in the same order. With zero
        // regions, the list branch runs and shows no items.
        if (vector.size() == 1) {
            owner.preferences.setLocalCityCode((String) vector2.get(0));
            dialogInterface.dismiss();
            owner.showDialog(24);
            return;
        }
        // Removing managed dialog 26 makes a later showDialog(26) rebuild it.
        owner.removeDialog(26);
        CharSequence[] charSequenceArr = new CharSequence[vector.size()];
        for (int i2 = 0; i2 < vector.size(); i2++) {
            charSequenceArr[i2] = (String) vector.get(i2);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setTitle(R.string.tel_region_belonged);
        // -1 preselects no item.
        builder.setSingleChoiceItems(charSequenceArr, -1, new ManagerLocalCityChoiceListener(this, vector2));
        builder.setNegativeButton(R.string.cancel, new AutoIpDisableListener(this));
        builder.setOnKeyListener(new AutoIpKeyListener(this));
        builder.create();
        builder.show();
    }
}
