/*
 * Loads crdctgry/l card data into CardRepository. Because it extends BaseCardAction, its events go
 * through the shared EventBus2. CreditLimitParser fills a CardsState body, and on success
 * onBodyPrepared merges the parsed cards into the stored items.
 */
package com.app.client.app.feature.card.net.api.card;

import com.app.client.app.data.CardRepository;
import com.app.client.app.feature.card.net.api.base.BaseCardAction;
import com.d.b.a.l.a.b.b.a.a.CardsState;
import com.app.client.core.feature.remote.api.parser.credit.CreditLimitParser;
import com.d.a.b.a.annotations.TableAlias;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;

@TableAlias("crdctgry/l") public class CategoryAction extends BaseCardAction {

    public CategoryAction(RequestContext context) {
        super(context);
    }

    @Override protected void initBody() {
        body = new CardsState();
    }

    @Override protected void onBodyPrepared(NetEvent event) {
        // The cast comes before the success check, so failed messages must also be CardsState.
        CardsState cards = (CardsState) event;
        if (cards.isSuccessful()) {
            CardRepository.getInstance().mergeItems(cards.getCards());
        }
    }

    @Override protected void onResponseText(String response) throws ParseException {
        CreditLimitParser.parse(response, (CardsState) body);
    }

    /**
     * Unlike the card actions, this class has no send; this method only returns getPrimaryKey().
     */
    public Action getSecondaryKey() {
        return getPrimaryKey();
    }

}
