/*
 * Sends the typed code, with the number and the REGISTER action, through ProfileFacade for
 * checking, and handles the reply in onResponse. If the code is right, the countdown stops and the
 * third-party registration screen starts. On failure, the loading view is hidden and a toast is
 * chosen by status code.
 */
package im.pgy.login;

import com.app.client.app.feature.card.net.model.request.common.ProfileRequest;
import com.d.a.b.a.model.MeasurementImpl;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.ProfileFacade;
import com.d.b.a.l.a.b.a.b.AuthCommands.AuthAction;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtil;

/**
 * Sends the entered code of BindingPhoneActivity for checking (sms/cc) as a registration. A right
 * code goes on to the registration screen with the third-party account.
 */
class SendCodeTask implements Runnable, RequestContext {
    final BindingPhoneActivity activity;

    SendCodeTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MeasurementImpl measurement = new MeasurementImpl(activity.parseCountryCode(activity.countryCode), Long.parseLong(activity.phoneNumber));
        // Long.parseLong throws NumberFormatException if phoneNumber is not plain digits.
        ProfileFacade.getInstance().applyFilter(this, new ProfileRequest(measurement, activity.authCode, AuthAction.REGISTER));
    }

    @Override
    public void onResponse(NetEvent event) {
        if (event.isSuccess()) {
            // The countdown is cancelled before leaving the screen.
            activity.cancelCountdown();
            activity.startRegistWithThirdLogin(activity.thirdLoginUser);
        } else {
            // The loading view is hidden only on failure; the success path does not hide it here.
            activity.hideLoading();
            switch (event.getStatusCode()) {
                case 5:
                    ToastUtil.show(activity, activity.getString(R.string.toast_login_param_error));
                    break;
                case 2009:
                    ToastUtil.show(activity, activity.getString(R.string.toast_regist_authcode_error));
                    break;
                case 104:
                    ToastUtil.show(activity, activity.getString(R.string.toast_regist_getauthcode_tomany));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, event);
                    break;
            }
        }
    }
}
