/*
 * Accepts or rejects the match in s between start and end.
 */
package com.jallaren.cc.common;

public interface MatchFilter {
    boolean acceptMatch(CharSequence s, int start, int end);
}
