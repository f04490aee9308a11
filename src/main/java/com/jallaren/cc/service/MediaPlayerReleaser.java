/*
 * Releases each MediaPlayer it is set on once playback completes, so the player's resources are
 * freed when the sound ends.
 */
package com.jallaren.cc.service;

import android.media.MediaPlayer;

class MediaPlayerReleaser implements MediaPlayer.OnCompletionListener {
    final ShakeActionTask owner;

    MediaPlayerReleaser(ShakeActionTask shakeTask) {
        owner = shakeTask;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
