/*
 * Both logout paths first clear notifications, the stored user and the session cache. They then
 * open the login screen through openLogin, which clears the task and finishes the calling
 * activity. logout also marks the session as logged out. logoutAndNavigate instead reads the
 * stored reason from AppPreferences and may show it in a dialog before login opens.
 */
package im.pgy.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.d.a.b.a.util.StringUtils;
import com.example.app.core.model.user.CurrentUserManager;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.SessionCache;

import im.pgy.dialogue.DialogManager;
import im.pgy.login.LoginActivity;

/**
 * Ends the user's session on this device and opens the login screen in place of all screens.
 */
public class LogoutUtils {

    /**
     * After the server logged the user out.
     */
    public static void logout(Activity activity) {
        clearNotificationsAndData(activity);
        // Runs after clearNotificationsAndData has cleared the session cache, so this flag is
        // written last.
        SessionCache.setLoggedIn(false);
        openLogin(activity);
    }

    /**
     * After the server ended the session. With showMessage the reason it gave (kept when the
     * session ended) is shown first, and the login screen opens once it is read.
     */
    public static void logoutAndNavigate(final Activity activity, boolean showMessage) {
        clearNotificationsAndData(activity);
        String message = AppPreferences.getDefaultPreference();
        // Emptied at once so that the same reason is not shown again on a later logout.
        AppPreferences.setDefaultPreference("");
        if (showMessage && !StringUtils.isEmpty(message)) {
            // Confirm and cancel both open login, so dismissing the dialog cannot leave the user
            // on the logged-out screen.
            DialogManager.getInstance().showTokenDialog(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm(Object o) {
                    openLogin(activity);
                }

                @Override
                public void onCancel(Object o) {
                    openLogin(activity);
                }
            }, activity, message, null);
        } else {
            openLogin(activity);
        }
    }

    /**
     * Removes the app's notifications and the signed-in user kept on the device.
     */
    public static void clearNotificationsAndData(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        CurrentUserManager.getInstance().clearUser();
        SessionCache.clear();
    }

    private static void openLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("INTENT_BY_LOGOUT", true);
        // NEW_TASK together with CLEAR_TASK removes every screen below login in the task, so back
        // cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
