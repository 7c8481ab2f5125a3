/*
 * When stopped, asks the presenter to refresh if a user is logged in but the data store is not yet
 * ready.
 */
package im.pgy.mainview;

import com.d.a.b.a.util.ManagedStoppable;
import com.d.b.a.facade.DataStoreFacade;
import com.example.app.core.model.user.CurrentUserManager;

/**
 * 刷新监听
 *
 */

class MainRefreshCallback implements ManagedStoppable {

    final MainActivity activity;

    MainRefreshCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void stop() {
        // Both checks must pass; a logged-out user or a ready data store makes the stop call do
        // nothing.
        if (CurrentUserManager.getInstance().isLoggedIn()) {
            if (!DataStoreFacade.getInstance().isReady()) {
                activity.presenter.refresh();
            }
        }
    }
}
