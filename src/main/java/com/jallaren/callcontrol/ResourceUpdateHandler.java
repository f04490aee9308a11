/*
 * Runs on the main thread and turns messages from network and worker threads into dialog changes,
 * progress display and follow-up work for the resource update screen. Messages with what 400 are
 * split further by arg2: a WAP recharge task, the result list, progress steps and a payment
 * prompt. Other what values lead to payment, the next network step or a dialog swap. Progress
 * lives in static fields of ResourceUpdateActivity that are shared with the progress thread, so
 * dialog 3 and pendingTask must exist before a 100 percent message arrives.
 */
package com.jallaren.callcontrol;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jallaren.LogUtil;
import com.jallaren.cc.net.transaction.WapRechargeTask;

import java.util.Vector;

class ResourceUpdateHandler extends Handler
{
    final ResourceUpdateActivity activity;

    ResourceUpdateHandler(ResourceUpdateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        LogUtil.debugWithTrace(new Exception(),"msg: " + msg);
        Vector list;
        // This check comes first, so no late message from a background thread changes the UI after
        // the user has cancelled.
        if (activity.cancelled)
        {
            return;
        }
        else if (msg.what == 400)
        {
        	LogUtil.debugWithTrace(new Exception(),"msg.arg2 = " + msg.arg2);
        	switch (msg.arg2) {
			case 419:
				// The recharge task is given the activity's own handler, so any messages it sends
				// return to this handler.
				new WapRechargeTask(activity, activity.handler).start();
				LogUtil.warnWithTrace(new Exception(),"WAP_CHECK_GET_PHONE_NUMBER");
				break;
			case 0:
				LogUtil.debugWithTrace(new Exception(),"Value.NORMAL_MSG_TYPE");
				// msg.obj is a Vector of HTML strings, and each one is reduced to plain text for
				// the result dialogs.
				list = (Vector) msg.obj;
                Vector captions = new Vector();
                LogUtil.debugWithTrace(new Exception()," Sms Filter Out Date :" + activity.preferences.isSMSFilterOutDate());
                // With out-of-date filtering on, every entry becomes a caption; otherwise only the
                // first is used, so the list needs at least one entry.
                if (activity.preferences.isSMSFilterOutDate())
                {
                    for (int i = 0; i < list.size(); ++i)
                    {
                        captions.add(Html.fromHtml((String) list.get(i)).toString());
                    }
                }
                else
                {
                    captions.add(Html.fromHtml((String) list.get(0)).toString());
                }

                LogUtil.errorWithTrace(new Exception(),"Update Result :" + activity.lastResult);

            	// When the request reports a successful database update, a new update thread
            	// starts with blackWhiteUpdated false, so that thread does not save the module 2
            	// version.
            	if (activity.request.values.containsKey("DBUpdateSuccess")
                        && activity.request.values.getAsString("DBUpdateSuccess").equals("1"))
                {
            		ResourceUpdateThread thread =
                new ResourceUpdateThread(activity,
                        activity.smsDB, activity.preferences,
                        activity.request, activity.handler, false);
                        thread.start();
                }
            	LogUtil.errorWithTrace(new Exception()," thread end ");
            	// Waiting dialog 1 goes away before the first caption is shown at index 0; the OK
            	// and cancel listeners then call applyUpdateResult with the next index.
            	activity.removeDialog(1);

            	activity.applyUpdateResult(captions, 0);
				break;
			case 2:
				// msg.obj carries the progress in percent
				ResourceUpdateActivity.activeTasks = (Integer) msg.obj;

				// Zero starts the progress phase: waiting dialog 1 is replaced by dialog 3, and a
				// new ProgressUpdateThread is stored in pendingTask and started.
				if (ResourceUpdateActivity.activeTasks == 0)
				{
					activity.removeDialog(1);
					activity.showDialog(3);
					activity.pendingTask = new ProgressUpdateThread(activity);
					activity.pendingTask.start();
				}
				else if (ResourceUpdateActivity.activeTasks == 100)
				{
					// At 100 percent, a bar still below 100 makes the progress thread step every 5
					// ms toward 100. Once the bar has reached 100, dialog 3 is removed and a what
					// 100 message is posted back here.
					if (ResourceUpdateActivity.progressBar.getProgress() < 100)
					{
						activity.pendingTask.setIntervalMillis(5);
						activity.pendingTask.setTargetProgress(100);

						// start is called again only when the bar sits exactly at 90.
						if (ResourceUpdateActivity.progressBar.getProgress() == 90)
							activity.pendingTask.start();
					}
					else
					{
						activity.removeDialog(3);
						LogUtil.errorWithTrace(new Exception(),"finish");
						LogUtil.errorWithTrace(new Exception(),"is first true");
						// This handler only logs a what 100 message.
						Message messge = new Message();
						messge.what = 100;
						activity.handler.sendMessage(messge);
					}
				}
				else
				{
					// Any other value is shown as text, so 45 becomes "45%"; the bar itself is not
					// changed here.
					activity.scaleView.setText(ResourceUpdateActivity.activeTasks + "%");
				}
				break;
			case 6001:
				LogUtil.errorWithTrace(new Exception()," prompt msg type");
				// Case 6001 and what 406 both go to handlePay.
				activity.handlePay();
				break;

			default:
				break;
			}
        }
        else if (msg.what == 100)
        {
            LogUtil.errorWithTrace(new Exception()," Finish...");
        }
        else if (msg.what == 406)
        {
            LogUtil.debugWithTrace(new Exception(),"SHOW_COST_LIST_MSG_VALUE");
            activity.handlePay();
        }
        else if (msg.what == 418)
        {
            LogUtil.errorWithTrace(new Exception()," wap_check_finish");

            // Moves the network client on with next().
            activity.netClient.next();
        }
        else if (msg.what == 2323)
        {
            // Replaces waiting dialog 1 with dialog 1100.
            activity.removeDialog(1);
            activity.showDialog(1100);
        }
    }
}
