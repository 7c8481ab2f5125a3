/*
 * Keeps at most one AMap location client in a static field and uses it for a single battery-saving
 * fix with an address. initLocationClient must run before requestLocation, which only sets a
 * listener and starts the client; with no client the request does nothing. The listener passes
 * only fixes with error code 0 to the callback and logs the others. destroyLocationClient stops
 * and releases the client, and initLocationClient calls it first, so a second init replaces the
 * old client.
 */
package im.pgy.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.d.a.b.a.util.Logger;

/**
 * The device's place through AMap location: one client at a time, asked for one fix.
 */
public class LocationHelper {
    /**
     * Shared by all callers; it is null before init, after a failed init and after destroy.
     */
    private static AMapLocationClient locationClient;

    public interface LocationCallback {
        void onLocationReceived(AMapLocation location);
    }

    /**
     * A client that cannot be made (no location service) leaves the place unknown.
     */
    public static void initLocationClient(Context context) {
        // Releases any earlier client so that only one exists at a time.
        destroyLocationClient();
        try {
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // One fix per start, so each requestLocation is answered by a single result.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
        } catch (Exception e) {
            Logger.logException(e);
            locationClient = null;
        }
    }

    /**
     * The callback gets the fix once it is found, with country, province, city and district.
     */
    public static void requestLocation(final LocationCallback callback) {
        if (locationClient != null) {
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // A null fix is dropped without a log, and a non-zero error code is only
                    // logged, so on failure the callback is not called.
                    if (location != null && location.getErrorCode() == 0) {
                        callback.onLocationReceived(location);
                    } else if (location != null) {
                        Logger.logWarning("location failed: " + location.getErrorCode() + " " + location.getErrorInfo());
                    }
                }
            });
            locationClient.startLocation();
        }
    }

    public static void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
