/*
 * Uploads the file named by the reader's UploadFileName value to the response's UploadUrl in
 * chunks of up to 20480 bytes. Each pass of the loop in uploadStream posts the current chunk
 * through sendChunk. uploadChunk then reads the server's XML reply and either advances to the next
 * chunk, resends the same one or calls finish. The finished, failed and retryCount fields carry
 * this state between passes.
 */
package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallaren.LogUtil;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UploadTransaction extends Transaction {

	public static Handler sharedHandler;

	private HttpHandler httpHandler;

	private boolean finished = false;
	/**
	 * Holds the argument of finish: true means the server reported the whole upload done, and
	 * uploadStream then deletes the file and reports success.
	 */
	private boolean failed = false;
	/**
	 * Counts consecutive failed replies; each accepted chunk resets it, and a fourth failure in a
	 * row ends the upload.
	 */
	private int retryCount = 0;

	public UploadTransaction(Context context, LoggedXmlReader netConnection,
			Handler messageHandler) {
		setContext(context);
		setNetConnection(netConnection);
		setHandler(messageHandler);
		LogUtil.debug("MMMandl=" + messageHandler);
		httpHandler = new HttpHandler(context);
	}

	@Override
	int getCommand() {
		return 8193;
	}

	@Override
	int handleResponse(Handler handler, byte[] data,
			ArrayList<Transaction> extraTransactions) {

		LogUtil.debug("HHHHand=" + handler);
		int returnCode;
		// Needs both an UploadUrl tag and a non-empty UploadFileName in the reader's values;
		// otherwise, or if the file cannot be opened, the error is posted and 8 returned.
		if (netConnection.containsTag("UploadUrl")
				&& netConnection.values.containsKey("UploadFileName")
				&& !netConnection.values.getAsString("UploadFileName")
						.equals("")) {
			InputStream inputStream;
			try {
				inputStream = new BufferedInputStream(new FileInputStream(
						netConnection.values.getAsString("UploadFileName")));
			} catch (Exception e) {
				returnCode = sendError(handler, getCommand());
				return returnCode;
			}
			String uploadUrl = netConnection.getText("UploadUrl");
			returnCode = uploadStream(handler, uploadUrl, inputStream);
		} else {
			returnCode = sendError(handler, getCommand());
		}
		return returnCode;

	}

	private int uploadStream(Handler handler, String uploadUrl,
			InputStream input) {
		int returnCode;

		try {
			LogUtil.debug("URL=" + uploadUrl);
			HttpHandler.setUploadProgress(true);
			retryCount = 0;
			byte[] contactChunk = new byte[20480];
			DownloadState chunkState = new DownloadState(this);
			// The total length is taken from available() before any byte is read, and becomes the
			// third part of every range header.
			chunkState.totalLength = input.available();
			readChunk(input, chunkState, contactChunk);
			while (!finished && !cancelled) {
				sendChunk(uploadUrl, chunkState);
				returnCode = uploadChunk(handler, input, chunkState,
						contactChunk);
			}
			HttpHandler.setUploadProgress(false);

			// Cancellation before finish(true) returns 16, and finishing without finish(true) (too
			// many failures, or the file running out of data) posts the error.
			if (cancelled && !failed) {
				returnCode = 16;
			} else if (failed) {
				input.close();
				deleteUploadFile();
				returnCode = sendSuccess(handler);
			} else {
				returnCode = sendError(handler, getCommand());
			}
		} catch (Exception e) {
			returnCode = sendError(handler, getCommand());
		} finally {
			try {
				input.close();
			} catch (IOException e) {
			}
		}
		return returnCode;
	}

	private int uploadChunk(Handler handler, InputStream input,
			DownloadState chunkState, byte[] contactChunk) {
		int returnCode;
		byte[] responseBytes = httpHandler.waitForResponse();
		if (responseBytes == null) {
			LogUtil.debug("****************Backup File 168");
			++retryCount;
			if (retryCount > 3) {
				LogUtil.debug("****************Backup File 109");
				finish(false);
				returnCode = sendError(handler, getCommand());
			} else {
				returnCode = 8;
			}
		} else {
			// The reply bytes go through XorCipher.encrypt and are parsed into a new reader,
			// leaving the transaction's own reader untouched.
			String statusStr = new String(XorCipher.encrypt(responseBytes));
			LoggedXmlReader netConnection = new LoggedXmlReader(null);
			// A parse failure changes no state, so the loop posts the same chunk again.
			if (!netConnection.parseXml(statusStr)) {
				returnCode = sendParseError(handler, getCommand());
			} else {
				int status = Integer.valueOf(netConnection.getText("Command"));
				// Any Command other than 903 ends the upload without success.
				if (status != 903) {
					if (status == 909) {
						finish(false);
					} else {
						finish(false);
					}
				} else if (netConnection.getText("PacketStatus").equals("0")) {
					retryCount = 0;
					if (!netConnection.getText("TotalStatus").equals("1")) {
						finish(true);
					} else {
						// The next range starts right after the last byte sent: after 0-20479 it
						// begins at 20480.
						chunkState.rangeStart = chunkState.rangeEnd + 1;
						readChunk(input, chunkState, contactChunk);
					}
				} else {
					++retryCount;
					if (retryCount > 3) {
						finish(false);
					}
				}

				returnCode = 10;
			}
		}
		return returnCode;
	}

	private void sendChunk(String uploadUrl, DownloadState chunkState) {
		if (chunkState.buffer.length() > 0) {
			postChunk(chunkState.buffer.toByteArray(), uploadUrl,
					chunkState.toRangeHeader());
		} else {
			// An empty buffer, left when read returned no data, ends the loop without calling
			// finish.
			finished = true;
		}
	}

	private void readChunk(InputStream input, DownloadState state,
			byte[] contactChunk) {
		state.buffer.setLength(0);
		try {
			// read may return fewer than 20480 bytes, and rangeEnd follows the actual count, so a
			// 9040-byte tail starting at 40960 ends at 49999.
			int num = input.read(contactChunk);
			if (num > 0) {
				state.buffer.append(contactChunk, 0, num);
				state.rangeEnd = (state.rangeStart + num - 1);
			} else {
				input.close();
			}
		} catch (IOException e) {
			finish(false);
		}
	}

	private void finish(boolean success) {
		finished = true;
		failed = success;
	}

	private int sendParseError(Handler handler, int returnCode) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 37;
			msg.obj = context.getString(R.string.PARSE_XML_ERROR);
			handler.sendMessage(msg);
		}
		return 16;
	}

	private void deleteUploadFile() {
		File file = new File(netConnection.values.getAsString("UploadFileName"));

		if (file.exists()) {
			file.delete();
		}
	}

	private int sendSuccess(Handler handler) {
		Message msg = new Message();
		msg.what = 12;
		msg.arg1 = 33;
		handler.sendMessage(msg);
		LogUtil.debug("upload successs");
		return 10;
	}

	private int sendError(Handler handler, int returnCode) {
		LogUtil.debug("****************Backup File 221");
		// The message is skipped when the handler is null or the upload was cancelled, but 8 is
		// returned either way.
		if (handler != null && !cancelled) {
			Message msg = new Message();
			msg.what = 12;
			msg.arg1 = 37;
			msg.obj = context.getString(R.string.SEND_RECEIVE_ERROR);
			handler.sendMessage(msg);
		}
		return 8;
	}

	public int postChunk(byte[] imageChunk, String upLoadUrl, String rangeHeader) {
		httpHandler.setRangeHeader(rangeHeader);
		httpHandler.setContentType("application/octet-stream");
		return httpHandler.connectWithBody(imageChunk, upLoadUrl);
	}
}
