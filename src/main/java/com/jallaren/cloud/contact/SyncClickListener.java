package com.jallaren.cloud.contact;

import android.view.View;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

/**
 * Default click listener for the sync button
 * 
 */
class SyncClickListener implements View.OnClickListener 
{
    // fields ------------------------------------------------------------------
    final ContactSyncInterface owner;
    
    // setup & clean up --------------------------------------------------------
    SyncClickListener(ContactSyncInterface owner)
    {
        this.owner = owner;
    }
    
    // implementing interface OnClickListener ----------------------------------
    public void onClick(View v) 
    {
    	// Only currentUser 1 starts a login for backup. Any other value shows the is_syncing_data
    	// toast and nothing more.
    	if(AppConfig.defaultSubscription == 1)
    	{
            owner.loginForBackup();
            
    	}else{
    		owner.showToast(R.string.is_syncing_data);
    	}
    }
}
