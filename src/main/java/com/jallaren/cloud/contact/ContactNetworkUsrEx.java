/*
 * Screen shown when the entered username is taken. It reads the rejected name, the server's
 * suggestions and the email flag from the launch intent, shows the rejected name in place of "-"
 * in a message, offers the suggestions in a spinner and prefills the input with the rejected name.
 * Resubmitting goes through the inherited checkUsername. The back key returns to CheckUserName
 * carrying the rejected name and the inherited fromManager flag.
 */
package com.jallaren.cloud.contact;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallaren.callcontrol.R;

public class ContactNetworkUsrEx extends ContactNetworkUEParent implements TextWatcher{
	private Button nextButton; 
	EditText usernameInput;
	TextView optionTitle;
	Spinner optionSpinner;
	private String username2;
	private boolean isEmail2;
	
    /** Returns to the username check screen. */
    final void createTryLaterDialog(){
    	Intent intent = new Intent(ContactNetworkUsrEx.this, CheckUserName.class);
        intent.putExtra("username", username2);
        intent.putExtra("From Manager", fromManager);
        startActivity(intent);
        finish();
    }

    final void submitUsername() {   	
        checkUsername(this, usernameInput.getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// The extras are read before super.onCreate, so username2 and isEmail2 are set by the time
    	// the layout is filled.
    	Intent intent = getIntent();
    	
    	String[] suggestedUsernames = intent.getStringArrayExtra("availableUsername");
    	username2 = intent.getStringExtra("username");
    	isEmail2 = intent.getBooleanExtra("isemail", false);
    	
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_network_usrex);
    	
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        ((TextView) findViewById(R.id.title_3_name)).setText(getString(R.string.contact_backup_checkuser));
        ((TextView) findViewById(R.id.contact_network_usrex_invalid_account)).setText(getString(R.string.text_account_not_available).replace("-", username2));
        usernameInput = (EditText) findViewById(R.id.contact_network_usrex_new_account);
        optionTitle = (TextView) findViewById(R.id.contact_network_usrex_option_title);
        optionSpinner = (Spinner) findViewById(R.id.contact_network_usrex_option_spin);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, suggestedUsernames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        optionSpinner.setAdapter(adapter);
        // The prefill happens before the text watcher is attached at the end of onCreate, so it
        // does not run onTextChanged, and the next button keeps its layout state until the first
        // edit.
        usernameInput.setText(username2);

		// The suggestion title and spinner are hidden only when the name was not an email and
		// suggestions exist; otherwise they stay visible.
		if (!isEmail2 && suggestedUsernames != null) {
			optionTitle.setVisibility(View.INVISIBLE);
			optionSpinner.setVisibility(View.INVISIBLE);
		}

        optionSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, suggestedUsernames));
        findViewById(R.id.contact_network_usrex_back).setOnClickListener(new SubmitClickListener(this));
        
        nextButton = (Button) findViewById(R.id.contact_network_usrex_next);
        
        nextButton.setOnClickListener(new CancelClickListener(this));
        usernameInput.addTextChangedListener(this);
    }

    @Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press is consumed because true is returned for all codes; only back does
        // anything, reopening CheckUserName and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(ContactNetworkUsrEx.this, CheckUserName.class);
	        intent.putExtra("username", username2);
	        intent.putExtra("From Manager", fromManager);
	        startActivity(intent);
	        finish();
        }
        return true;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String userName = usernameInput.getText().toString();
		// The next button is enabled for 1 to 30 characters; an empty field or, for example, a
		// 31-character name disables it and swaps in the unavailable background.
		if(!TextUtils.isEmpty(userName) && userName.length() <=30){
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.talk_call_selector);
		}else{
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.button_unavailable);
		}
	}
}
