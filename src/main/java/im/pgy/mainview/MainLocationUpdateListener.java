/*
 * Passes location updates from LocationHelper to the presenter's onLocationReceived, the same path
 * MainLocationListener uses, so both callbacks share one handler.
 */
package im.pgy.mainview;

import com.amap.api.location.AMapLocation;

import im.pgy.utils.LocationHelper;

/**
 * 位置更新
 *
 */

class MainLocationUpdateListener implements LocationHelper.LocationCallback {

    final MainActivity activity;

    MainLocationUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        activity.presenter.onLocationReceived(amapLocation);
    }
}
