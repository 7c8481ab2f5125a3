/*
 * Decodes Base64 written without line breaks; null is decoded as empty text, giving an empty
 * array.
 */
package com.d.a.b.a.util;

import android.util.Base64;

/**
 * Turns the Base64 text of a key or a response body back into its bytes.
 */
public final class AssetLoader {
    private AssetLoader() {
    }

    public static byte[] readBytes(String text) {
        return Base64.decode(text == null ? "" : text, Base64.NO_WRAP);
    }
}
