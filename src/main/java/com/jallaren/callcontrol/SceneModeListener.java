/*
 * Single-choice handler for scene modes. It stores the clicked position, and the name of the
 * SceneEntry at that list position, in preferences. It then sends message 99 to the host handler
 * if one is set and dismisses the dialog.
 */
package com.jallaren.callcontrol;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class SceneModeListener implements DialogInterface.OnClickListener
{
    final SceneModePreference host;

    SceneModeListener(SceneModePreference host)
    {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The list's items must be SceneEntry objects, because the item at the clicked position is
        // cast to one.
        ListView listView = ((AlertDialog) dialog).getListView();
        host.preferences.setSceneMode(which);
        SceneEntry item = (SceneEntry) listView.getItemAtPosition(which);
        host.preferences.setSceneModeName(item.name);
        
        if (host.handler != null)
            host.handler.sendMessage(host.handler.obtainMessage(99));

        dialog.dismiss();
    }
}
