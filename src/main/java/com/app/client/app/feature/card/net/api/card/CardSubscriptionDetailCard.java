/*
 * Builds an encrypted request under the same "card/sub" alias as CardSubscriptionCard. It takes a
 * Version instead and maps it with UnsubscribeMapper, so the two classes differ only in payload
 * type and mapping.
 */
package com.app.client.app.feature.card.net.api.card;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.service.remote.api.transport.request.param.Version;

@TableAlias(value = "card/sub")
public final class CardSubscriptionDetailCard extends EncryptedRequest {

    private final Version data;

    public CardSubscriptionDetailCard(final RequestContext context, final Version data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.card.UnsubscribeMapper.toUnsubscribeMap(data));
    }
}
