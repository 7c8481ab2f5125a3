package com.lanvevo.android.net;

import okhttp3.Response;

import com.d.a.b.a.model.Token;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.ResultCallback;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.http.BaseHttpRequest;
import com.lanvevo.android.runtime.BitmapUtils;
import com.lanvevo.android.runtime.ServiceRef;
import com.d.a.b.a.model.StringPair;

import java.net.UnknownHostException;

/**
 * Handles one HTTP response for an OkHttpTask: stores the status, reports timing, then decodes the
 * body.
 */
class ResponseHandler extends BaseHttpRequest {

    final OkHttpTask okHttpTask;
    final ResultCallback<Token> callback;
    final String url2;

    ResponseHandler(OkHttpTask okHttpTask, String url, ResultCallback<Token> callback, String url2) {
        super(url);
        this.okHttpTask = okHttpTask;
        this.callback = callback;
        this.url2 = url2;
    }

    @Override
    public Token execute(Response response) throws Exception {

        int responseCode = response.code();
        // The status is stored before any check, so shouldRetry still sees 502, 503 or 504 when
        // this method throws.
        okHttpTask.setResponseCode(responseCode);
        if (!response.isSuccessful()) {
            Logger.logInfo("[okhttp " + this.hashCode() + " response]-> status: " + responseCode + " " + response.body().string());
            // A non-success response is thrown as UnknownHostException, which the task treats as a
            // retryable connection failure.
            throw new UnknownHostException();
        }

        byte[] responseBytes = BitmapUtils.readResponseBody(response);
        if (responseBytes == null) {
            throw new UnknownHostException();
        }
        Logger.logInfo("[okhttp " + this.hashCode() + " response]->size:" + responseBytes.length);
        // Milliseconds since execute(StringPair...) began the request.
        long timeout = System.currentTimeMillis() - startTimeMillis;
        ServiceRef.getInstance().forwardRequest(new StatRecordTask(this, response, timeout, responseCode));

        String value = okHttpTask.decodeResponse(responseBytes, callback);
        if (CacheFactory.StringUtils.isEmpty(value)) {
            // An empty decoded value is recorded as an error but still returned inside a Token.
            CachePathResolver.getInstance().recordError("AES Error:\nUrl:" + url2 + "\nResponse:" + new String(responseBytes) + "\nAES Response decode NULL");
        }

        Logger.logInfo("[okhttp " + this.hashCode() + " response]->" + url2 + ":" + value);

        return new Token(value);
    }


    private long startTimeMillis = 0L;

    @Override
    public Token execute(StringPair... payload) throws Exception {
        // The start time must be set before the request runs so the response step can compute its
        // duration.
        startTimeMillis = System.currentTimeMillis();
        return super.execute(payload);
    }

}
