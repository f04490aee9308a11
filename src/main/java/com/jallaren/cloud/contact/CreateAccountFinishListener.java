/*
 * Click listener that calls submitAccount on the CreateAccount screen passed to its constructor,
 * sending the new account request.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class CreateAccountFinishListener implements View.OnClickListener
{
    final CreateAccount owner;

	CreateAccountFinishListener(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	@Override
	public void onClick(View view)
	{
		owner.submitAccount();
	}
}
