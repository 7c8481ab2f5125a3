package com.huawei.hms.support.api.push;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.TokenResult (the HMS SDK is served by
 * no public registry): the answer to a token request; the token itself reaches the app's
 * PushReceiver.
 */
public class TokenResult {
}
