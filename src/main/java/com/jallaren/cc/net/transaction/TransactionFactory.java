package com.jallaren.cc.net.transaction;

import static com.jallaren.Logger.debugWithTrace;

import android.content.Context;
import android.os.Handler;

public class TransactionFactory {
	/*
	 * create transactions for current operation
	 */
	public static Transaction create(Context context,com.jallaren.cc.net.account.LoggedXmlReader connection,int command,Handler handler){
		debugWithTrace(new Exception(),"Command = 0X"+Integer.toString(command,16));
	    switch (command) {
	    case 0:
	    case 8201:
	        return new Command2009Transaction(context,connection,handler);
	    case 4097:
	        return new Command1001Transaction(context,connection,handler);
	    case 4099:
	        return new Command1003Transaction(context,connection,handler);
	    case 4100:
	        return new AppUpdateTransaction(context,connection,handler);
	    case 4102:
	        return new Command1006Transaction(context,connection,handler);
	    case 4103:
	        return new Command1007Transaction(context,connection,handler);
	    case 4106:
	        return new Command100ATransaction(context,connection,handler);
	    case 4107:
	        return new Command100BTransaction(context,connection,handler);
	    case 4108:
	        return new Command100CTransaction(context,connection,handler);
	    case 4109:
	        return new Command100DTransaction(context,connection,handler);
	    case 4110:
	        return new Command100ETransaction(context,connection,handler);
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
	        return new Command1019Transaction(context,connection,handler);
	    case 8193:
	        return new Command2001Transaction(context,connection,handler);
	    case 8194:
	        return new Command2002Transaction(context,connection,handler);
	    case 8196:
	        return new Command2004Transaction(context,connection,handler);
	    case 12289:
	        return new Command3001Transaction(context,connection,handler);
	    case 12290:
	        return new Command3002Transaction(context,connection,handler);
	    case 12291:
	        return new Command3003Transaction(context,connection,handler);
	    case 12293:
	        return new Command3005Transaction(context,connection,handler);
	    }
		return null;
	}

}
