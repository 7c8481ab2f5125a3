/*
 * Confirm handler for clearing ChangeNetWorkEnvActivity's data. When the current network type is
 * RELEASE, it shows a loading dialog and calls ProfileFacade.archiveItem first, and
 * NetWorkEnvLogoutCallback clears the data only on success. Any other type clears at once. Cancel
 * does nothing.
 */
package im.pgy.setting;

import com.d.b.a.facade.ProfileFacade;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;
import im.pgy.dialogue.DialogManager;
import im.pgy.utils.LoadingDialogHelper;

class NetWorkEnvSwitchListener implements DialogManager.DialogCallback {
    final ChangeNetWorkEnvActivity activity;

    NetWorkEnvSwitchListener(ChangeNetWorkEnvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Object value) {
    }

    @Override
    public void onConfirm(Object value) {
        if (ConnectionInfo.getInstance().getNetworkType() == NetworkType.RELEASE) {
            LoadingDialogHelper.showLoading(activity);
            ProfileFacade.getInstance().archiveItem(new NetWorkEnvLogoutCallback(this));
            return;
        }
        activity.clearAllData();
    }
}
