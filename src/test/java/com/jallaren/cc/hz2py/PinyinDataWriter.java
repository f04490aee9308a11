package com.jallaren.cc.hz2py;

import com.ibm.icu.text.Transliterator;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * Writes res/raw/nqpycjk.dat, the table PinyinConverter reads, from ICU4J's Han-Latin data: one
 * reading (toneless) for each of the 20,891 characters from U+4E00, value 511 where ICU has none.
 * Head "NQPY", 16, data length, flags 0 (one reading); the syllable table, its slot width named in
 * the header; one contiguous entry of 10-bit values. Not a test: run it with
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.jallaren.cc.hz2py.PinyinDataWriter
 */
public class PinyinDataWriter {
	public static void main(String[] args) throws IOException {
		Transliterator latin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		int first = 0x4e00;
		String[] readings = new String[20891];
		TreeSet<String> syllables = new TreeSet<>();
		int width = 0;
		for (int i = 0; i < readings.length; i++) {
			String hz = String.valueOf((char) (first + i));
			String py = latin.transliterate(hz);
			if (!py.equals(hz)) {
				readings[i] = py;
				syllables.add(py);
				width = Math.max(width, py.length());
			}
		}
		List<String> table = new ArrayList<>(syllables);
		int tableLen = (table.size() * width + 3) & ~3;
		byte[] values = new byte[(readings.length * 10 + 7) >>> 3];
		for (int i = 0; i < readings.length; i++) {
			int v = readings[i] == null ? 511 : table.indexOf(readings[i]);
			for (int bit = 0; bit < 10; bit++) {
				if ((v >> bit & 1) != 0) {
					values[(i * 10 + bit) >> 3] |= 1 << ((i * 10 + bit) & 7);
				}
			}
		}
		ByteBuffer out = ByteBuffer.allocate(16 + 4 + tableLen + 8 + ((values.length + 3) & ~3))
				.order(ByteOrder.LITTLE_ENDIAN);
		out.put("NQPY".getBytes(StandardCharsets.US_ASCII)).putInt(16).putInt(out.capacity() - 16).putInt(0);
		out.putInt(width << 16 | table.size());
		for (String py : table) {
			out.put(Arrays.copyOf(py.getBytes(StandardCharsets.US_ASCII), width));
		}
		out.position(20 + tableLen);
		out.putInt(10 << 16 | readings.length).putInt(first).put(values);
		try (FileOutputStream file = new FileOutputStream(args.length > 0 ? args[0] : "src/main/res/raw/nqpycjk.dat")) {
			file.write(out.array());
		}
	}
}
