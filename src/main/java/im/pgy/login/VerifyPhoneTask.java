/*
 * Sends a prepared voice-channel code request through ProfileFacade, with this task as the reply's
 * context. A success is silent. A failure shows a toast chosen by status code and leaves the
 * activity's state as it is.
 */
package im.pgy.login;

import com.app.client.app.feature.card.net.model.request.common.ActionRequest;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.b.a.facade.ProfileFacade;

import im.pgy.R;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.ToastUtil;

/**
 * Once the countdown has run out, asks for the code again by voice call (sms/sc, voice channel).
 */
class VerifyPhoneTask implements Runnable, RequestContext {
    final BindingPhoneActivity activity;
    /**
     * The caller builds the request, and the task only sends it.
     */
    final ActionRequest request;

    VerifyPhoneTask(BindingPhoneActivity activity, ActionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        ProfileFacade.getInstance().applyUpdate(this, request);
    }

    @Override
    public void onResponse(NetEvent event) {
        // Unlike RegistCheckTask, a failure here does not reset the verification state.
        if (!event.isSuccess()) {
            // Two statuses have their own strings; any other status goes to ErrorToaster.
            switch (event.getStatusCode()) {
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
