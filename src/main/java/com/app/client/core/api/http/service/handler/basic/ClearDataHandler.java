package com.app.client.core.api.http.service.handler.basic;

import com.d.b.a.data.DataStore;
import com.app.sdk.core.base.net.http.auth.result.NetEvent;

public final class ClearDataHandler {
    
    public void onBasicEvent(NetEvent evt) {
        // Only a successful event wipes the data store; failures leave it intact.
        if (evt.isSuccess()) {
            DataStore profileStore = DataStore.getInstance();
            profileStore.clearAll();
        }
    }
    
}
