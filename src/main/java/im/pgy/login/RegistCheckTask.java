/*
 * Asks for a text code for the activity's number and, from the same reply, learns whether the
 * number is already registered. The task itself is the RequestContext, so ProfileFacade delivers
 * the reply to onResponse. A success records the request time under a throttle key and starts the
 * countdown. A failure resets the verification state and shows a toast chosen by status code.
 */
package im.pgy.login;

import android.view.View;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.app.client.core.service.remote.api.transport.event.holder.SegmentRef;
import com.client.core.base.api.protocol.auth.code.VerificationChannel;
import com.d.a.b.a.model.MeasurementImpl;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.ProfileFacade;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtil;

/**
 * Sends a text code to the number BindingPhoneActivity holds (sms/sc). The reply also tells
 * whether the number is registered already, which a number to bind must not be. Success starts
 * the resend countdown.
 */
class RegistCheckTask implements Runnable, RequestContext {
    final BindingPhoneActivity activity;

    RegistCheckTask(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Long.parseLong throws NumberFormatException if phoneNumber is not plain digits.
        MeasurementImpl measurement = new MeasurementImpl(activity.parseCountryCode(activity.countryCode), Long.parseLong(activity.phoneNumber));
        ProfileFacade.getInstance().applyUpdate(this, new ActionRequest(measurement, VerificationChannel.Type.TEXT));
    }

    @Override
    public void onResponse(NetEvent event) {
        if (event.isSuccess()) {
            // A successful reply of any other event type changes nothing.
            if (event instanceof SegmentRef) {
                activity.phoneRegistered = ((SegmentRef) event).getData();
                activity.codeRequested = true;
                activity.countdownView.setVisibility(View.VISIBLE);
                // The key is stored on the activity, so later checks can find the time that
                // markTime records now.
                activity.throttleKey = activity.buildCacheKey();
                RequestThrottle.getInstance().markTime(activity.throttleKey);
                activity.startCountdown();
            }
        } else {
            // The verification state is reset before the toast, whatever the status.
            activity.resetVerificationState();
            // Known statuses map to their own strings; any other status goes to ErrorToaster.
            switch (event.getStatusCode()) {
                case 5:
                    ToastUtil.show(activity, activity.getString(R.string.toast_login_param_error));
                    break;
                case 2005:
                    ToastUtil.show(activity, activity.getString(R.string.toast_regist_phonenumber_error));
                    break;
                case 102:
                    ToastUtil.show(activity, activity.getString(R.string.toast_regist_getauthcode_exceed));
                    break;
                case 103:
                    ToastUtil.show(activity, activity.getString(R.string.sms_captcha_too_frequently));
                    break;
                default:
                    ErrorToaster.showResponseError(activity, event);
                    break;
            }
        }
    }
}
