/*
 * Copies a NotificationSettings snapshot onto the settings screen's six switches in one pass. It
 * then uses the message-notify value to drive sub-switch enablement and the no-disturb text. The
 * wifi auto-load switch is the one switch not read from the snapshot; it comes from
 * CurrentUserManager's isFlagSet.
 */
package im.pgy.setting;

import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

class MySettingSwitchStateRunnable implements Runnable {
    @Override
    public void run() {
        // A null snapshot leaves every switch and the no-disturb text untouched.
        if (settings != null) {
            boolean notificationsEnabled = settings.isMessageNotifyEnabled();
            boolean voiceEnabled = settings.isVoiceEnabled();
            boolean vibrationEnabled = settings.isVibrationEnabled();
            boolean isNotificationsEnabled = settings.isNotificationsEnabled();
            boolean isSoundEnabled = settings.isSoundEnabled();
            boolean isAutoDownload = CurrentUserManager.getInstance().isFlagSet();
            activity.msgNotifySwitch.setSwitchBtnValue(notificationsEnabled);
            activity.voiceSwitch.setSwitchBtnValue(voiceEnabled);
            activity.vibrationSwitch.setSwitchBtnValue(vibrationEnabled);
            // commentNotifySwitch takes isNotificationsEnabled and replyNotifySwitch takes
            // isSoundEnabled. These are the same getters MySettingMessageRunnable and
            // MySettingUpdateRunnable use when they roll these switches back.
            activity.commentNotifySwitch.setSwitchBtnValue(isNotificationsEnabled);
            activity.replyNotifySwitch.setSwitchBtnValue(isSoundEnabled);
            activity.wifiAutoLoadSwitch.setSwitchBtnValue(isAutoDownload);
            // The master message-notify value decides whether the sub switches are enabled. It is
            // then passed to updateNoDisturbText together with the settings.
            activity.setSubSwitchesEnabled(notificationsEnabled);
            activity.updateNoDisturbText(notificationsEnabled, settings);
        }
    }

    final MySettingActivity activity;
    final NotificationSettings settings;

    MySettingSwitchStateRunnable(MySettingActivity mysettingactivity, NotificationSettings notificationsettings) {
        activity = mysettingactivity;
        settings = notificationsettings;
    }
}
