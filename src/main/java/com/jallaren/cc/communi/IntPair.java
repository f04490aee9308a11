package com.jallaren.cc.communi;

/**
 * View tag holding a row position and an action code.
 */
public class IntPair {
	public int first;
	public int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
