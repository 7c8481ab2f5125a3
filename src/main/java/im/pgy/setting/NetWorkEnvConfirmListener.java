/*
 * Dialog callback for switching CategoryTag-independent network environments in
 * ChangeNetWorkEnvActivity. Cancel calls registerKillReceiver. Confirm with a null env does
 * nothing. When the current network type is RELEASE, confirm first shows a loading dialog and
 * calls ProfileFacade.archiveItem, and NetWorkEnvFacadeCallback switches only on success. Any
 * other type switches at once.
 */
package im.pgy.setting;

import com.d.b.a.facade.ProfileFacade;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;
import im.pgy.dialogue.DialogManager;
import im.pgy.utils.LoadingDialogHelper;

class NetWorkEnvConfirmListener implements DialogManager.DialogCallback {
    final ChangeNetWorkEnvActivity activity;
    final NetworkType env;

    NetWorkEnvConfirmListener(ChangeNetWorkEnvActivity activity, NetworkType env) {
        this.activity = activity;
        this.env = env;
    }

    @Override
    public void onCancel(Object value) {
        this.activity.registerKillReceiver();
    }

    @Override
    public void onConfirm(Object value) {
        if (this.env == null)
            return;
        if (ConnectionInfo.getInstance().getNetworkType() == NetworkType.RELEASE) {
            LoadingDialogHelper.showLoading(this.activity);
            ProfileFacade.getInstance().archiveItem(new NetWorkEnvFacadeCallback(this));
            return;
        }
        activity.switchEnv(env);
    }
}
