package com.jallaren.cc.communi.mms;

/**
 * Thrown when a message cannot be written to the system message store or handed to the radio.
 */
public class MmsSendException extends Exception {

	public MmsSendException(String message) {
		super(message);
	}
}
