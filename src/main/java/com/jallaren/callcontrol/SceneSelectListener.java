/*
 * Saves the chosen item index as the regular interception scene, asks the handler to refresh the
 * preference screen, and closes the dialog.
 */
package com.jallaren.callcontrol;

import android.content.DialogInterface;

class SceneSelectListener implements DialogInterface.OnClickListener {
    final RegularTimeInterception interception;
    SceneSelectListener(RegularTimeInterception interception) {
        this.interception = interception;
    }
    public void onClick(DialogInterface dialog, int which) {
        interception.preferences.setRegularInterceptorScene(which);
        // The refresh is skipped when no handler is set. Message 88 is the code that
        // InterceptHandler acts on.
        if (interception.handler != null) {
            interception.handler.sendMessage(interception.handler.obtainMessage(88));
        }
        dialog.dismiss();
    }
}
