/*
 * Declares a pair of URL escaping operations; the scheme is left to implementations.
 */
package com.shared.lib.client.core.codec;

/**
 * Escapes text for a URL and back.
 */
public interface UrlCodec {
    String decode(String url);

    String encode(String url);
}
