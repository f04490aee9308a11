package com.jallaren.export;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Writes the vCards a ContactReader composes to an output stream, as UTF-8. A write error is
 * reported to the reader as its error message.
 */
public class ContactExportWriter {
	private final ContactReader reader;
	private final FileOutputStream out;
	private Writer writer;

	public ContactExportWriter(ContactReader reader, FileOutputStream out) {
		this.reader = reader;
		this.out = out;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			writer = new BufferedWriter(new OutputStreamWriter(out));
		}
	}

	/**
	 * Returns false, after giving the reader the error, when the text could not be written.
	 */
	boolean write(String vcard) {
		try {
			writer.write(vcard);
			return true;
		} catch (IOException e) {
			reader.setErrorMessage(e.getMessage());
			return false;
		}
	}

	void close() {
		try {
			writer.close();
		} catch (IOException e) {
			reader.setErrorMessage(e.getMessage());
			try {
				out.close();
			} catch (IOException ignored) {
			}
		}
	}
}
