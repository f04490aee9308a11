/*
 * Returns MotorolaCallManager on XT800 models and DefaultCallManager on every other model, each a
 * lazily created singleton.
 */
package com.jallaren.cc.dualsim;

public class CallManagerFactory {

    public static CallManager getCallManager() {
        if (PhoneUtils.isXt800Device()) {
            return MotorolaCallManager.getInstance();
        }

        return DefaultCallManager.getInstance();
    }

}
