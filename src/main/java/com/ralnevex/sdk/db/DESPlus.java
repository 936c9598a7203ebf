/*
 * Encrypts and decrypts UTF-8 text with DES in ECB mode and exchanges the cipher text as
 * lower-case hex. The constructor builds the 8-byte key once. encrypt and decrypt each create a
 * new Cipher, and the two hex helpers convert between bytes and text.
 */
package com.ralnevex.sdk.db;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES (ECB, PKCS5 padding) keyed from the first 8 bytes of the key string; the cipher text is
 * lower-case hex.
 */
public class DESPlus {
	private static final String ALGORITHM = "DES";
	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	private SecretKey secretKey;

	public DESPlus(String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		// shorter keys are padded with zeros
		byte[] desKey = new byte[8];
		// Keys longer than 8 bytes are cut to their first 8, because the copy length is the
		// smaller of the two lengths.
		System.arraycopy(keyBytes, 0, desKey, 0, Math.min(keyBytes.length, desKey.length));
		secretKey = new SecretKeySpec(desKey, ALGORITHM);
	}

	public String encrypt(String str) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return byteArr2HexStr(cipher.doFinal(str.getBytes("UTF-8")));
	}

	public String decrypt(String str) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
		return new String(cipher.doFinal(hexStr2ByteArr(str)), "UTF-8");
	}

	private static String byteArr2HexStr(byte[] arr) {
		StringBuilder sb = new StringBuilder(arr.length * 2);
		for (byte b : arr) {
			// Each byte becomes two hex digits, high nibble first; masking with 0xf drops the sign
			// extension, so byte -1 gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	private static byte[] hexStr2ByteArr(String str) throws Exception {
		// Every byte needs two digits, so an odd length cannot be decoded.
		if (str.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		byte[] arr = new byte[str.length() / 2];
		for (int i = 0; i < arr.length; i++) {
			int hi = Character.digit(str.charAt(i * 2), 16);
			int lo = Character.digit(str.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				// A character that is not a hex digit makes Character.digit return -1, which is
				// rejected here instead of being folded into a wrong byte.
				throw new IllegalArgumentException("not hex: " + str);
			}
			arr[i] = (byte) ((hi << 4) | lo);
		}
		return arr;
	}
}
