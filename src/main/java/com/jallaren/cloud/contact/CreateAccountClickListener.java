/*
 * Click listener that starts the username check on the CreateAccount screen passed to its
 * constructor.
 */
package com.jallaren.cloud.contact;

import android.view.View;

class CreateAccountClickListener implements View.OnClickListener
{
    final CreateAccount owner;

	CreateAccountClickListener(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	@Override
	public void onClick(View view)
	{
		owner.openCheckUserName();
	}
}
