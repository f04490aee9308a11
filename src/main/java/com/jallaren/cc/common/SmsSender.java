/*
 * Sends one text message as a Runnable. A new message (record id -1) is routed by recipient, while
 * any other id resends the stored record through MmsSendTask. A privacy contact with the private
 * filter switch on, or a listed number when sending from the intercept detail screen, gets a row
 * in CallSmsManager and is sent directly through SmsManager with a status PendingIntent. Every
 * other recipient goes through MmsSendTask on its conversation thread. The optional SendCallback
 * hears about direct sends and saved intercepted rows.
 */
package com.jallaren.cc.common;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.motorola.telephony.c;
import com.jallaren.LogUtil;
import com.jallaren.cc.communi.SysContactsRecordDetail;
import com.jallaren.cc.communi.mms.MmsRecipients;
import com.jallaren.cc.communi.mms.MmsSendException;
import com.jallaren.cc.communi.mms.MmsSendTask;
import com.jallaren.cc.communi.mms.MmsThreadHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.dualsim.SimCard;
import com.jallaren.cc.intercepted.InterceptRecordDetail;
import com.jallaren.cc.privacy.PrivacyConversation;
import com.jallaren.cc.receiver.SmsStatusReceiver;
import com.jallaren.cc.simcard.SimCardManager;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 短信发送专用类 发送短信前请指定context和短信接受号码和短信内容 通过setCallback方法指定发送短信成功后可能的操作
 * 如果只想发送信息则不需指定callback
 */
public class SmsSender implements Runnable {

	/** 隐私类短信的记录ID */
	private final int KIND_PRIVATE = 1;

	/** 拦截类短信ID */
	private final int KIND_INTERCEPTED = 2;

	/** 短信type类型 */
	private final int SOURCE_DEFAULT = 10;

	private final int SOURCE_SYS_CONTACTS = 11;

	private final int SOURCE_INTERCEPTED = 12;

	private final int SOURCE_PRIVACY = 13;

	private SendCallback callback;

	private String address;

	// 正文
	private String messageBody;

	private long recordId;

	// 是否为新发送（否则为重发）
	boolean isNew;

	private Context context;

	private Preferences prefs;

	private SmsDB smsDb;

	/**
	 * Picked by getSourceType from the context's class; only SOURCE_INTERCEPTED changes behaviour,
	 * by enabling the intercepted-number check.
	 */
	private int sourceType;
	
	private SimCard simSlot;

	private CallSmsManager privacyDb;
	
	private SimCardManager carrierHelper;

	/**
	 * 根据输入的接收方号码及短信内容构造请求也可以指定短信发送后的回调函数
	 * 
	 * @param context
	 * @param address
	 * @param messageBody
	 */
	public SmsSender(Context context, String address, String messageBody, SimCard simSlot) { /*!
		 * -1
		 * 短信
		 * 直接
		 * 发送
		 */
		this(context, address, messageBody, -1L,simSlot);
	}

	/**
	 * 指定数据库中要存储或重发的当前的短信的记录的记录ID recordId=-1 短信 直接 发送
	 * 
	 * @param context
	 * @param address
	 * @param messageBody
	 * @param recordId
	 */
	public SmsSender(Context context, String address, String messageBody, long recordId, SimCard simSlot) {
		this.context = context;
		this.messageBody = messageBody;
		// The address is kept as returned by CommonHelper.stripIpPrefix, and every later lookup,
		// save and send uses that form.
		this.address = CommonHelper.stripIpPrefix(context, address);
		this.recordId = recordId;
		// recordId -1 marks a new message; any other value is a stored record to resend, and this
		// choice decides the path taken in run.
		if (recordId == -1) {
			isNew = true;
		} else {
			isNew = false;
		}
		prefs = new Preferences();
		smsDb = SmsDB.getInstance();
		privacyDb = CallSmsManager.getInstance(this.context);
		sourceType = getSourceType(context);
		this.simSlot = simSlot;
		
		carrierHelper = SimCardManager.getInstance();
	}

	/**
	 * 根据调用的界面确定短信来源类型
	 * 
	 * @param context
	 * @return
	 */
	private int getSourceType(Context context) {
		if (context instanceof SysContactsRecordDetail) {
			return SOURCE_SYS_CONTACTS;
		} else if (context instanceof InterceptRecordDetail) {
			return SOURCE_INTERCEPTED;
		} else if (context instanceof PrivacyConversation) {
			return SOURCE_PRIVACY;
		}

		return SOURCE_DEFAULT;
	}

