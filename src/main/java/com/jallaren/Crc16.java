package com.jallaren;

/**
 * 16-bit CRC of the channel record (ApnHelper.getChannelId): polynomial 0x1021, initial value
 * 0xFFFF, bits taken high first.
 */
public class Crc16 {

	public static short checksum(byte[] bytes) {
		int crc = 0xFFFF;
		for (int i = 0; i < bytes.length; i++) {
			crc ^= (bytes[i] & 0xFF) << 8;
			for (int j = 0; j < 8; j++) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ 0x1021;
				} else {
					crc <<= 1;
				}
			}
		}
		return (short) crc;
	}
}
