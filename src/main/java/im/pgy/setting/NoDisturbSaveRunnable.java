/*
 * Carries a start time, an end time and a label to saveNoDisturbPeriod, which is called when the
 * runnable runs. The four ints are passed in start-hour, start-minute, end-hour, end-minute order,
 * and no range check is done here.
 */
package im.pgy.setting;

class NoDisturbSaveRunnable implements Runnable {
    @Override
    public void run() {
        activity.saveNoDisturbPeriod(startHour, startMinute, endHour, endMinute, label);
    }

    final int startHour;
    final int startMinute;
    final NoDisturbTimeSettingActivity activity;
    final int endHour;
    final int endMinute;
    final String label;

    NoDisturbSaveRunnable(NoDisturbTimeSettingActivity nodisturbtimesettingactivity, int startHour, int startMinute, int endHour, int endMinute, String label) {
        activity = nodisturbtimesettingactivity;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.label = label;
    }
}
