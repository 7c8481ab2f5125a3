/*
 * Holds a push token string with Guava Optionals for its protocol and its channel id. The
 * Optionals are stored as passed, so an unknown value is an absent Optional and the getters hand
 * it back unchanged.
 */
package com.d.a.b.a.o.c.b.b;

import com.d.a.b.a.model.f.ProtocolType;
import com.google.common.base.Optional;

/**
 * 上传信息: a push token, the push protocol it belongs to and the channel, when known.
 */
public final class UploadInfo {

  private final String dataType;
  private final Optional<ProtocolType> protocolType;
  private final Optional<String> cid;

  public UploadInfo(String dataType, Optional<ProtocolType> protocolType, Optional<String> cid) {
    this.dataType = dataType;
    this.protocolType = protocolType;
    this.cid = cid;
  }

  public String getDataType() {
    return dataType;
  }

  public Optional<ProtocolType> getProtocolType() {
    return protocolType;
  }

  public Optional<String> getCid() {
    return cid;
  }

}
