package com.jallaren.cc.net.transaction;

import static com.jallaren.LogUtil.errorWithTrace;

import java.util.ArrayList;

public class TransactionList {
	private long transactionId;
	
	private ArrayList transactions;

	/** Set by TransactionManager for a background request: no end-of-process message (403). */
	boolean background;
	
	
	
	public TransactionList(ArrayList transactions) {
		errorWithTrace(new Exception()," Init TransactionList ");
		this.transactions = transactions;
		transactionId = com.jallaren.ApnHelper.nowMillis();
	}
	
	
	/*
	 * get transaction list object
	 */
	public ArrayList getTransactions() {
		errorWithTrace(new Exception()," TransactionList = "+transactions);
		return transactions;
	}
	
	/*
	 * get the id of this transaction list
	 */
	public long getTransactionId() {
		errorWithTrace(new Exception()," TransactionList ID = "+transactionId);
		return transactionId;
	}
}
