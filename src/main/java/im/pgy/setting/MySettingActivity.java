/*
 * Settings screen with notification switches, the wifiAutoLoadVideo switch, the no-disturb period
 * row, an about link and logout. onCreate finds the views, then applies user-type rules, then
 * attaches listeners, and each step relies on the one before it. Switch changes are queued as
 * TaskQueues background work. applyState and applyNotifySettings post their UI work to the main
 * thread, so background callbacks can call them. The no-disturb row starts
 * NoDisturbTimeSettingActivity with request code 1, and a successful result updates the row after
 * a delay.
 */
package im.pgy.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithBack;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.LoadingDialogHelper;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.dialog.TitledOkCancelDialog;
import im.pgy.widget.itemrow.SwitchBtnItemRow;

import com.lanvevo.android.runtime.MainThreadPoster;
import com.d.b.a.facade.ChannelFacade;
import com.d.b.a.facade.ProfileFacade;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.app.core.model.type.UserType;
import com.d.a.b.a.o.c.b.a.NetEvent;

import java.util.Locale;

public class MySettingActivity extends BaseActivityWithBack implements View.OnClickListener, SwitchBtnItemRow.OnSwitchCheckedListener {
    private LinearLayout settingRoot;
    /**
     * Master switch; the no-disturb row opens only while this is on.
     */
    SwitchBtnItemRow msgNotifySwitch;
    SwitchBtnItemRow voiceSwitch;
    SwitchBtnItemRow vibrationSwitch;
    SwitchBtnItemRow commentNotifySwitch;
    SwitchBtnItemRow replyNotifySwitch;
    SwitchBtnItemRow wifiAutoLoadSwitch;
    private RelativeLayout disturbRoot;
    TextView noDisturbTimeText;
    private TextView aboutMeText;
    private TextView logOutText;
    /**
     * Built on the first logout tap and reused after that.
     */
    private TitledOkCancelDialog logoutDialog;

    /**
     * Posts to the main thread, so it can be called from any thread; applyNotifySettings works the
     * same way.
     */
    void applyState(NetEvent event) {
        MainThreadPoster.post(new MySettingFailToastRunnable(this, event));
    }

    void applyNotifySettings(NotificationSettings settings) {
        MainThreadPoster.post(new MySettingSwitchStateRunnable(this, settings));
    }

    void updateNoDisturbText(boolean showing, NotificationSettings settings) {
        // Null settings count as having no period, so null is accepted here.
        boolean hasDisturbSetting = settings != null && settings.isNoDisturbEnabled();
        if (showing) {
            disturbRoot.setClickable(true);
            if (!hasDisturbSetting) {
                noDisturbTimeText.setText(R.string.close);
            } else {
                int startHour = settings.getNoDisturbPeriod().getStart().getHour();
                int startMinute = settings.getNoDisturbPeriod().getStart().getMinute();
                int endHour = settings.getNoDisturbPeriod().getEnd().getHour();
                int endMinute = settings.getNoDisturbPeriod().getEnd().getMinute();
                // For example, 22, 0, 8, 0 gives "22:00 -- 08:00". %02d pads single digits, and
                // Locale.CHINA keeps ASCII digits whatever the device locale.
                noDisturbTimeText.setText(String.format(Locale.CHINA, "%02d:%02d -- %02d:%02d", startHour, startMinute, endHour, endMinute));
            }
        } else {
            // When the row is not shown it cannot be tapped and always reads close, whatever the
            // settings say.
            disturbRoot.setClickable(false);
            noDisturbTimeText.setText(R.string.close);
        }
    }

    /**
     * This method and each sync method below call their own ChannelFacade method, passing a
     * callback bound to this activity and the switch value. Only syncReplyNotify also hands the
     * value to its callback.
     */
    void updateRemoteSetting(boolean checked) {
        ChannelFacade.getInstance().removeFlagged(new MySettingUpdateCallback(this), checked);
    }

    final void syncVoiceSetting(boolean checked) {
        ChannelFacade.getInstance().fetchFlagged(new MySettingMessageCallback(this), checked);
    }

    final void syncVibrationSetting(boolean checked) {
        ChannelFacade.getInstance().markFlagged(new MySettingStatusCallback(this), checked);
    }

    final void syncCommentNotify(boolean checked) {
        ChannelFacade.getInstance().toggleFlagged(new MySettingStateCallback(this), checked);
    }

    final void syncReplyNotify(boolean checked) {
        ChannelFacade.getInstance().updateFlagged(new MySettingSwitchResultCallback(this, checked), checked);
    }

    /**
     * Covers only the four dependent switches; the master switch and wifiAutoLoadVideo keep their
     * state.
     */
    final void setSubSwitchesEnabled(boolean enabled) {
        voiceSwitch.setSwitchBtnEnable(enabled);
        vibrationSwitch.setSwitchBtnEnable(enabled);
        commentNotifySwitch.setSwitchBtnEnable(enabled);
        replyNotifySwitch.setSwitchBtnEnable(enabled);
    }

    /**
     * Must run after registerKillReceiver, because every field used here is null until then.
     */
    private void checkPushMessage() {
        msgNotifySwitch.setSwitchBtnListener(this);
        voiceSwitch.setSwitchBtnListener(this);
        vibrationSwitch.setSwitchBtnListener(this);
        commentNotifySwitch.setSwitchBtnListener(this);
        replyNotifySwitch.setSwitchBtnListener(this);
        wifiAutoLoadSwitch.setSwitchBtnListener(this);
        disturbRoot.setOnClickListener(this);
        aboutMeText.setOnClickListener(this);
        logOutText.setOnClickListener(this);
    }

