/*
 * On a successful count event, writes the count to the data store and then dispatches it, so the
 * store already holds the value when the dispatcher receives it.
 */
package com.app.client.core.api.http.service.handler.basic;

import com.d.b.a.l.a.b.b.a.a.CountState;
import com.d.b.a.data.DataStore;
import com.app.client.core.event.bus.CountDispatcher;

public final class CountHandler {

    public void onCountEvent(CountState evt) {
        if (evt.isSuccess()) {
            int count = evt.getCount();
            
            DataStore profileStore = DataStore.getInstance();
            profileStore.updateCount(count);

            CountDispatcher counter = CountDispatcher.getInstance();
            counter.dispatch(count);
        }
    }

}
