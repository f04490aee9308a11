package com.jallaren.callcontrol;

class DownloadThread extends Thread
{
    final ConnectClickListener holder;

    DownloadThread(ConnectClickListener listener)
    {
        holder = listener;
    }

    public void run()
    {
        // The flag is set before the request is sent, so anyone checking it sees the download as
        // running for the whole request.
        holder.region.isDownloading = true;
        // The request data has to carry isDownLoad before it goes out as request 4114.
        holder.region.requestData.values.put("isDownLoad", Boolean.valueOf(true));
        holder.region.requestResult = holder.region.netManager.sendRequest(4114, holder.region.downloadHandler,
                holder.region.requestData, false);
    }
}
