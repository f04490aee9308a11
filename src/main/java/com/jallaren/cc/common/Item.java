/*
 * A piece of text with its start and end positions.
 */
package com.jallaren.cc.common;

/**
 * 一段文本及其起止位置
 */
class Item {

	int start;

	int end;

	String text;
}
