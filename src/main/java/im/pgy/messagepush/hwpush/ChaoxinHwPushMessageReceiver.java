/*
 * Receives HMS push broadcasts. A delivered token is stored and uploaded through PushManager and
 * marks registration SUCCESS, while an empty one marks FAILED. Opening a notification or tapping
 * its button cancels that notification by the id in the bundle and starts NotificationActivity.
 * Pass-through messages are not handled, and every event is still handed to the base receiver.
 */
package im.pgy.messagepush.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.mainview.postnotify.NotificationActivity;
import im.pgy.messagepush.PushManager;
import im.pgy.messagepush.RegisterStatus;

public class ChaoxinHwPushMessageReceiver extends PushReceiver {
    @Override
    public void onToken(final Context context, final String token, final Bundle bundle) {
        // belongId is read only for the log line below.
        final String belongId = bundle.getString("belongId");
        if (StringUtils.isEmpty(token)) {
            PushManager.getInstance().setRegisterStatus(RegisterStatus.FAILED);
        } else {
            // The token must be stored before sendTokenToServer runs, because that call uploads
            // only a non-empty stored token for a logged-in user.
            PushManager.getInstance().setToken(token);
            PushManager.getInstance().sendTokenToServer();
            PushManager.getInstance().setRegisterStatus(RegisterStatus.SUCCESS);
        }
        this.showPushMessage("\u83b7\u53d6token\u548cbelongId\u6210\u529f\uff0ctoken = " + token + ",belongId = " + belongId);
    }

    @Override
    public boolean onPushMsg(final Context context, final byte[] message, final Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(final Context context, final Event event, final Bundle bundle) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            final int notifyId = bundle.getInt("pushNotifyId", 0);
            // 0 is the default when the bundle has no pushNotifyId, so nothing is cancelled in
            // that case.
            if (0 != notifyId) {
                ((NotificationManager) context.getSystemService("notification")).cancel(notifyId);
            }
            this.showPushMessage("receive extented notification message: " + bundle.getString("pushMsg"));
            // A receiver's context has no task of its own to start the screen in.
            context.startActivity(new Intent(context, NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Runs for all events, including the opened and button cases, after the local handling
        // above.
        super.onEvent(context, event, bundle);
    }

    public void showPushMessage(final String message) {
        System.out.println("hw: push message type: msg: " + message);
        Logger.logDebug("[socket] huawei: push message -> " + message);
    }
}
