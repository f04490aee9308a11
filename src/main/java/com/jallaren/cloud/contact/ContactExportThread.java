package com.jallaren.cloud.contact;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.CallSmsStore;
import com.jallaren.cc.db.TaggedRecord;
import com.jallaren.cc.db.TypedRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * SMS and call log export thread
 * 
 */
public class ContactExportThread extends Thread
{

	/**
	 * The file is deleted and recreated each time doExport runs, so a run never appends to an
	 * earlier export.
	 */
	private File outputFile = null;// 输出文件
	private FileOutputStream outputStream = null;
	private Handler progressHandler;// 进度显示的handler
	private Handler resultHandler;// 结果的handler
	private int dataType;// 数据类型
	private boolean remoteMode = false;// 是否是网络模式
	private int action;
	private Context context;
	private String ownerId = null;
	/**
	 * These statics are shared by every instance, so each new thread overwrites sessionKey, and
	 * the sync times are shared too.
	 */
	public static long callLogSyncTime = 0;
	public static long smsSyncTime;
	public static String sessionKey = null;
	public static long lastSmsBackupTime;
	public static long lastCallLogBackupTime;
	private Cursor callLogCursor = null;
	public static boolean exportAborted = false;
	public ArrayList exportList;
	public ArrayList callLogs;
	public ArrayList smsList;
	/**
	 * The whole packet builds up here and goes to the file in a single write after the closing
	 * tag.
	 */
	private StringBuilder xml = new StringBuilder();
	private CallSmsManager callLogDao;
	private CallSmsManager smsDao;
	private Cursor smsCursor;
	SharedPreferences dateStore;
	private Preferences prefs;

	/**
	 * Loading runs inside the constructor on the caller's thread, so queries and any no-content
	 * message happen before start() is called.
	 */
	public ContactExportThread(Context context, File outputFile, int dataType, int action,
			Handler progressHandler, Handler resultHandler, String ownerId, String sessionID)
	{
		this.context = context;
		this.outputFile = outputFile;
		this.progressHandler = progressHandler;
		this.resultHandler = resultHandler;
		this.dataType = dataType;
		this.action = action;
		this.ownerId = ownerId;
		sessionKey = sessionID;
		prefs = new Preferences();
		loadData();
	}

	// 加载数据
	private void loadData()
	{
		// Only action 76 selects remote mode; any other value reads the local store.
		if (action == 76)
		{
			remoteMode = true;
		}
		if (dataType == 8)
		{
			/**
			 * 如果是网络模式，就直接获取Cursor. 如果是本地模式,就根据时间戳与数据库进行判断，得到xml封包,解包时用的数据.
			 */
			if (remoteMode)
			{
				CallSmsStore dao = new CallSmsStore(); // 数据库处理类;
				smsCursor = dao.querySmsFromAddress(ApnHelper.lastChars(sessionKey, 8));
			} else
			{
				smsDao = CallSmsManager.getInstance(context); // 数据库处理类;
				long lastDate = prefs.getSmsLastDate();
				exportList = smsList = smsDao.getSmsMessages(lastDate);

				// A null list reports no exportable contact. An empty list still reaches doExport,
				// which handles that case itself.
				if (exportList == null)
				{
					sendNoContactError();
					return;
				}
			}
		}

		if (dataType == 4)
		{
			/**
			 * 如果是网络模式，就直接获取Cursor. 如果是本地模式,就根据时间戳与数据库进行判断，得到xml封包,解包时用的数据.
			 */
			if (remoteMode)
			{
				CallSmsStore dao = new CallSmsStore(); // 数据库处理类;
				callLogCursor = dao.queryCallsByNumber(ApnHelper.lastChars(sessionKey, 8));
			} else
			{
				long lastDate = prefs.getCallLogLastDate();
				callLogDao = CallSmsManager.getInstance(context);
				exportList = callLogs = callLogDao.getCallLogs(lastDate);
				if (exportList == null)
				{
					sendNoContactError();
				}
			}

		}
	}

