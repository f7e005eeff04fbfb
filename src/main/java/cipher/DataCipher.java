/*
 * Encodes a JSON string for transport: its UTF-8 bytes are TEA-encrypted with the key's UTF-8
 * bytes, then Base64-encoded. A null key is passed to the cipher as null.
 */
package cipher;

import android.util.Base64;

import com.torlelia.tuiguang.common.util.TeaCipher;

import java.io.UnsupportedEncodingException;

/**
 * Encodes request payloads: Base64 of the TEA encryption of the UTF-8 text with the session key
 * (the text itself when there is no key yet).
 */
public class DataCipher {

	public static String encode(String plainJson, String key) throws UnsupportedEncodingException {
		byte[] keyBytes = key == null ? null : key.getBytes("UTF-8");
		byte[] data = new TeaCipher().encrypt(plainJson.getBytes("UTF-8"), keyBytes);
		// NO_WRAP keeps the whole encoding on one line, so it can sit in a request field without
		// embedded line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
