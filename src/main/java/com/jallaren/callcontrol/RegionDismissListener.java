/*
 * Removes TelRegion's managed dialog 1100, so the Activity builds that dialog anew on the next
 * showDialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

/**
 * 带入 TelRegion
 */
class RegionDismissListener implements DialogInterface.OnClickListener {

    TelRegion telRegion;
    RegionDismissListener(TelRegion myRegion){
        telRegion = myRegion;
    }

    public void onClick(DialogInterface dialog , int which){
        telRegion.removeDialog(1100);
    }
}
