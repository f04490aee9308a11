/*
 * Static helpers for model detection and dialing that both call managers share.
 */
package com.jallaren.cc.dualsim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class PhoneUtils {
    
    /**
     * Returns the lower-cased first word of Build.MODEL: "XT800 Plus" gives "xt800". A space at
     * position 0 does not split the model, so the whole trimmed model is used, and an empty or
     * null model gives an empty prefix.
     */
    public static String getModelPrefix() {
        String model = Build.MODEL;
        String modelPrefix = "";

        if (TextUtils.isEmpty(model)) {
            return modelPrefix;
        }

        if (model.indexOf(" ") > 0) {
            model = model.substring(0, model.indexOf(" "));
            modelPrefix = model.trim().toLowerCase();
        } else {
            modelPrefix = model.trim().toLowerCase();
        }

        return modelPrefix;
    }
    
    /**
     * Null or empty numbers are ignored. NEW_TASK lets callers pass an application context, and
     * Uri.fromParts encodes the number.
     */
    public static void dialNumber(Context context, String number) {
        if (number != null && !number.equals("")) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            
            intent.setData(Uri.fromParts("tel", number, null));
            
            context.startActivity(intent);
        }
    }
    
    public static boolean isXt800Device() {
            
        // True only when the model's first word, lower-cased, is exactly "xt800".
        return PhoneUtils.getModelPrefix().equals("xt800") ? 
                PhoneUtils.getModelPrefix().equals("xt800") : false;
    }
}
