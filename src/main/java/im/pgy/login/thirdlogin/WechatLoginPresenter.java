/*
 * Acts as ShareSDK's listener for the WeChat platform: login() starts the request, and ShareSDK
 * calls back onComplete, onError or onCancel. Each callback moves to the main thread and then
 * reads WechatLoginActivity.instance again, so a screen closed in the meantime is simply skipped.
 * Only onComplete goes further, carrying a ThirdLoginUser into ThirdLoginActivity. The other two
 * callbacks only drop the progress, and onError also shows a toast.
 */
package im.pgy.login.thirdlogin;

import android.content.Intent;

import com.lanvevo.android.runtime.MainThreadPoster;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import im.pgy.R;
import im.pgy.utils.ToastUtil;

import java.util.HashMap;

/**
 * Logs in through WeChat: WeChat vouches for the user (ShareSDK), and the account it gives goes on
 * to ThirdLoginActivity, which confirms the nickname. It works on WechatLoginActivity.instance, the
 * screen that shows the WeChat button.
 */
public class WechatLoginPresenter implements PlatformActionListener {

    public void login() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Set before the request below, so that its answer comes back to this presenter.
        wechat.setPlatformActionListener(this);
        // A fresh authorisation each time, so another WeChat account can be used.
        wechat.removeAccount(true);
        // Asks for the profile of the user who authorises; the answer arrives in onComplete.
        wechat.showUser(null);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // Only the profile reply carries the data read below; any other action is ignored.
        if (action != Platform.ACTION_USER_INFOR) {
            return;
        }
        PlatformDb db = platform.getDb();
        // The ids, name, icon and gender come from the platform's stored record. The union id and
        // the place come from the raw reply map, where a missing key gives null.
        final ThirdLoginUser user = new ThirdLoginUser(db.getUserId(), (String) result.get("unionid"),
                db.getUserName(), db.getUserIcon(), db.getUserGender(), (String) result.get("country"),
                (String) result.get("province"), (String) result.get("city"));
        // ShareSDK answers on its own thread.
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                WechatLoginActivity activity = WechatLoginActivity.instance;
                if (activity != null) {
                    activity.dismissProgress();
                    Intent intent = new Intent(activity, ThirdLoginActivity.class);
                    // The user is passed as a Serializable extra under the key "user".
                    intent.putExtra("user", user);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, final Throwable throwable) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                WechatLoginActivity activity = WechatLoginActivity.instance;
                if (activity != null) {
                    activity.dismissProgress();
                    // The not-installed case gets its own message; every other error shares the
                    // generic one.
                    ToastUtil.show(activity, activity.getString(throwable instanceof WechatClientNotExistException
                            ? R.string.wechat_client_not_installed : R.string.third_login_failed));
                }
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (WechatLoginActivity.instance != null) {
                    WechatLoginActivity.instance.dismissProgress();
                }
            }
        });
    }
}
