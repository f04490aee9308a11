package com.jallaren.cc.net;

/**
 * Same as ConnectThread; used by connect for requests without a new body.
 */
class ReconnectThread extends Thread
{
    final HttpHandler httpHandler;
    ReconnectThread(HttpHandler httpHandler1)
    {
        super();
        httpHandler = httpHandler1;
    }

    @Override
    public void run()
    {
        httpHandler.processData();
    }
}
