/*
 * Converts bytes to and from Base64 text on one line, with NO_WRAP on both sides. Null input
 * becomes an empty string, or the result of decoding an empty string.
 */
package com.lanvevo.android.crypto;

import android.util.Base64;

import com.client.core.net.api.transport.codec.TextCodec;

/**
 * Base64 codec without line wrapping.
 */
public class Base64Codec implements TextCodec
{
    @Override
    public String encode(byte[] data)
    {
        return data==null ? "" : new String(Base64.encode(data, Base64.NO_WRAP));
    }

    @Override
    public byte[] decode(String data)
    {
        return data==null ? Base64.decode("", Base64.NO_WRAP) : Base64.decode(data, Base64.NO_WRAP);
    }
}
