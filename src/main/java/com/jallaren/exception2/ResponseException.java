/*
 * BaseException subtype that ResponseStatusException extends; it adds only the two constructors.
 */
package com.jallaren.exception2;

public class ResponseException extends BaseException {

	public ResponseException() {
		super();
	}

	public ResponseException(String detailMessage) {
		super(detailMessage);
	}

}
