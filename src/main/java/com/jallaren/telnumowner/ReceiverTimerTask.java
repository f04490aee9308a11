/*
 * When the timer fires, it hides the owning receiver's toast, but only while the static
 * toastShowing flag is set.
 */
package com.jallaren.telnumowner;

import java.util.TimerTask;

class ReceiverTimerTask extends TimerTask
{
	final PhoneStateReceiver receiver;
	
	ReceiverTimerTask(PhoneStateReceiver owner)
	{
		receiver = owner;
	}
	
	@Override
	public void run()
	{
		if (PhoneStateReceiver.toastShowing)
		{
			receiver.hideToast();
		}
	}
}
