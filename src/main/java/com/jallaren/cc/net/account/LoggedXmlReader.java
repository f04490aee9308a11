package com.jallaren.cc.net.account;

import android.content.ContentValues;

import com.jallaren.LogUtil;

import java.io.File;
import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Carries the parameters of a server request in values and, once an answer is parsed, the answer
 * document. Tags are looked up anywhere in the document, in document order.
 */
public class LoggedXmlReader {
	public ContentValues values;
	private Document document;

	public LoggedXmlReader(ContentValues values) {
		this.values = values;
	}

	/**
	 * Parses xml; on failure the document parsed before is kept and false is returned.
	 */
	public boolean parseXml(String xml) {
		LogUtil.debug("parseXml: " + xml);
		if (xml == null) {
			return false;
		}
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			LogUtil.debugWithTrace(new Exception(), "parseXml failed: " + e);
			return false;
		}
		return true;
	}

	/**
	 * Parses the xml file at path; false when it is missing or not xml.
	 */
	public boolean loadFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			LogUtil.debugWithTrace(new Exception(), "loadFile failed: " + e);
			return false;
		}
		return true;
	}

	private NodeList getElements(String tag) {
		if (document == null) {
			return null;
		}
		return document.getElementsByTagName(tag);
	}

	private Element getElementAt(String tag, int index) {
		NodeList list = getElements(tag);
		if (list == null || index < 0 || index >= list.getLength()) {
			return null;
		}
		return (Element) list.item(index);
	}

	public int getCount(String tag) {
		NodeList list = getElements(tag);
		return list == null ? 0 : list.getLength();
	}

	public boolean containsTag(String tag) {
		return getCount(tag) > 0;
	}

	/**
	 * Text of the index-th element named tag, or null when there is none.
	 */
	public String getValueAt(String tag, int index) {
		Element element = getElementAt(tag, index);
		if (element == null) {
			return null;
		}
		return element.getTextContent().trim();
	}

	/**
	 * Text of the first element named tag, or null when there is none.
	 */
	public String getText(String tag) {
		return getValueAt(tag, 0);
	}

	/**
	 * Texts of all elements named tag; empty when there is none.
	 */
	public Vector<String> getValues(String tag) {
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < getCount(tag); i++) {
			result.add(getValueAt(tag, i));
		}
		return result;
	}

	/**
	 * Texts of the elements named tag whose attribute equals value; never null.
	 */
	public Vector<String> getValuesByAttribute(String tag, String attribute, String value) {
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < getCount(tag); i++) {
			if (value.equals(getAttributeAt(tag, i, attribute))) {
				result.add(getValueAt(tag, i));
			}
		}
		return result;
	}

	/**
	 * Attribute of the index-th element named tag, or null when either is missing.
	 */
	public String getAttributeAt(String tag, int index, String attribute) {
		Element element = getElementAt(tag, index);
		if (element == null || !element.hasAttribute(attribute)) {
			return null;
		}
		return element.getAttribute(attribute);
	}

	/**
	 * True when some element named tag has the attribute.
	 */
	public boolean hasAttribute(String tag, String attribute) {
		for (int i = 0; i < getCount(tag); i++) {
			if (getAttributeAt(tag, i, attribute) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when some element named tag has the attribute with this value.
	 */
	public boolean hasAttributeValue(String tag, String attribute, String value) {
		return !getValuesByAttribute(tag, attribute, value).isEmpty();
	}

	/**
	 * Removes the index-th element named tag from the document.
	 */
	public void removeElementAt(String tag, int index) {
		Node node = getElementAt(tag, index);
		if (node != null) {
			node.getParentNode().removeChild(node);
		}
	}
}
