/*
 * ResponseException subtype, so catching ResponseException or BaseException also catches it.
 */
package com.jallaren.exception2;

public class ResponseStatusException extends ResponseException {

	public ResponseStatusException() {
		super();
	}

	public ResponseStatusException(String detailMessage) {
		super(detailMessage);
	}

}
