/*
 * Stores and reads the app's settings and status values in one private SharedPreferences file
 * named "imconfig", through many getter and setter pairs, each tied to one string key and a
 * default. Getters read straight from the preferences object and return the given default when a
 * key was never committed. Almost every setter stages its value in one editor shared by the whole
 * instance and commits it right away, so the value is written before the call returns. A few
 * setters do more than write their own key: the scene-mode and reject-method setters record timed
 * events through UserDataManager, and setNewUserLevel resets or turns on private-space settings
 * and updates contact types. The static userByForWhat field carries a pending request from other
 * callers into setNewUserLevel, which consumes it.
 */
package com.jallaren.cc.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.db.UserDataManager;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.exception.NqApplication;
import com.jallaren.LogUtil;
import com.jallaren.AppConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Preferences {
	/**
	 * Request codes for userByForWhat. setNewUserLevel checks for these two values and resets the
	 * field to 0 once it has applied one of them.
	 */
	public static final int OPEN_PRIVACY_SPACE = 1;
	public static final int HIDE_PRIVACY_SPACE = 2;

	/***
	 * 1表示开启,2表示隐藏标志传递参数
	 */
	public static int userByForWhat = 0;

	/**
	 * Application context from NqApplication, used both to open the preferences file and to load
	 * the string and array resources that some getters use as defaults.
	 */
	private Context mContext;
	/**
	 * Backs every getter. Reads see only committed values, so anything staged in mEditor but not
	 * yet committed is invisible here.
	 */
	private SharedPreferences mPref;
	/**
	 * Created once in the constructor and reused by nearly every setter; setMyVCardUri opens its
	 * own editor instead. Staging and committing go through this shared object, so any commit also
	 * writes whatever another method on this instance staged and has not committed yet.
	 */
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Used by setRejectMethod, setSceneMode and setSceneModeId to record timed events before they
	 * store their value.
	 */
	private UserDataManager behaviourDB;
	/**
	 * Raw list passed as the event argument. Each caller clears it just before use, so the events
	 * are recorded with an empty list.
	 */
	private List params;
	
	/**
	 * Needs NqApplication.getApplication() to already return the application, because the context
	 * is used at once. Mode 0 is Context.MODE_PRIVATE. The platform caches preferences by file
	 * name, so separate instances read the same data, but each instance gets its own editor.
	 */
	public Preferences(){
		mContext = NqApplication.getApplication();
		mPref = mContext.getSharedPreferences("imconfig",0);
		mEditor = mPref.edit();

		behaviourDB = UserDataManager.getInstance();
		params = new ArrayList();
	}
	
	/**
	 * The preferences object keeps only a weak reference to a registered listener, so the caller
	 * must hold a strong reference for callbacks to keep coming. Pair this call with
	 * unRegisterChangeListener.
	 */
	public void registerChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		mPref.registerOnSharedPreferenceChangeListener(listener);
	}
	
	public void unRegisterChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
		mPref.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * After the commit, the getter for this key returns its default again. The same commit also
	 * writes any other edits already staged on mEditor.
	 */
	public void removekey(String key){
		mEditor.remove(key);
		mEditor.commit();
	}
	
	/**
	 * True for any key that has a committed value, whatever that value is. This lets a caller tell
	 * a stored value that equals the default apart from a key that is absent.
	 */
	public boolean containskey(String key){
		return mPref.contains(key);
	}
	
	/**
	 * Defaults to true, so a missing entry reads as having signal. The second-card flag below
	 * follows the same rule under its own key.
	 */
	public boolean getHasSignal(){
		return mPref.getBoolean("has_signal", true);
	}
	
	public void setHasSignal(boolean active){
		mEditor.putBoolean("has_signal", active);
		mEditor.commit();
	}

	
	public boolean getSecondCardHasSignal(){
		return mPref.getBoolean("second_card_has_signal", true);
	}
	
	public void setSecondCardHasSignal(boolean flag){
		mEditor.putBoolean("second_card_has_signal", flag);
		mEditor.commit();
	}
	
	/**
	 * IsFirstRun, IsAutoRun and the other first-time flags in this class default to true, so they
	 * read true until the matching setter commits false.
	 */
	public boolean getIsFirstRun(){
		return mPref.getBoolean("IsFirstRun", true);
	}
	
	public void setIsFirstRun(boolean active){
		mEditor.putBoolean("IsFirstRun", active);
		mEditor.commit();	
	}
	
	public boolean getIsAutoRun(){
		return mPref.getBoolean("IsAutoRun", true);
	}
	
	public void setAutoRun(boolean active){
		mEditor.putBoolean("IsAutoRun", active);
		mEditor.commit();	
	}
	
	/**
	 * The reject method is stored as an int and is 0 when unset. This class does not check its
	 * range.
	 */
	public int getRejectMethod(){
		return mPref.getInt("reject_method", 0);
	}
	
	public void setRejectMethod(int rejectType){
		// The list is cleared first so that event 202 is recorded with no parameters. The event
		// goes through UserDataManager before the put, and it is recorded even when rejectType
		// equals the stored value. If addTimedEvent throws, the new method is never stored.
		params.clear();
		behaviourDB.addTimedEvent(202, params);
		mEditor.putInt("reject_method", rejectType);
		mEditor.commit();
	}	
	
	public boolean getIsRejectBlackList(){
		return mPref.getBoolean("is_reject_blacklist", true);
	}
	
	public void setIsRejectBlackList(boolean active){
		mEditor.putBoolean("is_reject_blacklist", active);
		mEditor.commit();
	}
	
	/**
	 * The defaults differ: blacklist rejection reads true when unset, while stranger rejection
	 * reads false.
	 */
	public boolean getIsRejectStranger(){
		return mPref.getBoolean("is_reject_stranger", false);
	}
	
	public void setIsRejectStranger(boolean active){
		mEditor.putBoolean("is_reject_stranger", active);
		mEditor.commit();
	}
	
	/**
	 * The SMS filter mode is an int with default 0. Its meaning is not decided here, and the
	 * setter stores any int.
	 */
	public int getSmsFilterMode(){
		return mPref.getInt("SmsFilterMode", 0);
	}
	
	public void setSmsFilterMode(int filterType){
		mEditor.putInt("SmsFilterMode", filterType);
		mEditor.commit();		
	}	
	
	/**
	 * The call and SMS notification flags default to true. CheatCallNotify and IsCheatSmsNotify
	 * are separate keys, so changing one does not change the other.
	 */
	public boolean getIsCheatCallNotify(){
		return mPref.getBoolean("CheatCallNotify", true);
	}
	
	public boolean getIsHangupCallNotify(){
		return mPref.getBoolean("HangupCallNotify", true);
	}
	
	public boolean getCheatSmsNotify(){
		return mPref.getBoolean("IsCheatSmsNotify", true);
	}
	
	public void setCheatSmsNotify(boolean active){
		mEditor.putBoolean("IsCheatSmsNotify", active);
		mEditor.commit();	
	}
	
	public void setCheatCallNotify(boolean active) {
		mEditor.putBoolean("CheatCallNotify", active);
		mEditor.commit();
	}	
	
	public void setHangupCallNotify(boolean active){
		mEditor.putBoolean("HangupCallNotify", active);
		mEditor.commit();
	}

	/**
	 * The key keeps the spelling "OutGoingVirbrate". Any rename must keep this exact string, or
	 * values that were already stored stop being read.
	 */
	public boolean getOutGoingVirbrate() {
		return mPref.getBoolean("OutGoingVirbrate", false);
	}

	public void setOutGoingVirbrate(boolean active) {
		mEditor.putBoolean("OutGoingVirbrate", active);
		mEditor.commit();
	}

	public boolean getNeedRemindSoftUpdate() {
		return mPref.getBoolean("need_soft_update", false);
	}
	public void setNeedRemindSoftUpdate(boolean isNeedUpdate) {
		mEditor.putBoolean("need_soft_update", isNeedUpdate);
		mEditor.commit();	
	}

	public boolean getUpdateFiveStatus() {
		return mPref.getBoolean("version_update_5", false);
	}
	public void setUpdateFiveStatus(boolean isUpdate) {
		mEditor.putBoolean("version_update_5", isUpdate);
		mEditor.commit();	
	}

	
	/**
	 * Call and SMS alert ways are separate int keys, both 0 when unset.
	 */
	public int getCallAlertWay(){
		return mPref.getInt("call_alert_way", 0);
	}
	
	public void setCallAlertWay(int type){
		mEditor.putInt("call_alert_way", type);
		mEditor.commit();
	}
	
	public int getSMSAlertWay(){
		return mPref.getInt("sms_alert_way", 0);
	}
	
	public void setSMSAlertWay(int type){
		mEditor.putInt("sms_alert_way", type);
		mEditor.commit();		
	}
	
	/**
	 * These "already" flags start false and are set only by their setters. This class never resets
	 * them on its own.
	 */
	public boolean getTelAlertAlready(){
		return mPref.getBoolean("tel_alert_already", false);
	}
	
	public void setTelAlertAlready(boolean active){
		mEditor.putBoolean("tel_alert_already", active);
		mEditor.commit();		
	}
	
	public boolean getSMSAlertAlready(){
		return mPref.getBoolean("sms_alert_already", false);
	}
	
	public void setSMSAlertAlready(boolean active){
		mEditor.putBoolean("sms_alert_already", active);
		mEditor.commit();		
	}
	
	public int getSceneMode() {
		return mPref.getInt("scene_mode", 0);
	}
	
	public void setSceneMode(int sceneMode) {
		// Like setSceneModeId, this records event 201 with an emptied params list before the value
		// is committed. A caller that sets both the mode and the id records the event twice.
		params.clear();
		behaviourDB.addTimedEvent(201, params);
		mEditor.putInt("scene_mode", sceneMode);
		mEditor.commit();
	}
	
	public long getSceneModeId() {
		// The scene mode id defaults to 1, unlike scene_mode, which defaults to 0. The id is a
		// long and the mode is an int, under separate keys.
		return mPref.getLong("scene_mode_id", 1);
	}
	
	public void setSceneModeId(long sceneModeId) {
		params.clear();
		behaviourDB.addTimedEvent(201, params);
		mEditor.putLong("scene_mode_id", sceneModeId);
		mEditor.commit();
	}
	
	public String getSceneModeName() {
		// When unset, the name is the literal "default", not a resource string. It is not updated
		// when the mode or id changes.
		return mPref.getString("scene_mode_name", "default");
	}
	
	public void setSceneModeName(String sceneModeName) {
		mEditor.putString("scene_mode_name", sceneModeName);
		mEditor.commit();
	}
	
	public boolean getShowFirstPage(){
		return mPref.getBoolean("ShowFirstPage", true);
	}
	
	public void setShowFirstPage(boolean show){
		mEditor.putBoolean("ShowFirstPage", show);
		mEditor.commit();
	}
	
	/**
	 * Returns an int, the day count that setIsFilterOutOfDate stores under "soft_cycle". It is 2
	 * when nothing was stored.
	 */
	public int getIsFilterOutOfDate(){
		return mPref.getInt("soft_cycle", 2);
	}
	
	public void setIsFilterOutOfDate(int days){
		mEditor.putInt("soft_cycle", days);
		mEditor.commit();		
	}
	
	/**
	 * Each private-space flag has its own key. setNewUserLevel writes the hide flag and the
	 * private SMS filter switch, but not this one.
	 */
	public boolean getIsFakePrivateSpaceOpen(){
		return mPref.getBoolean("IsFakePrivateSpaceOpen", false);
	}
	
	public void setIsFakePrivateSpaceOpen(boolean active){
		mEditor.putBoolean("IsFakePrivateSpaceOpen", active);
		mEditor.commit();
	}
	
	public boolean getIpCallOpen(){
		return mPref.getBoolean("IsIpCallOpen", false);
	}
	
	public void setIpCallOpen(boolean active){
		mEditor.putBoolean("IsIpCallOpen", active);
		mEditor.commit();
	}
	
    public void setIpDialFirstOpenTime(long time) {
    	mEditor.putLong("ip_dial_first_open_time", time);
    	mEditor.commit();
    }
    
	public long getIpDialFirstOpenTime(){
		// When the key is missing, the default is the current time, computed again on each call.
		// Until setIpDialFirstOpenTime commits, a read at 1,000,000 ms and another 5,000 ms later
		// return 1,000,000 and 1,005,000.
		return mPref.getLong("ip_dial_first_open_time", new Date().getTime());
	}
	
	public boolean getAutoUpdateRegionData(){
		return mPref.getBoolean("autoUpdateRegionData", true);
	}
	
	public void setAutoUpdateRegionData(boolean flag){
		mEditor.putBoolean("autoUpdateRegionData", flag);
		mEditor.commit();
	}
	
    /**
     * The connect command is an int, 1 when unset. The setter stores any int.
     */
    public int getConnectCommand() {
    	return mPref.getInt("command", 1);
    }
    
    public void setConnectCommand(int connectCommand) {
    	mEditor.putInt("command", connectCommand);
    	mEditor.commit();
    }
    
    
	/**
	 * Two separate region-data flags: the auto-update one defaults to true and the need-update one
	 * to false.
	 */
	public boolean getIsNeedUpdateRegionData(){
		return mPref.getBoolean("IsNeedUpdateRegionData", false);
	}
	
	public void setIsNeedUpdateRegionData(boolean flag){
		mEditor.putBoolean("IsNeedUpdateRegionData", flag);
		mEditor.commit();
	}
	
	/**
	 * Incoming and outgoing region display use different keys ("ShowRegion" and
	 * "outgoingShowRegion"), both true by default.
	 */
	public boolean getIsIncomingShowRegion(){
		return mPref.getBoolean("ShowRegion", true);
	}
	
	public void setIncomingShowRegion(boolean flag){
		mEditor.putBoolean("ShowRegion", flag);
		mEditor.commit();
	}
	
	public boolean getIsOutgoingShowRegion(){
		return mPref.getBoolean("outgoingShowRegion", true);
	}
	
	public void setOutgoingShowRegion(boolean flag){
		mEditor.putBoolean("outgoingShowRegion", flag);
		mEditor.commit();
	}
	
	/**
	 * An int mode rather than a boolean; it is 2 when unset. The setter's parameter is named
	 * active but accepts any int.
	 */
	public int getAutoIPDialMode(){
		return mPref.getInt("auto_ip_dial", 2);
	}
	
	public void setAutoIPDialMode(int active){
		mEditor.putInt("auto_ip_dial", active);
		mEditor.commit();
	}
	
	public boolean getDialSound(){
		return mPref.getBoolean("DialSound", true);
	}
	
	public void setDialSound(boolean active){
		mEditor.putBoolean("DialSound", active);
		mEditor.commit();
	}
	
	public boolean getDialShake(){
		return mPref.getBoolean("DialShake", true);
	}
	
	public void setDialShake(boolean active){
		mEditor.putBoolean("DialShake", active);
		mEditor.commit();	
	}
	
	public boolean getShowAnimation(){
		return mPref.getBoolean("show_anim", true);
	}
	
	public void setShowAnimation(boolean active){
		mEditor.putBoolean("show_anim", active);
		mEditor.commit();
	}
	
	/**
	 * The count is stored only; the setter replaces it with the given number and nothing here adds
	 * to it.
	 */
	public int getInterceptedCount() {
		return mPref.getInt("intercepted_records_count", 0);
	}
	
	public void setInterceptedCount(int count) {
		mEditor.putInt("intercepted_records_count", count);
		mEditor.commit();
	}
	 
	public boolean isFirstShowInterceptedRecords() {
		return mPref.getBoolean("first_show_intercepted_records", true);
	}
	
	public void setFirstShowInterceptedRecords(boolean active) {
		mEditor.putBoolean("first_show_intercepted_records", active);
		mEditor.commit();
	}
	
	public boolean getIsAppFirstTime() {
		return mPref.getBoolean("app_first", true);
	}
	
	public void setIsAppFirstTime(boolean active) {
		mEditor.putBoolean("app_first", active);
		mEditor.commit();
	}
	
	public boolean isFirstEnterContactsList() {
		return mPref.getBoolean("first_enter_contacts_list", true);
	}
	
	public void setFirstEnterContactsList(boolean active) {
		mEditor.putBoolean("first_enter_contacts_list", active);
		mEditor.commit();
	}
	
	public boolean getFirstEnterGuidePage() {
		return mPref.getBoolean("first_enter_guide_page", true);
	}
	
	public void setFirstEnterGuidePage(boolean active) {
		mEditor.putBoolean("first_enter_guide_page", active);
		mEditor.commit();
	}
	
	/**
	 * The service switch defaults to on. The boot block flag under "is_block" defaults to off.
	 */
	public boolean getServiceOnOff() {
		return mPref.getBoolean("service_on_off", true);
	}
	
	public void setServiceOnOff(boolean active){
		mEditor.putBoolean("service_on_off", active);
		mEditor.commit();	
	}
	
	public boolean getBootBlock() {
		return mPref.getBoolean("is_block", false);
	}
	
	public void setBootBlock(boolean active){
		mEditor.putBoolean("is_block", active);
		mEditor.commit();	
	}
	
	public void setServerEnv(int serverFlag) {
		// Put and commit are chained on the shared editor, and the boolean that commit returns is
		// ignored, as in the other setters.
		mEditor.putInt("ServerEnv", serverFlag).commit();
	}
	
	public int getServerEnv() {
		// Returns the stored ServerEnv, or 8 when unset, whether AppConfig.isDebugMode is true or
		// false.
		if (AppConfig.isDebugMode) {
			return mPref.getInt("ServerEnv", 8);
		} else {
			return mPref.getInt("ServerEnv", 8);
		}
	}
	
	public int getIPPrefixMode() {
		// Returns -1 when no mode is stored. getIPPrefix returns null when no prefix is stored, so
		// callers must check both before building a dialed number.
		return mPref.getInt("ip_prefix_mode", -1);
	}
	
	public String getIPPrefix() {
		return mPref.getString("ip_prefix", null);
	}
	
	public void setIPPrefix(String prefix) {
		mEditor.putString("ip_prefix", prefix);
		mEditor.commit();
	}
	
	public void setIPPrefixMode(int mode) {
		mEditor.putInt("ip_prefix_mode", mode);
		mEditor.commit();
	}
	
	/**
	 * Shake settings use separate keys. Auto-reply after shake defaults to true, while
	 * connect-on-shake and hang-up-on-shake default to false.
	 */
	public boolean getAutoReplyAfterShake(){
		return mPref.getBoolean("AutoReplyAfterShake", true);
	}
	
	public void setAutoReplyAfterShake(boolean active){
		mEditor.putBoolean("AutoReplyAfterShake", active);
		mEditor.commit();
	}
	
	public boolean getShakeConnectCall(){
		return mPref.getBoolean("ShakeConnectCall", false);
	}
	
	public void setShakeConnectCall(boolean active){
		mEditor.putBoolean("ShakeConnectCall", active);
		mEditor.commit();
	}
	
	public boolean getShakeHangUp(){
		return mPref.getBoolean("ShakeHangUp", false);
	}
	
	public void setShakeHangUp(boolean active){
		mEditor.putBoolean("ShakeHangUp", active);
		mEditor.commit();
	}	
	
	public int getShakeSensitivity(){
		// Sensitivity is an int with default 30. The setter stores any level without checking it.
		return mPref.getInt("ShakeSensitivity", 30);
	}
	
	public void setShakeSensitivity(int level){
		mEditor.putInt("ShakeSensitivity", level);
		mEditor.commit();
	}
	
	public boolean getIsSleepingModeOpen() {
		return mPref.getBoolean("IsSleepingModeOpen", false);
	}
	
	public void setIsSleepingModeOpen(boolean open) {
		mEditor.putBoolean("IsSleepingModeOpen", open);
		mEditor.commit();		
	}
	
	public int getSleepingModeStartTime() {
		// The start and end times are ints with defaults 660 and 420. The setters store any int,
		// and this class does not check how the two relate.
		return mPref.getInt("SleepingModeStartTime", 660);
	}
	
	public void setSleepingModeStartTime(int startTime) {
		mEditor.putInt("SleepingModeStartTime", startTime);
		mEditor.commit();
	}
	
	public int getSleepingModeEndTime() {
		return mPref.getInt("SleepingModeEndTime", 420);
	}
	
	public void setSleepingModeEndTime(int endTime) {
		mEditor.putInt("SleepingModeEndTime", endTime);
		mEditor.commit();
	}
	
	/**
	 * Spam SMS voice and vibrate default off, notification defaults on. All three are independent
	 * keys.
	 */
	public boolean getSpamSmsVoice() {
		return mPref.getBoolean("SpamSmsVoice", false);
	}
	
	public void setSpamSmsVoice(boolean active){
		mEditor.putBoolean("SpamSmsVoice", active);
		mEditor.commit();
	}
	
	public boolean getSpamSmsVibrate() {
		return mPref.getBoolean("SpamSmsVibrate", false);
	}
	
	public void setSpamSmsVibrate(boolean active){
		mEditor.putBoolean("SpamSmsVibrate", active);
		mEditor.commit();
	}
	
	public boolean getSpamSmsNotification() {
		return mPref.getBoolean("SpamSmsNotification", true);
	}
	
	public void setSpamSmsNotification(boolean active){
		mEditor.putBoolean("SpamSmsNotification", active);
		mEditor.commit();
	}
	
	public boolean getReportSpamSms() {
		return mPref.getBoolean("IsReportSpamSms", false);
	}
	
	public void setReportSpamSms(boolean active){
		mEditor.putBoolean("IsReportSpamSms", active);
		mEditor.commit();
	}
	
	public boolean getIsFilterStrangeSms() {
		return mPref.getBoolean("FilterStrangeSms", false);
	}
	
	public void setFilterStrangeSms(boolean active){
		mEditor.putBoolean("FilterStrangeSms", active);
		mEditor.commit();
	}
	
	/**
	 * The SMS filter usable flag defaults to true. setPrivateSpaceUsable writes
	 * "IsPrivateSpaceUsable", which no getter in this class reads.
	 */
	public boolean getSmsFilterUsable() {
		return mPref.getBoolean("IsSmsFilterUsable", true);
	}
	
	public void setSmsFilterUsable(boolean active){
		mEditor.putBoolean("IsSmsFilterUsable", active);
		mEditor.commit();
	}
	
	public void setPrivateSpaceUsable(boolean active){
		mEditor.putBoolean("IsPrivateSpaceUsable", active);
		mEditor.commit();
	}
	
	public boolean isPrivateShakeAlert() {
		return mPref.getBoolean("private_shake_alert", false);
	}
	
	public void setPrivateShakeAlert(boolean isAlert){
		mEditor.putBoolean("private_shake_alert", isAlert);
		mEditor.commit();
	}
	
	/**
	 * Stored under "only_show_sms_at_conversation" and false when unset. The setter's parameter is
	 * named isAlert, but it sets this flag.
	 */
	public boolean isOnlyShowSmsAtConversation() {
		return mPref.getBoolean("only_show_sms_at_conversation", false);
	}
	
	public void setOnlyShowSmsAtConversation(boolean isAlert){
		mEditor.putBoolean("only_show_sms_at_conversation", isAlert);
		mEditor.commit();
	}
	
	public boolean getIsPayPal() {
		return mPref.getBoolean("is_paypal", false);
	}
	
	public void setIsPayPal(boolean active){
		mEditor.putBoolean("is_paypal", active);
		mEditor.commit();
	}
	
	/**
	 * An int status, 0 when unset. Values are stored as given.
	 */
	public int getGuanjiaStatus() {
		return mPref.getInt("guanjia_status", 0);
	}
	
	public void setGuanjiaStatus(int status) {
		mEditor.putInt("guanjia_status", status);
		mEditor.commit();
	}
	
	
	public boolean isJallaRenAntivirusInstalled() {
		return mPref.getBoolean("antivirus_installed", false);
	}
	
	public void setJallaRenAntivirusInstalled(final boolean installed){
		mEditor.putBoolean("antivirus_installed", installed);
		mEditor.commit();
	}
	
	public boolean isJallaRenGuardInstalled() {
		return mPref.getBoolean("guard_installed", false);
	}
	
	public void setJallaRenGuardInstalled(final boolean installed){
		mEditor.putBoolean("guard_installed", installed);
		mEditor.commit();
	}
	
	/**
	 * 自适应APN是否转换成功
	 */
	public boolean isApnRecoverScsed() {
		// Reads the flag that setRecoverApn writes under "recover_successed". It is false until a
		// true value is committed.
		return mPref.getBoolean("recover_successed", false);
	}
	
	/**
	 * 自适应APN是否转换成功
	 */
	public void setRecoverApn(final boolean scsed){
		mEditor.putBoolean("recover_successed", scsed);
		mEditor.commit();
	}
	
	/**
	 * 获取用户手机APN 业务接入点配置
	 */
	public int getCurrentApnId() {
		// An int under "current_apn_id", separate from the long "apn_id" used by getApn and
		// setApn. Writing one does not change the other.
		return mPref.getInt("current_apn_id", 0);
	}
	
	/**
	 * 保存用户手机APN 业务接入点配置
	 */
	public void setCurrentApnId(int currentApn){
		mEditor.putInt("current_apn_id", currentApn);
		mEditor.commit();
	}
	
	/**
	 * 获取用户手机APN 业务接入点配置
	 */
	public long getApn() {
		// A long id, 0 when unset. Callers that need the int current APN id read getCurrentApnId
		// instead.
		return mPref.getLong("apn_id", 0);
	}
	
	/**
	 * 保存用户手机APN 业务接入点配置
	 */
	public void setApn(long apnId){
		mEditor.putLong("apn_id", apnId);
		mEditor.commit();
	}
	
    /**
     * Area-call and need-to-set-IP-call flags both default to false and are only changed by their
     * own setters.
     */
    public boolean getIsAreaCall() {
    	return mPref.getBoolean("is_area_call", false);
    }
    
    public void setIsAreaCall(boolean flag) {
    	mEditor.putBoolean("is_area_call", flag);
    	mEditor.commit();
    }
    
    public boolean getNeedToSetIpCall() {
    	return mPref.getBoolean("need_to_set_ip_call", false);
    }
    
    public void setNeedToSetIpCall(boolean flag) {
    	mEditor.putBoolean("need_to_set_ip_call", flag);
    	mEditor.commit();
    }
    
	
	public boolean getDriving(){
		return mPref.getBoolean("is_driving", false);
	}
	
	public void setDriving(boolean active){
		mEditor.putBoolean("is_driving", active);
		mEditor.commit();
	}
	
	/**
	 * The default page index is 2 when unset. The setter stores any int.
	 */
	public int getDefaultPage(){
		return mPref.getInt("default_page", 2);
	}
	
	public void setDefaultPage(int page){
		mEditor.putInt("default_page", page);
		mEditor.commit();
	}
	
	public boolean getIsShowDialHelp(){
		return mPref.getBoolean("ShowDialHelp", true);
	}
	
	public void setShowDialHelp(boolean isShow){
		mEditor.putBoolean("ShowDialHelp", isShow);
		mEditor.commit();
	}
	
	public boolean getHasAppUpdate(){
		return mPref.getBoolean("has_app_update", false);
	}
	
	public void setHasAppUpdate(boolean has){
		mEditor.putBoolean("has_app_update", has);
		mEditor.commit();
	}
	
	public String getAppDetailTime(){
		// Returns an empty string when unset. The setter returns its argument, so a caller can
		// store a time and use it in one expression.
		return mPref.getString("app_detail_time", "");
	}
	
	public String setAppDetailTime(String time){
		mEditor.putString("app_detail_time", time);
		mEditor.commit();
		return time;
	}
	
	public String getDbDetailTime(){
		return mPref.getString("db_detail_time", "");
	}
	
	public String setDbDetailTime(String time){
		mEditor.putString("db_detail_time", time);
		mEditor.commit();
		return time;
	}
	
    public String getPolicyVersion() {
    	// Returns a fixed version string when nothing is stored. The trash SMS and black/white
    	// list versions below share that same default string but use their own keys.
    	return mPref.getString("policy_version", "2011102501");
    }
    
    public void setPolicyVersion(String version) {
    	mEditor.putString("policy_version", version);
    	mEditor.commit();
    }
    
    public void setPolicyNeedUpdate(boolean flag) {
    	mEditor.putBoolean("PolicyNeedUpdate", flag);
    	mEditor.commit();
    }
    
    public boolean getPolicyNeedUpdate() {
    	// Defaults to true, so a fresh install reads as needing a policy update until
    	// setPolicyNeedUpdate(false) commits.
    	return mPref.getBoolean("PolicyNeedUpdate", true);
    }

    public String getUpdateAppFileName() {
    	return mPref.getString("update_app_filename", "");
    }
    
    public void setUpdateAppFileName(String fileName) {
    	mEditor.putString("update_app_filename", fileName);
    	mEditor.commit();
    }
    
	public String getChannelId(){
		// Channel id and package name return null when unset, not an empty string, so callers must
		// check for null.
		return mPref.getString("channel_id", null);
	}
	
	public void setChannelId(String id){
		mEditor.putString("channel_id", id);
		mEditor.commit();
	}
	
	public String getAppPackageName(){
		return mPref.getString("app_package_name", null);
	}
	
	public void setAppPackageName(String id){
		mEditor.putString("app_package_name", id);
		mEditor.commit();
	}
	
    public String getBalance() {
    	// Balance and user points are kept as strings, with "0" as the default. Nothing here
    	// parses them as numbers.
    	return mPref.getString("balance", "0");
    }
    
    public void setBalance(String balance) {
    	mEditor.putString("balance", balance);
    	mEditor.commit();
    }
    
    public String getUserPoint() {
    	return mPref.getString("user_point", "0");
    }
    
    public void setUserPoint(String userPoint) {
    	mEditor.putString("user_point", userPoint);
    	mEditor.commit();
    }
    
    public String getUserLevelName() {
    	return mPref.getString("user_level_name", "");
    }

	public void setUserLevelName(String levelName) {
		mEditor.putString("user_level_name", levelName);
		mEditor.commit();
	}
	
	/**
	 * Transfer state is kept in three keys. Each setter writes only its own key, so callers that
	 * want the boolean, the expiry string and the message to agree must set all three.
	 */
	public boolean getPendingTransfer() {
		return mPref.getBoolean("pending_transfer", false);
	}
	
	public void setPendingTransfer(boolean active) {
		mEditor.putBoolean("pending_transfer", active);
		mEditor.commit();
	}
	
	public String getExpired() {
		return mPref.getString("expired", "");
	}
	
	public void setExpired(String expired) {
		mEditor.putString("expired", expired);
		mEditor.commit();
	}
	
	public String getPendingMessage() {
		return mPref.getString("pending_message", "");
	}
	
	public void setPendingMessage(String message) {
		mEditor.putString("pending_message", message);
		mEditor.commit();
	}
	
	public boolean getIsHaveTip() {
		return mPref.getBoolean("is_have_tip_next", false);
	}
	
	public void setIsHaveTip(boolean active) {
		mEditor.putBoolean("is_have_tip_next", active);
		mEditor.commit();
	}
	
    /**
     * Returns an empty string when unset. The value is stored and returned exactly as given.
     */
    public String getSC() {
        return mPref.getString("sc", "");
    }
    
	public void setSC(String sc) {
		mEditor.putString("sc", sc);
		mEditor.commit();
	}
	
    public String getIMEI() {
    	// The IMEI defaults to an empty string, while getIMSI below defaults to the four-letter
    	// string "null". A caller checking whether a value is missing must test each key against
    	// its own default.
    	return mPref.getString("imei", "");
    }
    
	public void setIMEI(String imei) {
		mEditor.putString("imei", imei);
		mEditor.commit();
	}
	
    public String getIMSI() {
    	// The default is the text "null", not a null reference. TextUtils.isEmpty returns false
    	// for it.
    	return mPref.getString("imsi", "null");
    }
    
	public void setIMSI(String imsi) {
		mEditor.putString("imsi", imsi);
		mEditor.commit();
	}

	public int getNewUserLevel() {
		// Returns the stored level, or 32 when unset. The ApnHelper.isOne(2) branch returns early
		// only when the stored value is 4, the same value the final read gives, so the result
		// equals the stored level on both paths.
		if (ApnHelper.isOne(2)) {
			if (mPref.getInt("new_user_level", 32) == 4) {
				return 4;
			}
		}
		return mPref.getInt("new_user_level", 32);
	}
	
	public void setNewUserLevel(int level) {
		mEditor.putInt("new_user_level", level);
		// mPref does not yet see the value put on the line above, so this compares the previously
		// committed level (32 if none) with the new one. With 32 stored and level 4 passed, event
		// 1101 is logged with 32 and 4. Setting the same level again logs nothing.
		if (getNewUserLevel() != level) {
			UserDataManager.logEvent(mContext, 1101, getNewUserLevel(), level);
		}
		// This commit has to come before the level-specific steps below, because those call
		// setters that commit the shared editor themselves.
		mEditor.commit();
		// Level 32 turns off the private SMS filter switch and the hide-private-space flag, each
		// with its own commit. It drops a custom private space name and applies
		// ContactDb.updateContactType(2, 0).
		if (level == 32) {
			setPrivateSmsFilterSwitch(false);
			setIsHidePrivateSpace(false);
            // The key is removed instead of storing the resource text, so getPrivateSpaceName
            // falls back to R.string.private_space. When the stored name already equals that text,
            // nothing is written.
            if (!mContext.getString(R.string.private_space).equals(getPrivateSpaceName())) {
                mEditor.remove("private_space_name");
                mEditor.commit();
            }
            ContactDb.getInstance().updateContactType(2, 0);
		}
		// For level 4, the contact-type update runs first. Then any pending userByForWhat request
		// is applied and cleared: OPEN_PRIVACY_SPACE turns the private SMS filter on, and
		// HIDE_PRIVACY_SPACE sets the hide flag.
		if (level == 4) {
			ContactDb.getInstance().updateContactType(2, 0);
			if (userByForWhat == OPEN_PRIVACY_SPACE) {
				setPrivateSmsFilterSwitch(true);
				userByForWhat = 0;
			} else if (userByForWhat == HIDE_PRIVACY_SPACE) {
				userByForWhat = 0;
				setIsHidePrivateSpace(true);
			}
		}
		// The level 4 block above has already reset userByForWhat to 0, so this block changes
		// state only for level 1. It applies the same pending request without the contact-type
		// update.
		if (level == 4 || level == 1) {
			if (userByForWhat == OPEN_PRIVACY_SPACE) {
				setPrivateSmsFilterSwitch(true);
				userByForWhat = 0;
			} else if (userByForWhat == HIDE_PRIVACY_SPACE) {
				userByForWhat = 0;
				setIsHidePrivateSpace(true);
			}
		}
	}
	
	public boolean getIsHidePrivateSpace(){
		return mPref.getBoolean("IsHidePrivateSpace", false);
	}
	
	public void setIsHidePrivateSpace(boolean isHide){
		mEditor.putBoolean("IsHidePrivateSpace", isHide);
		mEditor.commit();
	}
	
    public String getPartner() {
        // Returns a fixed partner string when none is stored. The value is stored exactly as the
        // setter receives it.
        return mPref.getString("partner", "9975");
    }
    
	public void setPartner(String partner) {
		mEditor.putString("partner", partner);
		mEditor.commit();
	}
	
    /**
     * Returns a fixed default when no password was stored. The value is kept as plain string
     * preference data.
     */
    public String getPrivatePwd() {
        return mPref.getString("private_password", "123456");
    }
    
	public void setPrivatePwd(String pwd) {
		mEditor.putString("private_password", pwd);
		mEditor.commit();
	}
	
	public long getCurrentPrivatePwdId() {
		// The current password id defaults to 1, not 0.
		return mPref.getLong("current_private_password_id", 1);
	}
	
	public void setCurrentPrivatePwdId(long id) {
		mEditor.putLong("current_private_password_id", id);
		mEditor.commit();
	}
	
    public String getUID() {
        // Like getIMSI, the default is the string "null", not a null reference.
        return mPref.getString("uid", "null");
    }
    
	public void setUID(String uid) {
		mEditor.putString("uid", uid);
		mEditor.commit();
	}
	
	public boolean getHaveMultiOption() {
		return mPref.getBoolean("have_multi_option", false);
	}
	
	public void setHaveMultiOption(boolean active) {
		mEditor.putBoolean("have_multi_option", active);
		mEditor.commit();
	}
	
	public String getLastConnectTime() {
		return mPref.getString("lastconnecttime", "");
	}
	
    public void setLastConnectTime(String lastConnectTime) {
    	mEditor.putString("lastconnecttime", lastConnectTime);
    	mEditor.commit();
    }
    
    public long getNextLinkTimeMillisUpd() {
    	// Each read creates a new Exception, which carries the current call stack, and passes it
    	// with a label to LogUtil.errorWithTrace before returning the time. Every read goes
    	// through this logging step. The other next-link getters that take a millisecond time do
    	// the same.
    	LogUtil.errorWithTrace(new Exception(), "get upd next link time");
    	// 0L when unset. Any later time in milliseconds is greater than this default.
    	return mPref.getLong("next_link_millis_upd", 0L);
    }
    
    public void setNextLinkTimeMillisUpd(long time) {
    	mEditor.putLong("next_link_millis_upd", time);
    	mEditor.commit();
    }
    
    public long getNextLinkTimeMillisPolicy() {
    	LogUtil.errorWithTrace(new Exception(), "get policy next link time");
    	return mPref.getLong("next_link_millis_policy", 0L);
    }
    
    public void setNextLinkTimeMillisPolicy(long time) {
    	mEditor.putLong("next_link_millis_policy", time);
    	mEditor.commit();
    }
    
    /**
     * The string form of the next link time is separate from the millisecond keys, and
     * setNextLinkTime writes only this string.
     */
    public String getNextLinkTime() {
    	return mPref.getString("next_link_time", "");
    }
    
    public String getNextAppUpdateTime() {
    	return mPref.getString("next_app_update_time", "");
    }
    
    public void setNextAppUpdateTime(String time) {
    	mEditor.putString("next_app_update_time", time);
    	mEditor.commit();
    }
    
    public String getNextDBUpdateTime() {
    	return mPref.getString("next_db_update_time", "");
    }
    
    public void setNextDBUpdateTime(String time) {
    	mEditor.putString("next_db_update_time", time);
    	mEditor.commit();
    }
	
	public void setNextLinkTime(String nextLinkTime) {
		mEditor.putString("next_link_time", nextLinkTime);
		mEditor.commit();
	}
 
	
	public String setPhoneNum(String num) {
		// The number is stored under the key "phone_status". The method returns its argument, like
		// setAppDetailTime.
		mEditor.putString("phone_status", num);
		mEditor.commit();
		return num;
	}
	
	public String getPhoneNum() {
		return mPref.getString("phone_status", "");
	}
	
    
    /**
     * New-message and activity status are ints, 0 when unset. setActivityStatus returns the value
     * it stored.
     */
    public int getNewMessage() {
    	return mPref.getInt("new_message", 0);
    }
    
	
	public void setNewMessage(int message) {
		mEditor.putInt("new_message", message);
		mEditor.commit();
	}
	
	
    public int getActivityStatus() {
    	return mPref.getInt("activity_status", 0);
    }
    
    public int setActivityStatus(int status) {
    	mEditor.putInt("activity_status", status);
    	mEditor.commit();
    	return status;
    }
    
	
    public String getBroadcastMessage() {
    	return mPref.getString("broadcast_message", "");
    }
    
	public void setBroadcastMessage(String message) {
		mEditor.putString("broadcast_message", message);
		mEditor.commit();
	}
	
	/**
	 * The broadcast text and its show flag are separate keys. Setting the message does not turn
	 * the flag on.
	 */
	public boolean getBroadcastShow() {
		return mPref.getBoolean("broadcast_show", false);
	}
	
	public void setBroadcastShow(boolean flag) {
		mEditor.putBoolean("broadcast_show", flag);
		mEditor.commit();
	}
	
    public String getPromptSubscribeMsg() {
    	return mPref.getString("PromptSubscribe", "");
    }
    
	public void setPromptSubscribeMsg(String message) {
		mEditor.putString("PromptSubscribe", message);
		mEditor.commit();
	}
	
    public long getNextBackupMillsBP() {
    	LogUtil.errorWithTrace(new Exception(), "get backup next link time");
    	return mPref.getLong("next_link_millis_bp", 0L);
    }
    
    public void setNextBackupMillsBP(long time) {
    	mEditor.putLong("next_link_millis_bp", time);
    	mEditor.commit();
    }
    
    /**
     * Backup schedule parts are kept in separate keys: milliseconds, a time string and a day
     * count. Each setter writes only its own part.
     */
    public String getNextBackupHMS() {
    	return mPref.getString("next_time_backup_hms", "");
    }
    
    public void setNextBackupHMS(String hms) {
    	mEditor.putString("next_time_backup_hms", hms);
    	mEditor.commit();
    }
    
    public int getNextBackupDays() {
    	return mPref.getInt("next_time_backup_number", 0);
    }
    
    public void setNextBackupDays(int days) {
    	mEditor.putInt("next_time_backup_number", days);
    	mEditor.commit();
    }
    
    public String getRNVersion() {
    	// Returns a fixed version string when unset. getOSVersion and getItpVersion follow the
    	// same pattern with their own defaults.
    	return mPref.getString("rn_version", "201106161029");
   }
    
	public void setRNVersion(String version) {
		mEditor.putString("rn_version", version);
		mEditor.commit();
	}
	
	public int getSoftVersion() {
		return mPref.getInt("soft_version", 1);
	}
	
	public void setSoftVersion(int version) {
		mEditor.putInt("soft_version", version);
		mEditor.commit();
	}
	
    public String getOSVersion() {
    	return mPref.getString("os_version", "20110824170357");
   }
    
	public void setOSVersion(String version) {
		mEditor.putString("os_version", version);
		mEditor.commit();
	}
	
	
    public String getSign() {
    	// The SMS signature is null when unset.
    	return mPref.getString("sms_sign", null);
   }
    
	public void setSign(String sign) {
		mEditor.putString("sms_sign", sign);
		mEditor.commit();
	}
	
    public int getBackupStyle() {
    	// Backup style is an int, 15 when unset. The automatic backup style under
    	// "set_auto_backup_style" has the same default but is a separate key.
    	return mPref.getInt("set_backup_style", 15);
   }
    
	public void setBackupStyle(int style) {
		mEditor.putInt("set_backup_style", style);
		mEditor.commit();
	}
	
    /**
     * The per-item backup and erase flags all default to true, so a fresh install selects every
     * item.
     */
    public boolean getBackupContacts() {
    	return mPref.getBoolean("backup_contact", true);
   }
    
	public void setBackupContacts(boolean active) {
		mEditor.putBoolean("backup_contact", active);
		mEditor.commit();
	}
	
   
	public boolean getBackupSms() {
	   	return mPref.getBoolean("backup_sms", true);
	}
	   
	public void setBackupSms(boolean active) {
		mEditor.putBoolean("backup_sms", active);
		mEditor.commit();
	}
	
	public boolean getBackupSIM() {
	   	return mPref.getBoolean("backup_sim", true);
	}
	   
	public void setBackupSIM(boolean active) {
		mEditor.putBoolean("backup_sim", active);
		mEditor.commit();
	}
	
   
	public boolean getBackupCallLog() {
	   	return mPref.getBoolean("backup_calllog", true);
	}
	   
	public void setBackupCallLog(boolean active) {
		mEditor.putBoolean("backup_calllog", active);
		mEditor.commit();
	}
	
	public boolean getEraseSMS() {
	   	return mPref.getBoolean("erase_sms", true);
	}
	   
	/**
	 * The parameter is a boxed Boolean. Passing null throws NullPointerException when it is
	 * unboxed for putBoolean. setEraseCallLog below behaves the same way.
	 */
	public void setEraseSMS(Boolean active) {
		mEditor.putBoolean("erase_sms", active);
		mEditor.commit();
	}
	   
	public boolean getEraseCallLog() {
		return mPref.getBoolean("erase_calllog", true);
	}
	   
	public void setEraseCallLog(Boolean active) {
		mEditor.putBoolean("erase_calllog", active);
		mEditor.commit();
	}
	
	public long getSmsLastDate(){
		// The last backed-up SMS and call-log dates are longs, 0L when unset. A comparison against
		// them then counts every record as newer.
		return mPref.getLong("backup_last_sms", 0L);
	}
	   
	public void setSmsLastDate(long date){
		mEditor.putLong("backup_last_sms", date);
		mEditor.commit();
	}
	
	public long getCallLogLastDate(){
		return mPref.getLong("backup_last_calllog", 0L);
	}
	   
	public void setCallLogLastDate(long date){
		mEditor.putLong("backup_last_calllog", date);
		mEditor.commit();
	}
	
	public boolean getConnectVibrate(){
		return mPref.getBoolean("connect_vibrate", true);
	}
	   
	public void setConnectVibrate(boolean vibrate){
		mEditor.putBoolean("connect_vibrate", vibrate);
		mEditor.commit();
	}
	
    public String getMode() {
    	// The mode is a string, "0" when unset, not an int.
    	return mPref.getString("yellow_page_update_mode", "0");
   }
    
	public void setMode(String mode) {
		mEditor.putString("yellow_page_update_mode", mode);
		mEditor.commit();
	}
	
    public int getTimeFormat() {
    	// The time format is an int, 24 when unset. The setter stores any int.
    	return mPref.getInt("time_format", 24);
   }
    
	public void setTimeFormat(int time_format) {
		mEditor.putInt("time_format", time_format);
		mEditor.commit();
	}
	
    public String getSyncAccount() {
    	return mPref.getString("sync_data_account", "");
   }
    
	public void setSyncAccount(String sync_account) {
		mEditor.putString("sync_data_account", sync_account);
		mEditor.commit();
	}
	
    public boolean getDailySpamSmsRemindSwitch() {
    	return mPref.getBoolean("daily_spam_sms_remind", true);
   }
    
	public void setDailySpamSmsRemindSwitch(boolean remindSwitch) {
		mEditor.putBoolean("daily_spam_sms_remind", remindSwitch);
		mEditor.commit();
	}
	
    public int getSpamSmsRemindTime() {
    	// The remind time is an int, 17 when unset. The daily remind switch defaults to true.
    	return mPref.getInt("spam_sms_remind_time", 17);
   }
    
	public void setSpamSmsRemindTime(int remindTime) {
		mEditor.putInt("spam_sms_remind_time", remindTime);
		mEditor.commit();
	}
	
   
	public boolean getPrivateSmsFilterSwitch() {
        // Written directly by setNewUserLevel: false for level 32, and true when an
        // OPEN_PRIVACY_SPACE request is applied.
        return mPref.getBoolean("private_sms_filter_open", false);
	}
	
   
	public void setPrivateSmsFilterSwitch(boolean privateSwitch) {
        mEditor.putBoolean("private_sms_filter_open", privateSwitch);
        mEditor.commit();
	}
	
   
	/**
	 * The spam filter switch defaults off and is independent of the private switch.
	 */
	public boolean getSpamSmsFilterSwitch() {
        return mPref.getBoolean("spam_sms_filter_open", false);
	}
	
   
	public void setSpamSmsFilterSwitch(boolean spamSwitch) {
        mEditor.putBoolean("spam_sms_filter_open", spamSwitch);
        mEditor.commit();
	}
  
   
	public boolean getPrivateRegister() {
        return mPref.getBoolean("PwdModified", false);
	}
	
   
	public void setPrivateRegister() {
        // Takes no argument and writes only true. Within this class the key goes back to false
        // only through removekey("PwdModified").
        mEditor.putBoolean("PwdModified", true);
        mEditor.commit();
	}
	
   
	public String getItpVersion() {
        return mPref.getString("itp_version", "20110928100509");
	}
	
   
    public void setItpVersion(String itpVersion) {
        mEditor.putString("itp_version", itpVersion);
        mEditor.commit();
    }
    
    
	public String getLocalCityCode() {
        // The local city code is null when unset. The no-IP-dial city code below defaults to an
        // empty string instead.
        return mPref.getString("ip_dial_local_citycode", null);
	}
	
   
	public void setLocalCityCode(String cityCode) {
        mEditor.putString("ip_dial_local_citycode", cityCode);
        mEditor.commit();
	}
	
    public String getNoIpDialCityCode() {
    	return mPref.getString("no_ip_dial_region_citycode", "");
   } 
    
	public void setNoIpDialCityCode(String cityCode) {
		mEditor.putString("no_ip_dial_region_citycode", cityCode);
		mEditor.commit();
	}
	
	
	/**
	 * The private call remind defaults to true and PrivateOK to false.
	 */
	public boolean getPrivateCallRemind() {
        return mPref.getBoolean("boolean_private_call_remind", true);
	}
	
   
	public void setPrivateCallRemind(boolean privateCallRemind) {
        mEditor.putBoolean("boolean_private_call_remind", privateCallRemind);
        mEditor.commit();
	}
	
   
	public boolean getPrivateOK() {
        return mPref.getBoolean("PrivateOK", false);
	}
	
   
	public void setPrivateOK(boolean privateOK) {
        mEditor.putBoolean("PrivateOK", privateOK);
        mEditor.commit();
	}
	
	
    public String getDetailNextLink() {
    	return mPref.getString("detailink", "");
   } 
    
	public void setDetailNextLink(String link) {
		mEditor.putString("detailink", link);
		mEditor.commit();
	}
	
	
	public String getPolicyUpdPrompt() {
        return mPref.getString("policy_upd_prompt", "");
	}
	
   
	public void setPolicyUpdPrompt(String policyUpdPrompt) {
        mEditor.putString("policy_upd_prompt", policyUpdPrompt);
        mEditor.commit();
	}
	
	
	public String getPolicyUpdMsg() {
        return mPref.getString("policy_upd_msg", "");
	}
	
   
	public void setPolicyUpdMsg(String policyUpdMsg) {
        mEditor.putString("policy_upd_msg", policyUpdMsg);
        mEditor.commit();
	}
	
	
	public String getPrivateAlertWords() {
        // Each call loads the resource twice, once for the debug log and once as the default, even
        // when a stored value is returned.
        LogUtil.debug("private_alert_orig:" + mContext.getString(R.string.private_alert_orig));
        return mPref.getString("private_alert_words", mContext.getString(R.string.private_alert_orig));
	}
	
   
	public void setPrivateAlertWords(String privateAlertWords) {
        mEditor.putString("private_alert_words", privateAlertWords);
        mEditor.commit();
	}
	
	/**
	 * 来电箱接听方式
	 */
	public int getPrivateCallAcceptMode() {
        // The accept mode is an int, 0 when unset.
        return mPref.getInt("private_incomingcall_mode", 0);
	}

	/**
	 * 来电箱接听方式
	 */
	public void setPrivateCallAcceptMode(int privateCallAccept) {
        mEditor.putInt("private_incomingcall_mode", privateCallAccept);
        mEditor.commit();
	}
	
	/**
	 * 短信回复内容
	 * @return 回复内容
	 */
	public String getReplySms(){
		// The default is the first element of R.array.sms_reply. It is loaded on every call, even
		// when a value is stored, so that array must have at least one element or the lookup
		// throws ArrayIndexOutOfBoundsException.
		return mPref.getString("reply_sms", mContext.getResources().getStringArray(R.array.sms_reply)[0]);
	}
	
	/**
	 * 短信回复内容
	 */
    public void setReplySms(String replySms) {
        mEditor.putString("reply_sms", replySms);
        mEditor.commit();
    }
 
    /**
	 * 选中的短信回复内容id
	 */
	public long getReplySmsRowId(){
		// The normal reply row id defaults to 0L and the private one to 1L, under separate keys.
		return mPref.getLong("reply_sms_rowid", 0L);
	}
	
	/**
	 * 选中的私密短信回复内容id
	 */
	public long getPrivateReplySmsRowId(){
		return mPref.getLong("private_reply_sms_rowid", 1L);
	}
	
	/**
	 * 选中的短信回复内容id
	 */
    public void setReplySmsRowId(long replySmsRowId) {
        mEditor.putLong("reply_sms_rowid", replySmsRowId);
        mEditor.commit();
    }
    
    /**
     * 设置私密空间选中的私密短信回复内容id
     * @param replySmsRowId
     */
    public void setPrivateReplySmsRowId(long replySmsRowId) {
        // Logs the id before storing it. The normal reply id setter does not log.
        LogUtil.debug("setPrivateReplySmsRowId " + replySmsRowId);
        mEditor.putLong("private_reply_sms_rowid", replySmsRowId);
        mEditor.commit();
    }
 
    public boolean getRemindCreateShortcut() {
        return mPref.getBoolean("RemindCreateShortcut", true);
    }

    public void setRemindCreateShortcut(boolean remindCreateShortcut) {
        mEditor.putBoolean("RemindCreateShortcut", remindCreateShortcut);
        mEditor.commit();
    }
    
    /**
     * An int, 0 when unset. The setter's parameter name differs from the key, but it writes
     * "private_sms_remind".
     */
    public int getPrivateSmsRemind() {
        return mPref.getInt("private_sms_remind", 0);
    }

    public void setPrivateSmsRemind(int remindSetPrivateSpace) {
        mEditor.putInt("private_sms_remind", remindSetPrivateSpace);
        mEditor.commit();
    }
    
    
    /**
     * 获得新消息类型。
     * @return
     */
    public String getRemindType() {
        // The remind type is a string, "0" when unset. The remind message defaults to an empty
        // string and the remind broadcast to null.
        return mPref.getString("remind_type", "0");
    }
    
    public void setRemindType(String remindType) {
        mEditor.putString("remind_type", remindType);
        mEditor.commit();
    }
    
    /**
     * 获得新消息内容。
     * @return
     */
    public String getRemindMessage() {
        return mPref.getString("remind_message", "");
    }
    
    public void setRemindMessage(String remindMessage) {
        mEditor.putString("remind_message", remindMessage);
        mEditor.commit();
    }
    
    public String getRemindBroadcast() {
        return mPref.getString("remind_broadcast", null);
    }
    
    public void setRemindBroadcast(String remindBroadcast) {
        mEditor.putString("remind_broadcast", remindBroadcast);
        mEditor.commit();
    }
    
	/**
     * 获取私人空间名称
     * @return
     */
    public String getPrivateSpaceName() {
        // Falls back to R.string.private_space when unset. setNewUserLevel compares the stored
        // name with this same resource and removes the key when they differ.
        return mPref.getString("private_space_name", mContext.getString(R.string.private_space));
    }
    
    /**
     * 设置私人空间名称
     * @param privateSpaceName
     */
    public void setPrivateSpaceName(String privateSpaceName) {
        mEditor.putString("private_space_name", privateSpaceName);
        mEditor.commit();
    }

    public int getRecordBackup() {
        // The backup record index is an int, 0 when unset.
        return mPref.getInt("backup_record", 0);
    }

    public void setRecordBackup(int index) {
        mEditor.putInt("backup_record", index);
        mEditor.commit();
    }
    
    public boolean getIsShortCutAdded() {
        return mPref.getBoolean("IsShortCutAdded", false);
    }

    public void setIsShortCutAdded(boolean status) {
        mEditor.putBoolean("IsShortCutAdded", status);
        mEditor.commit();
    }
    
    /**
     * 是否设置自动备份开关
     * @return
     */
    public boolean getBackupSwitch() {
        // The automatic backup master switch defaults off, while each per-item automatic backup
        // flag below defaults on.
        return mPref.getBoolean("set_backup_switch", false);
    }

    /**
     * 设置自动备份开关
     * @param status
     */
    public void setBackupSwitch(boolean status) {
        mEditor.putBoolean("set_backup_switch", status);
        mEditor.commit();
    }
    
    /**
     * 自动备份联系人开关
     * @return
     */
    public boolean getAutoBackupContacts() {
        return mPref.getBoolean("auto_backup_contact", true);
    }

    /**
     * 自动备份联系人开关
     * @param status
     */
    public void setAutoBackupContacts(boolean status) {
        mEditor.putBoolean("auto_backup_contact", status);
        mEditor.commit();
    }
    
    /**
     * 自动备份短信开关
     * @return
     */
    public boolean getAutoBackupSms() {
        return mPref.getBoolean("auto_backup_sms", true);
    }

    /**
     * 自动备份短信开关
     * @param status
     */
    public void setAutoBackupSms(boolean status) {
        mEditor.putBoolean("auto_backup_sms", status);
        mEditor.commit();
    }
    
    /**
     * 自动备份SIM卡开关
     * @return
     */
    public boolean getAutoBackupSIM() {
        return mPref.getBoolean("auto_backup_sim", true);
    }

    /**
     * 自动备份SIM开关
     * @param status
     */
    public void setAutoBackupSIM(boolean status) {
        mEditor.putBoolean("auto_backup_sim", status);
        mEditor.commit();
    }
    
    /**
     * 自动备份通话记录开关
     * @return
     */
    public boolean getAutoBackupCallLog() {
        return mPref.getBoolean("auto_backup_calllog", true);
    }

    /**
     * 自动备份通话记录开关
     * @param status
     */
    public void setAutoBackupCallLog(boolean status) {
        mEditor.putBoolean("auto_backup_calllog", status);
        mEditor.commit();
    }
    
    /**
     * 自备份Wifi下网络开关
     * @return
     */
    public boolean getBackupOnWifi() {
        // Stored under "wifi_on_or_off" and true when unset.
        return mPref.getBoolean("wifi_on_or_off", true);
    }

    /**
     * 自备份Wifi下网络开关
     * @param status
     */
    public void setBackupOnWifi(boolean status) {
        mEditor.putBoolean("wifi_on_or_off", status);
        mEditor.commit();
    }
    
    /**
     * 自动备份风格
     * @return
     */
    public int getAutoBackupStyle() {
        return mPref.getInt("set_auto_backup_style", 15);
    }

    /**
     * 自动备份风格
     * @param style
     */
    public void setAutoBackupStyle(int style) {
        mEditor.putInt("set_auto_backup_style", style);
        mEditor.commit();
    }
    
    public int getBackupLoginAddress() {
        // An int, 5 when unset. The setter's parameter is named style but holds this value.
        return mPref.getInt("backup_login_address", 5);
    }

    public void setBackupLoginAddress(int style) {
        mEditor.putInt("backup_login_address", style);
        mEditor.commit();
    }
    
    public boolean getBackupMobileContacts() {
        return mPref.getBoolean("backup_mobile_contact", true);
    }

    public void setBackupMobileContacts(boolean style) {
        mEditor.putBoolean("backup_mobile_contact", style);
        mEditor.commit();
    }
    
    /**
     * 私密联系人备份数
     * @return
     */
    public int getContactPrivateBackupCount() {
        // The private contact backup count is 0 when unset, and the setter stores any int.
        return mPref.getInt("contact_backup_private_count", 0);
    }

    /**
     * 私密联系人备份数
     * @param style
     */
    public void setContactPrivateBackupCount(int style) {
        mEditor.putInt("contact_backup_private_count", style);
        mEditor.commit();
    }
    
    /**
     * The count is only stored; nothing here adds to it.
     */
    public int getIpCallTimes() {
        return mPref.getInt("ip_call_times", 0);
    }

    public void setIpCallTimes(int times) {
        mEditor.putInt("ip_call_times", times);
        mEditor.commit();
    }
    
    public boolean getSpamSmsDeskRemind() {
        return mPref.getBoolean("SpamSmsDeskRemind", true);
    }

    public void setSpamSmsDeskRemind(boolean remind) {
        mEditor.putBoolean("SpamSmsDeskRemind", remind);
        mEditor.commit();
    }
	public String getTrashSmsVersion() {
        // Both list versions default to the same fixed string as getPolicyVersion but are stored
        // under their own keys.
        return mPref.getString("TrashSmsVersion", "2011102501");
	}
	
	public void setTrashSmsVersion(String trashSmsVersion) {
        mEditor.putString("TrashSmsVersion", trashSmsVersion);
        mEditor.commit();
	}
    public String getBlackWhiteListVersion() {
        return mPref.getString("BlackWhiteListVersion", "2011102501");
    }
    public void setBlackWhiteListVersion(String blackWhiteListVersion) {
        mEditor.putString("BlackWhiteListVersion", blackWhiteListVersion);
        mEditor.commit();
    }
	
	/**
	 * 用来记录工作时间配置信息
	 * @return
	 */
	public int getOnWorkSetting(){
	    // An int, 127 when unset. The setter stores any int.
	    return mPref.getInt("on_work_setting",127);
	}
	
	/**
	 * 记录工作时间配置信息
	 * @param onWorkSetting
	 */
	public void setOnWorkSetting(int onWorkSetting){
	    mEditor.putInt("on_work_setting", onWorkSetting);
	    mEditor.commit();
	}
	
    public long getNextLinkTimeMillisYp() {

        // Like the other next-link getters, this logs through LogUtil.errorWithTrace with a new
        // Exception on each read.
        LogUtil.errorWithTrace(new Exception(), "get ypage next link time");

        return mPref.getLong("next_link_millis_yp", 0L);
    }    
    
    public long getNextLinkTimeMillisRegular() {

        LogUtil.errorWithTrace(new Exception(), "get regular next link time");

        return mPref.getLong("next_link_millis_rg", 0L);
    }    
    
    public void setNextLinkTimeMillisYp(long millis) {
        mEditor.putLong("next_link_millis_yp", millis);
        mEditor.commit();
    }  
    
    public void setNextLinkTimeMillisRegular(long millis) {
        mEditor.putLong("next_link_millis_rg", millis);
        mEditor.commit();
    }  
    
    public int getServiceExpired() {
        // Returns -1 when unset, so any stored value, including 0, can be told apart from an
        // absent one.
        return mPref.getInt("service_expired", -1);
    }
    
    public void setServiceExpired(int expired) {
        mEditor.putInt("service_expired", expired);
        mEditor.commit();
    }

    public String getAppUpdateRemindMessage() {
        // The message is null when unset, and the key keeps its existing spelling.
        // getAppUpdateRemindType defaults to 0.
        return mPref.getString("app_bakcground_update_message", null);
    }

    public void setAppUpdateRemindMessage(String message) {
        mEditor.putString("app_bakcground_update_message", message);
        mEditor.commit();
    }

    public int getAppUpdateRemindType() {
        return mPref.getInt("app_update_remind_type", 0);
    }

    public void setAppUpdateRemindType(int type) {
        mEditor.putInt("app_update_remind_type", type);
        mEditor.commit();
    }

    public String getAutoReplySmsContent() {
        // Falls back to R.string.set_auto_reply_sms_content, which is loaded on every call.
        return mPref.getString("auto_reply_sms_content", mContext.getString(R.string.set_auto_reply_sms_content));
    }

    public void setAutoReplySmsContent(String content) {
        mEditor.putString("auto_reply_sms_content", content);
        mEditor.commit();
    }

    public int getAutoUpdateSoftwareType() {
        // The update type is an int, 2 when unset.
        return mPref.getInt("app_update_type", 2);
    }

    public void setAutoUpdateSoftwareType(int type) {
        mEditor.putInt("app_update_type", type);
        mEditor.commit();
    }

    /**
     * Gmail and other-account contact backup flags default to true, like the mobile contacts flag.
     */
    public boolean getBackupGmailContacts() {
        return mPref.getBoolean("backup_gmail_contact", true);
    }

    public void setBackupGmailContacts(boolean active) {
        mEditor.putBoolean("backup_gmail_contact", active);
        mEditor.commit();
    }

    public boolean getBackupOthersContacts() {
        return mPref.getBoolean("backup_others_contact", true);
    }

    public void setBackupOthersContacts(boolean active) {
        mEditor.putBoolean("backup_others_contact", active);
        mEditor.commit();
    }

    /**
     * The contact backup count is 0 when unset.
     */
    public int getContactBackupCount() {
        return mPref.getInt("contact_backup_count", 0);
    }

    public void setContactBackupCount(int count) {
        mEditor.putInt("contact_backup_count", count);
        mEditor.commit();
    }

    public String getContactBackupTime() {
        return mPref.getString("contact_backup_time", "");
    }

    public void setContactBackupTime(String time) {
        // Commits the time, then calls setContactChangeCount(0), which makes a second commit. If a
        // caller reads between the two commits, it sees the new time with the old change count.
        mEditor.putString("contact_backup_time", time);
        mEditor.commit();
        setContactChangeCount(0);
    }

    /**
     * Reset to 0 by setContactBackupTime. getLastPopupContactCount keeps a separate count under
     * its own key.
     */
    public int getContactChangeCount() {
        return mPref.getInt("contact_change_count", 0);
    }

    public void setContactChangeCount(int count) {
        mEditor.putInt("contact_change_count", count);
        mEditor.commit();
    }

    /**
     * The first-open flag defaults to true and lives under its own key.
     */
    public boolean getFirstOpen() {
        return mPref.getBoolean("is_first_open_1.6", true);
    }

    public void setFirstOpen(boolean active) {
        mEditor.putBoolean("is_first_open_1.6", active);
        mEditor.commit();
    }

    public long getFirstSmsTime() {
        return mPref.getLong("firstSmsTime", 0L);
    }

    public void setFirstSmsTime(long time) {
        mEditor.putLong("firstSmsTime", time);
        mEditor.commit();
    }

    /**
     * Forced update, "have_app_update" and the earlier "has_app_update" are three separate keys.
     * Setting one does not change the others.
     */
    public boolean getForceSoftUpdate() {
        return mPref.getBoolean("force_soft_update", false);
    }

    public void setForceSoftUpdate(boolean active) {
        mEditor.putBoolean("force_soft_update", active);
        mEditor.commit();
    }

    public boolean getHaveAppUpdate() {
        return mPref.getBoolean("have_app_update", false);
    }

    public void sethaveAppUpdate(boolean has) {
        mEditor.putBoolean("have_app_update", has);
        mEditor.commit();
    }

    public boolean getIsCallForwarding() {
        return mPref.getBoolean("is_call_forwarding", false);
    }

    public void setIsCallForwarding(boolean active) {
        mEditor.putBoolean("is_call_forwarding", active);
        mEditor.commit();
    }

    public boolean getIsClientRemindAppUpdate() {
        return mPref.getBoolean("is_app_update_bakcground_update", false);
    }

    public void setIsClientRemindAppUpdate(boolean active) {
        mEditor.putBoolean("is_app_update_bakcground_update", active);
        mEditor.commit();
    }

    /**
     * The getter and setter names differ from the key, which is "scene_reply_sms_preference".
     */
    public boolean getIsHangupAutoReplySms() {
        return mPref.getBoolean("scene_reply_sms_preference", false);
    }

    public void setHangupAutoReplySms(boolean active) {
        mEditor.putBoolean("scene_reply_sms_preference", active);
        mEditor.commit();
    }

    /**
     * False when unset. The first-open time comes from a separate long key, read by
     * getIpDialFirstOpenTime.
     */
    public boolean getIsIpDialFirstOpen() {
        return mPref.getBoolean("is_ip_dial_first_open", false);
    }

    public void setIsIpDialFirstOpen(boolean active) {
        mEditor.putBoolean("is_ip_dial_first_open", active);
        mEditor.commit();
    }

    public boolean getIsServiceAppUpdate() {
        return mPref.getBoolean("service_app_update", false);
    }

    public void setServiceAppUpdate(boolean active) {
        mEditor.putBoolean("service_app_update", active);
        mEditor.commit();
    }

    /**
     * The service first-run flag defaults to true, separate from IsFirstRun.
     */
    public boolean getIsServiceFirstRun() {
        return mPref.getBoolean("ServiceIsFirstRun", true);
    }

    public void setIsServiceFirstRun(boolean active) {
        mEditor.putBoolean("ServiceIsFirstRun", active);
        mEditor.commit();
    }

    public int getLastPopupContactCount() {
        return mPref.getInt("last_popup_contact_change_count", 0);
    }

    public void setLastPopupContactCount(int count) {
        mEditor.putInt("last_popup_contact_change_count", count);
        mEditor.commit();
    }

    public Uri getMyVCardUri() {
        // A missing key or an empty stored string both give null; any other string is parsed with
        // Uri.parse.
        String uriString = mPref.getString("my_vcard_uri", null);
        return !TextUtils.isEmpty(uriString) ? Uri.parse(uriString) : null;
    }

    public boolean setMyVCardUri(Uri uri) {
        // Uses a fresh editor and returns commit's result. A null uri stores a null string, which
        // SharedPreferences treats as removing the key, so getMyVCardUri then returns null.
        return mPref.edit().putString("my_vcard_uri", uri == null ? null : uri.toString()).commit();
    }

    public boolean getRegularInterceptionOnOff() {
        // The key is "regular_interception_of_off", false when unset.
        return mPref.getBoolean("regular_interception_of_off", false);
    }

    public void setRegularInterceptionOnOff(boolean active) {
        mEditor.putBoolean("regular_interception_of_off", active);
        mEditor.commit();
    }

    /**
     * 默认结束时间为当天 8:00
     */
    public long getRegularInterceptorEndTime() {
        // The default is today at 08:00 with the current seconds and milliseconds kept. A call at
        // 14:37:12.500 yields today 08:00:12.500. A stored value replaces this default entirely.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        return mPref.getLong("regular_interceptor_end_time", calendar.getTimeInMillis());
    }

    public void setRegularInterceptorEndTime(long time) {
        mEditor.putLong("regular_interceptor_end_time", time);
        mEditor.commit();
    }

    public int getRegularInterceptorScene() {
        // The scene is an int, 0 when unset.
        return mPref.getInt("regular_interceptor_scene", 0);
    }

    public void setRegularInterceptorScene(int scene) {
        mEditor.putInt("regular_interceptor_scene", scene);
        mEditor.commit();
    }

    /**
     * 默认开始时间为当天 22:00
     */
    public long getRegularInterceptorStartTime() {
        // Same construction as the end time, with hour 22: a call at 09:05:30.250 yields today
        // 22:00:30.250. For calls made before 08:00, the two defaults put the start at 22:00 later
        // today, after that day's 08:00 end.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        return mPref.getLong("regular_interceptor_start_time", calendar.getTimeInMillis());
    }

    public void setRegularInterceptorStartTime(long time) {
        mEditor.putLong("regular_interceptor_start_time", time);
        mEditor.commit();
    }

    public boolean getRemoteShow() {
        // The remote show flag is false when unset.
        return mPref.getBoolean("remote_show", false);
    }

    public void setRemoteShow(boolean show) {
        mEditor.putBoolean("remote_show", show);
        mEditor.commit();
    }

    public boolean isSMSFilterOutDate() {
        return mPref.getBoolean("sms_filter_out_date", false);
    }

    public void setSMSFilterOutDate(boolean active) {
        mEditor.putBoolean("sms_filter_out_date", active);
        mEditor.commit();
    }

    /**
     * The smart filter date is a string, empty when unset. Nothing here parses it.
     */
    public String getSmartFilterDate() {
        return mPref.getString("smart_filter_date", "");
    }

    public void setSmartFilterDate(String date) {
        mEditor.putString("smart_filter_date", date);
        mEditor.commit();
    }

    public boolean isSpamFiltered() {
        return mPref.getBoolean("spam_filtered", false);
    }

    public void setSpamFiltered(boolean active) {
        mEditor.putBoolean("spam_filtered", active);
        mEditor.commit();
    }

    /**
     * This flag starts false and is only changed by its setter.
     */
    public boolean isTrashSMSCleanedOnce() {
        return mPref.getBoolean("trash_sms_cleaned", false);
    }

    public void setTrashSMSCleanedOnce(boolean active) {
        mEditor.putBoolean("trash_sms_cleaned", active);
        mEditor.commit();
    }

    public int getToastRegionX() {
        // -1 when unset for both coordinates, so a saved position of 0 can be told apart from no
        // position.
        return mPref.getInt("toast_region_X", -1);
    }

    public void setToastRegionX(int x) {
        mEditor.putInt("toast_region_X", x);
        mEditor.commit();
    }

    public int getToastRegionY() {
        return mPref.getInt("toast_region_Y", -1);
    }

    public void setToastRegionY(int y) {
        mEditor.putInt("toast_region_Y", y);
        mEditor.commit();
    }

    /**
     * The remind count is 0 when unset and is only stored; nothing here adds to it.
     */
    public int getUpdataAppRemindTimes() {
        return mPref.getInt("app_update_remind_times", 0);
    }

    public void setUpdataAppRemindTimes(int times) {
        mEditor.putInt("app_update_remind_times", times);
        mEditor.commit();
    }

    /**
     * The user status is an int, 0 when unset.
     */
    public int getUserStatus() {
        return mPref.getInt("user_status", 0);
    }

    public void setUserStatus(int status) {
        mEditor.putInt("user_status", status);
        mEditor.commit();
    }

    public float getXPostionPercent() {
        // The four position and size percentages are independent floats, each 0.0F when unset. The
        // X position getter's name is spelled differently from its setter, but both use
        // "x_pos_per".
        return mPref.getFloat("x_pos_per", 0.0F);
    }

    public void setXPositionPercent(float percent) {
        mEditor.putFloat("x_pos_per", percent);
        mEditor.commit();
    }

    public float getXSizePercent() {
        return mPref.getFloat("x_size_per", 0.0F);
    }

    public void setXSizePercent(float percent) {
        mEditor.putFloat("x_size_per", percent);
        mEditor.commit();
    }

    public float getYPositionPercent() {
        return mPref.getFloat("y_pos_per", 0.0F);
    }

    public void setYPositionPercent(float percent) {
        mEditor.putFloat("y_pos_per", percent);
        mEditor.commit();
    }

    public float getYSizePercent() {
        return mPref.getFloat("y_size_per", 0.0F);
    }

    public void setYSizePercent(float percent) {
        mEditor.putFloat("y_size_per", percent);
        mEditor.commit();
    }
    
}
