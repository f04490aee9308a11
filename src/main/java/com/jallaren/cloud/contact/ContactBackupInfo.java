/*
 * Mutable bean that describes one backup entry: file name, time, count, type, account, remark,
 * status and result code. Nothing is validated or converted; each setter stores its value as
 * given, and an unset field stays null.
 */
package com.jallaren.cloud.contact;

public class ContactBackupInfo {
	private String fileName;
	private String backupTime;
	/**
	 * The count is kept as text, so callers must parse it if they need a number.
	 */
	private String backupCount;
	private String backupType;
	private String userName;
	private String password;
	private String remark;
	/**
	 * The result code is text, so checks on it are string comparisons, not numeric ones.
	 */
	private String resultCode;
	private String isFollow;
	private String uid;
	private String aliasName;
	/**
	 * Stays null until setStatus is called.
	 */
	private String status;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBackupCount() {
		return backupCount;
	}

	public void setBackupTime(String backupTime) {
		this.backupTime = backupTime;
	}

	public String getBackupType() {
		return backupType;
	}

	public void setBackupCount(String backupCount) {
		this.backupCount = backupCount;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