	/**
	 * 函数名 ： writeSms 功能描述 ：将短信写入xml封包 输入参数 : 短信的各种信息. 返回值 ： 无
	 */
	private void writeSms(TaggedRecord sms)
	{
		startTag("Item");
		writeElement("SourceType", sms.sourceType + "");
		writeElement("FolderType", sms.sourceType + "");
		writeElement("Number", sms.number);
		// A missing name falls back to the number, and the record itself is changed, so later
		// readers see the number as the name.
		if (sms.name == null)
		{
			sms.name = sms.number;
		}
		// Name and body are free text, so they go in CDATA. Other fields are appended as they are.
		writeCdataElement("Name", sms.name);
		// This cuts at the last '.', so a Timestamp.toString() value ending "12:00:05.0" becomes
		// "12:00:05". A time with no '.' throws StringIndexOutOfBoundsException.
		writeElement("Time", sms.time.substring(0, sms.time.lastIndexOf(".")));
		writeElement("SmsType", sms.type + "");
		writeCdataElement("Body", sms.tag);
		endTag("Item");
	}

	/**
	 * 函数名 ： writeCallLog 功能描述 ：将通话记录写入xml封包 输入参数: 通话记录的各种信息. 返回值： 无
	 */
	private void writeCallLog(TypedRecord callLog)
	{
		startTag("Item");
		writeElement("Number", callLog.number + "");
		writeElement("Time", callLog.time.substring(0, callLog.time.lastIndexOf(".")));
		writeElement("Duration", callLog.type + "");
		writeElement("Type", callLog.sourceType + "");
		if (callLog.name == null)
		{
			callLog.name = callLog.number;
		}
		writeCdataElement("Name", callLog.name);
		endTag("Item");
	}

	// 加载短信或通话记录列表
	private boolean loadCursor(Cursor cusor, int columnType)
	{
		Message msg;
		if (cusor == null)
		{
			sendNoContactError();
			return false;
		}
		// 判断是否有要上传的短信
		if (dataType == 8 && cusor.getCount() == 0)
		{
			try
			{
				cusor.close();
				smsCursor.close();
			} 
			catch (SQLiteException sqlException)
			{
			} 
			finally
			{
				msg = new Message();
				msg.arg1 = 20;
				resultHandler.sendMessage(msg);
				exportAborted = true;
			}
			return false;
		}
		if (dataType == 4 && cusor.getCount() == 0)
		{
			try
			{
				cusor.close();
			} catch (SQLiteException sqlException)
			{
			} finally
			{
				// exportAborted is static and may have been set by an earlier SMS pass. When it is
				// set, an empty call log sends the no-content message instead of the completed
				// one.
				if (exportAborted)
				{
					sendNoContactError();
				} 
				else
				{
					msg = new Message();
					msg.arg1 = 20;
					resultHandler.sendMessage(msg);
				}
			}
			return false;
		}

		switch (columnType)
		{

		case 1:
			String time;
			int type;
			String body;
			long data;
			// The last exported date is kept per sessionKey. It defaults to 0, so the first run
			// takes every row.
			dateStore = context.getSharedPreferences("smsDate", Activity.MODE_PRIVATE);
			long smsLastDate = dateStore.getLong(sessionKey, 0);
			smsList = new ArrayList();
			while (cusor.moveToNext())
			{
				long date = cusor.getLong(cusor.getColumnIndex("date"));
				// The check is strictly newer, so a row dated exactly at the stored value is
				// skipped.
				if (smsLastDate < date)
				{
					time = new Timestamp(date).toString();
					type = cusor.getInt(cusor.getColumnIndex("type"));
					body = cusor.getString(cusor.getColumnIndex("body"));
					data = cusor.getLong(cusor.getColumnIndex("date"));
					smsList.add(new TaggedRecord(ownerId, sessionKey, time, type,
							1, body, data));
				}
			}
			exportList = smsList;
			break;

		case 2:
			callLogs = new ArrayList();
			dateStore = context.getSharedPreferences("callDate", Activity.MODE_PRIVATE);
			long lastDate = dateStore.getLong(sessionKey, 0);
			while (cusor.moveToNext())
			{
				long date = cusor.getLong(cusor.getColumnIndex("date"));
				if (lastDate < date)
				{
					time = new Timestamp(date).toString();
					callLogs.add(new TypedRecord(ownerId, sessionKey, time,
							callLogCursor.getInt(callLogCursor.getColumnIndex("type")),
							callLogCursor.getInt(callLogCursor.getColumnIndex("duration")),
							callLogCursor.getLong(callLogCursor.getColumnIndex("date"))));
				}
			}
			exportList = callLogs;
			break;
		default:
			break;

		}

		// 判断数据是否为0条
		if (dataType == 8 && exportList.size() == 0)
		{
			try
			{
				cusor.close();
				smsCursor.close();
			} catch (SQLiteException sqlException)
			{
			} finally
			{
				msg = new Message();
				msg.arg1 = 20; // 发送同步完成的消息
				resultHandler.sendMessage(msg);
				exportAborted = true;
			}
			return false;
		}

		if (dataType == 4 && exportList.size() == 0)
		{
			try
			{
				cusor.close();
				callLogCursor.close();
			} catch (SQLiteException sqlException)
			{
			} finally
			{
				callLogCursor = null;
				if (exportAborted)
				{
					sendNoContactError();
				} else
				{
					msg = new Message();
					msg.arg1 = 20;
					resultHandler.sendMessage(msg);
				}
			}
			return false;
		}
		return true;
	}

