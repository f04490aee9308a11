package com.jallaren.cc.common;

import android.util.Patterns;

import java.util.regex.Matcher;

final class DefaultTransform implements MatchFormatter {
    @Override
    public final String transformUrl(final Matcher match, String url) {
        // The url argument is ignored; the result comes only from digitsAndPlusOnly applied to the
        // match.
        return Patterns.digitsAndPlusOnly(match);
    }
}
