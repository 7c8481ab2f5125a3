/*
 * Holds the feed screen and works through its PostView. refresh asks for a location and reloads
 * the feed; onLocationReceived passes a fix to PostView and releases the client.
 */
package im.pgy.mainview;

import com.amap.api.location.AMapLocation;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.User;

import im.pgy.utils.LocationHelper;

/**
 * 主界面数据
 * What the feed screen asks of its data: the user it shows the feed to, a reload, and the place
 * the nearby cards are chosen by.
 */
class MainPresenter {

    final MainActivity activity;

    MainPresenter(MainActivity activity) {
        this.activity = activity;
    }

    public User getCurrentUser() {
        // Read again on every call, so a change of user shows without making a new presenter.
        return CurrentUserManager.getInstance().getCurrentUser();
    }

    /**
     * Asks for a new place and loads the feed again from its start. A closed screen is left alone.
     */
    public void refresh() {
        // A refresh can arrive after the screen is destroyed; in that case nothing is touched.
        if (activity.isActivityDestroyed()) {
            return;
        }
        LocationHelper.initLocationClient(activity);
        LocationHelper.requestLocation(new MainLocationUpdateListener(activity));
        // The reload is requested at once; the location found later is used by the loads that
        // follow.
        activity.postView.onRefreshRequested();
    }

    /**
     * The next loads send this place; one fix is enough, so the client is released.
     */
    public void onLocationReceived(AMapLocation location) {
        activity.postView.setLocation(location);
        LocationHelper.destroyLocationClient();
    }
}
