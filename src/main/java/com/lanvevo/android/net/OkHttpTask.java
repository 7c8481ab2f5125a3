package com.lanvevo.android.net;

import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.util.AssetLoader;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.ResultCallback;
import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.crypto.AesCipher;
import com.lanvevo.android.crypto.GzipCodec;
import com.lanvevo.android.http.BaseHttpRequest;
import com.lanvevo.android.sdk.EncryptionKeyStore;

import org.json.JSONException;

/**
 *请求代理
 *网络请求入口
 *
 */
public class OkHttpTask extends BaseAsyncTask {

    private BaseHttpRequest delegate;

    /**
     * With a null or empty url no delegate is created for performRequest to use.
     */
    public OkHttpTask(ResultCallback<Token> callback, String url) {
        super(callback);
        if (!StringUtils.isEmpty(url)) {
            createDelegate(callback, url);
        }
    }

    /**
     * Bytes are read as UTF-8; when the decode branch runs, the text goes through
     * AssetLoader.readBytes, AES decryption and gzip decompression, in that order.
     */
    String decodeResponse(byte[] responseBytes, ResultCallback<Token> callback) throws Exception {
        String response = new String(responseBytes, "UTF-8");
        if (EncryptionKeyStore.enabled && callback.isReplyEncrypted()) {
            Logger.logInfo("[okhttp " + delegate.hashCode() + " response]-> status: " + responseCode + " decode before : " + response);
            AesCipher de = new AesCipher(AesCipher.createKey(EncryptionKeyStore.getInstance().getKey()));
            byte[] bc = AssetLoader.readBytes(response);
            bc = de.decrypt(bc, 0, bc.length);
            GzipCodec gzip = new GzipCodec();
            String store = gzip.decompressToString(bc);
            response = store;
        }
        return response;
    }

    private void createDelegate(ResultCallback<Token> callback, String url) {
        delegate = new ResponseHandler(this, url, callback, url);
    }

    protected Token performRequest(StringPair... payload) throws Exception {
        return delegate.execute(payload);
    }

    @Override
    protected Object processInBackground(Object[] params) throws JSONException, Exception {
        // Only a real StringPair array passes this cast; any other array type throws
        // ClassCastException.
        StringPair[] stringPairs = (StringPair[]) params;
        return performRequest(stringPairs);
    }
}
