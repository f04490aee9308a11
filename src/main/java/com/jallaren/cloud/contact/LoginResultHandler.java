/*
 * Runnable that applies a login result to a ContactAccountSwitch screen and does nothing unless
 * the screen is resumed. Result codes 8 and 16 show a send/receive error. Any other result is
 * decided by the Code tag of accountParams: 0 saves the login and resets counters, and -1, -2 and
 * -3 each show their own error dialog. Any other value, or a missing tag, shows nothing.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

/**
 * 处理登录结果
 */
class LoginResultHandler implements Runnable
{
	/*
	 * An external field
	 */
	final ContactAccountSwitch owner;
	
	/*
	 * An external field
	 */
	final int resultCode;
	
	LoginResultHandler(ContactAccountSwitch main, int resultCode)
	{
		owner = main;
		this.resultCode = resultCode;
	}
	
	public void run()
	{
		if (owner.resumed)
		{
			if (resultCode == 8 || resultCode == 16)
			{
				CommonHelper.showResourceMessageDialog(owner,
						R.string.SEND_RECEIVE_ERROR,
						R.string.label_tip,
						owner.waitDialog);
			}
			else
			{
				if (owner.accountParams.containsTag("Code"))
				{
					String code = owner.accountParams.getText("Code");
					
					if (code.equals("0"))
					{
						// Logging in as a user other than savedUser resets the backup count and
						// time.
						if (!owner.savedUser.equals(owner.username))
						{
							owner.preferences.setContactBackupCount(0);
							owner.preferences.setContactBackupTime("");
						}
						
						SharedPreferences prefs = owner.getSharedPreferences("contact", Context.MODE_PRIVATE);
						String savedUser = prefs.getString("user", "");
						
						// The SMS and call-log last dates are always reset when sina is linked.
						// Otherwise they are reset only if the stored preference user differs, and
						// that value is read before it is overwritten below.
						if (owner.sinaLinked)
						{
							owner.preferences.setSmsLastDate(0);
							owner.preferences.setCallLogLastDate(0);
						}
						else if (!savedUser.equals(owner.username))
						{
							owner.preferences.setSmsLastDate(0);
							owner.preferences.setCallLogLastDate(0);
						}
						
						prefs.edit().putBoolean("remember", owner.rememberCheck.isChecked()).commit();
						CommonHelper.savePreferenceString(owner,
								"contact",
								"user",
								owner.username);
						CommonHelper.savePreferenceString(owner,
								"contact",
								"password",
								owner.password);
						CommonHelper.savePreferenceBoolean(owner,
								"contact", 
								"sina",
								false);
						
						// Flags ContactSyncInterface to reload, returns result 4 with an empty
						// intent and closes the activity.
						ContactSyncInterface.needReload = true;
						
						Intent intent = new Intent();
						owner.setResult(4, intent);
						owner.finish();
					}
					else if (code.equals("-1"))
					{
						CommonHelper.showResourceMessageDialog(owner,
								R.string.SYSTEM_ERROR,
								R.string.label_tip,
								owner.waitDialog);
					}
					else if (code.equals("-2"))
					{
						CommonHelper.showResourceMessageDialog(owner,
								R.string.USERNAME_NOT_EXIST,
								R.string.label_tip,
								owner.waitDialog);
					}
					else if (code.equals("-3"))
					{
						CommonHelper.showResourceMessageDialog(owner,
								R.string.PASSWORD_ERROR,
								R.string.label_tip,
								owner.waitDialog);
					}
				}
			}
		}
	}
}
