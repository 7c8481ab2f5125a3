/*
 * Tracks one activity through a weak reference. The reference is updated when an activity is
 * created or resumed, and cleared when that same activity is destroyed.
 */
package im.pgy.mainview.share;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in front, for code that must show something over it (the push SDK's
 * resolution dialogs). Registered on the application.
 */
public class ActivityLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak, so holding it never keeps a closed activity in memory; get returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * The last resumed activity, or null when none is alive.
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity counts as current even before it resumes.
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is the one being held. For example, if B was
        // resumed over A and A is then destroyed, B stays current.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
