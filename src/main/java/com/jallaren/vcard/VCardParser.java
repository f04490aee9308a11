package com.jallaren.vcard;

import android.util.Base64;

import com.jallaren.LogUtil;
import com.jallaren.exception2.ParseException2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads vCard 2.1 text and hands each entry and property to a VCardHandler. A VERSION other than
 * 2.1, or a line inside an entry that is not a property, ends the parse with ParseException2, so
 * that the caller can retry the file with FallbackVCardParser.
 */
public class VCardParser {

	/**
	 * One property line: its name (group prefix dropped), TYPE values, CHARSET and ENCODING
	 * parameters, and the value, decoded from quoted-printable or base64 where the line says so.
	 */
	public static class Property {
		public String name;
		public final List<String> types = new ArrayList<String>();
		public String charset;
		public String encoding;
		/** The value as text. For base64 it is the encoded text; the data is in bytes. */
		public String value = "";
		/** The decoded data of a base64 value, else null. */
		public byte[] bytes;

		public boolean hasType(String type) {
			return types.contains(type);
		}

		/** The first type that starts with "X-", without that prefix, or null. */
		public String customLabel() {
			for (String type : types) {
				if (type.startsWith("X-") && type.length() > 2) {
					return type.substring(2);
				}
			}
			return null;
		}

		/** The value with its backslash escapes undone. */
		public String text() {
			return unescape(value);
		}

