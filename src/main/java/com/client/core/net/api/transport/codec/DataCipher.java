/*
 * The cipher contract: a keyless flag, a string encrypt that returns null on failure, and ranged
 * encrypt and decrypt that throw.
 */
package com.client.core.net.api.transport.codec;

/**
 * The symmetric cipher of request and response bodies.
 */
public interface DataCipher {
    /**
     * True for a cipher that needs no negotiated key.
     */
    boolean isKeyless();

    /**
     * Encrypts the UTF-8 bytes of the text; null on failure.
     */
    byte[] encrypt(String text);

    /**
     * Works on the bytes of data starting at offset for length bytes, and reports failure by
     * throwing, unlike encrypt(String).
     */
    byte[] encrypt(byte[] data, int offset, int length) throws Exception;

    /**
     * Uses the same range rules as the ranged encrypt and also throws on failure.
     */
    byte[] decrypt(byte[] data, int offset, int length) throws Exception;
}
