package com.jallaren.stubs.server;

/**
 * Part of the local replacement of the app's server (see LocalServer): writes the XML answers.
 * Attributes are given as name, value pairs.
 */
final class Reply {
	private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

	Reply open(String tag, String... attributes) {
		xml.append('<').append(tag);
		appendAttributes(attributes);
		xml.append('>');
		return this;
	}

	Reply close(String tag) {
		xml.append("</").append(tag).append('>');
		return this;
	}

	Reply element(String tag, Object text, String... attributes) {
		open(tag, attributes);
		xml.append(escape(String.valueOf(text)));
		return close(tag);
	}

	Reply empty(String tag, String... attributes) {
		xml.append('<').append(tag);
		appendAttributes(attributes);
		xml.append("/>");
		return this;
	}

	private void appendAttributes(String[] attributes) {
		for (int i = 0; i + 1 < attributes.length; i += 2) {
			xml.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
		}
	}

	static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public String toString() {
		return xml.toString();
	}
}
