package com.jallaren.cc.net;

/**
 * Runs one request on its own thread so the caller can block in waitForResponse.
 */
class ConnectThread extends Thread
{

    final HttpHandler httpHandler;

    ConnectThread(HttpHandler httpHandler1)
    {
        super();
        this.httpHandler = httpHandler1;
    }

    @Override
    public void run()
    {
        httpHandler.processData();
    }
}
