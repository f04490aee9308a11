package com.jallaren;

import java.security.MessageDigest;

public class Md5Hasher {
  private String text;
  private MessageDigest digest;

  public Md5Hasher(String text) {
    this.text = text;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hashes only the low 8 bits of each char, so text outside Latin-1 does not hash like its UTF-8
   * bytes. Throws NullPointerException when MD5 was unavailable.
   */
  public String md5Hex() {
    int len = 0,i = 0;
    char[] charArray = text.toCharArray();
    byte[] byteArray = new byte[charArray.length];
    for (i = 0; i < charArray.length; i++)
      byteArray[i] = (byte) charArray[i];
    byte[] digestBytes = digest.digest(byteArray);
    StringBuffer md5strbuf = new StringBuffer();
    for (i = 0; i < digestBytes.length; i++) {
      len = digestBytes[i] & 0xFF;
      // Pads bytes below 16 to two digits, e.g. 0x0a gives "0a", so the result is always 32 chars.
      if (len < 0x10) {
        md5strbuf.append('0');
      }
      md5strbuf.append(Integer.toHexString(len));
    }
    return md5strbuf.toString();
  }
}
