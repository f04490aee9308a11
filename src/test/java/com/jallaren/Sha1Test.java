package com.jallaren;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The account password is sent as Sha1.sha1Hex of its text: it must be the standard SHA-1. */
public class Sha1Test {
	@Test
	public void hashesLikeStandardSha1() throws Exception {
		for (String s : new String[] { "abc", "secret-password", "" }) {
			java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-1");
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest(s.getBytes("ISO-8859-1"))) {
				hex.append(String.format("%02x", b));
			}
			assertEquals(s, hex.toString(), Sha1.sha1Hex(s));
		}
	}
}
