/*
 * On stop, refreshes the profile, clears push notifications through PushManager, then cancels one
 * notification through the system NotificationManager.
 */
package im.pgy.service;

import android.app.NotificationManager;
import android.content.Context;

import com.d.b.a.facade.ProfileFacade;
import com.d.a.b.a.util.ManagedStoppable;

import im.pgy.mainview.PGYApplication;
import im.pgy.messagepush.PushManager;

class LogoutCallback implements ManagedStoppable {

    final MessageService service;

    LogoutCallback(MessageService service) {
        this.service = service;
    }

    @Override
    public void stop() {
        ProfileFacade.getInstance().refresh();
        PushManager.getInstance().clearNotification();
        NotificationManager manager = (NotificationManager) PGYApplication.getSharedContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel(int) removes only a notification this app posted with id 100 and no tag; if none
        // is showing, nothing happens.
        manager.cancel(100);
    }

}
