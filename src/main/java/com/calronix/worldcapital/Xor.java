package com.calronix.worldcapital;

import java.nio.charset.StandardCharsets;

/**
 * Codec between the BLOB text columns of the countries table and text. The data ships readable:
 * a value is stored as its UTF-8 bytes, with no cipher and no key; column is not used.
 */
public class Xor {

	public byte[] encrypt(String text, String column) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public String decrypt(byte[] stored, String column) {
		return new String(stored, StandardCharsets.UTF_8);
	}
}
