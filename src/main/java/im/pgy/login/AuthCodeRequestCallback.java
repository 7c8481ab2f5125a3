/*
 * Handles the reply to a code request. On success it calls the activity's cancelCountdown. On
 * failure it shows a toast chosen by status code. In both cases it then sets voiceCallSent.
 */
package im.pgy.login;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class AuthCodeRequestCallback implements RequestContext {
    final LoginActivity activity;

    AuthCodeRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        if (event.isSuccess()) {
            activity.cancelCountdown();
        } else {
            int statusCode = event.getStatusCode();
            // Each of the six listed codes maps to its own string resource. Any other code is
            // passed, with the whole event, to ErrorToaster.showResponseError.
            switch (statusCode) {
                case 101:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_getauthcode_lenth_error));
                    break;
                case 2001:
                    ToastUtils.show(activity, activity.getString(R.string.user_not_found));
                    break;
                case 5:
                    ToastUtils.show(activity, activity.getString(R.string.toast_login_param_error));
                    break;
                case 2005:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_phonenumber_error));
                    break;
                case 103:
                    ToastUtils.show(activity, activity.getString(R.string.sms_captcha_too_frequently));
                    break;
                case 102:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_getauthcode_exceed));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, event);
                    break;
            }
        }
        // This runs after either branch, so the flag is set even when the request failed.
        activity.voiceCallSent = true;
    }
}
