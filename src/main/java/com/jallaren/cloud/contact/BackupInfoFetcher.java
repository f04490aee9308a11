/*
 * Asks a server for the latest backup and restore figures of one user and reports the result to a
 * Handler as a Message with arg1 117. fetchBackupInfo checks for an active network, builds the
 * query URL, reads the whole response body, then branches on it. The bodies -1 and -2 become arg2
 * -1 and -2. Any other non-empty body is parsed as XML into a ContactRecord and sent with what
 * 6011 and arg2 0. No network, or an empty body, gives arg2 -3. run calls fetchBackupInfo, so
 * start() does the fetch on this thread.
 */
package com.jallaren.cloud.contact;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.callcontrol.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.ByteArrayBuffer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BackupInfoFetcher extends Thread {

	private String userName = null;
	/**
	 * Zero leaves the type parameter out of the query; any other value is appended as
	 * &type=<value>.
	 */
	private int type = 0;
	private String responseText; 
	private Handler handler = null;
	private Context context;

	/**
	 * Kept in a field so it can be closed both after parsing and at the end of fetchBackupInfo; it
	 * is set to null after each close so the second check skips it.
	 */
	InputStream inputStream;

	public BackupInfoFetcher(String userName,int type, Handler handler,
			Context context) {
		this.userName = userName;
		this.type = type;
		this.handler = handler;
		this.context = context;
	}
	
	/**
	 * Set to null and rebuilt at START_DOCUMENT on each parse; it becomes the obj of the success
	 * message.
	 */
	ContactRecord syncInfo;

	public void fetchBackupInfo()  {
		ConnectivityManager connMmanager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connMmanager.getActiveNetworkInfo();
		// With no active network, report arg2 -3 at once, with no obj, and make no request.
		if (netInfo == null) {
			Message toastMessage = new Message();
			toastMessage.arg1 = 117;
			toastMessage.arg2 = -3;
			handler.sendMessage(toastMessage);
			return;
		}
		
		
		URL loadurl = null;
		String temp;
		// If UTF-8 encoding throws, the raw name is used as it is.
		String encodedName = userName;
		if (userName != null) {
			try {
				encodedName = URLEncoder.encode(userName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Example: userName "a b" with type 2 gives the base URL followed by username=a+b&type=2,
		// since URLEncoder turns a space into '+'; with type 0 it ends at username=a+b.
		if (type == 0) {
			temp = (UrlConfig.getRealUrl(11, context) + "username="
					+ encodedName);
		} else {
			temp = (UrlConfig.getRealUrl(11, context) + "username="
					+ encodedName + "&type=" + type);
		}
		try {
			loadurl = new URL(temp);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) loadurl.openConnection();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			urlConnection.setDoInput(true);
			urlConnection.connect();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
		try {
			inputStream = urlConnection.getInputStream();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		BufferedInputStream bufistr = new BufferedInputStream(inputStream);
		
		// Bytes are gathered one at a time into a growable buffer that starts at 100 bytes, and
		// are decoded only after the stream ends, so a multi-byte UTF-8 character is never split.
		ByteArrayBuffer baf = new ByteArrayBuffer(100);
		int current = 0;
		try {
			while ((current = bufistr.read()) != -1) {
				baf.append((byte) current);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			responseText = new String(baf.toByteArray(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		LogUtil.debug("myString=" + responseText);
		Message msg = new Message();
		msg.arg1 = 117;

		// The server's two error replies are the exact bodies -1 and -2; each is sent with its
		// localized text in obj, and no parsing is done.
		if (!TextUtils.isEmpty(responseText) && responseText.equals("-1")) {
			msg.arg2 = -1;
			msg.obj = context
					.getString(R.string.sync_data_no_user_in_server);
			handler.sendMessage(msg);
		} else if (!TextUtils.isEmpty(responseText)
				&& responseText.equals("-2")) {
			msg.arg2 = -2;
			msg.obj = context
					.getString(R.string.sync_data_no_record_in_space);
			handler.sendMessage(msg);
		} else if (responseText != null && !TextUtils.isEmpty(responseText)) {
			syncInfo = null;
			StringReader sr = new StringReader(responseText);

			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(sr);
			} catch (XmlPullParserException e1) {
				e1.printStackTrace();
			}

			
			/* the information is laid out as follows:
			 * 
			 * <CloudInfo>
  				<ContactInfo>
    				<BackupInfo>
      					<LatestBackupTime>...</LatestBackupTime>
      					<LatestBackupNumber>...</LatestBackupNumber>
     				</BackupInfo>
    				<RecoverInfo>
      					<LatestRecoverTime>...</LatestRecoverTime>
    					<LatestRecoverNumber>...</LatestRecoverNumber>
  					</RecoverInfo>
  				</ContactInfo>
  				<SmsInfo>
  					<BackupInfo>
      					<LatestBackupTime>...</LatestBackupTime>
      					 <LatestBackupNumber>...</LatestBackupNumber>
      				</BackupInfo>
  				</SmsInfo>
  				<CallInfo>
  					<BackupInfo>
     					<LatestBackupTime>...</LatestBackupTime>
      					<LatestBackupNumber>...</LatestBackupNumber>
    				</BackupInfo>
  				</CallInfo>
			</CloudInfo>
			* 
			*/

			int eventType = -1;
			// Collects the BackupInfo and RecoverInfo maps of the ContactInfo, SmsInfo or CallInfo
			// section now open; while it is null, child tags are ignored.
			ArrayList<HashMap<String, String>> _ArrayInfo = null;
			// The map for the BackupInfo or RecoverInfo element now open; the Latest* tags write
			// into it under shorter keys.
			HashMap<String, String> _MapInfo = null;

			try {
				eventType = xmlPullParser.getEventType();
			} catch (XmlPullParserException e2) {
				e2.printStackTrace();
			}
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					syncInfo = new ContactRecord();
					break;
				case XmlPullParser.START_TAG:
					String tagName = xmlPullParser.getName();

					if (syncInfo != null) {
						// new parent object
						if ("ContactInfo".equals(tagName)) {
							_ArrayInfo = new ArrayList<HashMap<String, String>>();
						} else if ("SmsInfo".equals(tagName)) {
							_ArrayInfo = new ArrayList<HashMap<String, String>>();
						} else if ("CallInfo".equals(tagName)) {
							_ArrayInfo = new ArrayList<HashMap<String, String>>();
						}

						if (_ArrayInfo != null) {
							if ("BackupInfo".equals(tagName))
								_MapInfo = new HashMap<String, String>();
							else if ("RecoverInfo".equals(tagName))
								_MapInfo = new HashMap<String, String>();

							// nextText reads the element's text and leaves the parser on its end
							// tag, so the END_TAG case never sees these leaf elements.
							if ("LatestBackupTime".equals(tagName)) {
								try {
									_MapInfo.put("BackupTime",
											xmlPullParser.nextText());
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if ("LatestBackupNumber".equals(tagName)) {
								try {
									_MapInfo.put("BackupNumber",
											xmlPullParser.nextText());
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if ("LatestRecoverTime".equals(tagName)) {
								try {
									_MapInfo.put("RestoreTime",
											xmlPullParser.nextText());
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if ("LatestRecoverNumber".equals(tagName)) {
								try {
									_MapInfo.put("RestoreNumber",
											xmlPullParser.nextText());
								} catch (XmlPullParserException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}

					break;
				case XmlPullParser.END_TAG:
					if ("BackupInfo".equals(xmlPullParser.getName())) {
						// Closing BackupInfo or RecoverInfo appends its map to the section list,
						// in document order.
						_ArrayInfo.add(_MapInfo);
						_MapInfo = null;
					}
					if ("RecoverInfo".equals(xmlPullParser.getName())) {
						_ArrayInfo.add(_MapInfo);
						_MapInfo = null;
					}

					if ("ContactInfo".equals(xmlPullParser.getName())) {
						// In ContactInfo, entry 0 is the first map and entry 1 the second, if
						// there is one; BackupNumber and RestoreNumber must be decimal integer
						// strings for new Integer to parse.
						syncInfo.setLocalDate(_ArrayInfo.get(0).get(
								"BackupTime"));
						syncInfo.setContactCount(new Integer(_ArrayInfo.get(0)
								.get("BackupNumber")).intValue());

						// With only one map, the remote date becomes empty and setSmsCount gets 0.
						if (_ArrayInfo.size() == 1) {
							syncInfo.setRemoteDate("");
							syncInfo.setSmsCount(new Integer("0").intValue());
						} else {
							syncInfo.setRemoteDate(_ArrayInfo.get(1).get(
									"RestoreTime"));
							syncInfo.setSmsCount(new Integer(_ArrayInfo.get(1)
									.get("RestoreNumber")).intValue());
							_ArrayInfo = null;
						}
					}

					if ("SmsInfo".equals(xmlPullParser.getName())) {

						// An SmsInfo with no BackupInfo leaves an empty list, giving an empty date
						// and a count of 0; otherwise the first map fills setServerDate and
						// setCallLogCount.
						if (_ArrayInfo.size() == 0) {
							syncInfo.setServerDate("");
							syncInfo.setCallLogCount(new Integer("0")
									.intValue());
						} else {
							syncInfo.setServerDate(_ArrayInfo.get(0).get(
									"BackupTime"));
							syncInfo.setCallLogCount(new Integer(_ArrayInfo
									.get(0).get("BackupNumber")).intValue());
						}
						_ArrayInfo = null;

					}
					// CallInfo works the same way, filling setBackupDate and setBackupCount.
					if ("CallInfo".equals(xmlPullParser.getName())) {
						if (_ArrayInfo.size() == 0) {
							syncInfo.setBackupDate("");
							syncInfo.setBackupCount(new Integer("0").intValue());
						} else {
							syncInfo.setBackupDate(_ArrayInfo.get(0).get(
									"BackupTime"));
							syncInfo.setBackupCount(new Integer(_ArrayInfo
									.get(0).get("BackupNumber")).intValue());
						}
						_ArrayInfo = null;

					}

					if ("CloudInfo".equals(xmlPullParser.getName()))
						_ArrayInfo = null;

					break;
				case XmlPullParser.TEXT:

					break;

				}
				// A parse or read error ends the loop; the fields set so far stay in syncInfo,
				// which is still sent with arg2 0.
				try {
					eventType = xmlPullParser.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					eventType = XmlPullParser.END_DOCUMENT;
				} catch (IOException e) {
					e.printStackTrace();
					eventType = XmlPullParser.END_DOCUMENT;
				}
			}
			
			// Closed here and nulled, so the check after the branches does not close it again.
			if(null != inputStream){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				inputStream = null;
			}

			msg.what = 6011;
			msg.arg2 = 0;
			msg.obj = syncInfo;
			handler.sendMessage(msg);
			
			LogUtil.debug("syncDataInfo=" + syncInfo);
		} else {
			// No body: the URL, the connection or the read failed. arg2 -3 reports the error.
			msg.arg2 = -3;
			handler.sendMessage(msg);
		}
		// Reached on every path past the network check, including the -1, -2 and -3 replies.
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			inputStream = null;
		}
		if (urlConnection != null) {
			urlConnection.disconnect();
		}
	}

	/**
	 * Runs the whole fetch on this thread; calling fetchBackupInfo directly runs it on the
	 * caller's thread instead.
	 */
	@Override
	public void run() {
		fetchBackupInfo();
	}

}
