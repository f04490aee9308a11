/*
 * Background thread that deletes the conversation number's private SMS and group 0 call logs off
 * the UI thread, then reports both results.
 */
package com.jallaren.cc.privacy;

class DeletePrivateSmsThread extends Thread{
	final PrivacyConversation conversation;
	
	DeletePrivateSmsThread(PrivacyConversation conv) {
		conversation = conv;
	}
	
	@Override
	public void run(){
		super.run();
		int result=conversation.smsDb.delPrivateSms(conversation.phoneNumber);
		int callLogResult=conversation.callLogDao.deleteByGroupAndNumber(0, conversation.phoneNumber);
		// Message 11 carries the SMS result as arg1 and the call log result as arg2.
		conversation.uiHandler.sendMessage(conversation.uiHandler.obtainMessage(11,result,callLogResult));
	}
}
