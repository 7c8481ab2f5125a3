/*
 * Runnable that delivers one State event to every registered result callback that is still
 * reachable. MemoryManager.forward(State) submits it through Tasks.execute.
 */
package im.pgy.memory;

import com.im.core.base.api.model.network.State;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.runtime.ServiceRef;

import java.lang.ref.WeakReference;

class BroadcastTask implements Runnable {

    final MemoryManager manager;
    final State event;

    BroadcastTask(MemoryManager manager, State event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        // Iterates the list as it stood when the loop began. Because addWeakListener swaps in a
        // new list instead of editing the old one, a registration during the loop does not affect
        // this pass.
        for (WeakReference<ServiceRef.ResultCallback> weakReference : MemoryManager.listeners) {
            ServiceRef.ResultCallback callback = (ServiceRef.ResultCallback) CacheFactory.WeakReferences.getReferent(weakReference);
            // Callbacks that have been collected come back as null and are skipped.
            if (callback != null) {
                callback.onResult(event);
            }
        }
    }
}
