/*
 * Holds the key info sent with a key exchange and the server's reply value as text. Both byte
 * getters decode that text through AssetLoader on every call, and getPayload returns the same
 * result as getPublicKey.
 */
package com.d.a.b.a.o.c.b.a;

import com.d.a.b.a.o.c.b.b.KeyInfo;
import com.d.a.b.a.util.AssetLoader;

/**
 * 密钥交换结果: the server's wrapped public value (base64 in the reply), next to the key info
 * that was sent.
 */
public final class PublicKeyModel extends NetEvent {

  private final KeyInfo keyInfo;
  private String publicKey;

  public PublicKeyModel(KeyInfo keyInfo) {
    this.keyInfo = keyInfo;
  }

  public KeyInfo getKeyInfo() {
    return keyInfo;
  }

  public void setPublicKey(String publicKey) {
    this.publicKey = publicKey;
  }

  /**
   * The decoded bytes of the server's value.
   */
  public byte[] getPublicKey() {
    return AssetLoader.readBytes(publicKey);
  }

  public byte[] getPayload() {
    return getPublicKey();
  }

}
