/*
 * Applies a city picked for dialing without an IP prefix. The no-IP region summary becomes
 * summaryPrefix, a space and the label, and the code at the same index is saved.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

import java.util.Vector;

class NoIpDialChoiceListener implements DialogInterface.OnClickListener {
    final String[] choiceLabels;
    final Vector choiceCodes;
    final AutoIPDial dial;
    final String summaryPrefix;

    NoIpDialChoiceListener(AutoIPDial autoIPDial, String selectCityPrefix, String[] fileNames, Vector ipPrefixVector) {
        dial = autoIPDial;
        summaryPrefix = selectCityPrefix;
        choiceLabels = fileNames;
        choiceCodes = ipPrefixVector;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // choiceLabels and choiceCodes are matched by index: which 0 shows choiceLabels[0] and
        // saves choiceCodes.get(0).
        dial.noIpRegionPref.setSummary(summaryPrefix + " " + choiceLabels[which]);
        dial.preferences.setNoIpDialCityCode((String) choiceCodes.get(which));
        dialogInterface.dismiss();
    }
}
