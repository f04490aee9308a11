package com.jallaren.exception2;

/**
 * The <code>BaseException</code> exception and its subclasses are a form of <code>Throwable</code> that indicates conditions
 * that a reasonable application might want to catch.
 */
public class ParseException2 extends BaseException {

	/**
	 * Checked; extends BaseException directly, so ProtocolException handlers never catch it.
	 */
	public ParseException2() {
		super();
	}

	public ParseException2(String detailMessage) {
		super(detailMessage);
	}

}
