/*
 * Hands each AMapLocation received through LocationHelper, unchanged, to MainActivity's presenter
 * through onLocationReceived.
 */
package im.pgy.mainview;

import com.amap.api.location.AMapLocation;

import im.pgy.utils.LocationHelper;

/**
 * 用户位置
 *
 */

class MainLocationListener implements LocationHelper.LocationCallback {

    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationReceived(AMapLocation amapLocation) {
        activity.presenter.onLocationReceived(amapLocation);
    }
}
