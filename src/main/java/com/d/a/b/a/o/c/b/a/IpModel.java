/*
 * Carries the caller's IP address and its country code as a request result, on top of the result
 * code and cancel handle of NetEvent.
 */
package com.d.a.b.a.o.c.b.a;

/**
 * IP信息: the address the server saw and its country code.
 */
public final class IpModel extends NetEvent {

  private String ip;
  private String isoCode;

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public String getIsoCode() {
    return isoCode;
  }

  public void setIsoCode(String isoCode) {
    this.isoCode = isoCode;
  }

}
