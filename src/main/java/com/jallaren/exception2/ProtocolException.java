/*
 * BaseException subtype that ProtocolStatusException extends; it adds only the two constructors.
 */
package com.jallaren.exception2;

public class ProtocolException extends BaseException {

	public ProtocolException() {
		super();
	}

	public ProtocolException(String detailMessage) {
		super(detailMessage);
	}

}
