package im.pgy.publish;

import com.sdk.app.protocol.message.response.operation.card.list.CardListResult;
import com.d.a.b.a.util.ResultCallback;
import com.sdk.core.common.lib.net.request.response.model.RequestResult;

class TagResultListener implements ResultCallback {
    final TagListenerRegistrar registrar;

    TagResultListener(TagListenerRegistrar tagListenerRegistrar) {
        registrar = tagListenerRegistrar;
    }

    @Override
    public void onEvent(RequestResult event) {
        // Failed requests are dropped without notice; a success is assumed to be a CardListResult.
        if (event.isSuccess()) {
            registrar.activity.applyTags(((CardListResult) event).getCards());
        }
    }
}
