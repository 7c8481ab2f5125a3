/*
 * Loads card/gnrs entries for a Batch into CardRepository as records. initBody builds an
 * EntriesState from the Batch, and UnrepaidCreditParser fills it from the response. onBodyPrepared
 * then writes the entries and their count to the repository.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.feature.cards.data.remote.api.mapper.card.CsrMapper;
import com.app.client.core.service.remote.api.transport.request.param.Batch;
import com.d.b.a.l.a.b.b.a.a.EntriesState;
import com.app.client.core.feature.remote.api.parser.credit.UnrepaidCreditParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.c.request.EncryptedRequest;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("card/gnrs") public final class CardGnrsAction extends EncryptedRequest {

    private final Batch request;

    public CardGnrsAction(RequestContext context, Batch reference) {
        super(context);
        request = reference;
    }

    @Override
    protected void initBody() {
        body = new EntriesState(request);
    }

    /**
     * Records and their count change only on success. The cast to EntriesState is done before the
     * check, for every result.
     */
    @Override
    protected void onBodyPrepared(NetEvent message) {
        EntriesState entries = (EntriesState) message;
        if (entries.isSuccessful()) {
            // A token means the entries are appended to the stored records; no token means they
            // replace them.
            if (request.getToken().isPresent()) {
                CardRepository.getInstance().appendRecords(entries.getEntries());
            } else {
                CardRepository.getInstance().setRecords(entries.getEntries());
            }
            // Runs after either branch, so the stored count is the count from the latest reply.
            // For example, appending 10 entries to 20 stored ones sets whatever count the reply
            // carries, not a sum worked out here.
            CardRepository.getInstance().setRecordCount(entries.getCount());
        }
    }

    @Override
    protected void onResponseText(String response) throws ParseException {
        UnrepaidCreditParser.parse(response, (EntriesState) body);
    }

    public Action send() {
        return sendDefault(CsrMapper.toCsrMap(request));
    }
}
