package com.huawei.hms.support.api.client;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.client.ResultCallback (the HMS SDK is
 * served by no public registry): hears the result of a PendingResult.
 */
public interface ResultCallback<R> {
    void onResult(R result);
}
