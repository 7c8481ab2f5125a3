/*
 * Lazily created singleton that, on its first start call, registers a listener for the app moving
 * to the background; that listener's stop callback queues a ManagerStartTask, which cleans cached
 * paths and then flushes messages.
 */
package im.pgy.service;

import com.sdk.main.app.status.AppStatus;
import com.sdk.main.app.status.AppStatusFacade;

import im.pgy.memory.TaskQueues;

public class KeepAliveManager {

    private boolean started = false;

    private static class InstanceHolder {

        private static final KeepAliveManager INSTANCE = new KeepAliveManager();
    }

    public static KeepAliveManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    final void stopTasks() {
        TaskQueues.postBehind(new ManagerStartTask(this));
    }

    public void start() {
        if (!started) {
            AppStatusFacade.addListener(AppStatus.BACKGROUND, new ManagerStopCallback(this));
            started = true;
        }
    }
}
