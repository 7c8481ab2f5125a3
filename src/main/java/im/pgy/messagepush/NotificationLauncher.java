/*
 * Starts NotificationActivity from the Context given at construction; the intent carries no extras
 * and no flags, unlike the receiver's launch, which adds a new-task flag.
 */
package im.pgy.messagepush;

import android.content.Context;
import android.content.Intent;

import im.pgy.mainview.postnotify.NotificationActivity;

public class NotificationLauncher {
    private final Context context;

    public NotificationLauncher(Context context) {
        this.context = context;
    }

    public void openNotification() {
        Intent intent = new Intent(this.context, NotificationActivity.class);
        this.context.startActivity(intent);
    }
}
