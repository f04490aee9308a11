/*
 * Shared base for the username-check screens. checkUsername validates the entered name as an
 * email, shows a progress dialog and starts UsernameCheckRunnable on a new thread.
 * handleCheckResponse turns the server's reply, read from serverResponse, into navigation to
 * CreateAccount or ContactNetworkUsrEx. The username, isEmail and activity fields carry state from
 * the check to the response handling, so checkUsername must have run with a valid email before a
 * response is handled.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.ProgDlgActivity;
import com.jallaren.cc.net.NetworkRequestManager;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.Vector;

public class ContactNetworkUEParent extends ProgDlgActivity{  
    NetworkRequestManager netManager;
    LoggedXmlReader serverResponse;
    private android.app.AlertDialog dialog;
    /**
     * Static and replaced wholesale by the comma-split server message, so its length follows that
     * message rather than the initial five null entries.
     */
    public static String[] availableUsernames = new String[5];
    public boolean fromManager = false;

    /*****************************************************************************************
     * For dialog *
     */
    int tryLaterDialogId = 6;

    /**
     * Non-cancelable, so it closes only through its button's RemoveDialogClickListener;
     * onCreateDialog returns it for id 6, the value held in tryLaterDialogId.
     */
    private Dialog createTryLaterDialog() {
        return new android.app.AlertDialog.Builder(this)
            .setTitle(R.string.vip_net_try_later_title).setMessage(R.string.vip_net_try_later_text)
            .setCancelable(false).setPositiveButton(R.string.vip_net_try_later_button,
                new RemoveDialogClickListener(this)).create();
    }

    /** * For dialog end*** */
    Handler handler3 = new ContactNetworkUEHandler(this);

    /**
     * handle response data of checking username
     */
    void handleCheckResponse(int response) {
        // Message 44 goes to the handler before the reply is inspected, so it is sent for every
        // response code, including ones that lead nowhere.
        CommonHelper.sendMessageWhat(handler, 44);
        // Navigation happens only for response 10 with a Code tag: "0" opens CreateAccount, and
        // "-2" opens ContactNetworkUsrEx with suggestions; any other response or code leaves the
        // current screen as it is.
        if (response == 10) {
            if (serverResponse.containsTag("Code")) {
                String resultCode = serverResponse.getText("Code");
                if (resultCode.equals("0")) {
                    Intent converterIntent = new Intent(activity, CreateAccount.class);
                    converterIntent.putExtra("username", username);
                    converterIntent.putExtra("isemail", isEmail);
                    converterIntent.putExtra("isFromManager", fromManager);   
                    startActivity(converterIntent);
                    activity.finish();
                } else if (resultCode.equals("-2")) {
                    availableUsernames = serverResponse.getText("Message").split(",");
                    Intent converterIntent = new Intent(activity, ContactNetworkUsrEx.class);
                    converterIntent.putExtra("username", username);
                    converterIntent.putExtra("availableUsername", availableUsernames);
                    converterIntent.putExtra("isemail", isEmail);
                    startActivity(converterIntent); 
                    activity.finish();
                } 
            }
        } 
    }
    
    Activity activity = null;
    /**
     * check entered username
     */
    String username = null;
    boolean isEmail = false;
    @SuppressWarnings("deprecation")
    protected void checkUsername(Activity activity, String username) {       	
    	netManager = NetworkRequestManager.getInstance(this);
        serverResponse =  new LoggedXmlReader(new ContentValues());
        this.username = username;
        // Only email-shaped names proceed; anything else shows the invalid-account dialog and
        // starts no network work.
        isEmail = CommonHelper.isValidEmail(username);
        
        if (!isEmail) {
            CommonHelper.showMessageDialog(this, getString(R.string.text_account_invalid),
                R.string.label_tip, dialog);
        } else {
	        lastMessage = (String) getText(R.string.text_checking_user_available);
	        progressDialog = CommonHelper.createProgressDialog(this, lastMessage, handler);
	        CommonHelper.sendMessageWhat(handler, 41);
	        // Saved for handleCheckResponse, which finishes this activity after navigating.
	        this.activity = activity;
	        
	        new Thread(new UsernameCheckRunnable(this, this.username)).start();
        }
    }
    
    void showAvailabilityMessage(Vector messageList, int nextPage) {
        Vector<?> messageVector = new Vector(messageList);
        {
            // Shows the entry at nextPage only if nextPage differs from the vector size and that
            // entry is non-empty; the button and cancel listeners receive the same copied vector
            // and index.
            if (nextPage != messageVector.size() &&
                !TextUtils.isEmpty((CharSequence) messageVector.elementAt(nextPage))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.label_tip).setMessage((CharSequence) messageVector.elementAt(nextPage)).setPositiveButton(R.string.label_ok, new NextDialogClickListener(this, messageVector, nextPage)).setOnCancelListener(new NextDialogCancelListener(this, messageVector, nextPage)).create().show();
            }
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 6:
                dialog = createTryLaterDialog();
                break;
        }
        return dialog;
    }
    
    @Override
    protected void onPause() {
      super.onPause();
      // dialog is the field handed to showMessageDialog; it is dismissed on pause only when it is
      // non-null.
      if (dialog != null) {
        dialog.dismiss();
      }
    }
    
}
