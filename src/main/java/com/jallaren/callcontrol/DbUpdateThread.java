package com.jallaren.callcontrol;

import com.jallaren.LogUtil;

class DbUpdateThread extends Thread
{
	final ResourceUpdateRetryListener owner;

	DbUpdateThread(ResourceUpdateRetryListener owner)
    {
        this.owner = owner;
    }

    public void run()
    {
    	 // Prepares the activity, then keeps requestUpdate's result for request code 4099; the log
    	 // records only the call stack.
    	 owner.activity.prepareUpdate();
         LogUtil.errorWithTrace(new Exception(), "Value.LOCAL_DBUPDATE :4099");
         owner.activity.updateResult = owner.activity.updateManager.requestUpdate(4099, owner.activity.updateHandler, owner.activity.updateListener,
                 false);
    }
}
