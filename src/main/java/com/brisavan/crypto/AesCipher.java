/*
 * Encrypts and decrypts bytes with AES/CBC/PKCS5Padding, using the caller's raw key bytes and IV.
 * Failures inside the try, such as a wrong key length, an IV that is not 16 bytes or bad padding
 * on decrypt, are logged and return Constants.EMPTY_BYTES instead of throwing.
 */
package com.brisavan.crypto;

import com.brisavan.api.Constants;
import com.brisavan.client.core.ClientLog;

import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static byte[] encrypt(byte[] data, byte[] encryptKey, byte[] iv) {
        // Built outside the try, so a null IV, or a null or empty key on the next line, throws to
        // the caller instead of being logged.
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        Key key = new SecretKeySpec(encryptKey, "AES");
        try {
            // Padding always adds 1 to 16 bytes, so 20 bytes in give 32 out, and 16 in give 32.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            ClientLog.logger().error(e, "encrypt ex, decryptKey=%s", encryptKey);
        }

        return Constants.EMPTY_BYTES;
    }

    public static byte[] decrypt(byte[] data, byte[] decryptKey, byte[] iv) {
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
        Key key = new SecretKeySpec(decryptKey, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            ClientLog.logger().error(e, "decrypt ex, decryptKey=%s", decryptKey);
        }

        return Constants.EMPTY_BYTES;
    }
}
