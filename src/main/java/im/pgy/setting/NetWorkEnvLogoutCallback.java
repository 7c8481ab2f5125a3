/*
 * Receives the archiveItem result for NetWorkEnvSwitchListener. It always dismisses the loading
 * dialog, then either clears all activity data or shows a failure toast and leaves the data as it
 * was.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

class NetWorkEnvLogoutCallback implements RequestContext {
    final NetWorkEnvSwitchListener outer;

    NetWorkEnvLogoutCallback(NetWorkEnvSwitchListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NetEvent result) {
        LoadingDialogHelper.dismissLoading();
        if (result.isSuccess()) {
            outer.activity.clearAllData();
        }else
            ToastUtils.show(this.outer.activity, outer.activity.getString(R.string.alert_facade_failure));
    }
}
