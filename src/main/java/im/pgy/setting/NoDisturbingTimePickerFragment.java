/*
 * Shows two TimePickers for the start and end of the no-disturb period. On every resume it loads
 * the stored period from the current user's notification settings, or 22:00 to 08:00 when none is
 * stored. Each picker change is passed to the host activity as a start or end time, and onAttach
 * rejects any activity that is not a NoDisturbTimeListener.
 */
package im.pgy.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import im.pgy.R;

import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

public class NoDisturbingTimePickerFragment extends android.support.v4.app.Fragment implements TimePicker.OnTimeChangedListener {
    private TimePicker startPicker;
    private TimePicker endPicker;

    private void refreshTimes() {
        // The cast assumes NotificationSettings with a non-null period. Only the start hour is
        // passed on; the other three values are read again inside setPickerTimes.
        setPickerTimes(((NotificationSettings) CurrentUserManager.getInstance().getSettings()).getNoDisturbPeriod().getStart().getHour());
    }

    private void setPickerTimes(int pickStartHour) {
        int endMinute = 0;
        int endHour;
        int startMinute;
        // A negative start hour is taken to mean no stored period. Otherwise all four values come
        // from the stored period.
        if (pickStartHour < 0) {
            // no period stored yet: default to 22:00 - 08:00
            pickStartHour = 22;
            endHour = 8;
            startMinute = 0;
        } else {
            startMinute = ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).getNoDisturbPeriod().getStart().getMinute();
            endHour = ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).getNoDisturbPeriod().getEnd().getHour();
            endMinute = ((NotificationSettings) CurrentUserManager.getInstance().getSettings()).getNoDisturbPeriod().getEnd().getMinute();
        }
        startPicker.setCurrentHour(pickStartHour);
        startPicker.setCurrentMinute(startMinute);
        endPicker.setCurrentHour(endHour);
        endPicker.setCurrentMinute(endMinute);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_disturbing_date_pick, container, false);
        this.startPicker = ((TimePicker) view.findViewById(R.id.tpNoDisturbingPeriodStart));
        this.endPicker = ((TimePicker) view.findViewById(R.id.tpNoDisturbingPeriodEnd));
        // Both pickers share this fragment as their listener, and onTimeChanged tells them apart
        // by view id.
        this.startPicker.setOnTimeChangedListener(this);
        this.endPicker.setOnTimeChangedListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        // the host activity receives the picked times
        if (!NoDisturbTimeListener.class.isInstance(paramActivity)) {
            // Failing here at attach time lets onTimeChanged cast getActivity() without its own
            // check.
            throw new ClassCastException("Activity must implement OnWidgetTimeSetListener.");
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        // Ids other than the two pickers are ignored.
        switch (view.getId()) {
            case R.id.tpNoDisturbingPeriodStart:
                ((NoDisturbTimeListener) getActivity()).onStartTimeChanged(hour, minute);
                break;
            case R.id.tpNoDisturbingPeriodEnd:
                ((NoDisturbTimeListener) getActivity()).onEndTimeChanged(hour, minute);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the stored values overwrite any unsaved picker changes
        // when the screen comes back.
        refreshTimes();
    }
}
