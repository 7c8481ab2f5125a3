/*
 * Performs the two steps of a Diffie-Hellman exchange over a fixed prime with generator 2.
 * generatePublicValue makes a fresh key pair, keeps its private half in a field and returns the
 * public value as bytes. computeSecret later combines that private key with the peer's value to
 * give a 32-byte secret. The call order is required: without an earlier generatePublicValue the
 * private key is null, the agreement fails and null is returned. Each new call replaces the stored
 * key, and both methods log failures and return null instead of throwing.
 */
package com.lanvevo.android.crypto;

import com.d.a.b.a.util.Logger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;

/**
 * DH key exchange.
 */
public class DhKeyExchange extends KeyExchange
{
    private static final BigInteger GENERATOR = new BigInteger("2");
    private static final BigInteger PRIME = new BigInteger("171718397966129586011229151993178480901904202533705695869569760169920539808075437788747086722975900425740754301098468647941395164593810074170462799608062493021989285837416815548721035874378548121236050948528229416139585571568998066586304075565145536350296006867635076744949977849997684222020336013226588207303");
    private static final DHParameterSpec PARAMS = new DHParameterSpec(PRIME, GENERATOR);

    private DHPrivateKey privateKey;

    @Override
    public byte[] generatePublicValue()
    {
        byte[] result = null;
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DH");
            generator.initialize(PARAMS);
            KeyPair pair = generator.generateKeyPair();
            this.privateKey = (DHPrivateKey) pair.getPrivate();
            BigInteger y = ((DHPublicKey) pair.getPublic()).getY();
            // toByteArray is two's complement, so a value whose top bit is set gains a leading
            // zero byte; computeSecret reads its input as unsigned (signum 1), so such a byte does
            // not change the value.
            result = y.toByteArray();
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
        return result;
    }

    @Override
    public byte[] computeSecret(byte[] peerValue)
    {
        byte[] result = null;
        try
        {
            BigInteger s = new BigInteger(1, peerValue);
            DHPublicKeySpec keySpec = new DHPublicKeySpec(s, PRIME, GENERATOR);

            KeyFactory keyFactory = KeyFactory.getInstance("DH");
            DHPublicKey ys = (DHPublicKey) keyFactory.generatePublic(keySpec);

            KeyAgreement agreement = KeyAgreement.getInstance("DH");
            agreement.init(privateKey);
            agreement.doPhase(ys, true);

            byte[] shared = agreement.generateSecret();
            BigInteger k = new BigInteger(1, shared);

            // the secret is padded or truncated to 32 bytes
            result = Arrays.copyOf(k.toByteArray(), 32);
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
        return result;
    }
}
