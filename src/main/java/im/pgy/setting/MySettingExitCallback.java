/*
 * Handles the reply to a logout request. The loading dialog is dismissed first for every result
 * code. After that, code 0 logs out and drops the stored phone number, code 1 shows the
 * exit_failer toast, and any other code does nothing more.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.lanvevo.android.cache.AppPreferences;
import im.pgy.R;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.LogoutUtils;
import im.pgy.utils.ToastUtils;

class MySettingExitCallback implements RequestContext {
    @Override
    public void onEvent(NetEvent state) {
        LoadingDialogHelper.dismissLoading();
        switch (state.getResultCode()) {
            default:
                return;

            case 0:
                LogoutUtils.logout(activity);
                // Runs only after LogoutUtils.logout, so the stored phone number is cleared on the
                // success path alone.
                AppPreferences.removeCustomPreference("USER_PHONE_NUMBER");
                return;

            case 1:
                ToastUtils.showToast(activity, (activity.getString(R.string.exit_failer)));
                break;
        }
    }

    final MySettingActivity activity;

    MySettingExitCallback(MySettingActivity mysettingactivity) {
        activity = mysettingactivity;
    }
}
