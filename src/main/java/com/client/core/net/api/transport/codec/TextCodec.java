/*
 * A pair of conversions between bytes and strings, with encode going one way and decode the other.
 */
package com.client.core.net.api.transport.codec;

/**
 * Turns binary data into text for transport and back.
 */
public interface TextCodec {
    String encode(byte[] data);

    byte[] decode(String data);
}
