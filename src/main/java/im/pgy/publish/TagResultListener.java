package im.pgy.publish;

import com.d.b.a.l.a.b.b.a.a.CardsState;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class TagResultListener implements RequestContext {
    final TagListenerRegistrar registrar;

    TagResultListener(TagListenerRegistrar tagListenerRegistrar) {
        registrar = tagListenerRegistrar;
    }

    @Override
    public void onEvent(NetEvent event) {
        // Failed requests are dropped without notice; a success is assumed to be a CardsState.
        if (event.isSuccess()) {
            registrar.activity.applyTags(((CardsState) event).getCards());
        }
    }
}
