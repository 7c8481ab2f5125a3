package com.lanvevo.android.crypto;

/**
 * One RSA public key (Base64 SPKI) with the hash that names it to the server.
 */
public class PublicKeyEntry
{
    private final String keyHash;
    private final String publicKey;

    public PublicKeyEntry(String keyHash, String publicKey)
    {
        this.keyHash = keyHash;
        this.publicKey = publicKey;
    }

    public String getKeyHash()
    {
        return keyHash;
    }

    public String getPublicKey()
    {
        return publicKey;
    }
}