	/**
	 * 
	 * @Description "保存到私密文件夹需要有关保存的数据信息"
	 * @param address
	 *            电话号码
	 * @param body
	 *            正文
	 * @param db
	 *            信息数据库对象
	 * @return 返回保存记录的ID
	 */
	private long savePrivateSms(String address, String body, SmsDB db) {
		// 在保存私密短信之前查看私密通信录中是否存在该联系人信息
		String name = privacyDb.getContactName(address);
		// 短信记录中存在私密联系的记录，那么直接保存即可，否则以电话号码代替联系人显示
		if (TextUtils.isEmpty(name)) {
			// When the contact has no name, the number is stored as the name.
			name = address;
		}

		long timeMillis = System.currentTimeMillis();
		Timestamp ts = new Timestamp(timeMillis);
		String tsString = ts.toString();
		// Timestamp text has the form yyyy-mm-dd hh:mm:ss.f, so cutting at the last colon keeps
		// yyyy-mm-dd hh:mm for the time column.
		String time = tsString.substring(0, tsString.lastIndexOf(':'));
		// The row is stored with type 4, read set and groupid KIND_PRIVATE; its returned id
		// becomes the sms_id of the status broadcast.
		int type = 4;
		ContentValues values = new ContentValues();
		values.put("body", body);
		values.put("name", name);
		values.put("address", address);
		values.put("groupid", KIND_PRIVATE);
		values.put("read", 1);
		values.put("type", type);
		values.put("time", time);
		values.put("date", timeMillis);
		long smsId;
		smsId = privacyDb.insertSms(values);
		return smsId;
	}

