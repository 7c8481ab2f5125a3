/*
 * Declares the callback stages of a fetch, plus isReplyEncrypted, through which the implementation
 * says whether its reply is encrypted.
 */
package com.d.a.b.a.util;

/**
 * Receives the stages of a background fetch. onStart and onFinish come on the calling thread
 * around the fetch, onProgress on the worker with the raw result, and then either onSuccess or
 * onError(code, message), where code -2 is a network failure worth retrying and -1 any other.
 */
public interface ResultCallback<T> {
    void onStart();

    void onProgress(T result);

    void onSuccess(T result);

    void onError(int code, String message);

    void onFinish();

    boolean isReplyEncrypted();
}
