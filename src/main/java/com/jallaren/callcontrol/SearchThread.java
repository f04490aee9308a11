/*
 * Thread that submits the page's upload request for index through netService and stores the
 * returned task id in owner.uploadTaskId.
 */
package com.jallaren.callcontrol;

class SearchThread extends Thread
{
    final StewardReportPage owner;
    final int index;

    SearchThread(StewardReportPage messagepage, int i)
    {
    	this.owner = messagepage;
    	this.index = i;
    }

    public void run()
    {
    	owner.uploadTaskId = owner.netService.submit(index, owner.dataPath, owner.uploadRequest, false);
    }
}
