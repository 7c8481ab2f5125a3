/*
 * Copies a query's fields into a ConversationInfo stamped with the current server time.
 * CardRepository.saveCardData stores the result and uses its name as the row key.
 */
package com.app.feature.card.data.mapper;

import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ConversationInfo;
import com.app.client.core.service.remote.api.transport.request.param.Query;

/**
 * 项目映射
 */
public final class ListItemMapper {

    public static ConversationInfo mapListItem(final Query item) {
        return new ConversationInfo(item.getName(), item.getSort(), item.getScope(), item.getItems(), item.getIds(), Urls.serverTimeMillis());
    }
}
