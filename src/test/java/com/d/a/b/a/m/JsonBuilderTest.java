/*
 * Checks JsonBuilder's put and add variants: null values, absent values and calls with a false
 * condition add no key, while present values can be read back by key.
 */
package com.d.a.b.a.m;

import com.d.a.b.a.m.a.JsonObject;
import com.google.common.base.Optional;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class JsonBuilderTest {

    @Test
    public void nullAndAbsentValuesAreSkipped() {
        JsonObject json = new JsonBuilder()
                .put("n", (Object) null)
                .put("o", Optional.absent())
                .putOptional("po", Optional.<Long>absent())
                .putIfSet("ps", Optional.<Long>absent())
                .putNullable("pn", null)
                .putIf(false, "pf", 1)
                .addIf(false, "af", 1)
                .addOptional("ao", Optional.absent())
                .build();

        // The output is the empty object only if every call in the chain above was skipped.
        assertEquals("{}", json.toString());
    }

    @Test
    public void presentValuesArePutUnderBothSpellings() {
        JsonObject json = new JsonBuilder()
                .put("a", 1)
                .put("o", Optional.of("x"))
                .putIfSet("s", Optional.of(5L))
                .putIf(true, "t", true)
                .add("b", "text")
                .addOptional("ao", Optional.of(2))
                .build();

        // Each key, written by a different method, is read back with the matching typed JsonUtil
        // getter.
        assertEquals(1, JsonUtil.getInt(json, "a"));
        assertEquals("x", JsonUtil.getString(json, "o"));
        // putIfSet with a present Optional stores the Long it holds, read back here as 5L.
        assertEquals(5L, JsonUtil.getLong(json, "s"));
        assertEquals("text", JsonUtil.getString(json, "b"));
        assertEquals(2, JsonUtil.getInt(json, "ao"));
        assertEquals(true, JsonUtil.getBoolean(json, "t"));
        assertFalse(json.has("missing"));
    }
}
