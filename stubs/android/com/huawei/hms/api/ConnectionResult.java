/*
 * SERVICE_MISSING is the only code that HuaweiApiClient here ever reports.
 */
package com.huawei.hms.api;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.ConnectionResult (the HMS SDK is served by no
 * public registry): why a HuaweiApiClient could not connect or an update failed.
 */
public class ConnectionResult {

    /** No HMS service on the device. */
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
