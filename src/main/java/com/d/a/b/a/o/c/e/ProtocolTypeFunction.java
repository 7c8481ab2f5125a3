/*
 * Guava Function mapping a ProtocolType to its integer value; UploadParams uses it to transform
 * the optional protocol type.
 */
package com.d.a.b.a.o.c.e;

import com.d.a.b.a.model.f.ProtocolType;
import com.google.common.base.Function;

/**
 * 转换协议类型
 */
final class ProtocolTypeFunction implements Function<ProtocolType, Integer> {

  public Integer convertProtocolType(ProtocolType type) {
    // A null type throws NullPointerException here.
    return type.getValue();
  }

  @Override public Integer apply(ProtocolType input) {
    return convertProtocolType(input);
  }

}
