package com.jallaren.callcontrol;

import com.jallaren.AppConfig;

class DownloadThread extends Thread
{
    final ConnectClickListener holder;

    DownloadThread(ConnectClickListener listener)
    {
        holder = listener;
    }

    public void run()
    {
        // The flag is set before the request is sent, so Back cancels the download for the whole
        // request.
        holder.region.cancelOnBack = true;
        // The request data has to carry isDownLoad before it goes out as request 4114, and the
        // stored region data version, which the server compares with its own.
        holder.region.xmlReader.values.put("isDownLoad", Boolean.valueOf(true));
        holder.region.xmlReader.values.put(AppConfig.itpVersionKey, holder.region.preferences.getItpVersion());
        holder.region.requestId = holder.region.requestManager.submit(4114, holder.region.handler,
                holder.region.xmlReader, false);
    }
}
