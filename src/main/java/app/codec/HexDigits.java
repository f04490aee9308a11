package app.codec;

import app.lib.shared.encoding.DecodingException;

class HexDigits {

    /**
     * Returns the value of a hexadecimal digit byte.
     */
    static int digit(byte b) throws DecodingException {
        int i = Character.digit((char) b, 16);
        if (i == -1) {
            throw new DecodingException("Invalid hex digit: " + (char) b);
        }
        return i;
    }
}
