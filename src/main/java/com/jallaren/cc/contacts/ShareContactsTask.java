/*
 * Saves the selected names and numbers as private contacts on a background thread. Then, on the UI
 * thread, it closes the progress dialog, shows a count toast and finishes the activity.
 * doInBackground always returns true, so showResult always takes its success path. On releases
 * whose version string contains "2.3" or "4.0", it also sets result code 23 with the numbers in
 * contact_number.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.privacy.PrivacySpace;

@SuppressWarnings("rawtypes")
class ShareContactsTask extends AsyncTask {
    private String[] names = null, numbers = null;

    final ContactsSearchActivity activity;

    public ShareContactsTask(ContactsSearchActivity activity,String [] names, String [] numbers){
    	super();
    	this.activity = activity;
    	this.names = names;
    	this.numbers = numbers;
    }
    
    @Override
    protected Boolean doInBackground(Object... params) {

	    activity.savePrivateContacts(names, numbers);
	    return true;
    }
    
    @SuppressWarnings("deprecation")
	protected void showResult(Boolean result){
    	if (result) {
    		final Intent intent = new Intent(ContactsSearchActivity.sInstance, PrivacySpace.class);
			if (Build.VERSION.RELEASE.contains("2.3") || Build.VERSION.RELEASE.contains("4.0")) {
			    final Bundle extras = new Bundle();
			    Bundle extras2 = new Bundle();
			    extras.putString("version", "2.3");
			    extras2.putStringArray("contact_number", numbers);
			    intent.putExtras(extras);
			    intent.putExtras(extras2);
			    ((Activity) ContactsSearchActivity.sInstance).setResult(23, intent);
			}
	
		// Set to null so later checks see that no dialog is open.
		if(activity.progressDialog != null){
			activity.progressDialog.cancel();
			activity.progressDialog = null;
		}
				

		// The count comes from selectedCount, set by SearchButtonClickListener, and replaces a
		// literal %d in the string.
		String waitmessage = activity.getString(R.string.add_some_contact).replace("%d",
		        Integer.toString(activity.selectedCount));
		Toast.makeText(ContactsSearchActivity.sInstance, waitmessage, Toast.LENGTH_SHORT)
		        .show();

			activity.finish();
    	}
    	super.onPostExecute(result);
    }
    
    @Override
    protected void onPostExecute(Object result) {
    	showResult((Boolean)result);
    }
}
