/*
 * Decrypts server strings through one static call that rebuilds the cipher and the key on every
 * use.
 */
package com.app.sdk.core.api.security;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens what the server encrypted with a shared key: the text is Base64 of AES/ECB/PKCS5Padding
 * under the MD5 of the key's UTF-8 bytes.
 */
public final class Decryptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Decryptor() {
    }

    /**
     * Throws IllegalArgumentException when text is not Base64 or was not encrypted with key.
     */
    public static String decrypt(String text, String key) {
        try {
            // A new Cipher is made per call, so concurrent callers share no cipher state.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // MD5 always yields 16 bytes, so any key string becomes an AES-128 key.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // The text is decoded with NO_WRAP and doFinal strips the padding. The plain bytes are
            // read back as UTF-8.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF_8);
        } catch (GeneralSecurityException e) {
            // Only checked crypto failures reach this point, with the cause kept. A Base64
            // decoding error is already unchecked and passes through as thrown.
            throw new IllegalArgumentException("Can not decrypt " + text, e);
        }
    }
}
