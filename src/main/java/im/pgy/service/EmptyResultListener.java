package im.pgy.service;

import com.core.base.lib.common.net.config.RequestContext;
import com.core.base.lib.common.net.config.model.entity.NetEvent;

class EmptyResultListener implements RequestContext {

    final MessageService.MessageListener listener;

    EmptyResultListener(MessageService.MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Net events are ignored here; the wrapped listener is never called.
     */
    @Override
    public void onEvent(NetEvent result) {

    }

}
