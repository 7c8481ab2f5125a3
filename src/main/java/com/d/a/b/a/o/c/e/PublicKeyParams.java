/*
 * Builds the public key request object from the public key under "pk" and the fingerprint under
 * "fgprt".
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.o.c.b.b.KeyInfo;

/**
 * 公钥请求参数
 */
public final class PublicKeyParams {

  public static JsonObject toKeyParams(final KeyInfo keyInfo) {
    return new JsonBuilder().add("pk", keyInfo.getPublicKey())
        .add("fgprt", keyInfo.getFingerprint())
        .build();
  }

}
