/*
 * Handles messages for the CreateAccount screen. Message 2323 dismisses the progress dialog and
 * shows the dialog numbered dialogId. Message 400 dismisses it and, for request 12289 with arg2 0,
 * shows the first element of the Vector in obj as an error. Message 9009 passes arg1 to
 * handleCreateResponse.
 */
package com.jallaren.cloud.contact;

import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;

import java.util.Vector;

class CreateAccountHandler extends Handler
{
    final CreateAccount owner;

	CreateAccountHandler(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	@Override
	public void handleMessage(Message message)
	{
		String s;
		Vector vector;
		switch(message.what) {
		default:
			break;

		case 2323: 
			if(owner.progressDialog != null)
			owner.progressDialog.dismiss();
			owner.showDialog(owner.dialogId);
			break;

		case 400: 
			if(owner.progressDialog != null)
			owner.progressDialog.dismiss();
			if(message.arg1 == 12289 && message.arg2 == 0)
			{
				vector = (Vector) message.obj;
				LogUtil.debug((new StringBuilder()).append("vecContent=").append(vector).toString());
				s = vector.get(0).toString();
				owner.showErrorDialog(s);
			}
			break;

		case 9009: 
			owner.handleCreateResponse(message.arg1);
			break;
		}
	}
}
