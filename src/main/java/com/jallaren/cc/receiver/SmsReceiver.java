package com.jallaren.cc.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.InterceptionRules;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.dualsim.CallManagerFactory;
import com.jallaren.cc.privacy.KeyBoard;
import com.jallaren.cc.service.ControlService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
	// Sms receiver lock
	public static Object smsLock = new Object();
	Context context;

	public final String actionSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
	public final String actionPrivateSmsNotify = "com.jallaren.cc.VIEW_PRIVATESMS_NOTIFY";

	public final String smspacePackage = "com.jallaren.smspace";
	public final String ccspacePackage = "com.jallaren.ccspace";

	private String messageBody;
	private String smsAddress;
	private long smsTime;
	private String smsProtocol;

	private final String gsmSmsClass = "com.android.internal.telephony.gsm.SmsMessage";
	private final String cdmaSmsClass = "com.android.internal.telephony.cdma.SmsMessage";

	private Preferences preferences = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (preferences == null) {
			preferences = new Preferences();
		}

		if (preferences.getShowFirstPage() == true) {
			return;
		}

		if(preferences.getBootBlock()){
			
			return;
		}
		
		String action = intent.getAction();

		ControlService control = (ControlService) ControlService.appContext;
		if (control == null) {
			Intent it = new Intent(this.context, ControlService.class);
			it.putExtra("start", true);
			this.context.startService(it);
		}

		if (action.equals(actionSmsReceived) || action.equals(ccspacePackage)) {

			// if the ps service is running, incoming sms must be forwarded to smspace
			if (ApnHelper.isServiceRunning(context,
					"com.jallaren.ps.service.ControlService")) {
				boolean isPs = getResultExtras(true).getBoolean("from_ps",
						false);
				if (action.equals(actionSmsReceived) && isPs == false) {
					abortBroadcast();
					intent.setAction(smspacePackage);
					context.sendOrderedBroadcast(intent, null);
					return;
				}
			}

			if (preferences == null) {
				preferences = new Preferences();
			}

			Bundle bundle = intent.getExtras();
			try {
				LogUtil.debug("gsm parse sms");
				parsePdus(bundle, gsmSmsClass);
				smsProtocol = "GSM";
			} catch (Exception e) {
				LogUtil.debug("cdma parse sms");
				try {
					parsePdus(bundle, cdmaSmsClass);
					smsProtocol = "CDMA";
				} catch (Exception ex) {
					LogUtil.debug("gsm and cdma parse sms error!");
				}
			}

			if (smsAddress != null && !smsAddress.equals("")) {

			    if(AppConfig.isDownloading){
			        String serial_reg = AppConfig.simSerial.replace("*", ".*");
			        Pattern pattern = Pattern.compile(serial_reg);
			        Matcher matcher = pattern.matcher(messageBody);
			        boolean issubcribe = matcher.find();
			        if(issubcribe == false){
			            AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "\"");
			            AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "\"");
			            AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "'");
			            AppConfig.simSerial = AppConfig.simSerial.replace("\ufffd\ufffd", "'");
			            
			            String re_reg = AppConfig.simSerial.replace("*", ".*");
			            Pattern pattern_re = Pattern.compile(re_reg);
			            Matcher matcher_re = pattern_re.matcher(messageBody);
			            issubcribe = matcher_re.find();
			        }
			        if(issubcribe == true){
			            Intent it = new Intent(context,ControlService.class);
			            it.putExtra("receive_subcribe_sms", true);
			            it.putExtra("sms_number", smsAddress);
			            it.putExtra("sms_content", messageBody);
			            context.startService(it);
			        }
			    }
			    
				control = (ControlService) ControlService.appContext;
				if(control == null){
					Intent it = new Intent(this.context, ControlService.class);
					it.putExtra("start", true);
					this.context.startService(it);
				}else{

					control.onNewSms(smsAddress, messageBody, smsTime,smsProtocol);

					synchronized (smsLock) {
						try {
							smsLock.wait(1000 * 5);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (ControlService.currentIndex == InterceptionRules.CODE_KEYWORD
							|| ControlService.currentIndex == InterceptionRules.CODE_BLACKLIST) {
						UserDataManager.logEvent(context,
								1106, smsAddress);
						preferences.setSpamFiltered(true);
					}

					if (ControlService.currentIndex == InterceptionRules.CODE_CONTACT) {
						UserDataManager.logEvent(context,
								1109);
						preferences.setSpamFiltered(true);
					}

					if (ControlService.currentIndex == InterceptionRules.CODE_BLOCK
							|| ControlService.currentIndex == InterceptionRules.CODE_KEYWORD) {

						try {
							CallManagerFactory.getCallManager().writeSmsRecordWithServiceCenter(smsAddress,
									System.currentTimeMillis(), messageBody, 0,
									1, preferences.getSC(), smsProtocol);
							abortBroadcast();
						} catch (Exception e) {
						}
					}

					else {
						abortBroadcast();
					}
				}
			}
		}else if(action.equals(this.actionPrivateSmsNotify)){
			//click notification
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
			RunningTaskInfo topTaskInfo = list.get(0);
			String top = topTaskInfo.topActivity.getClassName();
			
			if(!top.startsWith("com.jallaren.cc.privacy")){
				Intent mainActivity = new Intent(context,KeyBoard.class);
				mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainActivity.putExtra(KeyBoard.EXTRA_CURRENT_STEP, 10);
				mainActivity.putExtra("view", 5);
				context.startActivity(mainActivity);
			}
		}
	}

	private void parsePdus(Bundle paramBundle, String messageClass)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		if (paramBundle == null) {
			return;
		}

		Object[] objects = (Object[]) paramBundle.get("pdus");
		if (objects.length > 0) {
			int i = 0;
			StringBuffer messageBodyArray = new StringBuffer();
			while (true) {
				if (i < objects.length) {
					try {

						Object messageObj = Class.forName(messageClass)
								.getDeclaredMethod("createFromPdu",
										new Class[] { byte[].class })
								.invoke(null, new Object[] { objects[i] });

						LogUtil.debug("localObject.getClass()"
								+ messageObj.getClass().getName());

						Class smsClass = messageObj.getClass().getSuperclass();

						Field MessageBodyField = smsClass
								.getDeclaredField("mMessageBody");
						MessageBodyField.setAccessible(true);
						messageBody = asText(MessageBodyField.get(messageObj));
						messageBodyArray.append(messageBody);

						LogUtil.debug("messageBody is:" + messageBody);

						Field SmsTimeField = smsClass
								.getDeclaredField("mScTimeMillis");
						SmsTimeField.setAccessible(true);
						smsTime = asTime(SmsTimeField.get(messageObj));
						LogUtil.debug("smsTime is:" + smsTime);

						Method OriginatingAddMedthod = smsClass
								.getDeclaredMethod("getOriginatingAddress");
						OriginatingAddMedthod.setAccessible(true);
						smsAddress = asString(OriginatingAddMedthod
								.invoke(messageObj));

						LogUtil.debug("smsAddress is:" + smsAddress);
						LogUtil.debug("success////////");
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					i++;
					continue;
				}
				messageBody = messageBodyArray.toString();
				break;
			}
		}
	}

	private String asString(Object paramObject) {
		return (String) paramObject;
	}

	private long asTime(Object paramObject) {
		return (Long) paramObject;
	}

	private String asText(Object paramObject) {
		return (String) paramObject;
	}
}
