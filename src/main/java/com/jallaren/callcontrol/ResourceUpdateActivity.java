package com.jallaren.callcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallaren.AppConfig;
import com.jallaren.LogUtil;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;
import com.jallaren.cc.vip.VipActivity;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 和远程服务器的交互的activity
public class ResourceUpdateActivity extends Activity {
	static int activeTasks = 0;
	public static boolean dialogsEnabled = true;
	public static boolean isResumed = false;
	public static int lastDialogId = -1;
	
	public NetworkRequestManager netClient;		//网络请求管理器
	public Preferences preferences;
	
	public static ProgressBar progressBar;    		//Progress Bar

	private View progressView;
	private TextView percentView;
	TextView scaleView;
	
	//远程服务器通信得到的xml文档读取器
	LoggedXmlReader request;
	SmsDB smsDB;
	
	// 等待对话框
	public final int waitingDialogId = 1;
	// 提示用户更新策略的对话框
	public final int confirmDialogId = 2;
	// 更新进度 对话框
	public final int progressDialogId = 3;	
	// 获取策略的最新版本号时 对话框
	public final int policyWaitingDialogId = 4;	
	public final int syncStatusCode = 5;		
	public final int contextCode = 20482;
	
	int lastResult = -1;
	private final int maxRetries = 100;

	boolean cancelled = false;					//标志 -- 任务被取消
	long pendingOrderId = -1;					//订单编号
	private String policyVersion = "";			//策略版本号
	
	public boolean updateInProgress = false;
	Handler handler = new ResourceUpdateHandler(this);
	ProgressUpdateThread pendingTask = null;
	
	int payRequestCode = 4099;

	// 解析策略版本号
	private String parsePolicyVersion(String url) {
		LogUtil.debugWithTrace(new Exception(), "Policy Version Info : " + url);
		if (!TextUtils.isEmpty(url)) {
			String s = url.replace(" ", "");
			Pattern pattern = Pattern.compile("[1-9]\\d*$");
			Matcher matcher = pattern.matcher(s);
			if (matcher.find()) {
				return matcher.toMatchResult().group(0);
			}
		}
		return null;
	}

	// 根据升级更新的结果,处理不同的提示
	final void applyUpdateResult(Vector tasks, int id) {
		// 创建任务列表
		Vector taskList = new Vector(tasks);
		if (id != taskList.size()) {
			int moduleCount = request.getCount("Module");
			for (int i = 0; i < moduleCount; i++) {
				String moduleId = request.getAttributeAt("Module", i, "id");
				LogUtil.errorWithTrace(new Exception(), " Module id :"+moduleId);
				if("1".equals(moduleId)){
					preferences.setTrashSmsVersion(request.getAttributeAt("Module", i, "version"));
					LogUtil.errorWithTrace(new Exception(),"setTrashSmsVersion");
				}else if("2".equals(moduleId)){
					preferences.setBlackWhiteListVersion(request.getAttributeAt("Module", i, "version"));
					LogUtil.errorWithTrace(new Exception(),"setBlackWhiteListVersion");
				}
				LogUtil.debugWithTrace(new Exception(),"id: " + request.getAttributeAt("Module", i, "id"));
			}
			removeDialog(policyWaitingDialogId);
			/** 策略版本号是否需要更新 */
			policyVersion = parsePolicyVersion(AppConfig.pendingAddress);
			
			if (!TextUtils.isEmpty(AppConfig.pendingAddress) || AppConfig.pendingAddress != null) {
				preferences.setPolicyVersion(policyVersion);
			}

			LogUtil.errorWithTrace(new Exception(), " show policy ");
			LogUtil.errorWithTrace(new Exception(), "Policy Version Info : " + policyVersion);

			if (!TextUtils.isEmpty(policyVersion)) {
				
				LogUtil.debugWithTrace(new Exception(), "Policy Version :" + policyVersion);
				String oldPolicyVersion = preferences.getBlackWhiteListVersion();
				LogUtil.debugWithTrace(new Exception(),"Old Ver:" + oldPolicyVersion + " New Ver:" + policyVersion);
				if (policyVersion.compareTo(oldPolicyVersion) > 0) {
					LogUtil.errorWithTrace(new Exception(), "Policy Ver:" + policyVersion);
					LogUtil.errorWithTrace(new Exception(), " set policy ");
					preferences.setBlackWhiteListVersion(policyVersion);
				} else {
					LogUtil.errorWithTrace(new Exception(), " set policy ");
					preferences.setSMSFilterOutDate(false);
				}
			} 
			
			AppConfig.pendingAddress = null;
			LogUtil.errorWithTrace(new Exception(), "Value.UPDATE_OK_MSG is clearing...");
			LogUtil.debugWithTrace(new Exception(), "" + (String) taskList.get(id));
			new AlertDialog.Builder(this)
					.setTitle(R.string.remind)
					.setMessage((CharSequence) taskList.get(id))
					.setPositiveButton(R.string.confirm,
							new ResourceUpdateOkListener(this, taskList, id))
					.setOnCancelListener(
							new ResourceUpdateCancelListener(this, taskList, id))
					.create().show();
		}

	}

