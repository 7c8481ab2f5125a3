/*
 * Forwards the background-state stop event to KeepAliveManager.stopTasks, which queues the cleanup
 * task.
 */
package im.pgy.service;

import com.d.a.b.a.util.ManagedStoppable;

class ManagerStopCallback implements ManagedStoppable {

    final KeepAliveManager manager;

    ManagerStopCallback(KeepAliveManager manager) {
        this.manager = manager;
    }

    @Override
    public void stop() {
        manager.stopTasks();
    }
}
