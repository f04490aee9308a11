/*
 * Routes a contact backup or restore request to the login screen when no password is stored.
 * onCreate reads the saved password from the "contact" preferences once. Then onCreate and
 * onResume both read the launch extras: "backup" equal to 1 selects the backup path with its
 * style, and "restore" equal to 2 selects the restore path, and the two checks run independently.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

public class ContactNetBackup extends Activity{
	
	private int backupStyle = 0;
	private int restoreStyle = 0;
	private String password = "";
	private SharedPreferences prefs;

	/* login backup*/
	public void openBackupLogin() {
		
		// Login is opened with session 1, and this screen finished, only while the stored password
		// is empty; otherwise nothing happens.
		if (TextUtils.isEmpty(password)) {
			
			Intent intent = new Intent(ContactNetBackup.this, Login.class);
			intent.putExtra("session", 1);
			intent.putExtra("backup_style", backupStyle);
			startActivity(intent);
			finish();
		}	
	}
	
	/* login restore*/
	public void openRestoreLogin() {
		
		if (TextUtils.isEmpty(password)) {
			
			Intent intent = new Intent(ContactNetBackup.this, Login.class);
			// Session 2 marks the restore path for Login, against 1 for backup.
			intent.putExtra("session", 2);
			intent.putExtra("restore_style", restoreStyle);
			startActivity(intent);
			finish();
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = getSharedPreferences("contact", 0);
		password = prefs.getString("password", "");
		
		Bundle data = this.getIntent().getExtras();
        int uploadFlag = data.getInt("backup");
        int restoreFlag = data.getInt("restore");
    
    	if (uploadFlag == 1) {
    		backupStyle = data.getInt("backup_style");
			openBackupLogin();
		}

		if (restoreFlag == 2) {
			restoreStyle = data.getInt("restore_style");
			openRestoreLogin();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Bundle data = this.getIntent().getExtras();
		int uploadFlag = data.getInt("backup");
		int restoreFlag = data.getInt("restore");

		if (uploadFlag == 1) {
			backupStyle = data.getInt("backup_style");
			openBackupLogin();
		}

		if (restoreFlag == 2) {
			restoreStyle = data.getInt("restore_style");
			openRestoreLogin();
		}
	}

}
