/*
 * Builds an encrypted request under the "card/csubs" alias that carries a set of long values.
 */
package com.app.client.app.feature.card.net.api.card;

import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.util.Action;
import com.app.client.core.service.remote.api.transport.request.param.LongSet;

@TableAlias(value = "card/csubs")
public final class CardSubscriptionListCard extends EncryptedRequest {

    private final LongSet data;

    public CardSubscriptionListCard(final RequestContext context, final LongSet data) {
        super(context);
        this.data = data;
    }

    public Action buildAction() {
        // Mapping happens on each buildAction call, not in the constructor, so each call maps the
        // stored LongSet afresh with CardIdListMapper.
        return sendEncrypted(com.app.feature.cards.data.remote.api.mapper.card.CardIdListMapper.toCardIdListMap(data));
    }
}
