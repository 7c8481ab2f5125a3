/*
 * Picks the text to show for a failed network event, keyed on its result code. getMessage maps a
 * code to a string resource. showResponseError and showSubscribeError toast that text, and
 * handleLoginRequired stops the subscribe toast for expired logins, ending the session instead.
 */
package im.pgy.utils;

import android.content.Context;
import android.content.Intent;

import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.SessionCache;

import im.pgy.R;

/**
 * Tells the user why a request failed, from the result code of its event.
 */
public class ErrorToaster {

    private static boolean isLoginExpired(int code) {
        return code == 22 || code == 23 || code == 24;
    }

    public static void showResponseError(Context context, NetEvent event) {
        // Toasts even for login codes; unlike showSubscribeError, it does not check for an expired
        // login first.
        ToastUtils.show(context, getMessage(context, event.getCode()));
    }

    /**
     * A failed subscribe or unsubscribe; an expired login is handled as such.
     */
    public static void showSubscribeError(NetEvent event) {
        if (!handleLoginRequired(event)) {
            Context context = ContextUtils.getSharedContext();
            ToastUtils.show(context, context.getString(R.string.error_subscribe_failed) + getMessage(context, event.getCode()));
        }
    }

    /**
     * An expired or revoked login (codes 22 to 24) ends the session: the message is kept for the
     * logout dialog, and the screens are told to log out. Returns false for any other code.
     */
    public static boolean handleLoginRequired(NetEvent result) {
        // A null event counts as not handled.
        if (result == null || !isLoginExpired(result.getCode())) {
            return false;
        }
        Context context = ContextUtils.getSharedContext();
        // The order matters: the message and the logged-out flag are stored before the broadcast,
        // so receivers see them when it arrives.
        AppPreferences.setDefaultPreference(context.getString(R.string.error_login_required));
        SessionCache.setLoggedOut(true);
        Intent intent = new Intent("com.lanvevo.shanliao.activity.LOCATION_RECEIVE_MESSAGE");
        intent.putExtra("INTENT_KEY_INT", 9);
        BroadcastSender.getInstance().send(intent);
        return true;
    }

    private static String getMessage(Context context, int code) {
        // Any negative code is treated as no connection.
        if (code < 0) {
            return context.getString(R.string.toast_plscheckconnect);
        }
        switch (code) {
            case 5:
                return context.getString(R.string.response_parameter_error);
            case 8:
                return context.getString(R.string.have_no_permission);
            case 2001:
                return context.getString(R.string.user_not_found);
            default:
                if (isLoginExpired(code)) {
                    return context.getString(R.string.error_login_required);
                }
                // Codes with no entry, such as 404, are shown with the code number filled into the
                // format.
                return context.getString(R.string.error_request_failed_format, code);
        }
    }
}
