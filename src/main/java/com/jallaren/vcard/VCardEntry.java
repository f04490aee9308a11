package com.jallaren.vcard;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * One contact as the backup carries it: read from the contacts provider and written as a vCard,
 * or read from a vCard and inserted into the provider.
 */
public class VCardEntry {

	/** A phone number, e-mail address or postal address with its provider type and label. */
	public static class Item {
		public int type;
		public String label;
		public String value;
		/** Postal parts in vCard ADR order: PO box, extended, street, city, region, code, country. */
		public String[] parts;
	}

	public String displayName;
	public String givenName;
	public String familyName;
	public String middleName;
	public String prefix;
	public String suffix;
	public final List<Item> phones = new ArrayList<Item>();
	public final List<Item> emails = new ArrayList<Item>();
	public final List<Item> postals = new ArrayList<Item>();
	public String company;
	public String title;
	public String note;
	public String nickname;
	public final List<String> websites = new ArrayList<String>();
	public String birthday;
	public byte[] photo;

	// ------------------------------------------------------------------ from a vCard

	/**
	 * Takes one property of the entry; properties the backup does not carry are ignored.
	 */
	public void add(VCardParser.Property p) {
		String name = p.name;
		if (name.equals("FN")) {
			displayName = p.text();
		} else if (name.equals("N")) {
			List<String> v = p.values();
			familyName = part(v, 0);
			givenName = part(v, 1);
			middleName = part(v, 2);
			prefix = part(v, 3);
			suffix = part(v, 4);
		} else if (name.equals("TEL")) {
			Item item = new Item();
			item.value = p.text().trim();
			if (item.value.length() == 0) {
				return;
			}
			item.label = p.customLabel();
			item.type = item.label != null ? Phone.TYPE_CUSTOM : phoneType(p);
			phones.add(item);
		} else if (name.equals("EMAIL")) {
			Item item = new Item();
			item.value = p.text().trim();
			if (item.value.length() == 0) {
				return;
			}
			item.label = p.customLabel();
			item.type = item.label != null ? Email.TYPE_CUSTOM
					: p.hasType("HOME") ? Email.TYPE_HOME
					: p.hasType("WORK") ? Email.TYPE_WORK
					: p.hasType("CELL") ? Email.TYPE_MOBILE : Email.TYPE_OTHER;
			emails.add(item);
		} else if (name.equals("ADR")) {
			Item item = new Item();
			List<String> v = p.values();
			item.parts = new String[7];
			boolean empty = true;
			for (int i = 0; i < 7; i++) {
				item.parts[i] = part(v, i);
				empty &= item.parts[i] == null;
			}
			if (empty) {
				return;
			}
			item.label = p.customLabel();
			item.type = item.label != null ? StructuredPostal.TYPE_CUSTOM
					: p.hasType("HOME") ? StructuredPostal.TYPE_HOME
					: p.hasType("WORK") ? StructuredPostal.TYPE_WORK : StructuredPostal.TYPE_OTHER;
			postals.add(item);
		} else if (name.equals("ORG")) {
			List<String> v = p.values();
			company = part(v, 0);
		} else if (name.equals("TITLE")) {
			title = p.text();
		} else if (name.equals("NOTE")) {
			note = p.text();
		} else if (name.equals("NICKNAME")) {
			nickname = p.text();
		} else if (name.equals("URL")) {
			if (p.text().length() > 0) {
				websites.add(p.text());
			}
		} else if (name.equals("BDAY")) {
			birthday = p.text();
		} else if (name.equals("PHOTO") && p.bytes != null) {
			photo = p.bytes;
		}
	}

	private static String part(List<String> values, int index) {
		if (index >= values.size()) {
			return null;
		}
		String s = values.get(index).trim();
		return s.length() == 0 ? null : s;
	}

	private static int phoneType(VCardParser.Property p) {
		boolean work = p.hasType("WORK");
		if (p.hasType("FAX")) {
			return work ? Phone.TYPE_FAX_WORK : Phone.TYPE_FAX_HOME;
		}
		if (p.hasType("PAGER")) {
			return work ? Phone.TYPE_WORK_PAGER : Phone.TYPE_PAGER;
		}
		if (p.hasType("CELL")) {
			return work ? Phone.TYPE_WORK_MOBILE : Phone.TYPE_MOBILE;
		}
		if (work) {
			return Phone.TYPE_WORK;
		}
		if (p.hasType("HOME")) {
			return Phone.TYPE_HOME;
		}
		if (p.hasType("MAIN")) {
			return Phone.TYPE_MAIN;
		}
		return Phone.TYPE_OTHER;
	}

