/*
 * Holds a card note tied to a reference id: a summary string and note text, which is read back as
 * an optional.
 */
package com.example.app.core.model.note;

import com.example.framework.core.base.model.data.BaseModel;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

public final class CardNote extends BaseModel {
    private String summary = "";
    private String note;

    public CardNote(long refId, String summary, String note) {
        super(refId);
        this.summary = summary;
        this.note = note;
    }

    public Optional<String> getNote() {
        // Null and empty text both come back absent, so callers handle a single no-note case.
        return Optional.fromNullable(Strings.emptyToNull(note));
    }

    public String getSummary() {
        return summary;
    }
}
