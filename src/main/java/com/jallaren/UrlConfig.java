package com.jallaren;

import android.content.Context;

/**
 * Addresses of the server. All of them are built from one setting, the system property
 * "callcontrol.server": the scheme, host and port of the server, for example
 * "http://127.0.0.1:8080". Tests and the start runner set it to the local replacement server.
 * When it is not set, the server is looked for on this machine at port 8080.
 */
public class UrlConfig {

	private static final String SERVER_PROPERTY = "callcontrol.server";
	private static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

	private static String getServer() {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.trim().length() == 0) {
			server = DEFAULT_SERVER;
		}
		server = server.trim();
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server;
	}

	/**
	 * Returns the address of a URL type:
	 * 1 service requests (0x1xxx; bodies XOR-ed), 3 backup requests (0x2xxx; bodies XOR-ed),
	 * 5 backup uploads (octet-stream), 4 web portal (the caller adds "/m?code=..."),
	 * 10 microblog sign-in relay, 11 backup summary (ends in "?"; the caller adds
	 * "username=..."), 12 pay center page (the caller adds "?..."). Any other type gives the
	 * server's own address.
	 */
	public static String getRealUrl(int type, Context context) {
		String server = getServer();
		switch (type) {
		case 1:
			return server + "/service";
		case 3:
			return server + "/backup";
		case 4:
			return server + "/portal";
		case 5:
			return server + "/upload";
		case 10:
			return server + "/microblog";
		case 11:
			return server + "/backupinfo?";
		case 12:
			return server + "/pay";
		default:
			return server;
		}
	}

	/**
	 * Returns the address a request with this code is sent to: 0x1xxx to the service URL,
	 * 0x2009 (the record backup upload) to the upload URL, the other 0x2xxx to the backup URL,
	 * 0x3001 to 0x3005 to the account URL and 0x3006 (12294) to the user page, which the caller
	 * opens in the browser with "?uid=...".
	 */
	public static String getUrlForCode(int code, Context context) {
		if (code == 0x2009) {
			return getRealUrl(5, context);
		} else if (code > 0x1000 && code < 0x2000) {
			return getRealUrl(1, context);
		} else if (code > 0x2000 && code < 0x3000) {
			return getRealUrl(3, context);
		} else if (code == 0x3006) {
			return getServer() + "/user";
		}
		return getServer() + "/account";
	}

	/**
	 * Returns the number a request with this code carries in its Command element. The protocol
	 * numbers its commands by the request codes themselves (TransactionFactory takes the replies
	 * by the same numbers), so each code stands for itself.
	 */
	public static int codeToUrlType(int code) {
		return code;
	}
}
