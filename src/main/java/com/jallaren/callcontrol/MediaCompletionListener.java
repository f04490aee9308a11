/*
 * Completion listener that releases the finished MediaPlayer, freeing its resources; the player
 * must not be used again after this.
 */
package com.jallaren.callcontrol;

import android.media.MediaPlayer;

class MediaCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{

    final SoftWizardActivity activity;

    MediaCompletionListener(SoftWizardActivity softwizardactivity)
    {
        activity = softwizardactivity;
    }

    public void onCompletion(MediaPlayer mediaplayer)
    {
        mediaplayer.release();
    }
}
