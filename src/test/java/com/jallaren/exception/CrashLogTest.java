package com.jallaren.exception;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.jallaren.callcontrol.ScProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An exception that no thread of the app catches is logged in the provider's ExcInfo. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
	@Test
	public void anUncaughtExceptionLeavesARowInExcInfo() throws Exception {
		// The phone creates the app's providers when its process starts; Robolectric waits for a query.
		Robolectric.setupContentProvider(ScProvider.class, "com.jallaren.cc.ScProvider");
		Thread thread = new Thread(() -> {
			throw new IllegalStateException("no such record");
		});
		thread.start();
		thread.join();

		Uri excInfo = Uri.parse("content://com.jallaren.cc.ScProvider/ExcInfo");
		for (int i = 0; i < 100 && count(excInfo) == 0; i++) {
			Thread.sleep(50);
		}
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(excInfo, null, null, null, null)) {
			rows.moveToFirst();
			assertEquals(1, rows.getCount());
			assertEquals("java.lang.IllegalStateException", rows.getString(rows.getColumnIndex("name")));
		}
	}

	private static int count(Uri uri) {
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
			return rows.getCount();
		}
	}
}
