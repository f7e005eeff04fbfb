/*
 * Turns text into Base64 of its UTF-8 bytes and back again.
 */
package com.torlelia.tuiguang.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible encoding of the stored account preferences (uid, user name, password), so they are
 * not kept as plain text.
 */
public class CipherUtil {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String encrypt(String text) {
		// NO_WRAP keeps the result on one line with no line breaks; for example "ab" becomes
		// "YWI=".
		return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
	}

	/** The text encrypt was given; "" when the value is not one encrypt made. */
	public static String decrypt(String encrypted) {
		try {
			return new String(Base64.decode(encrypted, Base64.NO_WRAP), UTF8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
