/*
 * Fetches card/gcrd items for a Range and stores them in CardRepository. The body starts as an
 * empty ItemsState, and onResponseText fills it with CreditLineParser. onBodyPrepared then reads
 * the parsed items and either appends them or replaces the stored list, depending on whether the
 * Range has a start.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.cache.card.CardCache;
import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CategoryLocationMapper;
import com.app.client.core.service.remote.api.transport.request.param.Range;
import com.d.b.a.l.a.b.b.a.a.ItemsState;
import com.app.client.core.feature.remote.api.parser.credit.CreditLineParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;
import java.util.List;

@TableAlias("card/gcrd") public final class CardGcrdAction extends EncryptedRequest {

    private final Range request;

    public CardGcrdAction(RequestContext context, Range location) {
        super(context);
        request = location;
    }

    @Override
    protected void initBody() {
        body = new ItemsState();
    }

    @Override
    protected void onBodyPrepared(NetEvent message) {
        if (message.isSuccessful()) {
            // Cleared on every successful result before the repository changes; a failed result
            // leaves both the sync mark and the items alone.
            CardCache.getInstance().setLastSync((Long) null);
            ItemsState items = (ItemsState) message;
            // A Range with a start adds the new items to those already stored; a Range without one
            // replaces the stored list with them.
            if (request.getStart().isPresent()) {
                CardRepository.getInstance().appendItems(items.getItems());
            } else {
                CardRepository.getInstance().setItems((List) items.getItems());
            }
        }
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        CreditLineParser.parse(response, (ItemsState) body);
    }

    public Action send() {
        return sendDefault(CategoryLocationMapper.toCategoryLocationMap(request));
    }
}
