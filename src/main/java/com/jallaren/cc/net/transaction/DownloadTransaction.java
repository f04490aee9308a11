/*
 * Downloads the file at a response's DownloadUrl into the private file contmp.vcf with ranged GET
 * requests of up to 20480 bytes, posting progress and the outcome to the handler as what-12
 * messages. The fileLength attribute sets the chunk sizes, and HttpHandler's download-progress
 * flag stays set while downloadTo runs.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DownloadTransaction extends Transaction {
	private HttpHandler httpHandler;
	private int downLoadedLength = 0;
	/**
	 * Starts at 20480 but is narrowed for short files and for the last chunk; as an instance
	 * field, a narrowed value is still in place if the same object downloads again.
	 */
	private int CHUNK_SIZE = 20480;

	public DownloadTransaction(Context context, LoggedXmlReader netConnection,
			Handler messageHandler) {
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
		httpHandler = new HttpHandler(context);
	}

	@Override
	int getCommand() {
		return 8194;
	}

	@Override
	int handleResponse(Handler handler, byte[] data,
			ArrayList<Transaction> extraTransactions) {
		int returnCode;
		if (netConnection.containsTag("DownloadUrl")) {
			OutputStream outputStream;
			try {
				outputStream = new BufferedOutputStream(context
						.openFileOutput("contmp.vcf", Context.MODE_PRIVATE));
			} catch (Exception e) {
				returnCode = sendError(handler, getCommand());
				return returnCode;
			}
			String downloadUrl = netConnection.getText("DownloadUrl");
			returnCode = downloadTo(handler, downloadUrl, outputStream);
		} else {
			returnCode = sendError(handler, getCommand());
		}

		return returnCode;
	}

	private int downloadTo(Handler handler, String downloadUrl,
			OutputStream outputStream) {

		downLoadedLength = 0;

		// The fileLength attribute must be numeric, or Integer.valueOf throws here, outside the
		// try block, before any request is made.
		int fileLength = Integer.valueOf(netConnection.getAttributeAt(
				"DownloadUrl", 0, "fileLength"));

		if (fileLength < CHUNK_SIZE) {
			CHUNK_SIZE = fileLength;
		}
		CommonHelper.sendMessageWhat(handler, 44);
		int start = 0;
		sendProgress(handler, fileLength);
		int returnCode;
		HttpHandler.setDownloadProgress(true);

		int tryDownloadTime = 0;
		try {
			while (!cancelled) {
				// Inclusive range: with start 20480 and CHUNK_SIZE 20480 this asks for
				// bytes=20480-40959.
				String requestRange = " bytes=" + start + "-"
						+ (start + CHUNK_SIZE - 1);
				byte[] imageChunk = fetchRange(downloadUrl, requestRange);
				// A chunk of any other length counts as a failed try and the same range is
				// requested again; a fourth failure in a row ends with an error.
				if (imageChunk == null || imageChunk.length != CHUNK_SIZE) {
					++tryDownloadTime;
					LogUtil.debug(tryDownloadTime + "mmmmm");
					if (tryDownloadTime > 3) {
						returnCode = sendError(handler, getCommand());
						return returnCode;
					}
					continue;
				} else {
					tryDownloadTime = 0;
				}

				start += CHUNK_SIZE;
				outputStream.write(imageChunk);
				outputStream.flush();

				downLoadedLength += CHUNK_SIZE;
				// For a 50000-byte file, chunks of 20480 and 20480 leave 9040, so CHUNK_SIZE
				// shrinks to 9040 and the third chunk brings the total to exactly 50000.
				if (downLoadedLength == fileLength) {
					outputStream.close();
					LogUtil.debug("sizesssssss=" + downLoadedLength);
					sendComplete(handler);
					return 10;
				} else if (downLoadedLength < fileLength) {
					if (fileLength - downLoadedLength < CHUNK_SIZE) {
						CHUNK_SIZE = fileLength - downLoadedLength;
					} else {
						CHUNK_SIZE = 20480;
					}
				}
			}
			// Reached only when cancelled stops the loop; 16 then reports the cancellation.
			outputStream.close();
			returnCode = 16;
		} catch (Exception e) {
			returnCode = sendError(handler, 8194);
		} finally {
			HttpHandler.setDownloadProgress(false);
			try {
				outputStream.close();
			} catch (Exception ignored) {
			}
		}
		return returnCode;
	}

	private void sendProgress(Handler handler, int length) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 31;
			msg.arg2 = length;
			handler.sendMessage(msg);
		}
	}

	public byte[] fetchRange(String downloadUrl, String requestRange) {
		httpHandler.setRangeHeader(requestRange);
		httpHandler.setRequestMethod("GET");
		httpHandler.setContentType("application");
		httpHandler.connect(downloadUrl);
		return httpHandler.waitForResponse();
	}

	/**
	 * Posts SEND_RECEIVE_ERROR unless the handler is null or the transaction is cancelled, and
	 * returns 8 either way.
	 */
	private int sendError(Handler handler, int returnCode) {
		if (handler != null && !cancelled) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 37;
			msg.obj = context.getString(R.string.SEND_RECEIVE_ERROR);
			handler.sendMessage(msg);
		}
		return 8;
	}

	private void sendComplete(Handler handler) {
		if (handler != null) {
			CommonHelper.sendMessageWhat(handler, 10);
			LogUtil.debug("rrrrr");
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 32;
			handler.sendMessage(msg);
			HttpHandler.setDownloadProgress(false);
		}
	}

}
