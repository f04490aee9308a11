/*
 * Handles a city name picked from a list dialog by looking it up in OwnerDatabase, which fills two
 * vectors read as parallel lists, names in one and city codes in the other. With exactly one match
 * the code is stored as the local city code, and the flow goes on to the IP prefix choice or, when
 * a prefix mode is already set, stores the pending mode from autoIPDialSelection and refreshes.
 * Otherwise a second dialog lists the matching names for CityChoiceClickListener to resolve.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jallaren.telnumowner.OwnerDatabase;

import java.util.Vector;

class CityPickListener implements DialogInterface.OnClickListener
{
    final AutoIPDial dial;

   CityPickListener(AutoIPDial autoIPDialContext){
        dial = autoIPDialContext;
    }
    public void onClick(DialogInterface dialoginterface, int i)
    {
        AlertDialog alertdialog;
        String cityName;
        alertdialog = (AlertDialog)dialoginterface;
        cityName = (String)alertdialog.getListView().getItemAtPosition(i);
        Vector vector = new Vector();
        Vector vector1 = new Vector();
        // vector receives the names and vector1 the codes; index l in one is read as index l in
        // the other.
        OwnerDatabase.getInstance(dial).queryCities(cityName, vector, vector1);
        if(vector.size() == 1){
            dial.preferences.setLocalCityCode((String)vector1.get(0));
            dialoginterface.dismiss();
            // A prefix mode of -1 routes to the prefix choice dialog instead of storing the dial
            // mode now.
            if(dial.preferences.getIPPrefixMode() == -1)
                dial.createIpPrefixChoiceDialog().show();
            else{
                dial.preferences.setAutoIPDialMode(dial.autoIPDialSelection);
                dial.refreshPreferenceScreen();
            }
        } else{
            // Zero matches also land here; the dialog then shows an empty list.
            dialoginterface.dismiss();
            String cityNames[] = new String[vector.size()];
            for(int l = 0; l < vector.size(); l++)
                cityNames[l] = (String)vector.get(l);

            String currentCityCode = dial.preferences.getLocalCityCode();
            int j;
            for(j = 0; j < vector1.size() && !((String)vector1.get(j)).equals(currentCityCode); j++);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(dial);
            builder.setTitle(R.string.select_city);
            CityChoiceClickListener cityclickListener = new CityChoiceClickListener(this, vector1);
            // -1 leaves no item pre-checked.
            builder.setSingleChoiceItems(cityNames, -1, cityclickListener);
            DismissAndCallClickListener dismissandcalllistener = new DismissAndCallClickListener(this);
            builder.setNegativeButton(R.string.cancel, dismissandcalllistener);
            CityDialogKeyListener citydialogkeylistener = new CityDialogKeyListener(this);
            builder.setOnKeyListener(citydialogkeylistener);
            builder.create();
            builder.show();
        }
    }
}
