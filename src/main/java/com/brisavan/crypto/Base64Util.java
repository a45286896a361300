/*
 * Decodes Base64 text to bytes through the shared Base64Decoder instance.
 */
package com.brisavan.crypto;

public class Base64Util {

    public static byte[] decode(String text) {
        return Base64Decoder.getInstance().decode(text);
    }
}
