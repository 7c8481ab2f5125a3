package com.client.core.net.api.transport.codec;

/**
 * Unpacks compressed response bodies.
 */
public interface CompressionCodec {
    /**
     * The UTF-8 text of the unpacked bytes; "" for no data or on failure.
     */
    String decompressToString(byte[] bytes);
}
