/*
 * Serializes a FlagState event into JSON. The name, status, value and two labels are always
 * written. The do-not-disturb window is then encoded in one of three ways, depending on whether it
 * is present and enabled.
 */
package com.app.feature.cards.data.remote.api.mapper.client;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.a.JsonObject;
import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.app.client.app.feature.card.net.model.request.values.FlagState;

public final class EventMapper
{
    public static JsonObject toEventMap(FlagState value) {
        final JsonBuilder builder = new JsonBuilder()
                .put("en", value.getEventName()).put("es", value.getEventStatus()).put("ev", value.getEventValue())
                .put("ecrdn", value.getPrimary()).put("ecrdrn", value.getSecondary());
        // An absent window omits "dnds" and "dnde" entirely. A present window always writes both
        // keys.
        if (value.getQuietWindow().isPresent()) {
            final DndPeriod quietWindow = value.getQuietWindow().get();
            if (value.getQuietWindow().get().isEnabled()) {
                builder.put("dnds", quietWindow.getStart().toString());
                builder.put("dnde", quietWindow.getEnd().toString());
            } else {
                // A present but disabled window sends empty strings instead of omitting the keys,
                // so the receiver sees "window cleared" rather than "no change".
                builder.put("dnds", "");
                builder.put("dnde", "");
            }
        }
        return builder.build();
    }
}
