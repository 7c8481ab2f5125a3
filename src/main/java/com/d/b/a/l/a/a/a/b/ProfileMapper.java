/*
 * Builds a CardNote from a JSON object through JsonFields; the optional text reaches CardNote as
 * null when it is absent.
 */
package com.d.b.a.l.a.a.a.b;

import com.d.a.b.a.m.JsonFields;
import com.d.a.b.a.m.a.JsonObject;
import com.example.app.core.model.note.CardNote;

public final class ProfileMapper {

    public static CardNote parseProfile(JsonObject item) {
        long cardId = JsonFields.getLong(item, "");
        String customerId = JsonFields.getString(item, "");
        String text = JsonFields.getOptionalString(item, "").orNull();

        return new CardNote(cardId, customerId, text);
    }
}
