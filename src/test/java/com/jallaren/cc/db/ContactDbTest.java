package com.jallaren.cc.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The black (11), white (32) and private (5) lists, through the calls their screens make. The
 * store is a singleton that outlives a test, so each test uses numbers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDbTest {
	private ContactDb db;

	@Before
	public void open() {
		db = ContactDb.getInstance();
	}

	/** As AddContactActivity saves a number: the duplicate goes first, then the row is added. */
	private void save(int group, String name, String number) {
		db.delete(group, 2, number.replaceAll("\\+", ""));
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("phonenumber", number);
		values.put("groupid", group);
		values.put("rule", 0);
		db.insert(values);
	}

	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void aBlackListedNumberIsFoundInAnyWritingAndRemovedFromTheList() {
		save(11, "Spammer", "+86 138-0013-8000");
		save(11, "Spammer", "+86 138-0013-8000");
		assertEquals(1, count(db.queryInGroup(11, "13800138000")));
		assertTrue(db.checkContact(11, "008613800138000"));
		assertFalse(db.checkContact(32, "13800138000"));
		assertEquals("Spammer", db.getListedName("13800138000"));

		Cursor c = db.queryGroup(11);
		long id = -1;
		while (c.moveToNext()) {
			if ("Spammer".equals(c.getString(c.getColumnIndex("name")))) {
				id = c.getLong(c.getColumnIndex("_id"));
			}
		}
		c.close();
		assertEquals(1, db.deleteById(11, id));
		assertFalse(db.checkContact(11, "13800138000"));
		assertNull(db.getListedName("13800138000"));
	}

	@Test
	public void aNumberMovedToTheWhiteListLeavesTheBlackList() {
		save(11, "Neighbour", "13911112222");
		// CallSmsManager's move: clear the opposite list, then insert.
		db.delete(11, 2, "13911112222");
		ContentValues values = new ContentValues();
		values.put("groupid", 32);
		values.put("name", "Neighbour");
		values.put("phonenumber", "13911112222");
		db.insert(values);
		assertFalse(db.checkContact(11, "13911112222"));
		assertTrue(db.checkContact(32, "13911112222"));

		// On both lists, the black row answers first (InterceptionRules reads the first row).
		save(11, "Neighbour", "13911112222");
		Cursor c = db.lookupInGroup(11, "13911112222");
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals(11, c.getInt(c.getColumnIndex("groupid")));
		c.close();
	}

	@Test
	public void numbersMatchByTheirLastEightDigitsAndShortOnesExactly() {
		save(11, "Bank", "95588");
		save(11, "Mobile", "13722223333");
		assertTrue(db.checkContact(11, "+86 137-2222-3333"));
		assertTrue(db.checkContact(11, "99922223333"));
		assertFalse(db.checkContact(11, "13722223334"));
		assertTrue(db.checkContact(11, "95588"));
		assertFalse(db.checkContact(11, "1095588"));
		assertFalse(db.checkContact(11, "9558"));
		// Any other match mode compares the stored number as it is.
		assertEquals(0, db.delete(11, 1, "+8613722223333"));
		assertEquals(1, db.delete(11, 1, "13722223333"));
	}

	@Test
	public void privateContactsBelongToTheirPassword() {
		long mine = db.addPassword("1234");
		long other = db.addPassword("5678");
		db.addPrivateContact("Secret", "13655556666", mine, 5);
		assertTrue(db.isPrivateNumber("+8613655556666", mine));
		assertFalse(db.isPrivateNumber("13655556666", other));
		assertTrue(db.isPasswordProtected("13655556666", other));
		assertFalse(db.checkContact(11, "13655556666"));
		assertEquals("Secret", db.getContactName("136-5555-6666"));

		List records = db.getPrivateContacts(mine, 1);
		assertEquals(1, records.size());
		assertEquals("13655556666", ((CallRecord) records.get(0)).phoneNumber);
		assertTrue(db.getPrivateContacts(other, 1).isEmpty());

		assertEquals(1, db.deletePrivateNumber(mine, "13655556666"));
		assertFalse(db.isPrivateNumber("13655556666"));
		assertNull(db.getContactName("13655556666"));
	}
}
