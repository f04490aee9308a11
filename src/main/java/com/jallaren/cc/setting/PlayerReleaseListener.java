/*
 * Completion listener that releases the MediaPlayer once playback ends, so that player cannot be
 * used again afterward.
 */
package com.jallaren.cc.setting;

import android.media.MediaPlayer;

class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    final SettingActivity activity;

    PlayerReleaseListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }
}
