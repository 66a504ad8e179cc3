package com.beltatix.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class to produce MD5
 * 
 */
public class MD5 {

	/**
	 * Converts a string to MD5 and returns a human readable hex string. It
	 * returns an empty string if the MD5 can not be generated.
	 * 
	 * @param message
	 *            The message to use.
	 * @return MD5
	 */
	public static String getMD5Hash(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte[] hash = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < hash.length; ++i) {
				// Masking with 0xFF avoids sign extension, and the padding keeps two digits per
				// byte, e.g. 0x0A becomes "0a".
				String hex = Integer.toHexString(hash[i] & 0xFF);
				while (hex.length() < 2)
					hex = "0" + hex;
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	private MD5() {

	}

}
