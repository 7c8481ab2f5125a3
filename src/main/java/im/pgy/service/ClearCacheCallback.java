/*
 * On stop, queues a CacheExpiryTask that reads and updates the clear time on this callback's
 * service.
 */
package im.pgy.service;

import com.d.a.b.a.util.ManagedStoppable;

import im.pgy.memory.TaskQueues;

class ClearCacheCallback implements ManagedStoppable {

    final MessageService service;

    ClearCacheCallback(MessageService service) {
        this.service = service;
    }

    @Override
    public void stop() {
        TaskQueues.post(new CacheExpiryTask(this));
    }

}
