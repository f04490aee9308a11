package app.codec;

import app.lib.shared.encoding.DecodingException;

import java.io.ByteArrayOutputStream;
import java.util.BitSet;

public class QuotedPrintableCodec {
    private static final BitSet safeChars = new BitSet(256);
    private final String charset;

    static {
        int i = 33;
        while (i <= 60) {
            safeChars.set(i);
            i++;
        }
        i = 62;
        while (i <= 126) {
            safeChars.set(i);
            i++;
        }
        safeChars.set(9);
        safeChars.set(32);
    }

    public QuotedPrintableCodec() {
        this("UTF-8");
    }

    public QuotedPrintableCodec(String charset) {
        this.charset = charset;
    }

    public static final byte[] decode(byte[] bytes) throws DecodingException {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == 61) {
                // '=' is followed by the escaped byte as two hex digits
                i++;
                try {
                    int high = HexDigits.digit(bytes[i]);
                    i++;
                    buffer.write((char) ((high << 4) + HexDigits.digit(bytes[i])));
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new DecodingException("Invalid quoted-printable encoding", e);
                }
            } else {
                buffer.write(b);
            }
        }
        return buffer.toByteArray();
    }
}
