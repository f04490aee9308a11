package com.jallaren.stubs.server;

import com.jallaren.Sha1;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Local replacement of the app's server, written for this project (the vendor's server cannot be
 * had). It answers the requests the app's network code sends (XmlRequestBuilder, HttpHandler,
 * the transactions, the cloud classes) with the XML the app parses, over HTTP on 127.0.0.1 at a
 * free port. Point the app at it with the system property "callcontrol.server" = {@link #getUrl()}.
 *
 * Transport, as the app does it: the service (/service) and backup (/backup, /upload) bodies are
 * XOR-ed with 0x6E both ways (com.jallaren.XorCipher); the app-update request (4100, sent plain)
 * is answered plain; accounts (/account) and the microblog relay (/microblog) are plain XML; the
 * backup summary (/backupinfo) is a plain GET. Files: contact backups go up in Range chunks to the
 * UploadUrl and come back in Range chunks from the DownloadUrl; the update package and the
 * resource files are served from the data folder.
 *
 * Billing is a stand-in: every answer says the user is unpaid (level 32, the app's ordinary
 * level) and no payment ever completes; only {@link #setUserLevel(int)} sets another level.
 * Sign-in is a stand-in too: accounts and microblog names are registered and checked against
 * what is stored in the data folder.
 *
 * Data folder layout (everything is kept there):
 * <pre>
 * devices.properties          user ids handed out, keyed by IMEI|IMSI|model
 * accounts.properties         NAME.password (SHA-1 hex as the app computes it), NAME.email
 * microblog.properties        NAME.password, NAME.account (linked account), NAME.follow
 * backups/HEX(NAME)/contacts  the last contact backup, as uploaded (the app's backup format)
 * backups/HEX(NAME)/records   the last SMS and call log backup, as uploaded
 * backups/HEX(NAME)/info.properties   times and counts of backups and restores
 * policy/TrashSMSDB           spam rule file (module 1), served as it is
 * policy/BlackWhiteListDB     black/white list (module 2), served as it is (NqCrypto format);
 *   or policy/BlackWhiteListDB.txt, the plain text, sealed in the NqCrypto format when served
 * region/itp, region/os, region/rn    region data files, served as they are; or region/NAME.txt,
 *   plain lines "SEGMENT CITYCODE OPERATOR" (e.g. "1390012 10 中国移动"), served as the app's region file
 * update/FILE                 the app package offered by the update check (one file)
 * update/notes.txt            optional, one release note a line
 * FILE.version                the version of each file above (a number, e.g. 2012010101)
 * prices.txt                  optional price list: first line the title, then "id|text[|channel]"
 *                             lines, channel sms, wap or (none) the browser
 * reminders.txt               optional notices for the regular check: "property|text[|url]"
 * reports/                    extra info the app attaches to policy requests
 * </pre>
 */
public class LocalServer {
	/** The app's ordinary (unpaid) user level. */
	public static final int FREE_LEVEL = 32;

	private static final String UTF8 = "UTF-8";
	private static final int NO_UPDATE = 0;
	/** Where an SMS order's message goes; nothing answers it, so no SMS payment completes. */
	private static final String SMS_BILLING_NUMBER = "10660000";

	private final File dataDir;
	private HttpServer server;
	private ExecutorService executor;
	private String baseUrl;
	private int userLevel = FREE_LEVEL;

	private final SecureRandom random = new SecureRandom();
	/** Contact uploads in progress: token to account name. */
	private final Map<String, String> uploads = new HashMap<String, String>();
	/** Contact downloads handed out: token to account name. */
	private final Map<String, String> downloads = new HashMap<String, String>();
	/** Orders made from the price list: sequence id to option id. None is ever paid. */
	private final Map<String, String> orders = new HashMap<String, String>();
	private int orderCount = 0;

	public LocalServer(File dataDir) {
		this.dataDir = dataDir;
	}

	/** Binds 127.0.0.1 on a free port and starts serving; returns the base URL. */
	public synchronized String start() throws IOException {
		if (server != null) {
			return baseUrl;
		}
		dataDir.mkdirs();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> handle(exchange));
		executor = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "local-server");
			thread.setDaemon(true);
			return thread;
		});
		server.setExecutor(executor);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		return baseUrl;
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** The base URL, e.g. "http://127.0.0.1:40123"; null before start. */
	public String getUrl() {
		return baseUrl;
	}

	public int getPort() {
		return server == null ? -1 : server.getAddress().getPort();
	}

	public File getDataDir() {
		return dataDir;
	}

	/** The level every user gets; FREE_LEVEL (32) unless a test sets a paid one (1 or 4). */
	public synchronized void setUserLevel(int level) {
		userLevel = level;
	}

	public synchronized int getUserLevel() {
		return userLevel;
	}

	/** Writes a file of the data folder and its version, e.g. ("update/app.apk", "210002", bytes). */
	public synchronized void putResource(String path, String version, byte[] content) throws IOException {
		File file = new File(dataDir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		if (version != null) {
			Files.write(new File(dataDir, path + ".version").toPath(), version.getBytes(UTF8));
		}
	}

	/** Adds a notice the regular check (4121) hands out: property starts with the remind type. */
	public synchronized void addReminder(String property, String text, String url) throws IOException {
		String line = property + "|" + text + (url == null ? "" : "|" + url) + "\n";
		File file = new File(dataDir, "reminders.txt");
		Files.write(file.toPath(), (readText(file) + line).getBytes(UTF8));
	}

	// ------------------------------------------------------------------------------------------
	// HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.equals("/service") || path.equals("/backup")) {
				protocolRequest(exchange, body);
			} else if (path.equals("/upload")) {
				send(exchange, 200, xor(recordsUpload(body).getBytes(UTF8)), "application/octet-stream");
			} else if (path.startsWith("/upload/")) {
				send(exchange, 200, xor(uploadChunk(path.substring(8), exchange.getRequestHeaders().getFirst("Range"),
						body).getBytes(UTF8)), "application/octet-stream");
			} else if (path.equals("/account")) {
				send(exchange, 200, account(Request.parse(new String(body, UTF8))).getBytes(UTF8), "text/xml");
			} else if (path.equals("/microblog")) {
				send(exchange, 200, microblog(Request.parse(new String(body, UTF8))).getBytes(UTF8), "text/xml");
			} else if (path.equals("/backupinfo")) {
				Map<String, String> query = query(exchange);
				send(exchange, 200, backupInfo(query.get("username")).getBytes(UTF8), "text/plain");
			} else if (path.startsWith("/files/backup/")) {
				download(exchange, path.substring(14));
			} else if (path.startsWith("/files/update/")) {
				File file = updateFile();
				if (file != null && file.getName().equals(path.substring(14))) {
					send(exchange, 200, Files.readAllBytes(file.toPath()), "application/vnd.android.package-archive");
				} else {
					send(exchange, 404, new byte[0], "text/plain");
				}
			} else if (path.startsWith("/portal")) {
				send(exchange, 200, portalPage(query(exchange).get("code")).getBytes(UTF8), "text/html");
			} else if (path.equals("/user")) {
				send(exchange, 200, userPage(query(exchange)).getBytes(UTF8), "text/html");
			} else if (path.equals("/pay")) {
				send(exchange, 200, payPage(query(exchange)).getBytes(UTF8), "text/html");
			} else {
				send(exchange, 404, new byte[0], "text/plain");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0], "text/plain");
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Map<String, String> query(HttpExchange exchange) throws IOException {
		Map<String, String> result = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(URLDecoder.decode(pair.substring(0, eq), UTF8), URLDecoder.decode(pair.substring(eq + 1), UTF8));
				}
			}
		}
		return result;
	}

	/**
	 * /service and /backup: the body is the request xml XOR-ed with 0x6E, except the plain 4100
	 * request; a 4099 request may carry extra bytes after its xml. The answer is coded the same way.
	 */
	private void protocolRequest(HttpExchange exchange, byte[] body) throws Exception {
		boolean plain = body.length > 0 && firstNonBlank(body) == '<';
		byte[] decoded = plain ? body : xor(body.clone());
		String text = new String(decoded, UTF8);
		int end = text.indexOf("</Request>");
		byte[] extra = new byte[0];
		if (end >= 0) {
			end += "</Request>".length();
			int xmlBytes = text.substring(0, end).getBytes(UTF8).length;
			extra = java.util.Arrays.copyOfRange(decoded, Math.min(xmlBytes, decoded.length), decoded.length);
			text = text.substring(0, end);
		}
		Request request = Request.parse(text);
		String answer;
		if (request == null) {
			answer = new Reply().open("Response").element("ErrorMsg", "The request could not be read").close("Response")
					.toString();
		} else {
			int command = request.command();
			if (command == 4115 || command == 4119) {
				// A file download: the answer is the file itself, coded like every answer.
				byte[] file = resourceFile(request.attribute("File", 0, "path"));
				if (file != null) {
					send(exchange, 200, plain ? file : xor(file), "application/octet-stream");
					return;
				}
				answer = new Reply().open("Response").element("Command", command)
						.element("ErrorMsg", "No such file: " + request.attribute("File", 0, "path")).close("Response").toString();
			} else if (command > 0x2000 && command < 0x3000) {
				answer = backupCommand(request, command);
			} else {
				answer = serviceCommand(request, command, extra);
			}
		}
		byte[] out = answer.getBytes(UTF8);
		send(exchange, 200, plain ? out : xor(out), plain ? "text/xml" : "application/octet-stream");
	}

	private static int firstNonBlank(byte[] body) {
		for (byte b : body) {
			if (b != ' ' && b != '\n' && b != '\r' && b != '\t') {
				return b;
			}
		}
		return -1;
	}

	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ 0x6E);
		}
		return data;
	}

	// ------------------------------------------------------------------------------------------
	// Service commands (0x1xxx)

	private synchronized String serviceCommand(Request q, int command, byte[] extra) throws Exception {
		String uid = userId(q);
		Reply r = new Reply().open("Response").element("Command", command);
		switch (command) {
		case 4097: // registration / status
		case 4102: // user status (0x1006), sent by the service at start
		case 4106: // prompt request
			userInfo(r, uid);
			// Status 1: the user is registered; the service checks the status (0x1006) every
			// 30 minutes while the stored one is still 0.
			r.element("Status", 1);
			r.element("Message", "User " + uid + ": " + levelName(userLevel));
			break;
		case 4099:
			policy(r, q, uid, extra);
			break;
		case 4100:
			appUpdate(r, q, uid);
			break;
		case 4103:
			userLevelCheck(r, q, uid);
			break;
		case 4108:
			subscribe(r, q, uid);
			break;
		case 4109:
			simChange(r, q, uid);
			break;
		case 4110:
		case 4112: {
			String serial = q.text("SerialNumber");
			userInfo(r, uid);
			r.element("Result", 0);
			r.element("ErrorMsg", "Card " + serial + " was not accepted: this server takes no payment.");
			break;
		}
		case 4111:
			unsubscribe(r, uid);
			break;
		case 4113: {
			userInfo(r, uid);
			r.element("Message", "1".equals(q.text("TryExpired")) ? "The trial has ended; you are an "
					+ levelName(userLevel).toLowerCase() + "." : "You are an " + levelName(userLevel).toLowerCase() + ".");
			break;
		}
		case 4114:
			regionData(r, q, uid);
			break;
		case 4121:
			regularCheck(r, uid);
			break;
		default:
			userInfo(r, uid);
			r.element("Result", 1);
			break;
		}
		return r.close("Response").toString();
	}

	private void userInfo(Reply r, String uid) {
		r.open("UserInfo").element("UID", uid).element("Level", userLevel).element("LevelName", levelName(userLevel))
				.close("UserInfo");
	}

	private static String levelName(int level) {
		switch (level) {
		case 4:
			return "Member";
		case 1:
			return "Free trial user";
		default:
			return "Ordinary user";
		}
	}

	/**
	 * The user id: the one the request carries when this server gave it out, else the one given
	 * to the device (IMEI, IMSI, model), else a new one.
	 */
	private String userId(Request q) throws IOException {
		Properties devices = load("devices.properties");
		String uid = q.text("UID");
		if (uid.length() > 0 && !uid.equals("0") && devices.containsKey("uid." + uid)) {
			return uid;
		}
		String key = deviceKey(q.text("IMEI"), q.text("IMSI"), q.text("Model"));
		uid = devices.getProperty("device." + key);
		if (uid == null) {
			int next = Integer.parseInt(devices.getProperty("next", "100001"));
			uid = String.valueOf(next);
			devices.setProperty("next", String.valueOf(next + 1));
			devices.setProperty("device." + key, uid);
			devices.setProperty("uid." + uid, key);
			save(devices, "devices.properties");
		}
		return uid;
	}

	private static String deviceKey(String imei, String imsi, String model) {
		return imei + "|" + imsi + "|" + model;
	}

	/** 4109: the device's id follows it to the new SIM. */
	private void simChange(Reply r, Request q, String uid) throws IOException {
		String oldImsi = q.text("OldIMSI");
		String newImsi = q.text("NewIMSI");
		Properties devices = load("devices.properties");
		String key = deviceKey(q.text("IMEI"), newImsi, q.text("Model"));
		devices.setProperty("device." + key, uid);
		devices.setProperty("uid." + uid, key);
		save(devices, "devices.properties");
		userInfo(r, uid);
		r.element("Message", "SIM change recorded for user " + uid + ": " + (oldImsi.length() == 0 ? "none" : oldImsi)
				+ " to " + (newImsi.length() == 0 ? "none" : newImsi) + ".");
	}

	/** 4103: paid only when a test has set a paid level; the order itself is never paid. */
	private void userLevelCheck(Reply r, Request q, String uid) {
		String seqId = q.text("SeqId");
		boolean paid = userLevel != FREE_LEVEL;
		userInfo(r, uid);
		r.element("Result", paid ? 1 : 0);
		if (seqId.length() > 0) {
			r.element("SeqId", seqId);
		}
	}

	/**
	 * 4108: the price list (from prices.txt) or, once an option is chosen, the order. The order
	 * sends the user to this server's pay page, which takes no payment.
	 */
	private void subscribe(Reply r, Request q, String uid) throws IOException {
		String option = q.count("SubscribeInfo") > 0 ? q.text("Option") : "";
		List<String[]> prices = prices();
		if (userLevel != FREE_LEVEL) {
			userInfo(r, uid);
			r.element("Message", "You are already a " + levelName(userLevel).toLowerCase() + ".");
		} else if (option.length() > 0) {
			String[] chosen = null;
			for (String[] p : prices) {
				if (p[0].equals(option)) {
					chosen = p;
				}
			}
			userInfo(r, uid);
			if (chosen == null) {
				r.element("ErrorMsg", "Unknown option " + option + ".");
			} else {
				String seqId = uid + "-" + (++orderCount);
				orders.put(seqId, option);
				r.element("SeqId", seqId);
				// The option's channel: an SMS to the billing number, a WAP page, or (the default)
				// the pay page in the browser.
				if (chosen[2].equals("sms")) {
					r.element("OperationType", 1);
					r.element("SmsNumber", SMS_BILLING_NUMBER);
					r.element("SmsContent", "PAY " + seqId);
				} else {
					r.element("OperationType", chosen[2].equals("wap") ? 5 : 10);
					r.element("WapRechargeUrl", baseUrl + "/pay?order=" + seqId + "&option=" + option);
				}
				r.element("CheckTimes", 3);
				r.element("CheckInterval", 1);
				r.element("Message", "Order " + seqId + ": " + chosen[1] + ".", "type", "1");
			}
		} else if (prices.size() > 1) {
			userInfo(r, uid);
			r.element("Title", prices.get(0)[1]);
			for (String[] p : prices.subList(1, prices.size())) {
				r.element("Option", p[1], "id", p[0]);
			}
		} else {
			userInfo(r, uid);
			r.element("Message", "No price list is offered by this server.");
		}
	}

	/**
	 * prices.txt: the title, then "id|text[|channel]" lines (channel sms, wap or, by default, the
	 * browser); element 0 holds the title.
	 */
	private List<String[]> prices() throws IOException {
		List<String[]> result = new ArrayList<String[]>();
		for (String line : readText(new File(dataDir, "prices.txt")).split("\n")) {
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			String[] p = line.split("\\|");
			if (result.isEmpty()) {
				result.add(new String[] { "", line });
			} else if (p.length > 1 && p[0].trim().length() > 0) {
				result.add(new String[] { p[0].trim(), p[1].trim(), p.length > 2 ? p[2].trim() : "" });
			}
		}
		return result;
	}

	/** 4111: ends a paid level; an unpaid user has nothing to end. */
	private void unsubscribe(Reply r, String uid) {
		boolean paid = userLevel != FREE_LEVEL;
		int before = userLevel;
		userLevel = FREE_LEVEL;
		userInfo(r, uid);
		r.element("Result", paid ? 1 : 0);
		r.element("Message", paid ? "Your " + levelName(before).toLowerCase() + " service has ended."
				: "You have no subscription to end.");
	}

	/** 4121: user status, next check in 7 days, and the notices of reminders.txt. */
	private void regularCheck(Reply r, String uid) throws IOException {
		userInfo(r, uid);
		r.element("NextLinkTime", 7);
		List<String[]> reminders = new ArrayList<String[]>();
		for (String line : readText(new File(dataDir, "reminders.txt")).split("\n")) {
			String[] parts = line.trim().split("\\|");
			if (parts.length >= 2 && parts[0].length() > 0) {
				reminders.add(parts);
			}
		}
		if (!reminders.isEmpty()) {
			r.open("RemindInfo");
			for (String[] p : reminders) {
				r.open("Remind").element("Property", p[0]).element("RemindPrompt", p[1]);
				// Only broadcast notices (type 4) take a Url; the app counts Urls for those only.
				if (p[0].startsWith("4")) {
					r.element("Url", p.length > 2 ? p[2] : baseUrl + "/portal");
				}
				r.close("Remind");
			}
			r.close("RemindInfo");
		}
	}

	/**
	 * 4099: compares the client's module versions (1 spam rules, 2 black/white list) with the
	 * folder's; each newer module is listed with its File, in the same order, for the 4119 requests.
	 */
	private void policy(Reply r, Request q, String uid, byte[] extra) throws Exception {
		if (extra.length > 0) {
			File reports = new File(dataDir, "reports");
			reports.mkdirs();
			Files.write(new File(reports, uid + "-" + System.currentTimeMillis() + ".bin").toPath(), extra);
		}
		String[][] modules = { { "1", "TrashSMSDB", "Spam rules" }, { "2", "BlackWhiteListDB", "Public black and white list" } };
		List<String> messages = new ArrayList<String>();
		StringBuilder files = new StringBuilder();
		Reply list = new Reply();
		long newest = 0;
		long clientNewest = 0;
		for (String[] m : modules) {
			String clientVersion = q.moduleVersion("id", m[0]);
			clientNewest = Math.max(clientNewest, number(clientVersion));
			File file = policyFile(m[1]);
			if (file == null) {
				continue;
			}
			String version = version(file);
			newest = Math.max(newest, number(version));
			if (compareVersions(version, clientVersion) > 0) {
				r.empty("Module", "id", m[0], "version", version);
				files.append(m[1]).append('\n');
				messages.add(m[2] + " updated to version " + version + ".");
			}
		}
		for (String name : files.toString().split("\n")) {
			if (name.length() > 0) {
				r.empty("File", "path", "policy/" + name, "length", String.valueOf(resourceBytes("policy/" + name).length));
			}
		}
		boolean updated = !messages.isEmpty();
		String version = String.valueOf(updated ? newest : clientNewest);
		r.element("Msg", (updated ? "Policy database version " : "Policy database is up to date, version ") + version);
		r.element("MsgType", updated ? 2 : 1);
		r.element("NextLinkTime", 7);
		if (!updated) {
			messages.add("Policy database is up to date (version " + version + ").");
		}
		for (String m : messages) {
			r.element("Message", m);
		}
		userInfo(r, uid);
	}

	private File policyFile(String name) {
		File sealed = new File(dataDir, "policy/" + name);
		File plain = new File(dataDir, "policy/" + name + ".txt");
		return sealed.isFile() ? sealed : plain.isFile() ? plain : null;
	}

	/**
	 * 4114: when the folder's region data is newer than the client's itp version, each region file
	 * is listed as a Module with the filePath the 4115 requests ask for. A request made on the
	 * user's behalf (Background 0) gets a prompt (Message type 1) that the app asks the user first.
	 */
	private void regionData(Reply r, Request q, String uid) throws Exception {
		String clientVersion = q.moduleVersion("name", "itp");
		File itp = regionFile("itp");
		String version = itp != null ? version(itp) : "";
		userInfo(r, uid);
		if (itp != null && compareVersions(version, clientVersion) > 0) {
			for (String name : new String[] { "itp", "os", "rn" }) {
				File file = regionFile(name);
				if (file != null) {
					String v = version(file);
					r.empty("Module", "name", name, "version", v.length() > 0 ? v : version, "filePath", "region/" + name,
							"length", String.valueOf(resourceBytes("region/" + name).length));
				}
			}
			if ("1".equals(q.text("Background"))) {
				r.element("Message", "Region data version " + version + " is available.");
			} else {
				r.element("Message", "Region data version " + version + " is available. Download it now?", "type", "1");
			}
		} else {
			r.element("Message", "Region data is up to date" + (clientVersion.length() > 0 ? " (version " + clientVersion + ")." : "."));
		}
	}

	/** region/NAME as it is, else region/NAME.txt (plain segment lines); null when neither exists. */
	private File regionFile(String name) {
		File file = new File(dataDir, "region/" + name);
		File plain = new File(dataDir, "region/" + name + ".txt");
		return file.isFile() ? file : plain.isFile() ? plain : null;
	}

	/**
	 * The app's region file (what its SegmentXmlHandler reads) built from plain lines "SEGMENT
	 * CITYCODE OPERATOR", e.g. "1390012 10 中国移动": a 7-digit number segment, the code of its city
	 * and its operator, which a line may leave out. Segments are grouped by their 3-digit prefix,
	 * city and operator, with no blanks between the elements:
	 * {@code <?xml ...?><Module name="itp" version="V"><NumSeg p="139" c="10" o="中国移动"><NumSegs>0012,0013</NumSegs></NumSeg></Module>}
	 */
	static byte[] regionXml(String name, String version, String plain) throws IOException {
		Map<String, StringBuilder> groups = new java.util.LinkedHashMap<String, StringBuilder>();
		for (String line : plain.split("\n")) {
			String[] f = line.trim().split("[\\s|]+");
			if (f.length < 2 || line.trim().startsWith("#") || !f[0].matches("[0-9]{7}") || !f[1].matches("[0-9]+")) {
				continue;
			}
			String key = f[0].substring(0, 3) + " " + f[1] + (f.length > 2 ? " " + f[2] : "");
			StringBuilder segments = groups.get(key);
			if (segments == null) {
				groups.put(key, segments = new StringBuilder());
			} else {
				segments.append(',');
			}
			segments.append(f[0].substring(3));
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<Module name=\"").append(Reply.escape(name)).append("\" version=\"").append(Reply.escape(version)).append("\">");
		for (Map.Entry<String, StringBuilder> group : groups.entrySet()) {
			String[] key = group.getKey().split(" ");
			xml.append("<NumSeg p=\"").append(key[0]).append("\" c=\"").append(key[1])
					.append(key.length > 2 ? "\" o=\"" + Reply.escape(key[2]) : "").append("\"><NumSegs>")
					.append(group.getValue()).append("</NumSegs></NumSeg>");
		}
		return xml.append("</Module>").toString().getBytes(UTF8);
	}

	/** 4115 and 4119: the bytes of a resource file (the caller codes them); null when missing. */
	private synchronized byte[] resourceFile(String path) {
		try {
			return path == null ? null : resourceBytes(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A file of policy/ or region/; the plain black/white list is sealed in the NqCrypto format,
	 * plain region lines become the app's region file.
	 */
	private byte[] resourceBytes(String path) throws Exception {
		if (!path.matches("(policy|region)/[A-Za-z0-9_.-]+") || path.contains("..") || path.endsWith(".version")) {
			return null;
		}
		File file = new File(dataDir, path);
		if (file.isFile()) {
			return Files.readAllBytes(file.toPath());
		}
		File plain = new File(dataDir, path + ".txt");
		if (path.startsWith("policy/") && plain.isFile()) {
			return BackupCodec.sealNq(Files.readAllBytes(plain.toPath()));
		}
		if (path.startsWith("region/") && plain.isFile()) {
			return regionXml(path.substring("region/".length()), version(plain), readText(plain));
		}
		return null;
	}

	/**
	 * 4100: compares the client's VersionInfo version with the version of the package in update/.
	 * A newer package is offered with its File (name, src) and the release notes as Messages.
	 */
	private void appUpdate(Reply r, Request q, String uid) throws IOException {
		String clientVersion = q.attribute("VersionInfo", 0, "version");
		if (clientVersion == null) {
			clientVersion = "";
		}
		File file = updateFile();
		String version = file == null ? "" : version(file);
		if (file != null && compareVersions(version, clientVersion) > 0) {
			boolean force = new File(dataDir, "update/force").exists();
			r.open("UpdateInfo", "necessary", force ? "11" : "12");
			r.open("SystemMessages", "display", "1");
			r.element("Message", "Version " + version + " is available (this is " + clientVersion + ").", "type", "1");
			r.element("Message", file.getName(), "type", "2");
			for (String note : readText(new File(dataDir, "update/notes.txt")).split("\n")) {
				if (note.trim().length() > 0) {
					r.element("Message", note.trim(), "type", "3");
				}
			}
			r.close("SystemMessages");
			r.empty("File", "name", file.getName(), "src", baseUrl + "/files/update/" + file.getName(),
					"length", String.valueOf(file.length()));
			r.close("UpdateInfo");
		} else {
			r.empty("UpdateInfo", "necessary", String.valueOf(NO_UPDATE));
			r.element("Message", "Version " + clientVersion + " is the latest.", "type", "2");
		}
		r.element("NextConnectTime", 7);
		r.open("UserInfo").element("UID", uid).close("UserInfo");
	}

	private File updateFile() {
		File[] files = new File(dataDir, "update").listFiles();
		if (files != null) {
			for (File f : files) {
				String n = f.getName();
				if (f.isFile() && !n.endsWith(".version") && !n.equals("notes.txt") && !n.equals("force")) {
					return f;
				}
			}
		}
		return null;
	}

	/** The text of FILE.version; for a plain "X.txt" file, X.version also counts. */
	private String version(File file) throws IOException {
		File sidecar = new File(file.getPath() + ".version");
		String path = file.getPath();
		if (!sidecar.isFile() && path.endsWith(".txt")) {
			sidecar = new File(path.substring(0, path.length() - 4) + ".version");
		}
		return readText(sidecar).trim();
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Compares versions number by number ("210002" > "210001", "1.8.1" > "1.8.0.21" is false). */
	static int compareVersions(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? number(x[i]) : 0;
			long s = i < y.length ? number(y[i]) : 0;
			if (p != s) {
				return p < s ? -1 : 1;
			}
		}
		return 0;
	}

	// ------------------------------------------------------------------------------------------
	// Backup store (0x2xxx)

	private synchronized String backupCommand(Request q, int command) throws Exception {
		String user = q.text("Username");
		int status = checkAccount(user, q.text("Password"), "SHA1".equalsIgnoreCase(q.attribute("Password", 0, "algorithm")));
		Reply r = new Reply().open("Response").element("Command", command);
		if (status != 0) {
			r.element("ErrorMsg", status == 101 ? "No such user: " + user : "Wrong password for " + user);
			r.open("BackupInfo").element("Status", status).close("BackupInfo");
		} else if (command == 8193) {
			String token = token();
			uploads.put(token, user);
			new File(dataDir, "uploads").mkdirs();
			uploadFile(token).delete();
			r.element("UploadUrl", baseUrl + "/upload/" + token);
		} else if (command == 8194) {
			File contacts = new File(userDir(user), "contacts");
			if (!contacts.isFile()) {
				r.element("ErrorMsg", "No contact backup for " + user);
			} else {
				String token = token();
				downloads.put(token, user);
				r.element("DownloadUrl", baseUrl + "/files/backup/" + token, "fileLength", String.valueOf(contacts.length()));
			}
		} else {
			r.open("BackupInfo").element("Status", 100).close("BackupInfo");
		}
		return r.close("Response").toString();
	}

	/** 0 when the password fits the account, 101 no such user, 102 wrong password. */
	private int checkAccount(String user, String password, boolean signed) throws IOException {
		String stored = load("accounts.properties").getProperty(user + ".password");
		if (user.length() == 0 || stored == null) {
			return 101;
		}
		if (stored.equalsIgnoreCase(password) || (!signed && stored.equalsIgnoreCase(Sha1.sha1Hex(password)))) {
			return 0;
		}
		return 102;
	}

	/**
	 * One chunk of a contact upload, Range "bytes a-b/total". Answers Command 903 with PacketStatus
	 * 0 (taken) or 1 (send again) and TotalStatus 1 (more to come) or 0 (complete); 909 ends it.
	 */
	private synchronized String uploadChunk(String token, String range, byte[] body) throws Exception {
		Reply r = new Reply().open("Response");
		String user = uploads.get(token);
		long[] parsed = parseRange(range);
		if (user == null || parsed == null) {
			return r.element("Command", 909).close("Response").toString();
		}
		long start = parsed[0], end = parsed[1], total = parsed[2];
		File file = uploadFile(token);
		if (start > file.length() || end - start + 1 != body.length || end >= total) {
			return r.element("Command", 903).element("PacketStatus", 1).element("TotalStatus", 1).close("Response").toString();
		}
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(start);
		out.seek(start);
		out.write(body);
		out.close();
		if (end + 1 < total) {
			return r.element("Command", 903).element("PacketStatus", 0).element("TotalStatus", 1).close("Response").toString();
		}
		uploads.remove(token);
		byte[] data = Files.readAllBytes(file.toPath());
		file.delete();
		int contacts;
		try {
			contacts = count(new String(BackupCodec.openBackup(data), UTF8), "BEGIN:VCARD");
		} catch (Exception e) {
			return r.element("Command", 909).close("Response").toString();
		}
		File dir = userDir(user);
		dir.mkdirs();
		Files.write(new File(dir, "contacts").toPath(), data);
		Properties info = load(dir, "info.properties");
		info.setProperty("contact.time", now());
		info.setProperty("contact.number", String.valueOf(contacts));
		save(info, dir, "info.properties");
		return r.element("Command", 903).element("PacketStatus", 0).element("TotalStatus", 0).close("Response").toString();
	}

	private File uploadFile(String token) {
		return new File(dataDir, "uploads/" + token);
	}

	/** "bytes a-b/total" (upload) or "bytes=a-b" (download); total is -1 when absent. */
	private static long[] parseRange(String range) {
		if (range == null) {
			return null;
		}
		String r = range.trim();
		if (!r.startsWith("bytes")) {
			return null;
		}
		r = r.substring(5).trim();
		if (r.startsWith("=")) {
			r = r.substring(1).trim();
		}
		try {
			int dash = r.indexOf('-');
			int slash = r.indexOf('/');
			long start = Long.parseLong(r.substring(0, dash).trim());
			long end = Long.parseLong(r.substring(dash + 1, slash < 0 ? r.length() : slash).trim());
			long total = slash < 0 ? -1 : Long.parseLong(r.substring(slash + 1).trim());
			return start <= end ? new long[] { start, end, total } : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** GET of a contact backup handed out by 8194, whole or by Range; the last byte counts as a restore. */
	private void download(HttpExchange exchange, String token) throws IOException {
		String user;
		synchronized (this) {
			user = downloads.get(token);
		}
		File file = user == null ? null : new File(userDir(user), "contacts");
		if (file == null || !file.isFile()) {
			send(exchange, 404, new byte[0], "text/plain");
			return;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		long[] range = parseRange(exchange.getRequestHeaders().getFirst("Range"));
		if (range == null) {
			restored(user);
			send(exchange, 200, data, "application/octet-stream");
			return;
		}
		if (range[0] >= data.length) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(exchange, 416, new byte[0], "text/plain");
			return;
		}
		int start = (int) range[0];
		int end = (int) Math.min(range[1], data.length - 1);
		if (end == data.length - 1) {
			restored(user);
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		send(exchange, 206, java.util.Arrays.copyOfRange(data, start, end + 1), "application/octet-stream");
	}

	private synchronized void restored(String user) throws IOException {
		File dir = userDir(user);
		Properties info = load(dir, "info.properties");
		info.setProperty("recover.time", now());
		info.setProperty("recover.number", info.getProperty("contact.number", "0"));
		save(info, dir, "info.properties");
	}

	/**
	 * 8201, posted to /upload: the SMS and call log backup, in the app's backup format, whose xml
	 * carries the account. Answers BackupInfo/Status: 100 stored, 101 no user, 102 wrong password,
	 * 103 not in the backup format, 104 not readable xml, 110 not stored.
	 */
	private synchronized String recordsUpload(byte[] body) {
		Reply r = new Reply().open("Response").element("Command", 8201).open("BackupInfo");
		int status;
		int sms = 0;
		int calls = 0;
		Request q = null;
		try {
			String xml;
			try {
				xml = new String(BackupCodec.openBackup(body), UTF8);
			} catch (Exception e) {
				xml = null;
			}
			q = xml == null ? null : Request.parse(xml);
			if (xml == null) {
				status = 103;
			} else if (q == null) {
				status = 104;
			} else {
				String user = q.text("Username");
				status = checkAccount(user, q.text("Password"), "SHA1".equalsIgnoreCase(q.attribute("Password", 0, "algorithm")));
				if (status == 0) {
					File dir = userDir(user);
					dir.mkdirs();
					Files.write(new File(dir, "records").toPath(), body);
					Properties info = load(dir, "info.properties");
					String time = now();
					if (q.count("Sms") > 0) {
						sms = items(q, "Sms");
						info.setProperty("sms.time", time);
						info.setProperty("sms.number", String.valueOf(sms));
					}
					if (q.count("CallLog") > 0) {
						calls = items(q, "CallLog");
						info.setProperty("call.time", time);
						info.setProperty("call.number", String.valueOf(calls));
					}
					save(info, dir, "info.properties");
					status = 100;
				}
			}
		} catch (IOException e) {
			status = 110;
		}
		r.element("Status", status);
		if (status == 100) {
			r.element("SmsCount", sms).element("CallCount", calls).element("BackupTime", now());
		}
		return r.close("BackupInfo").close("Response").toString();
	}

	/** Number of Item children of the elements named section. */
	private static int items(Request q, String section) {
		int n = 0;
		for (int i = 0; i < q.count(section); i++) {
			NodeList children = q.element(section, i).getChildNodes();
			for (int j = 0; j < children.getLength(); j++) {
				Node c = children.item(j);
				if (c instanceof Element && "Item".equals(c.getNodeName())) {
					n++;
				}
			}
		}
		return n;
	}

	/** GET /backupinfo?username=: "-1" no such user, "-2" nothing stored, else the CloudInfo xml. */
	private synchronized String backupInfo(String name) throws IOException {
		String user = accountFor(name == null ? "" : name);
		if (user == null) {
			return "-1";
		}
		Properties info = load(userDir(user), "info.properties");
		if (info.isEmpty()) {
			return "-2";
		}
		Reply r = new Reply().open("CloudInfo").open("ContactInfo");
		block(r, "BackupInfo", "LatestBackup", info, "contact");
		if (info.containsKey("recover.time")) {
			block(r, "RecoverInfo", "LatestRecover", info, "recover");
		}
		r.close("ContactInfo").open("SmsInfo");
		if (info.containsKey("sms.time")) {
			block(r, "BackupInfo", "LatestBackup", info, "sms");
		}
		r.close("SmsInfo").open("CallInfo");
		if (info.containsKey("call.time")) {
			block(r, "BackupInfo", "LatestBackup", info, "call");
		}
		return r.close("CallInfo").close("CloudInfo").toString();
	}

	private static void block(Reply r, String tag, String prefix, Properties info, String key) {
		r.open(tag).element(prefix + "Time", info.getProperty(key + ".time", ""))
				.element(prefix + "Number", info.getProperty(key + ".number", "0")).close(tag);
	}

	/** The account of a name: an account itself, or the account linked to a microblog name. */
	private String accountFor(String name) throws IOException {
		if (load("accounts.properties").containsKey(name + ".password")) {
			return name;
		}
		return load("microblog.properties").getProperty(name + ".account");
	}

	private File userDir(String user) throws IOException {
		StringBuilder hex = new StringBuilder();
		for (byte b : user.getBytes(UTF8)) {
			hex.append(String.format("%02x", b & 0xFF));
		}
		return new File(dataDir, "backups/" + hex);
	}

	// ------------------------------------------------------------------------------------------
	// Accounts (0x3xxx) and the microblog relay

	/** Plain xml; Code 0 done, -1 system error, -2 no such user / name taken, -3 wrong password. */
	private synchronized String account(Request q) throws IOException {
		Reply r = new Reply().open("Response");
		if (q == null) {
			return r.element("Code", -1).close("Response").toString();
		}
		int command = q.command();
		r.element("Command", command);
		Properties accounts = load("accounts.properties");
		String user = q.property("username");
		String password = q.property("password");
		String stored = accounts.getProperty(user + ".password");
		int code;
		switch (command) {
		case 12289: // register
			if (user.length() == 0 || password.length() == 0) {
				code = -1;
			} else if (stored != null) {
				code = -2;
			} else {
				accounts.setProperty(user + ".password", password);
				accounts.setProperty(user + ".email", q.property("email"));
				save(accounts, "accounts.properties");
				code = 0;
			}
			break;
		case 12290: // login
			code = stored == null ? -2 : stored.equalsIgnoreCase(password) ? 0 : -3;
			break;
		case 12291: { // change password
			String newPassword = q.property("newPassword");
			code = stored == null ? -2 : !stored.equalsIgnoreCase(password) ? -3 : newPassword.length() == 0 ? -1 : 0;
			if (code == 0) {
				accounts.setProperty(user + ".password", newPassword);
				save(accounts, "accounts.properties");
			}
			break;
		}
		case 12293: // is the name free?
			code = user.length() == 0 ? -1 : stored == null ? 0 : -2;
			if (code == -2) {
				r.element("Message", suggestions(user, accounts));
			}
			break;
		default:
			code = user.length() > 0 && stored == null ? -2 : 0;
			break;
		}
		return r.element("Code", code).close("Response").toString();
	}

	/** Three free names made from a taken one: a number before the "@" or at the end. */
	private static String suggestions(String user, Properties accounts) {
		int at = user.indexOf('@');
		String head = at < 0 ? user : user.substring(0, at);
		String tail = at < 0 ? "" : user.substring(at);
		StringBuilder out = new StringBuilder();
		int found = 0;
		for (int n = 1; found < 3; n++) {
			String candidate = head + n + tail;
			if (!accounts.containsKey(candidate + ".password")) {
				out.append(found == 0 ? "" : ",").append(candidate);
				found++;
			}
		}
		return out.toString();
	}

	/**
	 * The microblog relay: a new name is registered with its password and gets a linked account;
	 * a known name must bring the same password. The answer gives the linked account and the
	 * password the app then sends (marked as SHA-1) in its backup requests.
	 */
	private synchronized String microblog(Request q) throws IOException {
		Reply r = new Reply().open("Response").open("Result");
		if (q == null) {
			return r.element("Code", -1).close("Result").close("Response").toString();
		}
		String name = q.property("sinaname");
		String password;
		try {
			password = new String(xor(Base64.getMimeDecoder().decode(q.property("sinapwd"))), UTF8);
		} catch (IllegalArgumentException e) {
			password = null;
		}
		if (name.length() == 0 || password == null || password.length() == 0) {
			return r.element("Code", -2).close("Result").close("Response").toString();
		}
		Properties links = load("microblog.properties");
		String follow = q.property("follow_jallaren");
		String stored = links.getProperty(name + ".password");
		if (stored != null && !stored.equalsIgnoreCase(Sha1.sha1Hex(password))) {
			return r.element("Code", -2).close("Result").close("Response").toString();
		}
		Properties accounts = load("accounts.properties");
		String account = links.getProperty(name + ".account");
		if (account == null) {
			account = name + ".mb";
			for (int n = 2; accounts.containsKey(account + ".password"); n++) {
				account = name + ".mb" + n;
			}
			links.setProperty(name + ".password", Sha1.sha1Hex(password));
			links.setProperty(name + ".account", account);
			accounts.setProperty(account + ".password", Sha1.sha1Hex(token()));
			save(accounts, "accounts.properties");
		}
		links.setProperty(name + ".follow", follow.length() == 0 ? "false" : follow);
		save(links, "microblog.properties");
		String uid = userId(q);
		r.element("Code", 0).element("isfollow", links.getProperty(name + ".follow")).element("UID", uid)
				.element("jallaren_or_sina_id", account)
				.element("jallaren_or_sina_pwd", accounts.getProperty(account + ".password"))
				.element("aliasname", name).element("status", 0);
		return r.close("Result").close("Response").toString();
	}

	// ------------------------------------------------------------------------------------------
	// Browser pages

	/** /portal/m?code=: hex of the XOR-ed "user#sha1(password)#..." the app builds; "0" when signed out. */
	private synchronized String portalPage(String code) throws IOException {
		if (code == null || code.equals("0") || code.length() % 2 != 0) {
			return page("Cloud backup", "You are not signed in.");
		}
		byte[] bytes = new byte[code.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
			}
		} catch (NumberFormatException e) {
			return page("Cloud backup", "The sign-in code could not be read.");
		}
		String[] parts = new String(xor(bytes), UTF8).split("#");
		String user = parts[0];
		String stored = load("accounts.properties").getProperty(user + ".password");
		if (parts.length < 2 || stored == null
				|| !(parts[1].equalsIgnoreCase(stored) || parts[1].equalsIgnoreCase(Sha1.sha1Hex(stored)))) {
			return page("Cloud backup", "Sign-in failed for " + user + ".");
		}
		return page("Cloud backup of " + user, summary(user));
	}

	private String userPage(Map<String, String> query) throws IOException {
		String name = query.get("userName");
		String user = name == null ? null : accountFor(name);
		if (user == null) {
			return page("Account", "No such account: " + name);
		}
		return page("Account " + user, "E-mail: " + load("accounts.properties").getProperty(user + ".email", "") + ". "
				+ summary(user));
	}

	private synchronized String payPage(Map<String, String> query) {
		String order = query.get("order");
		if (order != null && orders.containsKey(order)) {
			return page("Payment", "Order " + order + " (option " + orders.get(order)
					+ ") stays unpaid: this server takes no payment.");
		}
		return page("Pay center", "User " + query.get("uid") + ": level " + userLevel + " (" + levelName(userLevel)
				+ "). This server takes no payment.");
	}

	private String summary(String user) throws IOException {
		Properties info = load(userDir(user), "info.properties");
		return "Contacts: " + info.getProperty("contact.number", "0") + " (" + info.getProperty("contact.time", "never")
				+ "). SMS: " + info.getProperty("sms.number", "0") + " (" + info.getProperty("sms.time", "never")
				+ "). Calls: " + info.getProperty("call.number", "0") + " (" + info.getProperty("call.time", "never") + ").";
	}

	private static String page(String title, String text) {
		return "<html><head><title>" + Reply.escape(title) + "</title></head><body><h1>" + Reply.escape(title)
				+ "</h1><p>" + Reply.escape(text) + "</p></body></html>";
	}

	// ------------------------------------------------------------------------------------------
	// Storage helpers

	private Properties load(String name) throws IOException {
		return load(dataDir, name);
	}

	private static Properties load(File dir, String name) throws IOException {
		Properties p = new Properties();
		File file = new File(dir, name);
		if (file.isFile()) {
			InputStream in = new FileInputStream(file);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		return p;
	}

	private void save(Properties p, String name) throws IOException {
		save(p, dataDir, name);
	}

	private static void save(Properties p, File dir, String name) throws IOException {
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			p.store(out, null);
		} finally {
			out.close();
		}
	}

	private static String readText(File file) throws IOException {
		return file.isFile() ? new String(Files.readAllBytes(file.toPath()), UTF8) : "";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private String token() {
		byte[] b = new byte[12];
		random.nextBytes(b);
		StringBuilder hex = new StringBuilder();
		for (byte x : b) {
			hex.append(String.format("%02x", x & 0xFF));
		}
		return hex.toString();
	}

	private static int count(String text, String what) {
		int n = 0;
		for (int i = text.indexOf(what); i >= 0; i = text.indexOf(what, i + what.length())) {
			n++;
		}
		return n;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
