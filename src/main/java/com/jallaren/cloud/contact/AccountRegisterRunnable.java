/*
 * Puts the owner's username, the SHA-1 hex of its password and its email into the shared request
 * values, then submits request 12289 through the owner's network manager, with handler5 receiving
 * the reply.
 */
package com.jallaren.cloud.contact;

import com.jallaren.Sha1;

class AccountRegisterRunnable implements Runnable
{
    final CreateAccount owner;

	AccountRegisterRunnable(CreateAccount createaccount)
	{
		owner = createaccount;
	}

	public void run()
	{
		owner.serverResponse.values.put("Username", owner.username);
		owner.serverResponse.values.put("Password", Sha1.sha1Hex(owner.password));
		owner.serverResponse.values.put("Email", owner.email);
		owner.netManager.submit(12289, owner.handler5, owner.serverResponse, false);
	}
}
