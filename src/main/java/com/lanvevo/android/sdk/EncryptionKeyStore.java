/*
 * Holds one key byte array in memory and persists it as a Base64Codec string in a preference
 * entry. The constructor passes a non-empty stored string to AssetLoader.readBytes to obtain the
 * key, and setKey updates both memory and the stored entry. encode turns bytes into Base64 without
 * line breaks. getInstance shares one lazily created instance, but the public constructor lets
 * other instances exist, and each of them loads its own copy of the key.
 */
package com.lanvevo.android.sdk;

import android.util.Base64;

import com.d.a.b.a.util.AssetLoader;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.crypto.Base64Codec;
import com.lanvevo.android.crypto.DhKeyExchange;
import com.lanvevo.android.crypto.KeyExchange;

public class EncryptionKeyStore {
    public static boolean enabled = true;

    public static EncryptionKeyStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /********************
     * private
     ************************************************************/

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call; the JVM's class initialization ensures it is
         * built only once.
         */
        public static final EncryptionKeyStore INSTANCE = new EncryptionKeyStore();
    }

    /**
     * Null when nothing is stored, or after setKey receives an empty array.
     */
    private byte[] key;

    public EncryptionKeyStore() {
        this.key = loadKey();
    }

    /**
     * An empty stored string gives a null key.
     */
    private byte[] loadKey() {
        byte[] rc;

        String encodedKey = AppPreferences.getCustomPreferenceIn("encrypt_shared_preferences", "encrypt_share_key");
        if (!StringUtils.isEmpty((CharSequence) encodedKey)) {
            rc = AssetLoader.readBytes(encodedKey);
        } else {
            rc = null;
        }

        return rc;
    }

    /********************
     * public
     ************************************************************/

    public String encode(byte[] result) {

        if (result == null) {
            return null;
        }

        return new String(Base64.encode(result, Base64.NO_WRAP));

    }

    /**
     * Returns a fresh DhKeyExchange on every call, so no exchange state is shared between callers.
     */
    public KeyExchange createCodec() {
        return new DhKeyExchange();
    }

    /**
     * A null argument changes neither memory nor storage. An empty array clears the key and stores
     * "", so the next load also yields null; for example, setKey(new byte[0]) leaves both the key
     * and the reloaded value null.
     */
    public void setKey(byte[] key) {

        if (key == null) {
            return;
        }

        if (key.length == 0) {
            this.key = null;
        } else {
            this.key = key;
        }

        Base64Codec encoder = new Base64Codec();
        String encodedKey = this.key == null ? "" : encoder.encode(this.key);
        AppPreferences.setCustomPreferenceIn("encrypt_shared_preferences", "encrypt_share_key", encodedKey);
    }

    public byte[] getKey() {
        return key;
    }
}
