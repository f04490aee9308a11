/*
 * Compresses a file with a zlib-wrapped deflate stream into another file, or inflates such a file
 * back, copying 1024 bytes at a time. Each method opens its streams, copies until read returns -1,
 * then closes them. The finally block closes every stream again quietly, so none stays open after
 * an exception.
 */
package com.jallaren.cc.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import com.jallaren.LogUtil;

public class FileCompressor {
	public static void compressFile(String srcFilePath, String destFilePath) throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		DeflaterOutputStream dfos = null;
		// Any exception goes to the caller, and the destination file may be left partial.
		try {
			fis = new FileInputStream(srcFilePath);
			// Logs the source's available byte count at debug level.
			LogUtil.debug("fis==" + fis.available());
			fos = new FileOutputStream(destFilePath);
			dfos = new DeflaterOutputStream(fos);
			byte[] buf = new byte[1024];
			int len;
			while ((len = fis.read(buf)) != -1) {
				dfos.write(buf, 0, len);
			}
			fis.close();
			// Closing the deflater stream writes the remaining compressed data and trailer, and
			// this must happen before the output file is closed.
			dfos.close();
			fos.close();
		} finally {
			CommonHelper.closeQuietly(dfos);
			CommonHelper.closeQuietly(fos);
			CommonHelper.closeQuietly(fis);
		}
	}

	public static void decompressFile(String srcFilePath, String desFilePath) throws IOException {
		FileInputStream fis = null;
		InflaterInputStream iifs = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(srcFilePath);
			iifs = new InflaterInputStream(fis);
			fos = new FileOutputStream(desFilePath);

			byte[] buf = new byte[1024];
			int len;
			while ((len = iifs.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			iifs.close();
			fis.close();
			fos.close();
		} finally {
			CommonHelper.closeQuietly(iifs);
			CommonHelper.closeQuietly(fis);
			CommonHelper.closeQuietly(fos);
		}
	}
}
