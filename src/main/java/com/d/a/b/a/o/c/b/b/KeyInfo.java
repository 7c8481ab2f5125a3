/*
 * Bundles the two strings of a key exchange request, the wrapped public value and the fingerprint,
 * fixed at construction.
 */
package com.d.a.b.a.o.c.b.b;

/**
 * 密钥交换参数: the wrapped public value and the fingerprint of the key that wrapped it.
 */
public final class KeyInfo {

  private final String publicKey;
  private final String fingerprint;

  public KeyInfo(String publicKey, String fingerprint) {
    this.publicKey = publicKey;
    this.fingerprint = fingerprint;
  }

  public String getPublicKey() {
    return publicKey;
  }

  public String getFingerprint() {
    return fingerprint;
  }

}
