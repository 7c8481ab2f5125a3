package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.Api (the HMS SDK is served by no public registry):
 * names a service a HuaweiApiClient is built for.
 */
public final class Api {
}
