/*
 * A singleton ServiceRef.ServiceProvider that hands events and work off to background executors
 * and holds its result listeners only through weak references. State events fan out to the
 * listeners through BroadcastTask. Stoppable objects are stopped through CallbackTask on the queue
 * executor. release() only asks TaskQueues for a throttled gc, and settings and log state are
 * delegated to SendboxManager and AppPreferences.
 */
package im.pgy.memory;

import com.d.a.b.a.scheduling.Tasks;
import com.im.core.base.api.model.network.State;
import com.d.a.b.a.util.ManagedStoppable;
import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.publish.PublishController;
import com.lanvevo.android.runtime.ServiceRef;

import im.pgy.publish.SendboxManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于避免循环引用导致的内存泄露
 */
public class MemoryManager implements ServiceRef.ServiceProvider {

    private MemoryManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance() call, and class initialization
     * guarantees this happens once and is thread-safe.
     */
    private static class SingletonHolder {
        public static final MemoryManager INSTANCE = new MemoryManager();
    }

    public static MemoryManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * addWeakListener replaces this list wholesale rather than editing it, so BroadcastTask can
     * iterate a list that does not change under it.
     */
    static List<WeakReference<ServiceRef.ResultCallback>> listeners = new ArrayList<>();

    @Override
    public PublishController getSettings() {
        return SendboxManager.getInstance();
    }

    public void forward(State event) {
        Tasks.execute(new BroadcastTask(this, event));
    }

    @Override
    public void forward(ManagedStoppable storage) {
        TaskQueues.post(new CallbackTask(this, storage));
    }

    public void setCacheLimit(AppPreferences.LogState state, long limit) {
        AppPreferences.setLogState(state, limit);
    }

    @Override
    public void register(ServiceRef.ResultCallback callback) {
        addWeakListener(callback);
    }

    /**
     * Rebuilds the list while pruning references whose referent was collected. If the callback is
     * already present, it returns early and leaves the list unpruned. Example: adding C to [A,
     * dead, B] gives [A, B, C], while adding B to [A, dead, B] leaves it unchanged.
     */
    public void addWeakListener(ServiceRef.ResultCallback callback) {
        List<WeakReference<ServiceRef.ResultCallback>> newList = new ArrayList<>();
        for (WeakReference<ServiceRef.ResultCallback> reference : listeners) {
            if (!CacheFactory.WeakReferences.isAlive(reference)) {
                continue;
            }
            if (reference.get() == callback) {
                return;
            }
            newList.add(reference);
        }
        newList.add(new WeakReference<>(callback));
        listeners = newList;
    }

    @Override
    public boolean isReady() {
        return AppPreferences.isLogEnabled();
    }

    @Override
    public void release() {
        TaskQueues.requestGc();
    }

}
