/*
 * Hashes bytes or strings with a named MessageDigest algorithm, MD5 by default, and renders the
 * digest as lowercase hex with an optional separator between bytes. String inputs are encoded, as
 * UTF-8 unless a charset is given, then hashed and passed to toHexString. An unknown algorithm or
 * charset is printed and turns into a null result.
 */
package com.rennetec.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {

	public static final String DIGEST_MD5 = "MD5";
	
	public static byte[] digest(byte[] data, String algorithm) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.update(data);
			return messageDigest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		// Reached only for an unknown algorithm name; the String overloads turn this null into
		// their own null return.
		return null;
	}
	
	public static byte[] digest (byte[] data) { 
		return digest(data, DIGEST_MD5);
	}
	
	public static String digest(String data, String charsetName, String separator, String algorithm) {
		try {
			byte[] digestData = digest(data.getBytes(charsetName), algorithm);
			if (digestData != null) {
				return toHexString(digestData, separator);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String digest(String data, String separator, String algorithm) {
		return digest(data, "UTF-8", separator, algorithm);
	}
	
	public static String digest(String data, String separator) {
		return digest(data, separator, DIGEST_MD5);
	}
	
	public static String digest(String data) {
		return digest(data, "", DIGEST_MD5);
	}
	
	public static String toHexString(byte[] data, String separator) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) { buffer.append(separator); }
			buffer.append(toHexString(data[i]));
		}
		
		return buffer.toString();
	}
	
	public static String toHexString(byte b) {
		// Splits a byte into nibbles: for (byte) 0xAB, b >>> 4 sign-extends to 0x0FFFFFFA and the
		// mask keeps 0xA, b & 0xf keeps 0xB, giving "ab"; 0x05 gives "05" because each nibble
		// prints separately.
		return Integer.toHexString((b >>> 4) & 0xf) + Integer.toHexString(b & 0xf);
	}
	
	public static String toHexString(byte[] data) {
		return toHexString(data, "");
	}
	
	public static String md5Two(String data) {
		// Hashes the 32-character hex MD5 text of data again, as UTF-8, and returns that hex form.
		return digest(digest(data));
	}

	public static String md5(String data) {
		return digest(data);
	}
}
