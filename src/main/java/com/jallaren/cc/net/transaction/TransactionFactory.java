/*
 * Maps a command number to the Transaction subclass that handles its response, giving each the
 * same context, reader and handler. Commands 0 and 8201 share BackupStatusTransaction. Any
 * unlisted command returns null, so callers must check the result before use.
 */
package com.jallaren.cc.net.transaction;

import static com.jallaren.LogUtil.debugWithTrace;

import android.content.Context;
import android.os.Handler;

public class TransactionFactory {
	/*
	 * create transactions for current operation
	 */
	public static Transaction create(Context context,com.jallaren.cc.net.account.LoggedXmlReader connection,int command,Handler handler){
		// Logs the command in hexadecimal with lowercase digits: 4100 logs "Command = 0X1004", and
		// 4107 logs "Command = 0X100b".
		debugWithTrace(new Exception(),"Command = 0X"+Integer.toString(command,16));
	    switch (command) {
	    case 0:
	    case 8201:
	        return new BackupStatusTransaction(context,connection,handler);
	    case 4097:
	        return new GenericResponseTransaction(context,connection,handler);
	    case 4099:
	        return new PolicyUpdateTransaction(context,connection,handler);
	    case 4100:
	        return new AppUpdateTransaction(context,connection,handler);
	    case 4102:
	        return new SmsSendTransaction(context,connection,handler);
	    case 4103:
	        return new UserLevelCheckTransaction(context,connection,handler);
	    case 4106:
	        return new PromptTransaction(context,connection,handler);
	    case 4107:
	        return new Command100BTransaction(context,connection,handler);
	    case 4108:
	        return new Command100CTransaction(context,connection,handler);
	    case 4109:
	        return new ResponseLogTransaction(context,connection,handler);
	    case 4110:
	        return new AckTransaction(context,connection,handler);
	    case 4111:
	        return new Command100FTransaction(context,connection,handler);
	    case 4112:
	        return new Command1010Transaction(context,connection,handler);
	    case 4113:
	        return new Command1011Transaction(context,connection,handler);
	    case 4114:
	        return new Command1012Transaction(context,connection,handler);
	    case 4115:
	        return new Command1013Transaction(context,connection,handler);
	    case 4119:
	        return new Command1017Transaction(context,connection,handler);
	    case 4120:
	        return new Command1018Transaction(context,connection,handler);
	    case 4121:
	        return new RemindInfoTransaction(context,connection,handler);
	    case 8193:
	        return new UploadTransaction(context,connection,handler);
	    case 8194:
	        return new DownloadTransaction(context,connection,handler);
	    case 8196:
	        return new ErrorMsgTransaction(context,connection,handler);
	    case 12289:
	        return new NoOpTransaction(context,connection,handler);
	    case 12290:
	        return new Command3002Transaction(context,connection,handler);
	    case 12291:
	        return new Command3003Transaction(context,connection,handler);
	    case 12293:
	        return new NullResponseTransaction(context,connection,handler);
	    }
		// Reached for every command without a case; no exception is thrown.
		return null;
	}

}
