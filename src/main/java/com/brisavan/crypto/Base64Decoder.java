package com.brisavan.crypto;

import android.util.Base64;

/**
 * Decodes Base64 text (line breaks allowed) to raw bytes.
 */
public final class Base64Decoder {

    private static final Base64Decoder instance = new Base64Decoder();

    public static Base64Decoder getInstance() {
        return instance;
    }

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
