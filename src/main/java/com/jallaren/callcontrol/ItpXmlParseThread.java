/*
 * Background thread that reads the stored "itp" file, which may hold several XML documents back to
 * back, and parses each with one shared SegmentXmlHandler. The segments are saved through
 * OwnerDatabase, the handler gets message 416 unless cancelled, the parsed version goes into
 * Preferences and the os, rn and itp files are deleted. Any exception is printed and ends the run,
 * skipping the later steps.
 */
package com.jallaren.callcontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Xml;

import com.jallaren.cc.config.Preferences;
import com.jallaren.cloud.contact.ContactFileUtils;
import com.jallaren.telnumowner.OwnerDatabase;
import com.jallaren.telnumowner.SegmentXmlHandler;

import java.io.File;
import java.util.List;

public class ItpXmlParseThread extends Thread {

	private Context context;
	private Preferences preferences;
	private Handler handler;
	private OwnerDatabase ownerResolver;
	private boolean cancelled = false;

	public ItpXmlParseThread(Context context, Preferences preferences,
			Handler handler) {
		this.context = context;
		this.preferences = preferences;
		this.handler = handler;
		this.ownerResolver = OwnerDatabase.getInstance(context);
	}

	private void deleteItpFiles() {
		File osFile = context.getFileStreamPath("os");
		if (osFile != null && osFile.exists())
			osFile.delete();
		File rnFile = context.getFileStreamPath("rn");
		if (rnFile != null && rnFile.exists())
			rnFile.delete();
		File itpFile = context.getFileStreamPath("itp");
		if (itpFile != null && itpFile.exists())
			itpFile.delete();
	}

	private void saveItpVersion(String version) {
		this.preferences.setItpVersion(version);
	}

	private void dispatchParsed(List results, boolean paused) {
		this.ownerResolver.saveSegments(results, paused);
		// The summed sizes of the first two lists are boxed and sent as msg.obj, not arg1.
		if (!cancelled)
			this.handler.sendMessage(this.handler.obtainMessage(
					416,
					(((List) results.get(0)).size() + ((List) results.get(1))
							.size())));

	}

	@Override
	public void run() {
		SegmentXmlHandler xmlHandler = new SegmentXmlHandler();

		try {
			int startIndex = 0;
			String itpContent = ContactFileUtils.readFileToString(this.context,
					this.context.getFileStreamPath("itp"));
			// An empty file skips parsing, saving and deletion.
			if (itpContent.length() > 0) {
				// The file holds several concatenated XML documents; parse each in turn
				while (true) {
					// Parts are cut between markers: with markers at 0 and 50, the first pass
					// parses a blank substring(0, 0) and skips it, the second parses 0 to 50, then
					// the loop ends with startIndex 50 and the tail from 50 is parsed.
					int nextMarkIndex = itpContent.indexOf("<?xml", startIndex);
					if (nextMarkIndex == -1) {
						startIndex--;
						break;
					}
					if (this.cancelled)
						return;
					else {
						if (startIndex > 0)
							startIndex--;
						String nextXmlPart = itpContent.substring(startIndex,
								nextMarkIndex);
						if (nextXmlPart.trim().length() > 0)
							Xml.parse(nextXmlPart, xmlHandler);
						startIndex = nextMarkIndex + 1;
					}
				}
				Xml.parse(itpContent.substring(startIndex), xmlHandler);
				List parsed = xmlHandler.getSegments();
				dispatchParsed(parsed, cancelled);
				saveItpVersion(xmlHandler.getVersion());
				deleteItpFiles();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
