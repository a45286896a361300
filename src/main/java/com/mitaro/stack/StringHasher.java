/*
 * Returns the MD5 hex of the string's bytes in the platform default charset; null input throws
 * NullPointerException.
 */
package com.mitaro.stack;

public class StringHasher {
	public static String md5(String origin) {
		return Md5Util.md5(origin.getBytes());
	}
}
