/*
 * Guide screen shown before contact backup that offers account creation, login and, when
 * ApnHelper.isOne(1) holds, an old-user link. The session number from the launch extras is kept in
 * a static field and picks the request code used when Login is started for a result. Each matching
 * result is relayed to this screen's own caller before it finishes. The back key finishes the
 * screen and raises MyManager.exitPending.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

public class ContactNetworkGuide extends Activity {
    /**
     * Static, so it is shared by every instance and keeps the last value when a later launch
     * carries no extras.
     */
    static int session = 0; 
    Preferences preferences;

    final void showOldUserDialog() {
        showDialog(0);
    }

    final void openCheckUserName() {
        Intent intent = new Intent(this, CheckUserName.class);
        intent.putExtra("isAccount", true);
        startActivity(intent);
        finish();
    }

    final void startLoginForResult() {
    	LogUtil.debug("here="+session);
        Intent intent = new Intent(this, Login.class);
        intent.putExtra("isAccount", true);
        intent.putExtra("session", session);
        // Maps session to request code: 5, 7 and 10 use 2; 8, 9 and 15 use 5; 6 and 11 use 6; any
        // other value also uses 2. For example, session 9 starts Login with request code 5, and
        // onActivityResult then acts only on result code 5.
        if (session == 5||session == 7||session == 10) {
            startActivityForResult(intent, 2);
        }else if(session == 9||session == 8||session == 15){
        	 startActivityForResult(intent, 5);
        }else if(session == 6||session == 11){
        	startActivityForResult(intent, 6);
        	LogUtil.debug("session3="+session);
        }else{
             startActivityForResult(intent, 2);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	LogUtil.debug("ssion="+session);
        // Each branch relays only when the result code equals the request code and data is
        // present: it copies Login's "session" extra (0 if absent) into a new intent, returns it
        // with that same code and finishes. Any other combination, such as a cancelled Login,
        // leaves this screen open.
        if(requestCode == 5){
        	if(resultCode == 5&&data!=null){
        		LogUtil.debug("session="+session);
        		int sessionValue = data.getIntExtra("session", 0);
        		Intent intent = new Intent();
        	    intent.putExtra("session", sessionValue);
        	    setResult( 5,intent);
                finish();
        	}
        }else if(requestCode == 2){
        	if(resultCode == 2&&data!=null){
        		int sessionValue = data.getIntExtra("session", 0);
        		Intent intent = new Intent();
        	    intent.putExtra("session", sessionValue);
        	    setResult( 2,intent);
                finish();
        	}
        }else if(requestCode == 6){
        	if(resultCode == 6&&data!=null){
        		LogUtil.debug("session4="+session);
        		int sessionValue = data.getIntExtra("session", 0);
        		Intent intent = new Intent();
        	    intent.putExtra("session", sessionValue);
        	    setResult( 6,intent);
                finish();
        	}
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
           requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_network_guide);
        
        ((TextView) findViewById(R.id.title_3_name)).setText(getString(R.string.contact_backup_network));
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            session = extras.getInt("session");
        }
        
        preferences = new Preferences();
        
        findViewById(R.id.contact_network_guide_create).setOnClickListener(new GuideSubmitListener(this));
        
        findViewById(R.id.contact_network_guide_login).setOnClickListener(new GuideNextListener(this));

        View oldUserLogin = findViewById(R.id.dec_to_old_user);
        if (ApnHelper.isOne(1)) {
	        ((TextView) oldUserLogin).setText(Html.fromHtml("<u>" + getString(R.string.old_user_login_dec) + "</u>") );
	        oldUserLogin.setOnClickListener(new GuideBackListener(this));
        } else {
        	oldUserLogin.setVisibility(View.GONE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        android.app.AlertDialog.Builder builder =  new android.app.AlertDialog.Builder(this);
        switch (id) {
            // Only id 0, which showOldUserDialog requests, gets a title, message and OK button;
            // any other id yields a bare dialog from the empty builder.
            case 0:
                builder.setTitle(R.string.remind_create_shortcut_title)
                    .setMessage(R.string.msg_for_old_user)
                    .setPositiveButton(R.string.label_ok, new DialogDismissListener(this));
                break;

            default:
                break;
        }
        return builder.create();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the screen finishes and exitPending is set for MyManager, so the
		// default back handling never runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			MyManager.exitPending = true;		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consuming the back key's up event as well keeps it away from the default handling after
		// onKeyDown has already finished the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
    
}
