/*
 * Runs when the MiPush SDK reports the registration result, and passes the result to PushManager
 * rather than to MiPush directly.
 */
package im.pgy.messagepush.mipush;

import android.content.Context;

import com.d.a.b.a.util.StringUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import im.pgy.messagepush.PushManager;
import im.pgy.messagepush.RegisterStatus;

/**
 * Receives the MiPush registration result. An empty id marks registration FAILED; a real one is
 * stored, uploaded, and then marked SUCCESS.
 */
public class MiPushReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, String regId) {
        if (StringUtils.isEmpty(regId)) {
            PushManager.getInstance().setRegisterStatus(RegisterStatus.FAILED);
        } else {
            // The id is stored before the upload is requested, and SUCCESS is set only after both.
            PushManager.getInstance().setToken(regId);
            PushManager.getInstance().sendTokenToServer();
            PushManager.getInstance().setRegisterStatus(RegisterStatus.SUCCESS);
        }
    }
}
