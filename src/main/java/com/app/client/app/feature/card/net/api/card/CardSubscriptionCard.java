/*
 * Builds an encrypted request under the "card/sub" alias from a Count. The constructor only stores
 * the Count, and each buildAction call turns it into a map with SubscribeMapper and sends that map
 * encrypted.
 */
package com.app.client.app.feature.card.net.api.card;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.service.remote.api.transport.request.param.Count;

@TableAlias(value = "card/sub")
public final class CardSubscriptionCard extends EncryptedRequest {

    private final Count data;

    public CardSubscriptionCard(final RequestContext context, final Count data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.card.SubscribeMapper.toSubscribeMap(data));
    }
}
