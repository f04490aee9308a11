package com.jallaren.vcard;

/**
 * The second try at a file VCardParser rejected: it reads any VERSION (3.0 as well as 2.1) and
 * skips lines inside an entry that are not properties.
 */
public class FallbackVCardParser extends VCardParser {

	@Override
	protected boolean acceptsVersion(String version) {
		return true;
	}

	@Override
	protected boolean isStrict() {
		return false;
	}
}