	/**
	 * The name the contact is shown under: FN, else the name parts, else the first number or
	 * address.
	 */
	public String getDisplayName() {
		if (!TextUtils.isEmpty(displayName)) {
			return displayName;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { prefix, givenName, middleName, familyName, suffix }) {
			if (!TextUtils.isEmpty(s)) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(s);
			}
		}
		if (sb.length() > 0) {
			return sb.toString();
		}
		if (!phones.isEmpty()) {
			return phones.get(0).value;
		}
		if (!emails.isEmpty()) {
			return emails.get(0).value;
		}
		return null;
	}

	public boolean isEmpty() {
		return getDisplayName() == null && postals.isEmpty() && company == null && note == null;
	}

	/**
	 * The provider operations that insert this contact as a new raw contact in the account, or
	 * with no account when it is null.
	 */
	public ArrayList<ContentProviderOperation> toInsertOperations(Account account) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_NAME, account == null ? null : account.name)
				.withValue(RawContacts.ACCOUNT_TYPE, account == null ? null : account.type)
				.build());
		String name = getDisplayName();
		if (name != null) {
			ops.add(newRow(StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, name)
					.withValue(StructuredName.GIVEN_NAME, givenName)
					.withValue(StructuredName.FAMILY_NAME, familyName)
					.withValue(StructuredName.MIDDLE_NAME, middleName)
					.withValue(StructuredName.PREFIX, prefix)
					.withValue(StructuredName.SUFFIX, suffix).build());
		}
		for (Item item : phones) {
			ops.add(newRow(Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, item.value)
					.withValue(Phone.TYPE, item.type).withValue(Phone.LABEL, item.label).build());
		}
		for (Item item : emails) {
			ops.add(newRow(Email.CONTENT_ITEM_TYPE).withValue(Email.DATA, item.value)
					.withValue(Email.TYPE, item.type).withValue(Email.LABEL, item.label).build());
		}
		for (Item item : postals) {
			ops.add(newRow(StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.TYPE, item.type)
					.withValue(StructuredPostal.LABEL, item.label)
					.withValue(StructuredPostal.POBOX, item.parts[0])
					.withValue(StructuredPostal.NEIGHBORHOOD, item.parts[1])
					.withValue(StructuredPostal.STREET, item.parts[2])
					.withValue(StructuredPostal.CITY, item.parts[3])
					.withValue(StructuredPostal.REGION, item.parts[4])
					.withValue(StructuredPostal.POSTCODE, item.parts[5])
					.withValue(StructuredPostal.COUNTRY, item.parts[6]).build());
		}
		if (company != null || title != null) {
			ops.add(newRow(Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, company)
					.withValue(Organization.TITLE, title)
					.withValue(Organization.TYPE, Organization.TYPE_WORK).build());
		}
		if (!TextUtils.isEmpty(note)) {
			ops.add(newRow(Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, note).build());
		}
		if (!TextUtils.isEmpty(nickname)) {
			ops.add(newRow(Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, nickname).build());
		}
		for (String url : websites) {
			ops.add(newRow(Website.CONTENT_ITEM_TYPE).withValue(Website.URL, url).build());
		}
		if (!TextUtils.isEmpty(birthday)) {
			ops.add(newRow(Event.CONTENT_ITEM_TYPE).withValue(Event.START_DATE, birthday)
					.withValue(Event.TYPE, Event.TYPE_BIRTHDAY).build());
		}
		if (photo != null) {
			ops.add(newRow(Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, photo).build());
		}
		return ops;
	}

	private static ContentProviderOperation.Builder newRow(String mimeType) {
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}

	// ------------------------------------------------------------------ from the provider

	/**
	 * Reads the data rows of one raw contact.
	 */
	public static VCardEntry load(ContentResolver resolver, long rawContactId) {
		VCardEntry entry = new VCardEntry();
		Cursor c = resolver.query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?",
				new String[] { String.valueOf(rawContactId) }, null);
		if (c == null) {
			return entry;
		}
		try {
			while (c.moveToNext()) {
				String mime = string(c, Data.MIMETYPE);
				if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
					entry.displayName = string(c, StructuredName.DISPLAY_NAME);
					entry.givenName = string(c, StructuredName.GIVEN_NAME);
					entry.familyName = string(c, StructuredName.FAMILY_NAME);
					entry.middleName = string(c, StructuredName.MIDDLE_NAME);
					entry.prefix = string(c, StructuredName.PREFIX);
					entry.suffix = string(c, StructuredName.SUFFIX);
				} else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
					Item item = typedItem(c, Phone.NUMBER, Phone.TYPE, Phone.LABEL);
					if (item != null) {
						entry.phones.add(item);
					}
				} else if (Email.CONTENT_ITEM_TYPE.equals(mime)) {
					Item item = typedItem(c, Email.DATA, Email.TYPE, Email.LABEL);
					if (item != null) {
						entry.emails.add(item);
					}
				} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mime)) {
					Item item = typedItem(c, StructuredPostal.FORMATTED_ADDRESS,
							StructuredPostal.TYPE, StructuredPostal.LABEL);
					if (item == null) {
						item = new Item();
						item.type = integer(c, StructuredPostal.TYPE);
						item.label = string(c, StructuredPostal.LABEL);
					}
					item.parts = new String[] { string(c, StructuredPostal.POBOX),
							string(c, StructuredPostal.NEIGHBORHOOD),
							string(c, StructuredPostal.STREET), string(c, StructuredPostal.CITY),
							string(c, StructuredPostal.REGION),
							string(c, StructuredPostal.POSTCODE),
							string(c, StructuredPostal.COUNTRY) };
					boolean empty = true;
					for (String s : item.parts) {
						empty &= TextUtils.isEmpty(s);
					}
					if (empty && item.value != null) {
						// only the formatted address is stored: it goes in the street part
						item.parts[2] = item.value;
						empty = false;
					}
					if (!empty) {
						entry.postals.add(item);
					}
				} else if (Organization.CONTENT_ITEM_TYPE.equals(mime)) {
					entry.company = string(c, Organization.COMPANY);
					entry.title = string(c, Organization.TITLE);
				} else if (Note.CONTENT_ITEM_TYPE.equals(mime)) {
					entry.note = string(c, Note.NOTE);
				} else if (Nickname.CONTENT_ITEM_TYPE.equals(mime)) {
					entry.nickname = string(c, Nickname.NAME);
				} else if (Website.CONTENT_ITEM_TYPE.equals(mime)) {
					String url = string(c, Website.URL);
					if (!TextUtils.isEmpty(url)) {
						entry.websites.add(url);
					}
				} else if (Event.CONTENT_ITEM_TYPE.equals(mime)) {
					if (integer(c, Event.TYPE) == Event.TYPE_BIRTHDAY) {
						entry.birthday = string(c, Event.START_DATE);
					}
				} else if (Photo.CONTENT_ITEM_TYPE.equals(mime)) {
					int index = c.getColumnIndex(Photo.PHOTO);
					if (index >= 0 && !c.isNull(index)) {
						entry.photo = c.getBlob(index);
					}
				}
			}
		} finally {
			c.close();
		}
		return entry;
	}

	private static Item typedItem(Cursor c, String valueColumn, String typeColumn,
			String labelColumn) {
		String value = string(c, valueColumn);
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		Item item = new Item();
		item.value = value;
		item.type = integer(c, typeColumn);
		item.label = string(c, labelColumn);
		return item;
	}

	private static String string(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? null : c.getString(index);
	}

	private static int integer(Cursor c, String column) {
		int index = c.getColumnIndex(column);
		return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
	}

	// ------------------------------------------------------------------ to a vCard

	/**
	 * The entry as vCard text of the given VCardTypes flavour, lines ending in CRLF. A 2.1 value
	 * that is not plain ASCII, or holds a line break, is written as UTF-8 quoted-printable.
	 */
	public String toVCard(int vcardType) {
		boolean v30 = VCardTypes.isV30(vcardType);
		StringBuilder sb = new StringBuilder();
		sb.append("BEGIN:VCARD\r\n");
		sb.append(v30 ? "VERSION:3.0\r\n" : "VERSION:2.1\r\n");
		appendLine(sb, v30, "N", null, familyName, givenName, middleName, prefix, suffix);
		String name = getDisplayName();
		appendLine(sb, v30, "FN", null, name == null ? "" : name);
		if (!TextUtils.isEmpty(nickname)) {
			appendLine(sb, v30, "NICKNAME", null, nickname);
		}
		for (Item item : phones) {
			appendLine(sb, v30, "TEL", phoneTypes(item), item.value);
		}
		for (Item item : emails) {
			String types = item.type == Email.TYPE_CUSTOM && !TextUtils.isEmpty(item.label)
					? "X-" + item.label
					: item.type == Email.TYPE_HOME ? "HOME"
					: item.type == Email.TYPE_WORK ? "WORK"
					: item.type == Email.TYPE_MOBILE ? "CELL" : "INTERNET";
			appendLine(sb, v30, "EMAIL", types, item.value);
		}
		for (Item item : postals) {
			String types = item.type == StructuredPostal.TYPE_CUSTOM && !TextUtils.isEmpty(item.label)
					? "X-" + item.label
					: item.type == StructuredPostal.TYPE_HOME ? "HOME"
					: item.type == StructuredPostal.TYPE_WORK ? "WORK" : null;
			appendLine(sb, v30, "ADR", types, item.parts);
		}
		if (!TextUtils.isEmpty(company)) {
			appendLine(sb, v30, "ORG", null, company);
		}
		if (!TextUtils.isEmpty(title)) {
			appendLine(sb, v30, "TITLE", null, title);
		}
		if (!TextUtils.isEmpty(note)) {
			appendLine(sb, v30, "NOTE", null, note);
		}
		for (String url : websites) {
			appendLine(sb, v30, "URL", null, url);
		}
		if (!TextUtils.isEmpty(birthday)) {
			appendLine(sb, v30, "BDAY", null, birthday);
		}
		if (photo != null) {
			String data = Base64.encodeToString(photo, Base64.NO_WRAP);
			sb.append(v30 ? "PHOTO;ENCODING=B:" : "PHOTO;ENCODING=BASE64:");
			// folded at 75 characters; each continuation line starts with a space
			for (int i = 0; i < data.length(); i += 75) {
				if (i > 0) {
					sb.append("\r\n ");
				}
				sb.append(data, i, Math.min(data.length(), i + 75));
			}
			sb.append("\r\n");
			if (!v30) {
				sb.append("\r\n");
			}
		}
		sb.append("END:VCARD\r\n");
		return sb.toString();
	}

	private static String phoneTypes(Item item) {
		switch (item.type) {
		case Phone.TYPE_CUSTOM:
			return TextUtils.isEmpty(item.label) ? "VOICE" : "X-" + item.label;
		case Phone.TYPE_HOME:
			return "HOME";
		case Phone.TYPE_MOBILE:
			return "CELL";
		case Phone.TYPE_WORK:
			return "WORK";
		case Phone.TYPE_FAX_WORK:
			return "WORK;FAX";
		case Phone.TYPE_FAX_HOME:
			return "HOME;FAX";
		case Phone.TYPE_PAGER:
			return "PAGER";
		case Phone.TYPE_WORK_MOBILE:
			return "WORK;CELL";
		case Phone.TYPE_WORK_PAGER:
			return "WORK;PAGER";
		case Phone.TYPE_MAIN:
			return "MAIN";
		default:
			return "VOICE";
		}
	}

	/**
	 * Appends NAME[;TYPES]:v1;v2... with each component escaped. In 3.0 the types go in TYPE=
	 * parameters.
	 */
	private static void appendLine(StringBuilder sb, boolean v30, String name, String types,
			String... components) {
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < components.length; i++) {
			if (i > 0) {
				value.append(';');
			}
			value.append(escape(components[i] == null ? "" : components[i], v30));
		}
		sb.append(name);
		if (types != null) {
			for (String t : types.split(";")) {
				sb.append(v30 ? ";TYPE=" : ";").append(t);
			}
		}
		String text = value.toString();
		if (!v30 && needsQuotedPrintable(text)) {
			sb.append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:");
			sb.append(encodeQuotedPrintable(text));
		} else {
			sb.append(':').append(text);
		}
		sb.append("\r\n");
	}

	private static String escape(String s, boolean v30) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == ';' || (v30 && c == ',')) {
				sb.append('\\').append(c);
			} else if (v30 && c == '\n') {
				sb.append("\\n");
			} else if (v30 && c == '\r') {
				// dropped: the line break is written as \n
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean needsQuotedPrintable(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c > 0x7e) {
				return true;
			}
		}
		return false;
	}

	/**
	 * UTF-8 quoted-printable, with a soft line break ('=' at the end of a line) before 76
	 * characters.
	 */
	private static String encodeQuotedPrintable(String s) {
		byte[] bytes;
		try {
			bytes = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = s.getBytes();
		}
		StringBuilder sb = new StringBuilder();
		int lineLength = 0;
		for (byte b : bytes) {
			int v = b & 0xff;
			String piece = v >= 0x21 && v <= 0x7e && v != '=' ? String.valueOf((char) v)
					: String.format("=%02X", v);
			if (lineLength + piece.length() > 74) {
				sb.append("=\r\n");
				lineLength = 0;
			}
			sb.append(piece);
			lineLength += piece.length();
		}
		return sb.toString();
	}
}
