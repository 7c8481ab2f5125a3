/*
 * Settings component whose only default reads the app id from the ConnectionInfo singleton; an
 * implementer may override it.
 */
package com.shared.lib.client.core.services;

import com.lanvevo.android.env.ConnectionInfo;

/**
 * The client configuration component of the settings registry (AbstractSettings).
 */
public interface Config {
    /**
     * The id the server knows this app by, from the app's settings file.
     */
    default long getAppId() {
        return ConnectionInfo.getInstance().getAppId();
    }
}
