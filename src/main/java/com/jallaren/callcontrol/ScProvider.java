package com.jallaren.callcontrol;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.jallaren.ApnHelper;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.service.ControlService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/****************** 提 供 的 页 面 ***************************
1,ServerEnv
2,LogInfo
3,ExcInfo
5,LinkTimeInfo
6,DeamonRequest
7,PolicyRequest
8,SoftRequest
9,YellowRequest
*/
public class ScProvider extends ContentProvider {

	private UriMatcher uriMatcher;

	private static LogDatabaseHelper dbHelper = null;//SQLLite Open Helper
	
	static SQLiteDatabase database = null;//SQLite DB
	
	private static ScLogWriterThread logWriter = null;//日志写入线程
	
	@Override
	public boolean onCreate() {
		Log.d("SCPROVIDER", "onCreate called");
		
		if(dbHelper == null)
			dbHelper = new LogDatabaseHelper(this, getContext(), "Provider_DB.db", null, 2);
			
		if(database == null)
			database = dbHelper.getWritableDatabase();
		
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "ServerEnv", 1);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "LogInfo", 2);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "ExcInfo", 3);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "LinkTimeInfo", 5);
		
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "DeamonRequest", 6);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "PolicyRequest", 7);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "SoftRequest", 8);
		uriMatcher.addURI("com.jallaren.cc.ScProvider", "YellowRequest", 9);
		
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues cv) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int typecode = uriMatcher.match(uri);
		
		if(typecode == 3) {
			if(database == null) {
				Log.e("SCPROVIDER", "delete called in excinfo, but DB is null");
			} else {
				Log.d("SCPROVIDER", "delete called in excinfo");
				return database.delete("Exc_Table", selection, selectionArgs);
			}
		}
		
		return 0;
	}
	
	//插入一条异常日志
	public synchronized static int saveExcInfo(String name, String content) {
		Log.d("ScProvider", "saveExcInfo " + name + " " + content);
		
		ContentValues cv = new ContentValues();
		cv.put("name",    name);
		cv.put("content", content);
		cv.put("time",    currentTimestamp());
		
    	if(logWriter == null || logWriter.isAlive() == false) {
    		logWriter = new ScLogWriterThread(new ScProvider());
	    	logWriter.excQueue.add(cv);
	    	logWriter.start();
    	} else {
    		logWriter.excQueue.add(cv);
    		synchronized(logWriter) {
				logWriter.pending++;
				logWriter.notify();
			}
    	}
		
		return 0;
	}
	
	//得到当前时间戳
	private static String currentTimestamp() {
		Date date = new Date();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return  format.format(date);
	}
	
	//query
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor result = null;
		int typecode = uriMatcher.match(uri);
		
		Log.d("SCPROVIDER", "query called, uri is " + uri.toString() + " reqtype " + typecode);
		
		switch(typecode) {
		case 1:
		{
			Preferences sp = new Preferences();
			int env = sp.getServerEnv();
			MatrixCursor mc = new MatrixCursor(new String[] {"ServerEnv"});
			result = mc;
			mc.newRow().add(env);
			Log.d("SCPROVIDER", "query called return is " + env);
		}
			break;
		case 2:
			if(database == null) {
				Log.e("SCPROVIDER", "query called in loginfo, but DB is null");
			} else {
				result = database.query("Log_Table", null, null, null, null, null, null);
				Log.d("SCPROVIDER", "query called in loginfo, data " + result.getCount());
			}
			break;
		case 3:
			if(database == null) {
				Log.e("SCPROVIDER", "query called in excinfo, but DB is null");
			} else {
				result = database.query("Exc_Table", null, null, null, null, null, null);
				Log.d("SCPROVIDER", "query called in excinfo, data " + result.getCount());
			}
			break;
		case 5:
			Preferences sp_inner = new Preferences();
			
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	

			MatrixCursor mc_linktime = new MatrixCursor(new String[] {BaseColumns._ID, "name", "content"});
			mc_linktime.newRow().add(0).add("Deamon Time").add(format.format(new Date(sp_inner.getNextLinkTimeMillisRegular())));
			mc_linktime.newRow().add(1).add("Policy Time").add(format.format(new Date(sp_inner.getNextLinkTimeMillisPolicy())));
			mc_linktime.newRow().add(2).add("Software Update Time").add(format.format(new Date(sp_inner.getNextLinkTimeMillisUpd())));
			mc_linktime.newRow().add(3).add("Yellow Page Time").add(format.format(new Date(sp_inner.getNextLinkTimeMillisYp())));
			
			result = mc_linktime;
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		{
			Context context = getContext();
			Intent intent = new Intent(context, ControlService.class);

			switch(typecode) {
			case 6:
				intent.putExtra("connect_alarm", "1");
				break;
			case 7:
				intent.putExtra("connect_alarm", "2");
				break;
			case 8:
				intent.putExtra("connect_alarm", "3");
				break;
			case 9:
				if(!ApnHelper.isOne(1))
					return null;
				intent.putExtra("connect_alarm", "4");
				break;
			default:
				break;
			}

			context.startService(intent);//启动服务
		}
			break;
		default:
			Log.e("SCPROVIDER", "query called unknow reqtype");
			break;
		}
		
		return result;
	}

	//update
	@Override
	public int update(Uri uri, ContentValues cv, String selection, String[] whereArgs) {
		Log.d("SCPROVIDER", "update called, uri is " + uri.toString());
		
		int typecode = uriMatcher.match(uri);
		
		switch(typecode) {
		case 1:
		{
			int env = cv.getAsInteger("ServerEnv");
			Preferences sp = new Preferences();
			switch(env) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				sp.setServerEnv(env);
				break;
			default:
				Log.d("ScProvider", "ServerEnv setting find unknow env code");
				break;
			}
		}
			break;
		default:
			break;
		}
		
		return 0;
	}
}
