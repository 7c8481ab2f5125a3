/*
 * Handles each keep-alive alarm broadcast by re-arming the next alarm through
 * MessageService.scheduleAlarm, then queuing an AlarmTask that pings the server.
 */
package im.pgy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import im.pgy.memory.TaskQueues;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        handleAlarm();
    }

    public void handleAlarm() {
        MessageService.scheduleAlarm();
        TaskQueues.postBehind(new AlarmTask(this));
    }
}
