/*
 * Calls clearAll on the shared data store when a basic event succeeds; failed events are ignored.
 */
package com.app.client.core.api.http.service.handler.basic;

import com.d.b.a.data.DataStore;
import com.d.a.b.a.o.c.b.a.NetEvent;

public final class ClearDataHandler {
    
    public void onBasicEvent(NetEvent evt) {
        if (evt.isSuccess()) {
            DataStore profileStore = DataStore.getInstance();
            profileStore.clearAll();
        }
    }
    
}
