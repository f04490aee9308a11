/*
 * SAX handler that collects contact groups from XML, matching elements by localName. Each group
 * element records its name attribute and a type, "private" or "group", at the same index. A named
 * contact in "Allowed List" or "Blocked List" becomes a one-entry map from name to tel; blocked
 * ones also record their type attribute. An unnamed contact gathers its tel element texts into a
 * list, and these lists are stored per group name. Text from characters() accumulates in one
 * buffer that each element boundary clears.
 */
package com.jallaren.cloud.contact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContactXmlHandler extends DefaultHandler {

	private List<String> groupNames;
	private List<String> groupTypes;
	private List<List<String>> currentContacts;
	private List<String> currentTels;
	private List<String> blockedTypes;

	/**
	 * Index of the current group in groupNames and groupTypes; stays -1 until the first group
	 * element.
	 */
	private int groupIndex = -1;
	private int contactIndex = -1;
	private int blockedCount = 0;
	/**
	 * SAX may deliver one text node in several characters() calls, so the pieces are appended here
	 * until the element ends.
	 */
	private StringBuffer text = new StringBuffer();
	/**
	 * Keyed by group name, so a repeated group name replaces the earlier list of contacts.
	 */
	private Map<String, List<List<String>>> contactsByGroup = new HashMap<String, List<List<String>>>();
	private List<Map<String, String>> allowedContacts = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> blockedContacts = new ArrayList<Map<String, String>>();

	public ContactXmlHandler() {
		groupNames = new ArrayList<String>();
		groupTypes = new ArrayList<String>();
		blockedTypes = new ArrayList<String>();
	}

	public List<String> getGroupNames() {
		return this.groupNames;
	}

	public List<Map<String, String>> getAllowedContacts() {
		return this.allowedContacts;
	}

	public List<Map<String, String>> getBlockedContacts() {
		return this.blockedContacts;
	}

	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	public List<String> getGroupTypes() {
		return this.groupTypes;
	}

	public List<String> getBlockedTypes() {
		return blockedTypes;
	}

	@Override
	public void endDocument() {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("group")) {
			if (currentContacts != null) {
				contactsByGroup.put(this.groupNames.get(groupIndex), currentContacts);
				currentContacts = null;
			}
			String type = this.groupNames.get(this.groupIndex);
			// Each group gets exactly one type. The sizes are equal only if no contact has set it
			// yet. For example, a first named contact in group 0 adds "private", making the size
			// 1, so this branch is skipped.
			if (this.groupTypes.size() == this.groupIndex) {
				if (type.equals("Blocked List") || type.equals("Allowed List") || type.equals("Private Contacts")) {
					this.groupTypes.add(this.groupIndex, "private");
				} else {
					this.groupTypes.add(this.groupIndex, "group");
				}
			}
			text.setLength(0);
		} else if (localName.equals("contact")) {
			// Only unnamed contacts with at least one tel are kept.
			if (currentTels != null && !currentTels.isEmpty()) {
				currentContacts.add(currentTels);
				currentTels = null;
			}
			text.setLength(0);
		} else if (localName.equals("tel")) {
			currentTels.add(text.toString().trim());
			text.setLength(0);
		}
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		if (localName.equals("group")) {
			String groupName = atts.getValue("name");
			currentContacts = new ArrayList<List<String>>();
			++groupIndex;
			contactIndex = -1;
			// groupIndex always equals the list size here, so this add appends.
			groupNames.add(groupIndex, groupName);
		} else if (localName.equals("contact")) {
			String type = this.groupNames.get(this.groupIndex);

			// The first contact in a group fixes the group type: named means "private", unnamed
			// means "group".
			if (atts.getValue("name") != null) {// named contact: Map<name, tel>
				if (this.groupTypes.size() == this.groupIndex) {
					this.groupTypes.add(this.groupIndex, "private");
				}
				if (type.equals("Allowed List")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(atts.getValue("name"), atts.getValue("tel"));
					this.allowedContacts.add(map);
				} else if (type.equals("Blocked List")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(atts.getValue("name"), atts.getValue("tel"));
					this.blockedContacts.add(map);
					// blockedTypes stays parallel to blockedContacts, so index i of each describes
					// the same contact.
					this.blockedTypes.add(this.blockedCount, atts.getValue("type"));
					++this.blockedCount;
				} else if (type.equals("Private Contacts")) {
				}
			} else { // contact without name: List<tel>
				if (this.groupTypes.size() == this.groupIndex) {
					this.groupTypes.add(this.groupIndex, "group");
				}
				currentTels = new ArrayList<String>();
				++contactIndex;
			}
			text.setLength(0);
		} else if (localName.equals("tel")) {
			text.setLength(0);
		}
	}

}
