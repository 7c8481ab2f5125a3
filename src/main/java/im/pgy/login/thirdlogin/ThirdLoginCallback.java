/*
 * Keeps the screen that sent the login and acts on it when the reply arrives. The loading dialog
 * is closed first in both cases, so it never outlives the request.
 */
package im.pgy.login.thirdlogin;

import android.content.Intent;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

import im.pgy.mainview.MainActivity;
import im.pgy.utils.ErrorToaster;
import im.pgy.utils.LoadingDialog;

/**
 * The reply to ThirdLoginActivity's login: the user is in, so the feed opens and the WeChat login
 * screens close; a failure is shown and the screen stays.
 */
class ThirdLoginCallback implements RequestContext {
    final ThirdLoginActivity activity;

    ThirdLoginCallback(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(NetEvent event) {
        LoadingDialog.dismiss();
        if (event.isSuccess()) {
            Intent intent = new Intent(activity, MainActivity.class);
            // With CLEAR_TOP, a MainActivity already in the task is brought back and the
            // activities above it are finished, so no second feed is stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            // The WeChat screen is found through its static instance, which is null once that
            // screen is gone.
            if (WechatLoginActivity.instance != null) {
                WechatLoginActivity.instance.finish();
            }
            activity.finish();
        } else {
            ErrorToaster.showResponseError(activity, event);
        }
    }
}
