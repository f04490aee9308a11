package app.util;

import java.io.UnsupportedEncodingException;

public class ByteStrings {
    private static IllegalStateException newEncodingError(String charsetName, UnsupportedEncodingException unsupportedEncodingException) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(charsetName);
        stringBuffer.append(": ");
        return new IllegalStateException(stringBuffer.append(unsupportedEncodingException.toString()).toString());
    }

    public static String decodeUtf8(byte[] bytes) {
        return decode(bytes, "UTF-8");
    }

    public static String decode(byte[] bytes, String charsetName) {
        try {
            return bytes != null ? new String(bytes, charsetName) : null;
        } catch (UnsupportedEncodingException e) {
            throw newEncodingError(charsetName, e);
        }
    }
}
