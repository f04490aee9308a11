package com.jallaren.cc.hz2py;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jallaren.Start;
import com.jallaren.TestHost;
import com.jallaren.callcontrol.R;
import com.jallaren.cloud.contact.ContactFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The pinyin test screen's export: one line for each character from U+4E00 to U+9FA5. */
@RunWith(RobolectricTestRunner.class)
public class PinyinExportTest {
	@Test
	public void theExportWritesTheWholeListToTheLogFolder() throws Exception {
		HTestActivity screen = (HTestActivity) Start.launch(HTestActivity.class, new Intent());
		screen.findViewById(R.id.h2pgenfile).performClick();
		File list = new File(ContactFileUtils.sdCardPath, "nq_log/pylist.txt");
		TestHost.waitFor(() -> !screen.progressDialog.isShowing());
		List<String> lines = Files.readAllLines(list.toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(0x9fa6 - 0x4e00, lines.size());
		// The character itself is written in the platform's charset; its pinyin is plain ASCII.
		assertTrue(lines.get('\u4e2d' - 0x4e00).endsWith(" ZHONG"));
	}
}
