/*
 * Hashes bytes with a named MessageDigest algorithm and returns the digest as HexUtil hex text;
 * md5 fixes the algorithm to MD5.
 */
package com.mitaro.stack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	protected static String digest(String algorithm, byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			byte[] digestBytes = md.digest(data);

			return HexUtil.encode(digestBytes);
		} catch (NoSuchAlgorithmException e) {
			// An unknown algorithm becomes an unchecked exception. Every Java platform must
			// provide MD5, so md5 does not reach this.
			throw new RuntimeException(e);
		}
	}

	public static String md5(byte[] data) {
		return digest("MD5", data);
	}
}
