/*
 * Runnable that calls stop() on the given ManagedStoppable and does nothing for null.
 * MemoryManager.forward(ManagedStoppable) posts it to the TaskQueues queue executor.
 */
package im.pgy.memory;

import com.d.a.b.a.util.ManagedStoppable;

class CallbackTask implements Runnable {

    final MemoryManager manager;
    final ManagedStoppable callback;

    CallbackTask(MemoryManager manager, ManagedStoppable callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.stop();
        }
    }
}
