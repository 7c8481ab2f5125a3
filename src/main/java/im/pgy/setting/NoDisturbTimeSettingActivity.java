/*
 * Edits the daily no-disturb period. A switch turns the period on or off, and start and end times
 * arrive through NoDisturbTimeListener into two Calendar fields. Pressing done either formats the
 * chosen period and queues NoDisturbSaveRunnable, or, when the switch is off, queues
 * NoDisturbRefreshRunnable; both go through TaskQueues. saveNoDisturbPeriod and checkPushMessage
 * send requests through ChannelFacade with callbacks bound to this activity.
 */
package im.pgy.setting;

import android.os.Bundle;

import im.pgy.R;
import im.pgy.mainview.BaseActivityWithCreate;
import im.pgy.memory.TaskQueues;
import im.pgy.widget.button.SwitchButton;

import com.d.b.a.facade.ChannelFacade;
import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.app.sdk.core.base.state.dnd.ClockTime;
import com.app.sdk.core.base.state.dnd.DailyDndPeriod;

import java.util.Calendar;
import java.util.Locale;

public class NoDisturbTimeSettingActivity extends BaseActivityWithCreate implements NoDisturbTimeListener {

    private SwitchButton noDisturbSwitch;
    /**
     * Null until onStartTimeChanged runs. onCreateClicked reads both this and endTime whenever the
     * switch is on, so both times must have been reported by then.
     */
    private Calendar startTime;
    private Calendar endTime;

    /**
     * The period is sent as a DailyDndPeriod. timeSetString goes to the callback, for example "22:00
     * -- 08:00".
     */
    final void saveNoDisturbPeriod(final int startHour, final int startMinute, final int endHour, final int endMinute, final String timeSetString) {
        // Hours and minutes pass through unchanged, so a period that crosses midnight, such as
        // 22:00 to 08:00, is sent with its end before its start.
        ChannelFacade.getInstance().fetchWithOptions(new NoDisturbTimeCallback(this, timeSetString), new DailyDndPeriod(new ClockTime(startHour, startMinute), new ClockTime(endHour, endMinute)));
    }

    final void checkPushMessage() {
        ChannelFacade.getInstance().fetchItem(new NoDisturbSaveCallback(this));
    }

    private void registerKillReceiver() {
        noDisturbSwitch = (SwitchButton) findViewById(R.id.sbNoDisturbing);
    }

    private void registerReceivers() {
        // The cast assumes NotificationSettings; the switch starts from the stored enabled flag.
        noDisturbSwitch.setChecked(((NotificationSettings) CurrentUserManager.getInstance().getSettings()).isNoDisturbEnabled());
    }

    private void unregisterReceivers() {
        // Attaches NoDisturbSwitchListener. onCreate calls this before registerReceivers, so the
        // listener is already in place when the stored state is applied.
        noDisturbSwitch.setOnCheckedChangeListener(new NoDisturbSwitchListener(this));
    }


    @Override
    public void onStartTimeChanged(int hours, int minutes) {
        // Only HOUR_OF_DAY and MINUTE are read back later. Seconds are zeroed, and the date stays
        // today's.
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.HOUR_OF_DAY, hours);
        localCalendar.set(Calendar.MINUTE, minutes);
        localCalendar.set(Calendar.SECOND, 0);
        startTime = localCalendar;
    }

    @Override
    public void onEndTimeChanged(int hours, int minutes) {
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.set(Calendar.HOUR_OF_DAY, hours);
        localCalendar.set(Calendar.MINUTE, minutes);
        localCalendar.set(Calendar.SECOND, 0);
        endTime = localCalendar;
    }

    @Override
    protected void onCreateClicked() {
        if (noDisturbSwitch.isChecked()) {
            int startHour = startTime.get(Calendar.HOUR_OF_DAY);
            int startMinute = startTime.get(Calendar.MINUTE);
            int endHour = endTime.get(Calendar.HOUR_OF_DAY);
            int endMinute = endTime.get(Calendar.MINUTE);
            // For example, 7, 5, 23, 30 gives "07:05 -- 23:30", formatted with the device's
            // default locale.
            String timeSetString = String.format(Locale.getDefault(), "%02d:%02d -- %02d:%02d", startHour, startMinute, endHour, endMinute);
            TaskQueues.postBehind(new NoDisturbSaveRunnable(this, startHour, startMinute, endHour, endMinute, timeSetString));
        } else {
            // With the switch off no times are read, so a null startTime or endTime causes no harm
            // here.
            TaskQueues.postBehind(new NoDisturbRefreshRunnable(this));
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.no_disturb_setting_txt);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_disturb_setting);
        setCreateButtonText(R.string.done);
        // The order is: find the switch, attach its listener, then set its checked state.
        registerKillReceiver();
        unregisterReceivers();
        registerReceivers();
    }
}