		/** The components of a structured value (N, ADR, ORG), split at unescaped ';'. */
		public List<String> values() {
			List<String> list = new ArrayList<String>();
			StringBuilder part = new StringBuilder();
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '\\' && i + 1 < value.length()) {
					part.append(c).append(value.charAt(++i));
				} else if (c == ';') {
					list.add(unescape(part.toString()));
					part.setLength(0);
				} else {
					part.append(c);
				}
			}
			list.add(unescape(part.toString()));
			return list;
		}

		static String unescape(String s) {
			if (s.indexOf('\\') < 0) {
				return s;
			}
			StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '\\' && i + 1 < s.length()) {
					char n = s.charAt(++i);
					sb.append(n == 'n' || n == 'N' ? '\n' : n);
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
	}

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private volatile boolean canceled;
	private String defaultCharset = "UTF-8";
	/** A line read ahead to see whether it continues the one before it. */
	private String peeked;

	public VCardParser() {
	}

	/**
	 * Whether a VERSION value is read by this parser.
	 */
	protected boolean acceptsVersion(String version) {
		return "2.1".equals(version);
	}

	/**
	 * Whether a line inside an entry that is not a property is an error; when false it is skipped.
	 */
	protected boolean isStrict() {
		return true;
	}

	/**
	 * Reads the stream to its end, or until cancelled. charset is the text encoding of the
	 * stream, and of quoted-printable values that name no CHARSET.
	 */
	public void parse(InputStream is, String charset, VCardHandler handler, boolean cancelled)
			throws IOException, ParseException2 {
		if (cancelled) {
			canceled = true;
		}
		if (charset != null) {
			defaultCharset = charset;
		}
		peeked = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(is, defaultCharset));
		boolean inEntry = false;
		// depth counts entries nested in an entry (AGENT); their lines are skipped
		int depth = 0;
		String line;
		while (!canceled && (line = nextLine(reader)) != null) {
			if (line.trim().length() == 0) {
				continue;
			}
			int colon = line.indexOf(':');
			if (colon < 0) {
				if (inEntry && isStrict()) {
					throw new ParseException2("not a vCard property: " + line);
				}
				continue;
			}
			String[] head = line.substring(0, colon).split(";");
			String name = head[0].substring(head[0].lastIndexOf('.') + 1).trim()
					.toUpperCase(Locale.US);
			String value = line.substring(colon + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				if (inEntry) {
					depth++;
				} else {
					inEntry = true;
					handler.onEntryStarted();
				}
			} else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
				if (depth > 0) {
					depth--;
				} else if (inEntry) {
					inEntry = false;
					handler.onEntryEnded();
				}
			} else if (name.equals("VERSION")) {
				if (!acceptsVersion(value.trim())) {
					throw new ParseException2("vCard version " + value.trim());
				}
			} else if (inEntry && depth == 0) {
				handler.onProperty(buildProperty(name, head, value));
			}
		}
	}

	/**
	 * Makes cancel-checking parse stop before its next line.
	 */
	public void cancel() {
		canceled = true;
	}

	/**
	 * Called by the caller when no parser could read the file.
	 */
	public void onParseFailed() {
		LogUtil.debug("vCard file could not be parsed");
	}

	private Property buildProperty(String name, String[] head, String value) {
		Property p = new Property();
		p.name = name;
		for (int i = 1; i < head.length; i++) {
			String param = head[i].trim();
			int eq = param.indexOf('=');
			if (eq < 0) {
				String bare = param.toUpperCase(Locale.US);
				if (bare.equals("QUOTED-PRINTABLE") || bare.equals("BASE64") || bare.equals("B")
						|| bare.equals("8BIT") || bare.equals("7BIT")) {
					p.encoding = bare;
				} else if (bare.length() > 0) {
					p.types.add(typeName(param));
				}
				continue;
			}
			String key = param.substring(0, eq).trim().toUpperCase(Locale.US);
			String val = param.substring(eq + 1).trim();
			if (val.length() > 1 && val.startsWith("\"") && val.endsWith("\"")) {
				val = val.substring(1, val.length() - 1);
			}
			if (key.equals("TYPE")) {
				for (String t : val.split(",")) {
					if (t.trim().length() > 0) {
						p.types.add(typeName(t.trim()));
					}
				}
			} else if (key.equals("CHARSET")) {
				p.charset = val;
			} else if (key.equals("ENCODING")) {
				p.encoding = val.toUpperCase(Locale.US);
			}
		}
		if ("QUOTED-PRINTABLE".equals(p.encoding)) {
			byte[] data = decodeQuotedPrintable(value);
			String cs = p.charset != null ? p.charset : defaultCharset;
			try {
				p.value = new String(data, cs);
			} catch (UnsupportedEncodingException e) {
				p.value = new String(data);
			}
		} else if ("BASE64".equals(p.encoding) || "B".equals(p.encoding)) {
			p.value = value;
			try {
				p.bytes = Base64.decode(value.replaceAll("\\s", ""), Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				p.bytes = null;
			}
		} else {
			p.value = value;
		}
		return p;
	}

	/**
	 * A type in upper case; a custom "X-" type keeps the case of its label.
	 */
	private static String typeName(String type) {
		String upper = type.toUpperCase(Locale.US);
		return upper.startsWith("X-") ? "X-" + type.substring(2) : upper;
	}

	/**
	 * Returns the next logical line: a line ending in '=' inside a quoted-printable property goes
	 * on with the next line, and a line that starts with a space or tab continues the one before.
	 */
	private String nextLine(BufferedReader reader) throws IOException {
		String line = peeked != null ? peeked : reader.readLine();
		peeked = null;
		if (line == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(line);
		int colon = line.indexOf(':');
		boolean qp = colon > 0
				&& line.substring(0, colon).toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
		while (true) {
			if (qp && sb.length() > 0 && sb.charAt(sb.length() - 1) == '=') {
				String next = reader.readLine();
				if (next == null) {
					break;
				}
				sb.setLength(sb.length() - 1);
				sb.append(next);
				continue;
			}
			String next = reader.readLine();
			if (next == null) {
				break;
			}
			if (next.length() > 0 && (next.charAt(0) == ' ' || next.charAt(0) == '\t')) {
				sb.append(next.substring(1));
				continue;
			}
			peeked = next;
			break;
		}
		return sb.toString();
	}

	private static byte[] decodeQuotedPrintable(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '=' && i + 2 < s.length()) {
				int hi = Character.digit(s.charAt(i + 1), 16);
				int lo = Character.digit(s.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					out.write((hi << 4) | lo);
					i += 2;
					continue;
				}
			}
			if (c < 0x80) {
				out.write(c);
			} else {
				// not quoted-printable text; kept as its UTF-8 bytes
				byte[] b = String.valueOf(c).getBytes(UTF_8);
				out.write(b, 0, b.length);
			}
		}
		return out.toByteArray();
	}
}
