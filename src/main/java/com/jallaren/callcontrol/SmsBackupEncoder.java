/*
 * Builds SMS backup data: appendCursor writes each row into a shared byte list, and flushEncoded
 * turns everything written so far into one deflated array passed through NqCrypto.NqEncrypt. Each
 * record is the fixed header bytes, a record header of little-endian ints including string byte
 * lengths, then a body with version, read flag, box type, flags and four strings. All state is
 * static: a row's fields are assigned before writeRecordHeader and writeRecordBody read them, and
 * the list grows across calls until flushed.
 */
package com.jallaren.callcontrol;

import android.database.Cursor;
import android.text.format.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.Deflater;

public class SmsBackupEncoder {

	private SmsBackupEncoder() {

	}

	static byte[] header = new byte[] { 0x5a, 0x05, (byte) 0xdf, 0x2e,
			(byte) 0xb7, (byte) 0x9d, (byte) 0xc2, 0x7b, 0x38, 0x4c, (byte) 0x9c,
			0x37, (byte) 0x86, (byte) 0x97, (byte) 0x9d, 0x08 };

	static int lengthField = 0x00000004;

	static int blockType = 0x00000008;

	static int formatVersion = 0x00000001;

	static int readFlag = 0x00000000;

	static int boxType = 0x00000000;

	static int flags = 0x00000000;

	static String date;

	static String body;

	static String address;

	static String contactName;
	static Vector buffer = new Vector();

	private static int bufferSize = 1024;

	public static void appendCursor(Cursor c) {
		if (buffer == null)
			buffer = new Vector();
		if (c != null) {
			while (c.moveToNext()) {
				writeHeader();

				readFlag = c.getInt(c.getColumnIndex("read"));

				int type = c.getInt(c.getColumnIndex("groupid"));

				// groupid 2 maps to box type 2, groupid 3 to box type 1, and any other value to 0.
				if (type == 2)
					boxType = 2;
				else if (type == 3)
					boxType = 1;
				else
					boxType = 0;
				
				flags = 0;
				

				date = DateFormat.format("yyyyMMddkkmmss",
						c.getLong(c.getColumnIndex("date"))).toString();
				body = c.getString(c.getColumnIndex("body"));
				address = c.getString(c.getColumnIndex("address"));
				contactName = c.getString(c.getColumnIndex("name"));

				writeRecordHeader();
				writeRecordBody();

			}
			
		}
		else {
				// No cursor: writes a single sample record
				writeHeader();

				readFlag = 1;

				boxType = 2;

				flags = 4;
				

				date = "19821119145025";
				body = "hello world";
				address = "15500000000";
				contactName = "tester";

				writeRecordHeader();
				writeRecordBody();

		}
	}

	private static void appendBytes(byte[] src, int len1, int len2) {
		for (int i = len1; i < len2; i++) {
			buffer.add(src[i]);
		}
	}

	/**
	 * Returns null when nothing was appended. Otherwise the boxed bytes are unboxed in order and
	 * the list is cleared before compression, so the next batch starts empty.
	 */
	public static byte[] flushEncoded() {
		byte[] bytes = null;
		if (buffer.size() != 0) {
			bytes = new byte[buffer.size()];
			int counter = 0;
			Iterator ite = buffer.iterator();
			while (ite.hasNext()) {
				byte b = (Byte) ite.next();
				bytes[counter] = b;
				counter++;
			}
			buffer.clear();
			bytes = NqCrypto.NqEncrypt(deflate(bytes));
		}
		return bytes;
	}

	/**
	 * Little-endian, lowest byte first: 28 becomes {28, 0, 0, 0} and 0x0102 becomes {2, 1, 0, 0}.
	 */
	private static byte[] intToBytes(int x) {
		byte[] bt = new byte[4];
		bt[0] = (byte) (0x0ff & x);
		bt[1] = (byte) ((0xff00 & x) >> 8);
		bt[2] = (byte) ((0xff0000 & x) >> 16);
		bt[3] = (byte) ((0xff000000 & x) >> 24);
		return bt;
	}

	private static Deflater deflater = new Deflater();

	/**
	 * Uses the single shared Deflater, reset before each use so earlier input is dropped, and
	 * drains output in bufferSize chunks until it reports finished.
	 */
	public static byte[] deflate(byte[] bytes) {
		byte[] compressed = null;
		deflater.reset();
		deflater.setInput(bytes);
		deflater.finish();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
				bytes.length);
		try {
			byte[] buffer = new byte[bufferSize];
			while (!deflater.finished()) {
				int count = deflater.deflate(buffer);
				byteArrayOutputStream.write(buffer, 0, count);
			}
			compressed = byteArrayOutputStream.toByteArray();
		} finally {
			try {
				byteArrayOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return compressed;
	}

	private static void writeHeader() {
		writeBytes(header);
	}

	private static void writeBytes(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			buffer.add(data[i]);
		}
	}

	/**
	 * Java's "Unicode" charset puts a two-byte byte-order mark before the text, so each length
	 * drops 2 to count only the string bytes: "ab" encodes to 6 bytes and is recorded as 4.
	 */
	private static void writeRecordHeader() {
		writeBytes(intToBytes(blockType));
		writeBytes(intToBytes(lengthField));
		writeBytes(intToBytes(lengthField));
		writeBytes(intToBytes(lengthField));
		writeBytes(intToBytes(lengthField));

		try {
			writeBytes(intToBytes(28));
			writeBytes(intToBytes(body.getBytes("Unicode").length - 2));
			writeBytes(intToBytes(address.getBytes("Unicode").length - 2));
			writeBytes(intToBytes(contactName.getBytes("Unicode").length - 2));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	private static void writeRecordBody() {
		writeBytes(intToBytes(formatVersion));
		writeBytes(intToBytes(readFlag));
		writeBytes(intToBytes(boxType));
		writeBytes(intToBytes(flags));

		try {
			if (date.length() > 14)
				date = date.substring(0, 14);
			byte[] dateBytes = date.getBytes("Unicode");
			// Starting at index 2 skips the byte-order mark, so the written bytes agree with the
			// minus-2 lengths in the record header.
			appendBytes(dateBytes, 2, dateBytes.length);

			byte[] bodyBytes = body.getBytes("Unicode");
			appendBytes(bodyBytes, 2, bodyBytes.length);

			byte[] addressBytes = address.getBytes("Unicode");
			appendBytes(addressBytes, 2, addressBytes.length);

			byte[] nameBytes = contactName.getBytes("Unicode");
			appendBytes(nameBytes, 2, nameBytes.length);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
}
