/*
 * Calls handleAlarm on a new AlarmReceiver each time the task runs.
 */
package im.pgy.service;

final class AlarmTriggerTask implements Runnable {
    @Override
    public void run() {
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.handleAlarm();
    }
}
