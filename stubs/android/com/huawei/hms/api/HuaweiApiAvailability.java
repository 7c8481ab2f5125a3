/*
 * resolveError ignores its activity and request code and answers later on the main looper, so a
 * test must idle that looper before onUpdateFailed runs.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Huawei HMS's com.huawei.hms.api.HuaweiApiAvailability (the HMS SDK is served by no
 * public registry). A missing HMS service is something the user could fix by installing it; the
 * stand-in has nothing to install, so a resolution reports the update as failed to the listener.
 */
public class HuaweiApiAvailability {

    public interface OnUpdateListener {
        void onUpdateFailed(ConnectionResult result);
    }

    private static final HuaweiApiAvailability instance = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return instance;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public void resolveError(Activity activity, final int errorCode, int requestCode, final OnUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateFailed(new ConnectionResult(errorCode));
            }
        });
    }
}
