package com.lanvevo.android.crypto;

/**
 * Key exchanger.
 */
public abstract class KeyExchange
{
    /** step 1. generate the public value.*/
    public abstract byte[] generatePublicValue();

    /** step 2. compute the shared secret. */
    public abstract byte[] computeSecret(byte[] publicValue);
}
