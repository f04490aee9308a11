/*
 * Reacts to a province being picked in a list dialog by looking up that province's cities and
 * codes in OwnerDatabase. A province with one city stores its code and moves straight on to the
 * IP-prefix choice; otherwise a second single-choice dialog lists the cities. That dialog's click,
 * cancel and key events go to CityCodeSelectListener, AutoIpDialCancelListener and
 * AutoIpDialSetCityKeyListener, each given this presenter.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jallaren.telnumowner.OwnerDatabase;

import java.util.Vector;

class AutoIpDialPresenter implements DialogInterface.OnClickListener {
    final AutoIpDialSetActivity activity;

    AutoIpDialPresenter(AutoIpDialSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        final AlertDialog alert = (AlertDialog) dialog;
        // The chosen label is read back from the dialog's own list by the clicked index.
        String province = (String) alert.getListView().getItemAtPosition(which);
        Vector<String> cities = new Vector<String>();
        Vector<String> codes = new Vector<String>();
        OwnerDatabase db = OwnerDatabase.getInstance(activity);
        db.queryCities(province, cities, codes);
        // Zero cities also takes the else branch and so opens a dialog with an empty list.
        if (cities.size() == 1) {
            activity.preferences.setLocalCityCode((String) codes.get(0));
            dialog.dismiss();
            activity.showIpPrefixChoiceDialog();
        } else {
            dialog.dismiss();
            String cityArray[] = new String[cities.size()];
            for (int i = 0; i < cities.size(); i++) {
                cityArray[i] = (String) cities.get(i);
            }
            String IPCode = activity.preferences.getLocalCityCode();
            int m = 0;
            for (; m < codes.size(); m++) {
                if (codes.get(m).equals(IPCode)) {
                    break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tel_region_belonged);
            // -1 leaves no city preselected.
            builder.setSingleChoiceItems(cityArray, -1, new CityCodeSelectListener(this, codes));
            builder.setNegativeButton(R.string.cancel, new AutoIpDialCancelListener(this));
            builder.setOnKeyListener(new AutoIpDialSetCityKeyListener(this));
            builder.create();
            builder.show();
        }
    }
}
