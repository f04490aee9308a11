package com.jallaren.vcard;

/**
 * The vCard flavours the backup reads and writes. "default" is version 2.1 with UTF-8 text, which
 * is what the backup file holds.
 */
public class VCardTypes {
	public static final int V21_GENERIC = 0;
	public static final int V30_GENERIC = 1;

	/**
	 * Maps a type name to its flavour; an unknown or null name gives the default, 2.1.
	 */
	public static int fromName(String name) {
		if ("v30_generic".equalsIgnoreCase(name)) {
			return V30_GENERIC;
		}
		return V21_GENERIC;
	}

	public static boolean isV30(int type) {
		return type == V30_GENERIC;
	}
}
