package im.pgy.publish;

import com.sdk.app.protocol.message.response.operation.card.list.CardListResult;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

class TagResultListener implements RequestContext {
    final TagListenerRegistrar registrar;

    TagResultListener(TagListenerRegistrar tagListenerRegistrar) {
        registrar = tagListenerRegistrar;
    }

    @Override
    public void onEvent(NetEvent event) {
        // Failed requests are dropped without notice; a success is assumed to be a CardListResult.
        if (event.isSuccess()) {
            registrar.activity.applyTags(((CardListResult) event).getCards());
        }
    }
}
