package com.jallaren.stubs.server;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.io.ByteArrayInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the local replacement of the app's server (see LocalServer). The two file formats the
 * server has to read or write, as the app's own code defines them:
 * <ul>
 * <li>backup files (CommonHelper.zipFile / decryptFile: FileCompressor then FileCipher): the bytes
 * are deflated (zlib), then each full 256-byte block is DES/ECB/NoPadding with an all-zero key
 * and a last short block is XOR-ed with the key FileCipher.encodedXorKey decodes to;</li>
 * <li>the NqCrypto replacement's sealed files (stubs/native/NqCrypto.c): RC4 with the key
 * "NqCrypto-local-1" over a zlib stream of the plain bytes.</li>
 * </ul>
 */
final class BackupCodec {
	// The same text as FileCipher.encodedXorKey; base64 of the XOR key of the last short block.
	private static final String ENCODED_XOR_KEY =
			"Nl4pKDktcDM1YSUzIzRTITRTMCkkWXQlXiY1KGouZ14mbygqMCkkWXYhI09ANkdwR0A9KzNqLiY2XikoMC09MQ==";
	private static final byte[] NQ_KEY = { 'N', 'q', 'C', 'r', 'y', 'p', 't', 'o', '-', 'l', 'o', 'c', 'a',
			'l', '-', '1' };

	private BackupCodec() {
	}

	/** Undoes the block cipher and the compression of a backup file; throws on a broken file. */
	static byte[] openBackup(byte[] data) throws Exception {
		return inflate(blockCipher(data, Cipher.DECRYPT_MODE));
	}

	/** Makes a backup file the way the app does (used for files the server produces). */
	static byte[] sealBackup(byte[] plain) throws Exception {
		return blockCipher(deflate(plain), Cipher.ENCRYPT_MODE);
	}

	private static byte[] blockCipher(byte[] data, int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(mode, factory.generateSecret(new DESKeySpec(new byte[8])));
		byte[] xorKey = Base64.getDecoder().decode(ENCODED_XOR_KEY);
		byte[] out = new byte[data.length];
		int full = data.length - data.length % 256;
		for (int off = 0; off < full; off += 256) {
			des.doFinal(data, off, 256, out, off);
		}
		for (int i = full, k = 0; i < data.length; i++, k = (k + 1) % xorKey.length) {
			out[i] = (byte) (data[i] ^ xorKey[k]);
		}
		return out;
	}

	/** Seals plain bytes in the NqCrypto replacement's format. */
	static byte[] sealNq(byte[] plain) throws Exception {
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(NQ_KEY, "ARCFOUR"));
		return rc4.doFinal(deflate(plain));
	}

	static byte[] deflate(byte[] plain) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(out);
		z.write(plain);
		z.close();
		return out.toByteArray();
	}

	static byte[] inflate(byte[] data) throws Exception {
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
