/*
 * Reports app foreground and background changes to registered listeners by counting activity
 * starts and stops through lifecycle callbacks. One shared instance comes from getInstance, and
 * init registers it with the Application. Listeners are called only on the start or stop that
 * moves the count between zero and one.
 */
package im.pgy.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.d.a.b.a.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities. Going from zero to one reports foreground, and going from one to zero
 * reports background. Call init once so that each start and stop is counted once.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks
{
    private int startedCount = 0;
    /**
     * Copy-on-write, so listeners can be added while a notification loop is running over them.
     */
    private CopyOnWriteArrayList<Listener> listeners;
    /**
     * The install channel's name, set once ChannelManager knows it.
     */
    private String channel;

    public ForegroundTracker()
    {
        startedCount = 0;
        listeners = new CopyOnWriteArrayList<Listener>();
    }

    public static ForegroundTracker getInstance()
    {
        // The holder class creates the instance on the first call, and JVM class loading ensures
        // it is created only once.
        return ForegroundTracker.InstanceHolder.instance;
    }

    public void init(Application application)
    {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Only the first start after none are running counts as foreground; a second activity
        // starting moves the count from 1 to 2 without notifying anyone.
        ++startedCount;
        if (startedCount == 1)
        {
            for (Listener listener : listeners)
            {
                try
                {
                    // Each listener's exception is logged and swallowed, so the remaining
                    // listeners still hear the change.
                    listener.onForeground();
                }
                catch (Exception ex)
                {
                    Logger.logWarning(ex.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        // Stopping the last started activity, moving the count from 1 to 0, reports background.
        --startedCount;
        if (startedCount == 0)
        {
            for (Listener listener : listeners)
            {
                try
                {
                    listener.onBackground();
                }
                catch (Exception ex)
                {
                    Logger.logWarning(ex.getMessage());
                }
            }
        }
    }

    public static interface Listener
    {
        void onForeground();

        void onBackground();
    }

    private static class InstanceHolder
    {
        public static final ForegroundTracker instance = new ForegroundTracker();
    }
}
