/*
 * Handles the reply to a verification-code send. On success with a SegmentRef, it stores the data
 * as the login mode and in dataHelper, shows the countdown view, stamps the throttle under a fresh
 * timer key and starts the countdown. On failure it shows the send button again and toasts an
 * error picked by status code.
 */
package im.pgy.login;

import android.view.View;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtils;

class AuthCodeResponseCallback implements RequestContext {
    final LoginActivity activity;

    AuthCodeResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        if (event.isSuccess()) {
            // A successful event of any other type changes nothing.
            if (event instanceof SegmentRef) {
                SegmentRef segmentRef = (SegmentRef) event;
                activity.isLoginMode = segmentRef.getData();
                activity.dataHelper.setData(segmentRef.getData());
                activity.timeCountView.setVisibility(View.VISIBLE);
                // The key is built before markTime, which records the send time under that key.
                activity.timerKey = activity.buildTimerKey();
                RequestThrottle.getInstance().markTime(activity.timerKey);
                activity.startCountdown();
            }
        } else {
            // The button is shown again for every failure code. The switch below only picks the
            // message, and unlisted codes go to ErrorToaster.
            activity.verificationButton.setVisibility(View.VISIBLE);
            int statusCode = event.getStatusCode();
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
    }
}
