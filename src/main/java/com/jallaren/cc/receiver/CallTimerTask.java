package com.jallaren.cc.receiver;

import java.util.TimerTask;

class CallTimerTask extends TimerTask
{

    final CallReceiver receiver;

    CallTimerTask(CallReceiver callreceiver)
    {
        this.receiver = callreceiver;
    }

    @Override
    public void run()
    {
        if (this.receiver.timerEnabled)
            this.receiver.onTimer();
    }
}
