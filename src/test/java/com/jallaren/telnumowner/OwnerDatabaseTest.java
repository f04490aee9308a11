package com.jallaren.telnumowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;

import com.jallaren.callcontrol.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** A number's region comes from regins.db, as ControlService installs it from res/raw. */
@RunWith(RobolectricTestRunner.class)
public class OwnerDatabaseTest {
	private OwnerDatabase owner;

	@Before
	public void installRegionDb() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File db = context.getDatabasePath("regins.db");
		db.getParentFile().mkdirs();
		try (InputStream in = context.getResources().openRawResource(R.raw.regins)) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		owner = OwnerDatabase.getInstance(context);
	}

	@Test
	public void findsTheRegionOfMobileAndFixedNumbers() {
		ContentValues mobile = owner.lookup("+86 130-2200-1234");
		assertEquals("天津", mobile.getAsString("province"));

		ContentValues fixed = owner.lookup("02012345678");
		assertEquals("广州", fixed.getAsString("district"));
	}

	@Test
	public void unknownNumbersHaveNoRegion() {
		assertNull(owner.lookup("1990000123"));
		assertNull(owner.lookup("12345"));
		assertNull(owner.lookup(null));
	}
}
