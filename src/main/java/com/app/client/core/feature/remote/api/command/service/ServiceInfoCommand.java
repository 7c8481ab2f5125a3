/*
 * Requests the product list from the "srv/gsi" endpoint and keeps a local copy. initBody creates
 * the ProductHolder that onResponseText fills through SktListParser. onBodyPrepared then saves the
 * list in serialized form in CommentRepository, caches its items and asks ConnectionFacade to
 * connect. After an eligible failure it instead schedules a ServiceRetryTask. onFinished posts the
 * body on EventBus2.
 */
package com.app.client.core.feature.remote.api.command.service;

import com.app.framework.lib.core.annotations.Endpoint;
import com.d.a.b.a.m.a.ParseException;
import com.app.sdk.core.base.net.socket.route.EndpointList;
import com.d.a.b.a.o.c.RequestContext;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.app.framework.lib.core.net.cache.ProductCache;
import com.d.a.b.a.scheduling.Tasks;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.StringUtils;
import com.d.b.a.connection.ConnectionFacade;
import com.app.feature.card.data.repository.CommentRepository;
import com.d.b.a.d.serial.ItemListCodec;
import com.app.client.core.event.bus.EventBus2;
import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.app.client.core.service.remote.api.transport.event.holder.ProductHolder;
import com.app.client.app.feature.card.net.api.base.BaseCardAction;
import com.app.client.core.api.http.service.parser.config.SktListParser;

@Endpoint(value = "srv/gsi")
public final class ServiceInfoCommand extends BaseCardAction {

    public ServiceInfoCommand(RequestContext context) {
        super(context);
    }

    // The request failed although an account and a user are known
    private boolean shouldRetry(NetEvent result) {
        // A user id of -1 counts as no current user, so a failure with no user or no account id
        // returns false.
        return !result.isSuccess()
                && !StringUtils.isEmpty(AccountManager.getInstance().getAccountId())
                && CurrentUserManager.getInstance().getUserId() != -1;
    }

    @Override
    protected void initBody() {
        body = new ProductHolder();
    }

    @Override
    protected void onBodyPrepared(NetEvent result) {
        CommentRepository repository = CommentRepository.getInstance();
        if (result.isSuccess()) {
            // The cast relies on result being the ProductHolder that initBody creates.
            ProductHolder holder = (ProductHolder) result;
            EndpointList product = holder.getProduct();
            repository.saveSerialized(ItemListCodec.serialize(product));
            ProductCache.store(product.getItems());
            // Runs only after the new list has been serialized and cached.
            ConnectionFacade.getInstance().connectIfAvailable();
        } else if (shouldRetry(result)
                && StringUtils.isEmpty(repository.getSerialized())) {
            // Nothing cached yet, so try again after five seconds
            Runnable task = new ServiceRetryTask(this);
            // A failure when a serialized list already exists schedules nothing and leaves the
            // saved copy untouched.
            Tasks.postDelayed(task, 5000L);
        }
    }

    @Override
    protected void onResponseText(String responseText) throws ParseException {
        SktListParser.fillSktList(responseText, (ProductHolder) body);
    }

    @Override
    protected void onFinished() {
        EventBus2.getInstance().post(body);
    }

    public Action getSecondaryKey() {
        // Reuses the primary key, so both keys of this command return the same action.
        return getPrimaryKey();
    }
}
