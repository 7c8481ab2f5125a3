/*
 * Lets the user pick the RELEASE, DEVELOPMENT or TEST network environment, wipe local data and
 * edit the preload count. Views are bound on the first onResume; the radios are then synced to the
 * current type and click listeners attached. Environment and clear-data clicks open DialogManager
 * confirmations with NetWorkEnvConfirmListener or NetWorkEnvSwitchListener. switchEnv and
 * clearAllData both reset pending requests, the user key and notifications, drop the stored phone
 * number and broadcast ACTION_KILL_APP_CHANG_NETWORK. The preload count is saved on back.
 */
package im.pgy.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.d.b.a.data.CacheManager;
import com.app.feature.card.data.repository.CommentRepository;
import com.core.base.lib.common.net.pending.PendingRequests;
import com.d.a.b.a.util.Logger;
import com.lanvevo.android.broadcast.BroadcastSender;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheSwitch;
import com.lanvevo.android.env.ConnectionInfo;
import com.lanvevo.android.env.NetworkType;

import im.pgy.R;
import im.pgy.dialogue.DialogManager;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.LogoutUtils;
import im.pgy.widget.button.CxRadioButton;
import im.pgy.widget.button.CxTextButton;

import java.util.ArrayList;

public final class ChangeNetWorkEnvActivity extends BaseActivityWithBack implements View.OnClickListener {
    private CxRadioButton releaseRadio;
    private CxRadioButton devRadio;
    private CxRadioButton testRadio;
    private CxTextButton clearDbButton;
    private EditText preloadCountEdit;

    /**
     * The listener receives the chosen type; this method itself changes nothing.
     */
    private void showSwitchEnvDialog(final NetworkType networkType) {
        DialogManager.getInstance().showConfirmDialog(new NetWorkEnvConfirmListener(this, networkType), ChangeNetWorkEnvActivity.this, getString(R.string.chang_network_tips), getString(R.string.ok), getString(R.string.cancel), null);
    }

    /**
     * Persists the type before applying it live and restarting CacheManager. It then turns
     * CacheSwitch off, which makes CacheCleanTask skip cleaning.
     */
    void switchEnv(NetworkType networkType) {
        PendingRequests.setPending(new ArrayList());
        CommentRepository.getInstance().setUserKey("");
        LogoutUtils.clearNotificationsAndData(ChangeNetWorkEnvActivity.this);
        AppPreferences.setNetworkType(networkType);
        ConnectionInfo.getInstance().setNetworkType(networkType);
        CacheManager.getInstance().startUp();
        CacheSwitch.setEnabled(false);
        AppPreferences.removeCustomPreference("USER_PHONE_NUMBER");
        Intent intent = new Intent();
        intent.setAction("ACTION_KILL_APP_CHANG_NETWORK");
        intent.putExtra("IS_KILL_APP", true);
        BroadcastSender.getInstance().sendBroadcast(intent);
    }

    private void checkPushMessage() {

        releaseRadio.setOnClickListener(this);
        devRadio.setOnClickListener(this);
        testRadio.setOnClickListener(this);
        clearDbButton.setOnClickListener(this);

    }

    /**
     * Checks the radio matching the current type, leaving all unchecked for any other type, then
     * shows the stored preload count with the cursor at its end; it runs before the listeners are
     * attached.
     */
    final void registerKillReceiver() {
        switch (ConnectionInfo.getInstance().getNetworkType()) {
            case RELEASE:
                releaseRadio.setChecked(true);
                break;
            case TEST:
                testRadio.setChecked(true);
                break;
            case DEVELOPMENT:
                devRadio.setChecked(true);
                break;
            default:
                break;
        }

        int count = AppPreferences.getPreloadCount(this);
        preloadCountEdit.setText("" + count);
        preloadCountEdit.setSelection(preloadCountEdit.getText().length());
    }

    /**
     * Binds the views, then syncs their state, then attaches listeners; onResume calls this only
     * while releaseRadio is null, so it runs once per activity.
     */
    private void registerReceivers() {
        releaseRadio = (CxRadioButton) findViewById(R.id.rbInternet);
        devRadio = (CxRadioButton) findViewById(R.id.rbDev);
        testRadio = (CxRadioButton) findViewById(R.id.rbTest);
        clearDbButton = (CxTextButton) findViewById(R.id.btClearDatabase);
        preloadCountEdit = (EditText) findViewById(R.id.edtPreloadCount);

        registerKillReceiver();
        checkPushMessage();

    }

    private void unregisterReceivers() {
        DialogManager.getInstance().showConfirmDialog(new NetWorkEnvSwitchListener(this), this, getString(R.string.clear_database_confirm), getString(R.string.ok), getString(R.string.cancel), null);
    }

    /**
     * Performs the same reset as switchEnv, minus the network change, the CacheManager restart and
     * CacheSwitch; the app cache is cleared after the kill broadcast is sent.
     */
    final void clearAllData() {
        PendingRequests.setPending(new ArrayList());
        CommentRepository.getInstance().setUserKey("");
        LogoutUtils.clearNotificationsAndData(ChangeNetWorkEnvActivity.this);
        AppPreferences.removeCustomPreference("USER_PHONE_NUMBER");
        Intent intent = new Intent();
        intent.setAction("ACTION_KILL_APP_CHANG_NETWORK");
        intent.putExtra("IS_KILL_APP", true);
        BroadcastSender.getInstance().sendBroadcast(intent);
        CommonFunc.clearAppCache(ChangeNetWorkEnvActivity.this);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.change_network_env);
    }

    @Override
    public void onBackPressed() {
        // Saving follows super.onBackPressed, so it happens as the screen finishes.
        super.onBackPressed();
        try {
            // Empty text keeps the old count, and "12" stores 12. Text such as "abc", or text
            // outside int range, makes parseInt throw; the error is logged and the old count kept.
            if (preloadCountEdit.getText().length() > 0) {
                AppPreferences.setPreloadCount(this, Integer.parseInt(preloadCountEdit.getText().toString()));
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbInternet:
                showSwitchEnvDialog(NetworkType.RELEASE);
                break;
            case R.id.rbDev:
                showSwitchEnvDialog(NetworkType.DEVELOPMENT);
                break;
            case R.id.rbTest:
                showSwitchEnvDialog(NetworkType.TEST);
                break;
            case R.id.btClearDatabase:
                unregisterReceivers();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_network);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are bound on the first resume only; later resumes keep the bound views without
        // re-syncing the radios.
        if (releaseRadio == null) {
            registerReceivers();
        }
    }
}
