/*
 * ProtocolException subtype, so catching ProtocolException or BaseException also catches it.
 */
package com.jallaren.exception2;

public class ProtocolStatusException extends ProtocolException {

	public ProtocolStatusException() {
		super();
	}

	public ProtocolStatusException(String detailMessage) {
		super(detailMessage);
	}

}
