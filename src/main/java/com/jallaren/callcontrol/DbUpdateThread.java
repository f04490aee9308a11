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
    	 // Prepares the activity, then keeps submit's id for request code 4099; the log
    	 // records only the call stack.
    	 owner.activity.fillRequestParams();
         LogUtil.errorWithTrace(new Exception(), "Value.LOCAL_DBUPDATE :4099");
         owner.activity.pendingOrderId = owner.activity.netClient.submit(4099, owner.activity.handler, owner.activity.request,
                 false);
    }
}
