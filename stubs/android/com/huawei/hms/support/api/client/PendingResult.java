package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.client.PendingResult (the HMS SDK is
 * served by no public registry): a result that comes later, handed to the callback set on it.
 */
public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback);
}
