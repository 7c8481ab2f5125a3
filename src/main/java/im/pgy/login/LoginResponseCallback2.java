/*
 * Handles the login reply. It always dismisses the loading dialog first. On status 0 it leaves the
 * login screen and records the login; otherwise it shows a toast picked by status code. Where the
 * user goes next depends on isLastActivity and needReturnBack.
 */
package im.pgy.login;

import android.content.Intent;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.LoginState;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.R;
import im.pgy.mainview.MainActivity;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

class LoginResponseCallback2 implements RequestContext {
    final LoginActivity activity;

    LoginResponseCallback2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        LoadingDialogHelper.dismissLoading();
        if (event.getStatusCode() == 0) {
            AppPreferences.setCustomBoolean("GET_DATA_WHEN_LOGIN_SUCCESS", true);
            // When isLastActivity is false, or needReturnBack is set, the activity returns result
            // -1 (RESULT_OK) to its caller and finishes. Only when isLastActivity is true and
            // needReturnBack is false does it start MainActivity before finishing.
            if (activity.isLastActivity()) {
                if (activity.needReturnBack) {
                    activity.setResult(-1);
                    activity.finish();
                } else {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(activity, MainActivity.class);
                    activity.startActivity(mainIntent);
                    activity.finish();
                }
            } else {
                activity.setResult(-1);
                activity.finish();
            }

            // This is saved after finish() is called. finish only schedules the close, so activity
            // fields such as phoneNumber can still be read here.
            AppPreferences.setCustomPreference("USER_PHONE_NUMBER", activity.phoneNumber);
            LoginState.setLoginCompleted(true);
        } else {
            int statusCode = event.getStatusCode();
            // Unlisted codes go, with the event, to ErrorToaster.showResponseError.
            switch (statusCode) {
                case 2001:
                    ToastUtils.show(activity, activity.getString(R.string.user_not_found));
                    break;
                case 104:
                    ToastUtils.show(activity, activity.getString(R.string.sms_captcha_too_many_times));
                    break;
                case 2009:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_authcode_error));
                    break;
                case 11:
                    ToastUtils.show(activity, activity.getString(R.string.toast_login_block));
                    break;
                case 5:
                    ToastUtils.show(activity, activity.getString(R.string.toast_login_param_error));
                    break;
                case 2005:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_phonenumber_error));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, event);
                    break;
            }

        }
    }
}