	// 进行导出
	private void export()
	{
		boolean isSmsExist;
		boolean isCalllogExist;
		if (remoteMode)
		{
			// When dataType is 8, isCalllogExist carries the SMS result. doExport then runs only
			// if the selected cursor produced rows.
			isSmsExist = dataType == 8 ? loadCursor(smsCursor, 1) : false;
			isCalllogExist = dataType == 4 ? loadCursor(callLogCursor, 2)
					: isSmsExist;
			if (isCalllogExist)
			{
				doExport();
			}

		} else
		{
			doExport();
		}
		// This runs on every path, including when doExport was skipped and no stream was opened.
		closeFile();
	}

	// 真正的导出方法
	private void doExport()
	{
		// The file is opened before the empty checks, so an empty local export still replaces the
		// previous file with an empty one.
		openFile();
		Message msg = new Message();
		msg.arg1 = 8;

		if (dataType == 8)
		{

			if (!remoteMode)
			{

				// An action equal to the data type with nothing to send reports no content. Any
				// other action with an empty list reports completion and sets a ContactBackup
				// flag.
				if (action == 8 && exportList.size() == 0)
				{
					try
					{
						exportList.clear();
					} 
					catch (SQLiteException sqlException)
					{
					} 
					finally
					{

						exportList = null;
						sendNoContactError();
					}
					return;
				}
				if (exportList.size() == 0)
				{
					try
					{
						exportList.clear();
					} catch (SQLiteException sqlException)
					{
					} finally
					{
						ContactBackup.isExportCancelled = true;
						exportList = null;
						msg = new Message();
						msg.arg1 = 20;
						resultHandler.sendMessage(msg);

					}
					return;
				}
			}
			msg.obj = context.getString(R.string.giving_out_sms);

			xml.append("<Sms>");

		}

		if (dataType == 4)
		{

			if (!remoteMode)
			{

				if (action == 4 && exportList.size() == 0)
				{
					try
					{
						exportList.clear();
					} 
					catch (SQLiteException sqlException)
					{
					} 
					finally
					{
						exportList = null;
						sendNoContactError();
					}
					return;
				}
				if (exportList.size() == 0)
				{
					try
					{
						exportList.clear();
					} 
					catch (SQLiteException sqlException)
					{
					} 
					finally
					{
						ContactBackup.isExportFinished = true;
						exportList = null;
						msg = new Message();
						msg.arg1 = 20;
						resultHandler.sendMessage(msg);
						
					}
					return;
				}
			}
			msg.obj = context.getString(R.string.giving_out_calllog);

			xml.append("<CallLog>");

		}
		// The first message (arg1 8) carries the total. Each 6009 message then carries the count
		// written so far, from 1 to the total.
		msg.arg2 = exportList.size();
		progressHandler.sendMessage(msg);
		int lastItem = 0;
		for (int i = 0; i < exportList.size(); i++)
		{
			lastItem++;
			if (dataType == 8)
			{
				if (!remoteMode)

				{
					// The time is stamped only when the last item is reached, so an empty list
					// never updates it.
					if (i == exportList.size() - 1)
					{
						lastSmsBackupTime = ApnHelper.normalizeTimestamp(ApnHelper
								.currentTimestamp());
					}
				} else
				{
					if (i == exportList.size() - 1)
					{
						smsSyncTime = ApnHelper.normalizeTimestamp(ApnHelper.currentTimestamp());
					}
				}

				// smsList is indexed with exportList's bounds; every path that assigns them makes
				// them the same list.
				writeSms((TaggedRecord) smsList.get(i));
				// 更新进度
				msg = new Message();
				msg.arg1 = 6009;
				msg.arg2 = lastItem;
				msg.obj = context.getString(R.string.giving_out_sms);
				progressHandler.sendMessage(msg);
			}

			if (dataType == 4)
			{
				if (!remoteMode)

				{
					if (i == exportList.size() - 1)
					{
						lastCallLogBackupTime = ApnHelper.normalizeTimestamp(ApnHelper
								.currentTimestamp());
					}
				} else
				{
					if (i == exportList.size() - 1)
					{
						callLogSyncTime = ApnHelper.normalizeTimestamp(ApnHelper.currentTimestamp());
					}
				}

				writeCallLog((TypedRecord) callLogs.get(i));

				msg = new Message();
				msg.arg1 = 6009;
				msg.arg2 = lastItem;
				msg.obj = context.getString(R.string.giving_out_calllog);
				progressHandler.sendMessage(msg);
			}
		}
		// xml Sms OR CallLog
		if (dataType == 8)
		{
			xml.append("</Sms>");
			writeToFile(xml.toString());

			/*
			 * 文件打包结束后发送消息
			 */
			int num = exportList.size();

			// Completion uses what 23 here and 6010 for call logs; arg1 14 and arg2 the item count
			// in both.
			msg = progressHandler.obtainMessage(23, 14, num);
			progressHandler.sendMessage(msg);
		}

		if (dataType == 4)
		{
			xml.append("</CallLog>");
			writeToFile(xml.toString());

			/*
			 * 发送文件打包结束消息
			 */
			int num = exportList.size();
			msg = progressHandler.obtainMessage(6010, 14, num);
			progressHandler.sendMessage(msg);
		}

		// 发送同步完成的消息
		msg = new Message();
		msg.arg1 = 20;
		resultHandler.sendMessage(msg);
	}

