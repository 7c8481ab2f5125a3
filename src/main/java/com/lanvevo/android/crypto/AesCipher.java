/*
 * Wraps one AES key in two reusable JCE Cipher engines, one for each direction, both built with
 * the same transformation and padding. The constructor stores the key and calls init, which
 * creates the engines once and re-keys them on every call. The byte-range encrypt and decrypt run
 * doFinal; when it throws, they call init again so the engine starts clean for the next call, then
 * pass the exception on. The engines hold state, so calls on one instance should not overlap
 * across threads.
 */
package com.lanvevo.android.crypto;

import com.client.core.net.api.transport.codec.DataCipher;
import com.d.a.b.a.util.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements DataCipher
{
    /** the secret key */
    private final SecretKey key;

    /** the encipher engine */
    private Cipher encryptCipher;

    /** the decipher engine */
    private Cipher decryptCipher;

    /**
     * Constructor.
     */
    public AesCipher(SecretKey key) throws Exception
    {
        this.key = key;
        init(key);
    }

    /**
     * Generate a key from the initial bytes.
     */
    public static SecretKey createKey(byte[] bytes)
    {
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * Initialize the engine.
     */
    public void init(SecretKey key) throws Exception
    {
        // The null checks keep the same Cipher objects when init runs again; only the mode and key
        // setup is repeated.
        if (encryptCipher==null)
            encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        if (decryptCipher==null)
            decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    @Override
    public boolean isKeyless()
    {
        return false;
    }

    /**
     * Encrypt the UTF-8 bytes of the string; returns null on failure.
     */
    @Override
    public byte[] encrypt(String text)
    {
        byte[] result = null;
        try
        {
            byte[] bytes = text.getBytes("UTF-8");
            // Example: "héllo" is 6 UTF-8 bytes, and with PKCS5 padding to 16-byte blocks the
            // result is 16 bytes.
            result = encrypt(bytes, 0, bytes.length);
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * Decrypt the data. The engine is re-initialized on failure.
     */
    public byte[] decrypt(byte[] data, int offset, int length) throws Exception
    {
        try
        {
            return decryptCipher.doFinal(data, offset, length);
        }
        catch (Exception e)
        {
            // A doFinal that throws may leave the engine partway through an operation; re-keying
            // resets it so the next call does not inherit the partial input.
            init(key);
            throw e;
        }
    }

    /**
     * Encrypt the data. The engine is re-initialized on failure.
     */
    public byte[] encrypt(byte[] data, int offset, int length) throws Exception
    {
        try
        {
            return encryptCipher.doFinal(data, offset, length);
        }
        catch (Exception e)
        {
            init(key);
            throw e;
        }
    }
}
