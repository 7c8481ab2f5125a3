/*
 * Drives OkHttpTask.decodeResponse directly with reply bodies built in the test, sealing them with
 * the cipher and codec classes the app uses. setUp puts a fresh random key in EncryptionKeyStore
 * and remembers the global enabled flag. tearDown restores the flag and empties the key, so later
 * tests see neither. Each test sets the flag itself, and the callback's isReplyEncrypted is the
 * second switch: the tests expect the body to be opened only when both are on.
 */
package com.lanvevo.android.net;

import com.d.a.b.a.model.Token;
import com.d.a.b.a.util.ResultCallback;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.crypto.AesCipher;
import com.lanvevo.android.crypto.Base64Codec;
import com.lanvevo.android.sdk.EncryptionKeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * The reply body as OkHttpTask hands it on: Base64 of AES of gzip of the JSON when encryption is
 * on and the request asks for it, the plain text otherwise. The key is one the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpTaskDecodeTest {
    /**
     * The non-ASCII characters make a wrong charset anywhere in the chain show up as a mismatch.
     */
    private static final String JSON = "{\"r\":0,\"nk\":\"Ann \u4f60\u597d\"}";

    private boolean enabled;
    private byte[] key;

    @Before
    public void setUp() {
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
        // enabled is a static shared by the whole process, so its value is kept for tearDown.
        enabled = EncryptionKeyStore.enabled;
        key = new byte[32];
        new SecureRandom().nextBytes(key);
        EncryptionKeyStore.getInstance().setKey(key);
    }

    @After
    public void tearDown() {
        EncryptionKeyStore.enabled = enabled;
        EncryptionKeyStore.getInstance().setKey(new byte[0]);
    }

    /**
     * Only isReplyEncrypted returns a value. The other callbacks are empty because decodeResponse
     * is called directly and no request ever runs.
     */
    private static ResultCallback<Token> callback(final boolean encrypted) {
        return new ResultCallback<Token>() {
            public void onStart() {}
            public void onProgress(Token result) {}
            public void onSuccess(Token result) {}
            public void onError(int code, String message) {}
            public void onFinish() {}
            public boolean isReplyEncrypted() { return encrypted; }
        };
    }

    private String decode(byte[] body, boolean encrypted) throws Exception {
        ResultCallback<Token> callback = callback(encrypted);
        return new OkHttpTask(callback, "http://localhost/card/gcrd").decodeResponse(body, callback);
    }

    /**
     * Applies the reply's last two steps: AES with a key made from the stored bytes, then Base64
     * text turned into UTF-8 bytes. Callers gzip first, as in seal(gzip(JSON)).
     */
    private byte[] seal(byte[] plain) throws Exception {
        byte[] sealed = new AesCipher(AesCipher.createKey(key)).encrypt(plain, 0, plain.length);
        return new Base64Codec().encode(sealed).getBytes("UTF-8");
    }

    private static byte[] gzip(String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(text.getBytes("UTF-8"));
        gz.close();
        return out.toByteArray();
    }

    @Test
    public void anEncryptedReplyIsOpenedWithTheStoredKey() throws Exception {
        EncryptionKeyStore.enabled = true;
        assertEquals(JSON, decode(seal(gzip(JSON)), true));
    }

    @Test
    public void plainRepliesPassAsUtf8Text() throws Exception {
        // Here the flag is on but the request does not ask for encryption, so the body is taken as
        // text.
        EncryptionKeyStore.enabled = true;
        assertEquals(JSON, decode(JSON.getBytes("UTF-8"), false));
        // Here the request asks for encryption but the flag is off, so the body is again taken as
        // plain text.
        EncryptionKeyStore.enabled = false;
        assertEquals(JSON, decode(JSON.getBytes("UTF-8"), true));
    }

    @Test
    public void anEncryptedReplyThatIsNotGzipDecodesToEmptyText() throws Exception {
        EncryptionKeyStore.enabled = true;
        // Sealed without gzip: the test expects empty text, not an exception.
        assertEquals("", decode(seal(JSON.getBytes("UTF-8")), true));
    }
}
