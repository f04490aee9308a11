package com.jallaren;

public class XorCipher {
    public static byte[] encrypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 110);
        }
        return data;
    }

    public static byte[] decrypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 110);
        }
        return data;
    }
}