	// 写入文件
	private void writeToFile(String content)
	{
		try
		{
			// outputStream stays null if openFile failed, and the content is then dropped.
			if (null != outputStream)
			{
				// getBytes() encodes with the platform default charset.
				outputStream.write(content.getBytes());
			}
		} catch (Exception ex)
		{

		}
	}

	// 打开输出文件
	private void openFile()
	{
		if (outputFile.exists())
		{
			outputFile.delete();
		}
		try
		{
			outputFile.createNewFile();
			outputStream = new FileOutputStream(outputFile);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// 关闭输出文件
	private void closeFile()
	{
		if (outputStream != null)
		{
			try
			{
				outputStream.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// Cleared so that a second closeFile call does nothing.
		outputStream = null;
	}

	// 发送无导出内容的消息，并重置标志
	private void sendNoContactError()
	{
		// This is sent on progressHandler, not resultHandler, and it also resets
		// ContactBackupController's flags.
		Message msg = new Message();
		msg.arg1 = 36;
		msg.obj = context.getString(R.string.text_error_no_exportable_contact);
		progressHandler.sendMessage(msg);
		ContactBackupController.resetFlags();

	}

	@Override
	public void run()
	{
		export();
	}

	public void startTag(String tag)
	{
		xml.append("<" + tag + ">");

	}

	/**
	 * value is appended without escaping, so free text must go through writeCdataElement.
	 */
	public void writeElement(String name, String value)
	{
		startTag(name);
		xml.append(value);
		endTag(name);

	}

	public void endTag(String tag)
	{
		xml.append("</" + tag + ">");

	}

	/**
	 * A null value is written as "null". Each "]]>" is split across two sections, so "a]]>b"
	 * becomes "<![CDATA[a]]]]><![CDATA[>b]]>".
	 */
	public void writeCdataElement(String name, String value)
	{
		startTag(name);
		// 拆分内容中的 ]]>，避免提前结束CDATA段
		xml.append("<![CDATA[" + String.valueOf(value).replace("]]>", "]]]]><![CDATA[>") + "]]>");
		endTag(name);

	}

}
