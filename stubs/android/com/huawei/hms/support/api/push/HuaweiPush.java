/*
 * PUSH_API carries nothing, and HuaweiApiClient keeps the Apis added to it without reading them.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.support.api.push.HuaweiPush (the HMS SDK is served by
 * no public registry): the push service's Api and its entry points.
 */
public final class HuaweiPush {

    public static final Api PUSH_API = new Api();

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

    private HuaweiPush() {
    }
}