	private void deliver() {
		// 检查是否为隐私联系人
		boolean privacyFiltered = isPrivacyFiltered();
		// 检查是否为拦截黑名单联系人
		boolean interceptedNumber = isInterceptedNumber();
		// 是隐私联系人 根据groupid=KIND_PRIVATE标记此短信为私密短信
		if (privacyFiltered || interceptedNumber) {
			if (smsDb == null) {
				smsDb = SmsDB.getInstance();
			}
			// Privacy wins: a number that is both private and intercepted is saved and sent as
			// private, and only the intercepted path calls onSmsSaved.
			long smsId = -1;
			// 归到私密通信录
			if (privacyFiltered) {
				smsId = savePrivateSms(address, messageBody, smsDb);
				sendSms(address, messageBody, KIND_PRIVATE, smsId, simSlot);
			} else if (interceptedNumber) { // 拦截短信不发到私密通信录
				smsId = saveInterceptedSms(address, messageBody, smsDb);
				sendSms(address, messageBody, KIND_INTERCEPTED, smsId, simSlot);
				if (callback != null) {
					callback.onSmsSaved(smsId);
				}
			}
		} else {
			HashSet<String> recipients = new HashSet<String>();
			recipients.add(address);
			long threadId = MmsThreadHelper.getThreadId(context, recipients);
			String[] recipient = MmsRecipients.parse(address);
			MmsSendTask task = new MmsSendTask(context, recipient,
					messageBody, threadId, simSlot);
			// The MMS path reports nothing to the callback; a MmsSendException is printed and
			// swallowed.
			try {
				task.send(threadId);
			} catch (MmsSendException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 实际的发送短信方法
	 * 
	 * @param address
	 * @param body
	 * @param kind
	 *            类型 区分公密短信
	 * @param smsId
	 * @param sim
	 */
	private void sendSms(String address, String body, int kind, long smsId,
			SimCard sim) {
		// An empty number or body returns before any send or callback.
		if (TextUtils.isEmpty(address) || TextUtils.isEmpty(body)) {
			return;
		}
		// 为了处理短信发送的状态
		Intent sentIntent = new Intent(context, SmsStatusReceiver.class);
		sentIntent.setAction("com.jallaren.cc.receiver.NQMessageStatusReceiver.MESSAGE_STATUS_RECEIVED");
		sentIntent.putExtra("sms_id", smsId);
		// The row id as request code gives each send its own PendingIntent and sms_id.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) smsId,
				sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		try {
			SmsManager sm = SmsManager.getDefault();
			ArrayList<String> divideMessage = sm.divideMessage(body);
			// divideMessage splits long text into parts, and each part gets the same
			// PendingIntent, so every part's status broadcast carries the same sms_id.
			ArrayList<PendingIntent> myList = new ArrayList<PendingIntent>();
			for (int i = 0; i < divideMessage.size(); i++) {
				myList.add(pendingIntent);
			}
			// On multi-slot devices, SIM type 2 uses the default SmsManager and type 1 uses c.a().
			// For any other type nothing is sent, but onSmsSent still runs. Single-slot devices
			// use the default manager.
			if(carrierHelper.hasMultipleSlots()){
				if (sim.getType() == 2) {
					sm.sendMultipartTextMessage(address, null, divideMessage,
							myList, null);
				} else if (sim.getType() == 1) {
					c smsManager = c.a();
					smsManager.a(address, null, divideMessage,
							myList, null);
				} 
			} else {
				sm.sendMultipartTextMessage(address, null, divideMessage,
						myList, null);
			}

		} catch (Exception ex) {
			// A failed send is only logged and skips onSmsSent.
			LogUtil.debug("send sms failed: " + ex);
			return;
		}
		if (callback != null) {
			callback.onSmsSent(kind);
		}
	}

	/**
	 * 
	 * @Description "拦截保存类短信记录保存"
	 * @param address
	 *            接收方号码
	 * @param body
	 *            短信内容
	 * @param db
	 *            短信db对象
	 * @return long
	 */
	private long saveInterceptedSms(String address, String body, SmsDB db) {
		// 在保存私密短信之前查看私密通信录中是否存在该联系人信息
		String contactName = privacyDb.getListedName(address);
		String name = contactName;
		if (TextUtils.isEmpty(name)) {
			name = address;
		}
		long timeMillis = System.currentTimeMillis();
		Timestamp ts = new Timestamp(timeMillis);
		String tsString = ts.toString();
		String time = tsString.substring(0, tsString.lastIndexOf(':'));
		// Same row layout as savePrivateSms, except the name comes from getListedName, the type is
		// 2 and groupid is 0.
		int type = 2;
		ContentValues values = new ContentValues();
		values.put("body", body);
		values.put("name", name);
		values.put("address", address);
		values.put("groupid", 0);
		values.put("read", 1);
		values.put("type", type);
		values.put("time", time);
		values.put("date", timeMillis);
		long smsId;
		smsId = privacyDb.insertSms(values);
		return smsId;
	}

	/**
	 * 
	 * @Description "重发,将短信发送到原始地址"
	 */
	private void resend() {
		LogUtil.debug("resend sms");
		HashSet<String> recipients = new HashSet<String>();
		recipients.add(address);
		long threadId = MmsThreadHelper.getThreadId(context, recipients);
		// Resend passes the stored recordId along with the address and body; exceptions are
		// printed and swallowed.
		MmsSendTask task = new MmsSendTask(context, address, messageBody, threadId, recordId, simSlot);
		try {
			task.resend();
		} catch (MmsSendException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description "指定的联系人是否为隐私联系人"
	 * @return boolean
	 */
	private boolean isPrivacyFiltered() {
		// 联系人权限
		boolean isPrivacy = privacyDb
				.checkContact(5, address);
		// 偏好设置中的是否对私密短信过滤
		boolean isFilter = prefs.getPrivateSmsFilterSwitch();
		// Both conditions must hold: the contact passes checkContact with 5 and the private-filter
		// switch is on.
		return isPrivacy && isFilter;
	}
	
	/**
	 * 
	 * @Description "指定的联系人是否为拦截类联系人"
	 * @return boolean
	 */
	private boolean isInterceptedNumber () {
		boolean isChecked = privacyDb.checkContact(11, address);
		// Only senders created from InterceptRecordDetail can take the intercepted path, even for
		// a listed number.
		if(sourceType == SOURCE_INTERCEPTED && isChecked) {
			return true;
		}
		return false;
	}

	/**
	 * 设置发送短信后的回调函数
	 * 
	 * @param callback
	 */
	public void setCallback(SendCallback callback) {
		this.callback = callback;
	}

	public void run() {
		// The send runs on whatever thread calls run; nothing here starts a thread.
		if (isNew) {
			deliver();
		} else {
			resend();
		}

	}

}
