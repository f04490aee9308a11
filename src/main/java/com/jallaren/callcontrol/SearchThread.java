package com.jallaren.callcontrol;

class SearchThread extends Thread
{
    final MessagePage owner;
    final int index;

    SearchThread(MessagePage messagepage, int i)
    {
    	this.owner = messagepage;
    	this.index = i;
    }

    public void run()
    {
    	// Runs the request off the caller's thread. uploadTaskId is written from this thread.
    	owner.uploadTaskId = owner.netService.startRequest(index, owner.dataPath, owner.uploadRequest, false);
    }
}
