package com.jallaren.cc.net.transaction;

import android.content.Context;
import android.os.Handler;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.UrlConfig;
import com.jallaren.XorCipher;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.net.HttpHandler;
import com.jallaren.cc.net.account.LoggedXmlReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.util.EncodingUtils;

/**
 * Queue behind NetworkRequestManager. One worker thread runs the submitted tasks in order. For
 * each transaction of a task it builds the request with XmlRequestBuilder, posts it through
 * HttpHandler to the URL of its command, parses the answer into the task's LoggedXmlReader and
 * lets the transaction handle it; transactions added by handleResponse run next in the same task.
 * At the end the task's handler gets 400 (arg1 command, arg2 403, the end of the process a screen
 * waits on, for a request made in the foreground only) and 9009 (arg1 the result: 10 done, 8
 * failed, 16 cancelled). A background request (the service's, a poll, the backup upload) ends with
 * 9009 alone: its handler may take any 400 as a message of the server.
 */
public class TransactionManager {
	private static TransactionManager instance;

	private Context context;
	private final LinkedList<TransactionList> queue = new LinkedList<TransactionList>();
	private TransactionThread worker;

	private TransactionList currentTask;
	private Transaction currentTransaction;
	private HttpHandler currentConnection;
	private boolean taskCancelled = false;
	// Set by setCancelled(true); stops every transaction until it is cleared.
	private boolean cancelled = false;

	private TransactionManager(Context context) {
		this.context = context;
	}

	/**
	 * One manager serves the whole application; the context is refreshed on every call.
	 */
	public static synchronized TransactionManager getInstance(Context context) {
		if (instance == null) {
			instance = new TransactionManager(context.getApplicationContext());
		} else {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * Queues the request; background requests are marked as such in the request parameters, and
	 * every request carries the user id and the phone's IMEI and IMSI that XmlRequestBuilder sends.
	 * 
	 * @return the task id, or 8 when the command has no transaction
	 */
	public synchronized long submitRequest(int type, LoggedXmlReader data, Handler handler, boolean background) {
		data.values.put("Background", background ? "1" : "0");
		data.values.put("UID", new Preferences().getUID());
		data.values.put("IMEI", ApnHelper.getDeviceIdOrDefault(context));
		data.values.put("IMSI", ApnHelper.getImsiOrEmpty(context));
		Transaction transaction = TransactionFactory.create(context, data, type, handler);
		if (transaction == null) {
			LogUtil.errorWithTrace(new Exception(), "no transaction for command " + type);
			return 8L;
		}
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		transactions.add(transaction);
		TransactionList task = new TransactionList(transactions);
		task.background = background;
		queue.add(task);
		if (worker == null) {
			worker = new TransactionThread(this);
			worker.start();
		}
		notifyAll();
		return task.getTransactionId();
	}

	/**
	 * Lets the waiting transaction go on.
	 */
	public synchronized void nextTransaction() {
		if (currentTransaction != null) {
			currentTransaction.resume();
		}
	}

	/**
	 * Cancels the task with this id, whether it runs or waits in the queue.
	 */
	public synchronized void cancelTask(long taskId) {
		Iterator<TransactionList> it = queue.iterator();
		while (it.hasNext()) {
			if (it.next().getTransactionId() == taskId) {
				it.remove();
			}
		}
		if (currentTask != null && currentTask.getTransactionId() == taskId) {
			taskCancelled = true;
			cancelCurrent();
		}
	}

	public synchronized void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
		if (cancelled) {
			cancelCurrent();
		}
	}

	public synchronized boolean isWaiting() {
		return currentTransaction != null && currentTransaction.isWaiting();
	}

	private void cancelCurrent() {
		if (currentTransaction != null) {
			currentTransaction.cancel();
		}
		if (currentConnection != null) {
			currentConnection.setCancelled(true);
		}
	}

	private synchronized boolean isStopped() {
		return cancelled || taskCancelled;
	}

	/**
	 * Worker loop: runs the queued tasks one after another.
	 */
	void processQueue() {
		while (true) {
			TransactionList task;
			synchronized (this) {
				while (queue.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						worker = null;
						return;
					}
				}
				task = queue.removeFirst();
				currentTask = task;
				taskCancelled = false;
			}
			runTask(task);
			synchronized (this) {
				currentTask = null;
				currentTransaction = null;
				currentConnection = null;
			}
		}
	}

	private void runTask(TransactionList task) {
		ArrayList<Transaction> transactions = task.getTransactions();
		Transaction first = transactions.get(0);
		int result = 10;
		for (int i = 0; i < transactions.size() && result == 10; i++) {
			Transaction transaction = transactions.get(i);
			synchronized (this) {
				currentTransaction = transaction;
			}
			if (isStopped()) {
				result = 16;
				break;
			}
			try {
				result = runTransaction(transaction, transactions);
			} catch (Exception e) {
				LogUtil.errorWithTrace(new Exception(), "transaction failed: " + e);
				result = 8;
			}
		}
		LogUtil.debugWithTrace(new Exception(), "command " + first.getCommand() + " result " + result);
		if (first.handler != null) {
			if (!task.background) {
				first.handler.sendMessage(first.handler.obtainMessage(400, first.getCommand(), 403));
			}
			first.handler.sendMessage(first.handler.obtainMessage(9009, result, 0));
		}
	}

	/**
	 * Sends one request and hands the answer to its transaction. Answers come XOR-coded exactly
	 * when XmlRequestBuilder codes the request (all but 0x1004 and the commands above 0x3000).
	 */
	private int runTransaction(Transaction transaction, ArrayList<Transaction> transactions) {
		int command = transaction.getCommand();
		LoggedXmlReader data = transaction.netConnection;
		byte[] request = new XmlRequestBuilder(command, data).getMessageBytes();
		HttpHandler connection = new HttpHandler(context);
		synchronized (this) {
			currentConnection = connection;
		}
		connection.connectWithBody(request, UrlConfig.getUrlForCode(command, context));
		byte[] response = connection.waitForResponse();
		if (isStopped()) {
			return 16;
		}
		if (response == null) {
			transaction.sendStringMessage(transaction.handler, context.getString(R.string.SEND_RECEIVE_ERROR));
			return 8;
		}
		if (command != 0x1004 && command <= 0x3000) {
			XorCipher.encrypt(response);
		}
		// A file download (4115, 4119) answers with the file itself, which may be xml too: it
		// leaves the document as it was, since the transaction still reads the earlier answer.
		// Any other answer that is not xml leaves it as well.
		if (command != 4115 && command != 4119) {
			data.parseXml(EncodingUtils.getString(response, "UTF-8"));
		}
		return transaction.handleResponse(transaction.handler, response, transactions);
	}
}
