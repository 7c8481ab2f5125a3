package com.lanvevo.android.crypto;

import com.app.sdk.core.api.event.listener.base.ConnectionListenerAdapter;

/**
 * The connection listener SdkInitializer registers when none is: it ignores every event.
 */
public class ConnectionListener extends ConnectionListenerAdapter {
}
