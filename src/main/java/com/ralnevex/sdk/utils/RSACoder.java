package com.ralnevex.sdk.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts with the account server's RSA public key; the server holds the private key.
 */
public class RSACoder {
	private static String TAG = RSACoder.class.getSimpleName();

	private static final String KEY_ALGORITHM = "RSA";
	/**
	 * PKCS#1 padding is random, so the same data encrypts differently each time.
	 */
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	// X.509, Base64
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDgXnqjSM3Le40XRNEHgq8tE5eylFmDzKFNiopNSZ9GeqvwFBl5LbLyxiIFmiIeouGHqJdGGZ02KM/qwN0AJsMeA2Y2EhwrnU3O9cgO4dpO1nX13Yc5MLyL/5/100/Gv8foQJco9hxFeRdtxKOeKO8P9FMP10BBhOzYMXIu4YQp+wIDAQAB";

	/**
	 * RSA (PKCS#1) of the UTF-8 bytes of data, Base64 without line breaks; null on failure.
	 */
	public static String encryptByPublic(String data) {
		try {
			// The key is decoded and rebuilt on every call.
			byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));

			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// PKCS#1 caps one block at the key size minus 11 bytes; longer data fails here and
			// gives null.
			byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "encryptByPublic failed: " + e);
			return null;
		}
	}
}
