/*
 * Stores send box items through the publish code and reads them back through SendboxManager and
 * through raw SQL on the same singleton database. The item helper writes a row with persist. Each
 * test then changes, finishes, removes or lists rows and checks what the lookups return. Every
 * test starts from an emptied table, so row counts and list sizes count only its own rows.
 */
package com.lanvevo.android.cache;

import com.lanvevo.android.publish.PublishHandler;
import com.lanvevo.android.publish.PublishItem;

import im.pgy.publish.SendboxManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Send box rows as the publish code writes them (PublishItem.persist, finish, remove) and as the
 * send box jobs read them (SendboxManager's lookups by key, by type and id, and its list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendBoxDatabaseTest {
    private static final int CHAT_PHOTO = 1799;

    @Before
    public void setUp() {
        // The instance is never used; it is built only for its constructor's effects with the test
        // application, before the database singleton is touched.
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
        // Emptied so that rows from an earlier test in the same process cannot spoil the count of
        // one or the list of two.
        SendBoxDatabase.getInstance().clear();
    }

    /**
     * Writes a CHAT_PHOTO row keyed by key, with the given files as tags and status 97, and
     * returns the live item so the test can change it further.
     */
    private static PublishItem item(String key, long id, String... files) {
        PublishItem item = PublishHandler.createHandler(CHAT_PHOTO);
        item.setPath(key);
        item.setId(id);
        item.setLabel("label " + key);
        item.setContent("{\"msg\":\"hi\"}");
        item.setTags(Arrays.asList(files));
        item.setStatus(97);
        item.persist();
        return item;
    }

    @Test
    public void aStoredItemComesBackWithItsFilesAndStateUntilRemoved() {
        // The key holds a quote character, so every lookup below also checks that such a key
        // survives the trip through SQL.
        PublishItem item = item("it's 1", 5L, "/sd/a.jpg", "/sd/b.jpg");
        item.getResults().put("/sd/a.jpg", "photo/a.jpg");
        item.setStatus(101);
        // Persisting the same key a second time must update the row, because the count query below
        // still expects exactly one row.
        item.persist();

        PublishItem read = SendboxManager.getInstance().findItemByPath("it's 1");
        assertEquals("label it's 1", read.getLabel());
        assertEquals("{\"msg\":\"hi\"}", read.getContent());
        assertEquals(101, read.getStatus());
        assertEquals(Arrays.asList("/sd/a.jpg", "/sd/b.jpg"), read.getFilePaths());
        // The test expects the URL to be the last of the two files.
        assertEquals("/sd/b.jpg", read.getUrl());
        assertEquals(Arrays.asList("1"), SendBoxDatabase.getInstance().query("select count(*) from SENDBOXTABLE"));
        assertEquals("it's 1", SendboxManager.getInstance().findItem(CHAT_PHOTO, 5L).getKey());
        // The same id under another type finds nothing, so findItem must match type and id
        // together.
        assertNull(SendboxManager.getInstance().findItem(1797, 5L));

        read.setStatus(99);
        read.setMessage("timeout");
        // finish writes the status and the message. parse then reads a fresh copy, so the asserts
        // see the stored values and not the object in hand.
        read.finish();
        assertEquals(99, PublishItem.parse("it's 1").getStatus());
        assertEquals("timeout", PublishItem.parse("it's 1").getErrorMessage());

        read.remove();
        assertNull(PublishItem.parse("it's 1"));
    }

    @Test
    public void theListHoldsTheCurrentUsersItemsOfOneTypeAndIdNewestFirst() throws Exception {
        item("old", 5L, "/sd/a.jpg");
        // More than a second passes between the two writes, so "new" is stored later than "old"
        // and the newest-first order is settled.
        Thread.sleep(1100);
        item("new", 5L, "/sd/b.jpg");
        item("other id", 6L, "/sd/c.jpg");
        // This row has the same type and id but another user id and key, and is written straight
        // into the table. The list must leave it out, just as it leaves out id 6.
        SendBoxDatabase.getInstance().execSql("insert into SENDBOXTABLE (ID,USERID,UUID,TYPE,STATUS) values('5','7','other user'," + CHAT_PHOTO + ",97)");

        List<PublishItem> list = SendboxManager.getInstance().listItems(CHAT_PHOTO, 5L);
        assertEquals(2, list.size());
        assertEquals("new", list.get(0).getKey());
        assertEquals("old", list.get(1).getKey());
    }
}
