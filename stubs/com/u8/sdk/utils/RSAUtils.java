// Stand-in for the U8 SDK framework's RSAUtils: RSA signatures with java.security.
package com.u8.sdk.utils;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtils {

    /**
     * Signs the content (bytes in the charset) with the PKCS#8 Base64 private key and the
     * algorithm (e.g. "SHA1WithRSA"); the signature is Base64 without line breaks, null on failure.
     */
    public static String sign(String content, String privateKeyBase64, String charset, String algorithm) {
        try {
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(key);
            signature.update(content.getBytes(charset));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("U8SDK", "RSA sign failed", e);
            return null;
        }
    }
}
