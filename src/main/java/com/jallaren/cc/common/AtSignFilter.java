/*
 * Rejects a match directly preceded by '@'; matches at index zero pass.
 */
package com.jallaren.cc.common;

final class AtSignFilter implements MatchFilter {
    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end) {
        return (start == 0 || s.charAt(start-1) != '@');
    }
}
