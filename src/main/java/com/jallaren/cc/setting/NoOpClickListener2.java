package com.jallaren.cc.setting;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final MoreActivity activity;
    
    NoOpClickListener2(MoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing; pressing this button changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
