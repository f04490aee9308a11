/*
 * Checked exception with an optional detail message; the other exceptions in this package extend
 * it directly or through a subtype.
 */
package com.jallaren.exception2;

public class BaseException extends Exception {

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}
	
}
