/*
 * Shows the dialing help layout as its own activity and closes it on the first user interaction,
 * such as a touch or a key press.
 */
package com.jallaren.cc.dial;

import android.app.Activity;
import android.os.Bundle;

import com.jallaren.callcontrol.R;

public class DialingHelpDialog extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialing_dialog);
    }

    @Override
    public void onUserInteraction()
    {
        finish();
        super.onUserInteraction();
    }
}
