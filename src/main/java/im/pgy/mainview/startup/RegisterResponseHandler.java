/*
 * Handles the registration reply for StartupLoader. If the activity is still alive, it records in
 * preferences whether this device is already registered. It then either reports a login, reports a
 * failure with a toast, or opens the login screen.
 */
package im.pgy.mainview.startup;

import android.content.Intent;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.cache.AppPreferences;

import im.pgy.R;
import im.pgy.login.LoginActivity;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;

class RegisterResponseHandler implements RequestContext {

    final StartupLoader loader;

    RegisterResponseHandler(StartupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(NetEvent event) {
        // A finishing or destroyed activity drops the reply entirely, so the listener gets no
        // callback.
        if (!ViewUtils.isFinishingOrDestroyed(loader.activity)) {
            // Result codes other than 0, 1, 5 and 2031 get no handling and no listener callback.
            switch (event.getResultCode()) {
            // Code 0 clears the already-registered flag before reporting the login.
            case 0:
                AppPreferences.setCustomBoolean(
                        "IS_ALREADY_REGISTERED_WITH_CURRENT_DEVICE",
                        false);
                loader.notifyLoggedIn();
                break;
            case 5:
                loader.notifyFailed();
                ToastUtils.showToast(loader.getContext(),
                        R.string.response_parameter_error);
                break;
            // Code 2031 sets the flag and opens LoginActivity with INTENT_BY_LOGOUT; the listener
            // is not notified on this path.
            case 2031:
                AppPreferences.setCustomBoolean(
                        "IS_ALREADY_REGISTERED_WITH_CURRENT_DEVICE",
                        true);
                Intent intent = new Intent(loader.activity,
                        LoginActivity.class);
                intent.putExtra("INTENT_BY_LOGOUT", true);
                loader.activity.startActivity(intent);
                ToastUtils.showToast(loader.getContext(),
                        R.string.already_register);
                break;
            case 1:
                loader.notifyFailed();
                ToastUtils.showToast(loader.getContext(),
                        R.string.login_failure);
                break;
            }
        }
    }

}
