/*
 * Reads the install channel from the manifest's meta-data and falls back to "0" on any failure.
 */
package com.app.sdk.core.base.net.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.cache.ContextUtils;

/**
 * The channel the app was installed from: the manifest's "channel_id" meta-data, "0" when absent.
 */
public final class ChannelProvider {
    private ChannelProvider() {
    }

    public static String getChannel() {
        try {
            // Any failure in this block, from a missing context to an unknown package, is logged
            // and ends in the "0" below.
            Context context = ContextUtils.getSharedContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.getString gives "0" when the key is absent or its value is not stored as
                // a string.
                return info.metaData.getString("channel_id", "0");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached when metaData is null or when an exception was caught.
        return "0";
    }
}
