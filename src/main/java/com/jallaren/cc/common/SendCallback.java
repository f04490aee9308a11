package com.jallaren.cc.common;

/**
 * 短信发送队列,监听短信发送的常口
 */
public interface SendCallback {
	/***短信发送后动作处理*/
	public void onSmsSent (int type);
	/**保存后需要的处理*/
	public void onSmsSaved (long smsId);
}
