package com.jallaren.callcontrol;

import android.content.DialogInterface;

class IpPrefixModeListener implements DialogInterface.OnClickListener {       
	
    final MyManager manager;
    
    IpPrefixModeListener(MyManager manager) {
        this.manager = manager;
    }
    
    /**
     * Items 0 to 3 store their index as the prefix mode. Item 4 saves nothing and opens dialog 25.
     * Mode 4 is set only after ManagerIpPrefixConfirmListener accepts a prefix.
     */
    public void onClick(DialogInterface dialog, int which) {
        
        switch (which) {
        case 0:
        case 1:
        case 2:
        case 3:
            manager.preferences.setIPPrefixMode(which);
            manager.removeDialog(24);
            manager.markIpDialFirstOpen();
            break;
            
        case 4:
            manager.removeDialog(24);
            manager.showDialog(25);
            break;
            
        default:
            break;
        }
    }
}
