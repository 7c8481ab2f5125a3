/*
 * Receives the archiveItem result for NetWorkEnvConfirmListener. It always dismisses the loading
 * dialog, then either switches to the listener's env or shows a failure toast and leaves the
 * environment unchanged.
 */
package im.pgy.setting;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import im.pgy.R;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;

class NetWorkEnvFacadeCallback implements RequestContext {
    final NetWorkEnvConfirmListener outer;

    NetWorkEnvFacadeCallback(NetWorkEnvConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(NetEvent result) {
        LoadingDialogHelper.dismissLoading();
        if (result.isSuccess())
            outer.activity.switchEnv(outer.env);
        else
            ToastUtils.show(this.outer.activity, outer.activity.getString(R.string.alert_facade_failure));
    }
}
