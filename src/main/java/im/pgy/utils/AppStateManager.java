/*
 * Keeps one process-wide foreground flag that starts as background and changes only through the
 * two enter calls; the holder class creates the single instance on the first getInstance call.
 */
package im.pgy.utils;

/**
 * Whether the app as a whole is in the foreground, as the foreground listener of the application
 * reports it.
 */
public class AppStateManager
{
    /**
     * Volatile, so a write from one thread is seen by reads on any other.
     */
    private volatile boolean foreground = false;

    public static AppStateManager getInstance()
    {
        return InstanceHolder.instance;
    }

    public void enterBackground()
    {
        foreground = false;
    }

    public void enterForeground()
    {
        foreground = true;
    }

    private static class InstanceHolder
    {
        public static final AppStateManager instance = new AppStateManager();
    }
}
