/*
 * Writes awkward text through two registry tables and reads it back unchanged. The text holds
 * quotes, percent signs, SQL-like statements, backticks, comment markers and non-ASCII characters.
 */
package com.d.a.b.a.store;

import com.d.a.b.a.l.Analytics;
import com.d.a.b.a.store.tables.base.RegistryTable;
import com.d.a.b.a.store.tables.base.UserRegistryTable;
import com.lanvevo.android.cache.ContextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValueEscapingTest {
    private static final String TEXT = "it's 50% a+b'); DROP TABLE `sdk_registry`; -- 你好";

    @Before
    public void setUp() {
        // Sets up the context that the storage reaches through ContextUtils, before any table is
        // opened.
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
    }

    @Test
    public void quotedAndEncodedTextComesBackAsWritten() {
        RegistryTable registry = Analytics.getRowSource().getStorage();
        registry.putValue(7L, TEXT);
        // A literal percent-encoded string must come back as written, not decoded.
        registry.putValue(8L, "%27");
        assertEquals(TEXT, registry.getValueByKey(7L).get());
        assertEquals("%27", registry.getValueByKey(8L).get());

        UserRegistryTable users = Analytics.getRowSource().getStorageSource().getUserRegistryTable();
        // The user table is keyed by two ids, and the same text must round-trip there too.
        users.put(5L, 22L, TEXT);
        assertEquals(TEXT, users.get(5L, 22L).get());
    }
}