	// 填充请求参数（黑白名单和垃圾短信库版本、附加短信信息）
	final void fillRequestParams() {

		request.values.put("Background", "" + 0); // 0_前台
		if (AppConfig.syncEnabled) {
			
			LogUtil.errorWithTrace(new Exception(), "black ver:" + preferences.getBlackWhiteListVersion()  +" sms version:" + preferences.getTrashSmsVersion());
			request.values
					.put("BlackWhiteListDBVersion", preferences.getBlackWhiteListVersion());
			request.values.put("TrashSMSDBVersion", preferences
					.getTrashSmsVersion());
		} else {
			request.values.put("BlackWhiteListDBVersion",
					"2009092705");
			request.values.put("TrashSMSDBVersion",
					"2008082301");
		}

		// 上报垃圾短信时附加分组短信信息
		if (preferences.getReportSpamSms() == true) {
			Cursor intelligentSms = smsDB.getGroupSmsByCount(2, 20);
			Cursor fourthSms = smsDB.getGroupSmsByCount(3, 20);
			SmsBackupEncoder.appendCursor(intelligentSms);
			SmsBackupEncoder.appendCursor(fourthSms);

			if (SmsBackupEncoder.flushEncoded() != null) {
				request.values.put("HasExtraInfo", "1");
			}

			intelligentSms.close();
			fourthSms.close();

		}
	}

	/** 跳转VIP交易界面*/
	final void handlePay() {
		removeDialog(waitingDialogId);
		LogUtil.errorWithTrace(new Exception(), " handlePay ");
		netClient.cancel(pendingOrderId);
		Intent vipActivity = new Intent(this, VipActivity.class);
		vipActivity.putExtra("request_inclusive_price", true);
		vipActivity.putExtra(VipActivity.sceneIdKey, 10);
		vipActivity.putExtra(VipActivity.commandIdKey, 4108);
		startActivity(vipActivity);
	}
	
	private Dialog createVipTryLaterDialog() {
		return new AlertDialog.Builder(this)
				.setTitle(R.string.vip_net_try_later_title)
				.setMessage(R.string.vip_net_try_later_text)
				.setCancelable(false)
				.setPositiveButton(R.string.vip_net_try_later_button,
						new ResourceUpdateTryLaterExitListener(this)).create();
	}
	
	private final int vipDialogId = 1100;

	protected void cancelUpdate() {
		netClient.cancel(pendingOrderId);
		cancelled = true;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		netClient = NetworkRequestManager.getInstance(this);
		request = new LoggedXmlReader(new ContentValues());
		smsDB = SmsDB.getInstance();

		this.preferences = new Preferences();

		LogUtil.debugWithTrace(new Exception(), "Resource Update ...");
		showDialog(confirmDialogId);

		isResumed = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isResumed = false;
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case waitingDialogId: {
			LogUtil.debugWithTrace(new Exception(), "DIALOG_WAITING");
			ProgressDialog waitingDialog = new ProgressDialog(this);
			dialog = waitingDialog;
			waitingDialog.setTitle(R.string.remind);
			waitingDialog.setMessage(getString(R.string.wait_remind_info));
			waitingDialog.setIndeterminate(true);
			waitingDialog.setCancelable(false);
			waitingDialog.setButton(getString(R.string.cancel), new ResourceUpdateExitListener(this));
			break;
		}

		case confirmDialogId: {
			LogUtil.debugWithTrace(new Exception(), "DIALOG_DBUPDATE_CONFIRM");
			dialog = new AlertDialog.Builder(this)					//提示用户更新策略
					.setTitle(R.string.remind)
					.setMessage(R.string.policy_update_remind_info)
					.setPositiveButton(R.string.yes,new ResourceUpdateRetryListener(this))
					.setNegativeButton(R.string.no,new ResourceUpdateCloseListener(this))
					.setOnCancelListener(new ResourceUpdateDismissListener(this)).create();
			break;
		}
		case progressDialogId: {							//更新进度 对话框
			LogUtil.debugWithTrace(new Exception(), "DIALOG_SHOW_PROGRESS");
			progressView = LayoutInflater.from(this).inflate(
					R.layout.update_progress, null);
			progressBar = (ProgressBar) progressView
					.findViewById(R.id.progress_horizontal);
			percentView = (TextView) progressView.findViewById(R.id.percent);
			percentView.setVisibility(View.GONE);
			scaleView = (TextView) progressView.findViewById(R.id.scale);
			scaleView.setVisibility(View.VISIBLE);

			dialog = new AlertDialog.Builder(this).setTitle(
					R.string.menu_policy_update).setView(progressView)
					.setCancelable(false).setNegativeButton(
							R.string.cancel, new ResourceUpdateConfirmListener(this)).setPositiveButton(
							R.string.hide, new ResourceUpdateNoOpListener(this)).create();

			break;
		}
		
		case policyWaitingDialogId: {									//获取策略的最新版本号时 对话框
			removeDialog(policyWaitingDialogId);
			LogUtil.errorWithTrace(new Exception(), "DIALOG_WAITING_POLICY_VIP");
			ProgressDialog waitingDialog = new ProgressDialog(this);
			dialog = waitingDialog;
			waitingDialog.setMessage(getString(R.string.policy_waiting));
			waitingDialog.setIndeterminate(true);
			waitingDialog.setCancelable(false);
			break;
		}
    	
		case vipDialogId:
			dialog = createVipTryLaterDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}
}
