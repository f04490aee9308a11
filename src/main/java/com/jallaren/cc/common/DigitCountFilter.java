/*
 * Accepts a match only when its start-to-end range holds at least five digit characters, and stops
 * scanning at the fifth.
 */
package com.jallaren.cc.common;

final class DigitCountFilter implements MatchFilter {
    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end) {
        int digits = 0;

        for (int i = start; i < end; i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits++;

                if (digits >= 5) {
                    return true;
                }
            }
        }

        return false;
    }
}
