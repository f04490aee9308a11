package com.jallaren;

/**
 * SHA-1 over the low byte of each char, returned as 40 lowercase hex digits.
 */
public class Sha1 {
  /*
   * Bitwise rotate a 32-bit number to the left
   */
  private static int rotateLeft(int n, int s) {
    return (n << s) | (n >>> (32 - s));
  }

  /*
   * Convert a string (low 8 bits of each char) to an array of big-endian
   * 32-bit words, cut off at the first zero word
   */
  private static int[] toWordArray(String str) {
    if (str == null) {
      str = "";
    }
    int[] dst = new int[str.length() * 8];
    for (int i = 0; i < str.length() * 8; i += 8) {
      // Packs 4 chars per word, first char in the top byte, e.g. "ab" gives 0x61620000.
      dst[i >> 5] |= (str.charAt(i / 8) & 0xFF) << (24 - i % 32);
    }
    int n = 0;
    for (int i = 0; i < dst.length; i++) {
      if (dst[i] != 0) {
        n++;
      } else {
        break;
      }
    }
    int[] rtn = new int[n];
    for (int i = 0; i < n; i++) {
      rtn[i] = dst[i];
    }
    return rtn;
  }

  /*
   * Add integers modulo 2^32 using 16-bit halves
   */
  private static int addUnsigned(int arg1, int arg2) {
    int lsw1 = (arg1 & 0xffff) + (arg2 & 0xffff);
    // Equals plain int addition, since Java int arithmetic already wraps at 2^32.
    return ((((arg1 >> 16) + (arg2 >> 16) + (lsw1 >> 16)) << 16) | (lsw1 & 0xffff));
  }

  private static String toHex(int[] str) {
    String hex = "";
    for (int i = 0; i < (str.length * 4); i++) {
      // Each word yields 8 hex digits, highest nibble first.
      char s1 = "0123456789abcdef".charAt(((str[i >> 2] >> (((3 - (i % 4)) * 8) + 4))) & 15);
      char s2 = "0123456789abcdef".charAt(((str[i >> 2] >> ((3 - (i % 4)) * 8))) & 15);
      hex = hex + (new Character(s1).toString()) + (new Character(s2).toString());
    }
    return (hex);
  }

  /**
   * Round constant for each group of 20 rounds.
   */
  private static int sha1Constant(int idx) {
    if (idx < 20) {
      return (0x5A827999);
    } else if (idx < 40) {
      return (0x6ED9EBA1);
    } else if (idx < 60) {
      return (0x8F1BBCDC);
    } else {
      return (0xCA62C1D6);
    }
  }

  private static int sha1Function(int idx, int x, int y, int z) {
    if (idx < 20) {
      return ((x & y) | ((~x) & z));
    } else if (idx < 40) {
      return (x ^ y ^ z);
    } else if (idx < 60) {
      return ((x & y) | (x & z) | (y & z));
    } else {
      return (x ^ y ^ z);
    }
  }

  /*
   * Grow the array so that index minArraySize is valid
   */
  private static int[] ensureCapacity(int[] ht, int minArraySize) {
    int oldArraySize = ht.length;
    if (oldArraySize < minArraySize + 1) {
      int[] newArray = new int[minArraySize + 1];
      for (int i = 0; i < minArraySize; i++) {
        newArray[i] = 0;
      }
      for (int i = 0; i < oldArraySize; i++) {
        newArray[i] = ht[i];
      }
      ht = newArray;
    }
    return ht;
  }

  private static int[] computeSha1(int[] x, int length) {
    // length is in bits. The 0x80 marks the bit right after the message, e.g. "abc" (24 bits)
    // makes x[0] 0x61626380.
    x = ensureCapacity(x, length >> 5);
    x[length >> 5] |= 0x80 << (24 - length % 32);
    // The bit length goes into word 15 of the last 16-word block; for 24 bits that index is 15.
    // Only the low 32 bits are stored there.
    x = ensureCapacity(x, ((((length + 64) >> 9) << 4) + 15));
    x[((((length + 64) >> 9) << 4) + 15)] = length;
    int[] w = new int[80];
    // The SHA-1 initial state, written as signed decimals.
    int a = 1732584193;
    int b = -271733879;
    int c = -1732584194;
    int d = 271733878;
    int e = -1009589776;
    int i = 0;
    // After padding, x.length is a multiple of 16, so each pass consumes one 512-bit block.
    while (i < x.length) {
      int olda = a;
      int oldb = b;
      int oldc = c;
      int oldd = d;
      int olde = e;
      for (int j = 0; j < 80; j++) {
        if (j < 16) {
          w[j] = x[i + j];
        } else {
          w[j] = rotateLeft(w[j - 3] ^ w[j - 8] ^ w[j - 14] ^ w[j - 16], 1);
        }
        int t = addUnsigned(addUnsigned(rotateLeft(a, 5), sha1Function(j, b, c, d)), addUnsigned(addUnsigned(e, w[j]), sha1Constant(j)));
        e = d;
        d = c;
        c = rotateLeft(b, 30);
        b = a;
        a = t;
      }
      a = addUnsigned(a, olda);
      b = addUnsigned(b, oldb);
      c = addUnsigned(c, oldc);
      d = addUnsigned(d, oldd);
      e = addUnsigned(e, olde);
      i += 16;
    }
    int[] rtn = new int[5];
    rtn[0] = a;
    rtn[1] = b;
    rtn[2] = c;
    rtn[3] = d;
    rtn[4] = e;
    return (rtn);
  }

  public static String sha1Hex(String str) {
    if (str == null) {
      str = "";
    }
    return (toHex(computeSha1(toWordArray(str), str.length() * 8)));
  }
}
