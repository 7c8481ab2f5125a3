/*
 * Acts as a request callback whose onEvent discards every result; the MessageListener passed in is
 * only stored.
 */
package im.pgy.service;

import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class EmptyResultListener implements RequestContext {

    final MessageService.MessageListener listener;

    EmptyResultListener(MessageService.MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(NetEvent result) {

    }

}