    /**
     * Finds every view that the later setup steps use, which is why onCreate calls it first.
     */
    private void registerKillReceiver() {
        settingRoot = (LinearLayout) findViewById(R.id.llTopSettingRoot);
        msgNotifySwitch = (SwitchBtnItemRow) findViewById(R.id.msgNotifyMasterSwitch);
        voiceSwitch = (SwitchBtnItemRow) findViewById(R.id.btnVoiceSetting);
        vibrationSwitch = (SwitchBtnItemRow) findViewById(R.id.btnVibrationSetting);
        commentNotifySwitch = (SwitchBtnItemRow) findViewById(R.id.btnReceivedCommentNotifySetting);
        replyNotifySwitch = (SwitchBtnItemRow) findViewById(R.id.btnReceivedReplyNotifySetting);
        wifiAutoLoadSwitch = (SwitchBtnItemRow) findViewById(R.id.wifiAutoLoadVideo);
        disturbRoot = (RelativeLayout) findViewById(R.id.rlDisturbRoot);
        noDisturbTimeText = (TextView) findViewById(R.id.tvNoDisturbTime);
        aboutMeText = (TextView) findViewById(R.id.tvAboutMe);
        logOutText = (TextView) findViewById(R.id.tvLogOut);
        LinearLayout logoutRootView = (LinearLayout) findViewById(R.id.llLogoutRoot);
        // logout is only offered to logged-in registered users
        ViewUtils.setVisibility(CurrentUserManager.getInstance().isLoggedIn()
                && CurrentUserManager.getInstance().getUserType() == UserType.REGISTERED, new View[]{logoutRootView});
    }

    private void registerReceivers() {
        // Guests and every other non-registered type get disabled sub-switches, a closed
        // no-disturb row and a hidden settings section. Only registered users get a background
        // refresh.
        if (CurrentUserManager.getInstance().getUserType() != UserType.REGISTERED) {
            setSubSwitchesEnabled(false);
            updateNoDisturbText(false, null);
            ViewUtils.setVisibility(false, new View[]{settingRoot});
        } else {
            TaskQueues.post(new MySettingRefreshRunnable(this));
        }
    }

    final void unregisterReceivers() {
        ChannelFacade.getInstance().removeItem(new MySettingDataCallback(this));
    }

    final void refreshNoDisturbInfo() {
        // The cast assumes the current settings object is a NotificationSettings. Routing through
        // applyNotifySettings keeps the UI update on the main thread.
        applyNotifySettings((NotificationSettings) CurrentUserManager.getInstance().getSettings());
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.setting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        registerKillReceiver();
        registerReceivers();
        checkPushMessage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch from the no-disturb row in onClick; other results are
        // ignored. The row update is posted to the main thread with a 1000L delay.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            MainThreadPoster.postDelayed(new MySettingTimeTextRunnable(this, data), 1000L);
        }
    }

    final void onLogoutRequested() {
        // Nothing happens when the user is logged out or of UNKNOWN type. Guests get only a toast;
        // other users see a loading dialog while ProfileFacade handles the request.
        if (CurrentUserManager.getInstance().isLoggedIn() && CurrentUserManager.getInstance().getUserType() != UserType.UNKNOWN) {
            if (CurrentUserManager.getInstance().getUserType() == UserType.GUEST) {
                ToastUtils.show(MySettingActivity.this, getString(R.string.login_by_guest));
            } else {
                LoadingDialogHelper.showLoading(MySettingActivity.this);
                ProfileFacade.getInstance().archiveItem(new MySettingExitCallback(this));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlDisturbRoot:
                // The period screen opens only while the master switch is on, and its result
                // returns with code 1.
                if (msgNotifySwitch.isSwitchOn()) {
                    startActivityWithAnimation(new Intent(this, NoDisturbTimeSettingActivity.class), 1);
                }
                break;
            case R.id.tvAboutMe:
                startActivityWithTransition(new Intent(MySettingActivity.this, AboutMeActivity.class));
                break;
            case R.id.tvLogOut:
                if (logoutDialog == null) {
                    logoutDialog = new TitledOkCancelDialog(MySettingActivity.this);
                    logoutDialog.setTitle(this.getString(R.string.exit_logout));
                    logoutDialog.setMessage(this.getString(R.string.logout_tips));
                    logoutDialog.setCancelable(true);
                    logoutDialog.setPositiveListener(new MySettingClickListener(this));
                }
                // The negative colour is applied on every show, while title, message and listener
                // are set only when the dialog is first built.
                logoutDialog.setNegativeColor(R.color.login_space_bg);
                logoutDialog.show();
                break;
        }
    }

    @Override
    public void onChecked(int rootViewID, boolean checked) {
        // Each toggle is queued with TaskQueues.postBehind instead of running on the tap. Each
        // switch id maps to exactly the runnable listed in its case.
        switch (rootViewID) {
            case R.id.msgNotifyMasterSwitch:
                TaskQueues.postBehind(new MySettingToggleRunnable(this, checked));
                break;
            case R.id.btnVoiceSetting:
                TaskQueues.postBehind(new MySettingSetPushRunnable(this, checked));
                break;
            case R.id.btnVibrationSetting:
                TaskQueues.postBehind(new MySettingSetSoundRunnable(this, checked));
                break;
            case R.id.btnReceivedCommentNotifySetting:
                TaskQueues.postBehind(new MySettingSetVibrateRunnable(this, checked));
                break;
            case R.id.btnReceivedReplyNotifySetting:
                TaskQueues.postBehind(new MySettingSetPreviewRunnable(this, checked));
                break;
            case R.id.wifiAutoLoadVideo:
                TaskQueues.postBehind(new MyPushSettingRunnable(this, checked));
                break;
        }
    }
}
