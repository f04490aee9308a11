package com.jallaren.stubs.server;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Part of the local replacement of the app's server (see LocalServer): a parsed request body.
 * Tags are looked up anywhere in the document, in document order, as the app's reader does.
 */
final class Request {
	private final Document document;

	private Request(Document document) {
		this.document = document;
	}

	/** Parses the xml; null when it is not well formed. */
	static Request parse(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			return new Request(factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))));
		} catch (Exception e) {
			return null;
		}
	}

	int count(String tag) {
		return document.getElementsByTagName(tag).getLength();
	}

	Element element(String tag, int index) {
		NodeList list = document.getElementsByTagName(tag);
		return index < list.getLength() ? (Element) list.item(index) : null;
	}

	/** Trimmed text of the first element named tag; "" when there is none. */
	String text(String tag) {
		Element e = element(tag, 0);
		return e == null ? "" : e.getTextContent().trim();
	}

	String attribute(String tag, int index, String name) {
		Element e = element(tag, index);
		return e == null || !e.hasAttribute(name) ? null : e.getAttribute(name);
	}

	/** Text of the Property element with this name attribute; "" when there is none. */
	String property(String name) {
		for (int i = 0; i < count("Property"); i++) {
			if (name.equals(attribute("Property", i, "name"))) {
				return element("Property", i).getTextContent().trim();
			}
		}
		return "";
	}

	/** The version attribute of the Module element whose attribute key has this value. */
	String moduleVersion(String key, String value) {
		for (int i = 0; i < count("Module"); i++) {
			if (value.equals(attribute("Module", i, key))) {
				String v = attribute("Module", i, "version");
				return v == null ? "" : v;
			}
		}
		return "";
	}

	int command() {
		try {
			return Integer.parseInt(text("Command"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
