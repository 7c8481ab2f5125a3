/*
 * Activity base class that relays its create, start, stop and destroy callbacks to registered
 * listeners. Each of these four methods calls the framework method first and then notifies the
 * listeners in registration order. Adding a listener that is already present does nothing, so each
 * one hears an event once. NoOpLifecycleListener gives empty bodies so that a subclass can
 * override only the callbacks it needs.
 */
package im.pgy.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * A base class for Activities that need to monitor their lifecycles.
 */
public class MonitoredActivity extends Activity {

    public MonitoredActivity() {
    }

    /**
     * Listeners must not add or remove listeners from inside a callback, because the for-each
     * loops below would then fail with ConcurrentModificationException.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    /**
     * The contains check ignores duplicates, so a listener registered twice is still notified once
     * per event.
     */
    public void addListener(LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so listeners see an activity that is already created.
        for (LifecycleListener listener : listeners) {
            listener.onCreate2(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onDestroy2(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onStart2(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onStop2(this);
        }
    }

    public interface LifecycleListener {
        public abstract void onCreate2(MonitoredActivity activity);

        public abstract void onDestroy2(MonitoredActivity activity);

        public abstract void onStart2(MonitoredActivity activity);

        public abstract void onStop2(MonitoredActivity activity);
    }

    /**
     * Empty implementation to extend when only some of the callbacks matter.
     */
    public static class NoOpLifecycleListener implements LifecycleListener {
        @Override
        public void onCreate2(MonitoredActivity activity) {
        }

        @Override
        public void onDestroy2(MonitoredActivity activity) {
        }

        @Override
        public void onStart2(MonitoredActivity activity) {
        }

        @Override
        public void onStop2(MonitoredActivity activity) {
        }
    }
}
