/*
 * Base class for command transactions. Subclasses supply getCommand and handleResponse, and use
 * the helpers here to post Handler messages with what 400, arg1 the command and arg2 the message
 * type. The helpers send nothing once cancelled is set or the handler is null, except the 845 case
 * in sendMessage2. waitForNext, resume and cancel share the object monitor, so another thread can
 * release a worker blocked in waitForNext, with proceed telling it whether to go on.
 */
package com.jallaren.cc.net.transaction;

import static com.jallaren.LogUtil.debugWithTrace;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Vector;

abstract class Transaction {
	public com.jallaren.cc.net.account.LoggedXmlReader netConnection;
	public Handler handler;
    public Context context = null;
    private boolean waiting = false;
    /**
     * Set by resume and cleared by cancel; waitForNext reads it after waking to return 1 or 0.
     */
    private boolean proceed = false;
    public boolean cancelled = false;

    public void setContext(Context context){
    	this.context = context;
    }
	public void sendSmsRequest(Handler handler){
		debugWithTrace(new Exception(),"needToSendSMS");		
		sendMessage2(handler,3);
	}

    /**
     * Builds the message text by type and sends it only when it is non-empty. Types 0 and 6000 use
     * the ErrorMsg values if present, else the Message values; 6001 uses promptTexts. Types 3 and
     * 845 send at once and return, 845 only when a Message tag exists. Any other type sends
     * nothing.
     */
    public void sendMessage2(Handler handler,int type){
		Vector<String> vec = null;		
		debugWithTrace(new Exception(),"sendMessage type: "+type);
		//parse the result
		switch(type){
			case 0:{
				if (netConnection.containsTag("ErrorMsg")){
					vec = netConnection.getValues("ErrorMsg");
				}else if (netConnection.containsTag("Message")){
					vec = netConnection.getValues("Message");
				}
				debugWithTrace(new Exception(),"NORMAL_MSG_TYPE");
				break;
			}
			case 845:{
					if (netConnection.containsTag("Message")){
						Vector list = netConnection.getValues("Message");
						handler.sendMessage(handler.obtainMessage(400, getCommand(), type,list));
					}
					return;
				}
			case 3:{
				if(handler!=null && !cancelled){
					debugWithTrace(new Exception(),"SEND_SMS_MSG_TYPE");
					handler.sendMessage(handler.obtainMessage(400, getCommand(),type));
				}
				debugWithTrace(new Exception(),"SEND_SMS_MSG_TYPE");
				return;
			}
				
			case 6001:{
				vec = promptTexts(netConnection);
				debugWithTrace(new Exception(),"PROMPT_MSG_TYPE");
				break;
			}
			case 6000:
			{
				if (netConnection.containsTag("ErrorMsg")){
					vec = netConnection.getValues("ErrorMsg");
				}else if (netConnection.containsTag("Message")){
					vec = netConnection.getValues("Message");
				}
				debugWithTrace(new Exception(),"PRE_CHECK_MESSAGE");
				break;
			}
		}
		if(vec !=null && vec.size()>0 && handler!=null && !cancelled){
			Message msg = handler.obtainMessage(400, getCommand(),type,vec);
			//send message to application
			handler.sendMessage(msg);
			debugWithTrace(new Exception(),"msg =" + msg);
		}
		return ;
    }
	/**
	 * The texts of a 6001 prompt: the type 1 messages, then the PromptMsg values or the Prompt.
	 */
	static Vector promptTexts(com.jallaren.cc.net.account.LoggedXmlReader reader) {
		Vector texts = reader.getValuesByAttribute("Message", "type", "1");
		if (reader.containsTag("PromptMsg")) {
			for (int i = 0; i < reader.getCount("PromptMsg"); i++) {
				texts.add(reader.getValueAt("PromptMsg", i));
			}
		} else if (reader.containsTag("Prompt")) {
			texts.add(reader.getText("Prompt"));
		}
		return texts;
	}

	/*
	 * send the message with it's command and content
	 */
	public void sendMessageWithData(Handler handler,int type,Object obj){
		if(handler!=null && !cancelled){
			handler.sendMessage(handler.obtainMessage(400, getCommand(),type, obj));
		}
	}
	/*
	 * send simple string message
	 */
	public void sendStringMessage(Handler handler,String msg){
		if (handler!=null && !cancelled){
			Vector<String> vec = new Vector();
			vec.add(msg);
			handler.sendMessage(handler.obtainMessage(400, getCommand(), 0,vec));
		}
	}
    public void setNetConnection(com.jallaren.cc.net.account.LoggedXmlReader netConnection) {
        this.netConnection = netConnection;
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }    
    public boolean isWaiting() {
        return waiting;
    }

    /**
     * Blocks for up to time milliseconds (0 waits until notified, as with Object.wait). Returns 1
     * after a notify or timeout and -1 if interrupted, with waiting reset in both cases.
     */
    public synchronized int waitFor(long time){
    	waiting = true;
    	try {
			wait(time);
		} catch (InterruptedException e) {
			waiting = false;
			return -1;
		}
		waiting = false;
        return 1;
    }
    
    abstract int getCommand();
	abstract int handleResponse(Handler handler, byte[] response,ArrayList<Transaction> attachments);
	public void onCancelled() {}
    //setting cancelled for this operation
	public synchronized void cancel() {
		// Clearing proceed before notify makes a thread in waitForNext return 0; notify wakes only
		// one waiting thread.
		cancelled = true;
		proceed= false;
        notify();
        onCancelled();
    }
    /**
     * Returns 1 if resume woke it, 0 if cancel did, and -1 if interrupted. resume must come after
     * the wait starts: a resume with no waiter leaves proceed true but wakes nothing. isWaiting
     * lets the caller check first.
     */
    public synchronized int waitForNext() {
		debugWithTrace(new Exception(),"next");
    	waiting = true;
    	try {
			wait();
		} catch (InterruptedException e) {
			waiting = false;
			return -1;
		}
		waiting = false;
        if(proceed){
        	return 1;
        }
        return 0;
    }

    public synchronized void resume() {
		debugWithTrace(new Exception(),"next");
    	proceed = true;
    	notify();
    }
    
  
  
}
