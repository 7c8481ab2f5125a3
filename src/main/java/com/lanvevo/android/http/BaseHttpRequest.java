/*
 * Sends a multipart form POST to one fixed URL and leaves reading the response to subclasses.
 * execute(StringPair...) logs a parameter summary, builds a new OkHttpClient and a request with
 * device headers and gzip accepted, then runs the call on the calling thread. It passes the
 * Response to the abstract execute(Response) and returns that method's Token. Only NamedStringPair
 * entries become form fields, while the log summary lists other pair types as well.
 */
package com.lanvevo.android.http;

import android.os.Build;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.d.a.b.a.model.NamedStringPair;
import com.d.a.b.a.model.RawPayload;
import com.d.a.b.a.model.StringPair;
import com.d.a.b.a.model.Token;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * 基本的HttpRequest
 */
public abstract class BaseHttpRequest {

    /**
     * Set once by the constructor; it is both the target of every request and the start of each
     * log line.
     */
    private String url;

    public BaseHttpRequest(String url) {
        this.url = url;
    }

    /**
     * Each request carries the device model and OS release as headers; gzip is requested only when
     * enableCompress is true, which execute always passes.
     */
    private Request.Builder buildHeaders(boolean enableCompress) {
        Request.Builder builder = new Request.Builder()
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE);

        if (enableCompress) {
            builder.addHeader("Accept-Encoding", "gzip");
        }
        return builder;
    }

    /**
     * 构建请求
     *
     * @param enableCompress 是否允许压缩
     * @param params         参数
     */
    private Request buildRequest(boolean enableCompress, StringPair... params) throws Exception {
        Request request = null;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (StringPair p : params) {
                // Nulls and pairs of any other type are skipped, as is a pair with an empty name
                // or value, so they add no field to the body.
                if (p != null && p instanceof NamedStringPair) {
                    if (!StringUtils.isEmpty((CharSequence) p.getFirst()) && !StringUtils.isEmpty((CharSequence) p.getSecond())) {
                        builder.addFormDataPart(p.getFirst(), p.getSecond());
                    }
                }
            }

            MultipartBody body = builder.build();
            request = buildHeaders(enableCompress)
                    .url(this.url)
                    .post(body)
                    .build();
        } catch (Exception e) {
            // Build failures are only logged, so the method returns null in that case.
            Logger.logException(e);
        }
        return request;
    }

    /**
     * 处理响应
     *
     * @param response 响应
     * @return 请求结果
     */
    public abstract Token execute(Response response) throws Exception;

    /**
     * 发起请求
     *
     * @param params 请求参数
     * @return 请求结果
     */
    public Token execute(StringPair... params) throws Exception {
        Logger.logInfo("[okhttp " + hashCode() + " request]-<" + describeParams(url, params));
        // A new client is made for each call, so nothing is shared between calls; connect, write
        // and read each time out after 20000 ms.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();
        Request request = buildRequest(true, params);
        return execute(httpClient.newCall(request).execute());
    }

    /**
     * Produces the URL followed by ", name:value" for each pair, e.g. url u with (a, b) gives "u,
     * a:b". A RawPayload shows its data length and its second value as filename, so a 3-byte
     * payload (f, x.png) adds ", f:3, filename:x.png". Null pairs, empty names and null values are
     * left out.
     */
    private static String describeParams(String url, StringPair... params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        for (StringPair p : params) {
            if (p == null || StringUtils.isEmpty((CharSequence) p.getFirst()) || p.getSecond() == null) {
                continue;
            }

            // 特殊的参数对
            if (p instanceof RawPayload) {
                RawPayload payload = (RawPayload) p;
                builder.append(", ").append(payload.getFirst()).append(":").append(payload.getData().length);
                builder.append(", filename:").append(payload.getSecond());
            } else {
                builder.append(", ").append(p.getFirst()).append(":").append(p.getSecond());
            }
        }
        return builder.toString();
    }
}
