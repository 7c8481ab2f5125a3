/*
 * A single callback, onBackground, that subclasses implement to react to backgrounding.
 */
package com.app.sdk.core.api.network.lifecycle;

/**
 * Told by ForegroundServiceManager when the app goes to the background.
 */
public abstract class LifecycleHandler {

    public abstract void onBackground();
}
