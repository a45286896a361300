/*
 * Parses a Base64 X.509 RSA public key and encrypts data of any length with PKCS#1 v1.5 padding.
 * Input longer than one block is cut into chunks that fit. Each chunk is encrypted separately and
 * the output blocks are joined in order. Encryption errors are logged and yield
 * Constants.EMPTY_BYTES, while key parsing errors are thrown.
 */
package com.brisavan.crypto;

import com.brisavan.api.Constants;
import com.brisavan.client.core.ClientLog;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class RsaCipher {

    // Smallest power of two, at least 128, that is not below x
    private static int roundUpPow2(int x) {
        int size = 128;
        while (size < x) {
            size <<= 1;
        }
        return size;
    }

    /**
     * The Base64 text must decode to DER SubjectPublicKeyInfo bytes; a malformed key throws here
     * rather than being logged.
     */
    public static PublicKey parsePublicKey(String publicKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64Util.decode(publicKeyStr);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Feeds the cipher blockSize bytes at a time, and each doFinal resets it for the next chunk.
     * Example: with a 2048-bit key, blockSize is 256 - 11 = 245, so 300 bytes split into chunks of
     * 245 and 55, which give two 256-byte blocks, 512 bytes in all. Empty input yields an empty
     * array.
     */
    private static byte[] doFinalInBlocks(Cipher cipher, byte[] bytes, int blockSize) throws BadPaddingException, IllegalBlockSizeException {
        int tempInputSize = bytes.length;
        // Only the starting capacity; the buffer grows as blocks are written.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(roundUpPow2(tempInputSize));
        int offset = 0;
        while (tempInputSize > 0) {
            final int inputSize = Math.min(blockSize, tempInputSize);
            final byte[] block = cipher.doFinal(bytes, offset, inputSize);
            buffer.write(block, 0, block.length);
            offset += blockSize;
            tempInputSize -= blockSize;
        }
        return buffer.toByteArray();
    }

    public static byte[] encryptByPublicKey(byte[] data, RSAPublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding takes 11 bytes of each block
            int blockSize = publicKey.getModulus().bitLength() / Byte.SIZE - 11;
            return doFinalInBlocks(cipher, data, blockSize);
        } catch (Exception e) {
            ClientLog.logger().error(e, "encryptByPublicKey ex");
        }
        return Constants.EMPTY_BYTES;
    }


}
