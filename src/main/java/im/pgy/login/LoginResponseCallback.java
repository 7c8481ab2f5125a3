/*
 * Handles the server's reply to a login request. Code 0 stops the login screen's countdown and
 * passes the original request on to initPgyData. Any other code dismisses the loading dialog and
 * shows a toast: a specific string for a few known codes, the shared error toaster otherwise.
 */
package im.pgy.login;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.l.a.b.a.b.AuthCommands;

class LoginResponseCallback implements RequestContext {
    final LoginActivity activity;
    final AuthCommands.AuthAction request;

    LoginResponseCallback(LoginActivity activity, AuthCommands.AuthAction request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(NetEvent event) {
        if (event.getCode() == 0) {
            // The loading dialog is not dismissed on this path, so it stays up while initPgyData
            // runs.
            activity.cancelCountdown();
            activity.initPgyData(request);
        } else {
            LoadingDialogHelper.dismissLoading();
            switch (event.getCode()) {
                case 5:
                    ToastUtils.show(activity, activity.getString(R.string.toast_login_param_error));
                    break;
                case 101:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_getauthcode_lenth_error));
                    break;
                case 2009:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_authcode_error));
                    break;
                case 104:
                    ToastUtils.show(activity, activity.getString(R.string.toast_regist_getauthcode_tomany));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, event);
            }
        }
    }
}
