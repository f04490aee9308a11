package com.jallaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Every server address follows the one setting that points at the server. */
public class UrlConfigTest {
	@After
	public void clear() {
		System.clearProperty("callcontrol.server");
	}

	@Test
	public void addressesFollowTheServerSetting() {
		System.setProperty("callcontrol.server", "http://localhost:4567/");
		assertEquals("http://localhost:4567/service", UrlConfig.getRealUrl(1, null));
		assertEquals(UrlConfig.getRealUrl(1, null), UrlConfig.getUrlForCode(0x1001, null));
		assertEquals(UrlConfig.getRealUrl(3, null), UrlConfig.getUrlForCode(0x2001, null));
		assertEquals(UrlConfig.getRealUrl(5, null), UrlConfig.getUrlForCode(0x2009, null));
		assertTrue(UrlConfig.getUrlForCode(0x3001, null).startsWith("http://localhost:4567/"));
	}
}
