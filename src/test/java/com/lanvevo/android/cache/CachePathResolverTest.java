/*
 * Exercises CachePathResolver, which maps keys and URLs to files under one cache directory,
 * together with CacheDatabase rows that record each file's path, timestamp and JSON extras. setUp
 * resets the singleton and reruns initPaths, so each test starts from newly initialised paths. The
 * clean test combines files, rows and timestamps to check which files survive.
 */
package com.lanvevo.android.cache;

import com.d.a.b.a.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CachePathResolverTest {
    /**
     * The same singleton serves every test, which is why setUp resets it.
     */
    private final CachePathResolver paths = CachePathResolver.getInstance();

    @Before
    public void setUp() {
        new ContextUtils(RuntimeEnvironment.getApplication(), 0, false, 0L, 0L, null);
        paths.reset();
        paths.initPaths();
    }

    @Test
    public void urlsMapToCacheFilesAndFilesKeepTheirExtension() {
        String url = "http://localhost:8090/file/a1b2.mp4?x=1";
        // The whole URL, query string included, is encoded into the file name under the cache
        // directory.
        assertEquals(paths.getCachePath() + StringUtils.encodeKey(url), paths.getCachePath(url, false));
        // With true, the file also keeps the URL's extension. The extension is taken from before
        // the query string, so "a1b2.mp4?x=1" ends in .mp4.
        assertTrue(paths.getPath(url, true).endsWith(StringUtils.encodeKey(url) + ".mp4"));
        // An empty key gives no path at all.
        assertNull(paths.getCachePath("", false));

        assertTrue(paths.saveBytes("key 1/2", new byte[] { 1, 2 }));
        // A key containing a space and a slash still maps to a working file, whose bytes copy into
        // another key's file.
        assertTrue(paths.copyCache(paths.getCachePath("key 1/2", false), "other key"));
        assertArrayEquals(new byte[] { 1, 2 }, paths.readBytes(paths.getCachePath("other key", false)));
    }

    @Test
    public void cleanDropsStaleFilesButKeepsPersistentAndRecentOnes() throws Exception {
        String stale = paths.getCachePath("stale", false);
        String kept = paths.getCachePath("kept", false);
        String recent = paths.getCachePath("recent", false);
        for (String path : new String[] { stale, kept, recent }) {
            assertTrue(paths.saveBytes(path, new byte[] { 7 }));
        }
        // 8 days back: 8 * 24 * 60 * 60 * 1000 = 691,200,000 ms.
        long old = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
        // An old row marked not persistent, so clean must delete both the file and its row.
        CacheDatabase.getInstance().saveEntry(null, old, stale, "", "{\"persistent\":false}");
        // The same age, but persistent is true, so the file is kept.
        CacheDatabase.getInstance().saveEntry(null, old, kept, "", "{\"persistent\":true}");
        // recent gets a current timestamp through touch, so clean keeps it along with its row.
        paths.touch(recent, false);

        paths.clean();

        assertFalse(new File(stale).exists());
        assertNull(CacheDatabase.getInstance().queryByPath(stale));
        assertTrue(new File(kept).exists());
        assertTrue(new File(recent).exists());
        assertNotNull(CacheDatabase.getInstance().queryByPath(recent));
    }

    @Test
    public void cacheRowsAreFoundByPathEvenWithQuotes() {
        // The apostrophe in the path checks that lookups by path work when the path contains a
        // quote.
        String path = paths.getCachePath() + "it's";
        CacheDatabase database = CacheDatabase.getInstance();
        database.saveEntry(null, 5L, path, "ref", "");
        assertEquals(5L, database.queryByPath(path).getTimestamp());
        // After updateTimestamp, the row must show the new time through queryAll, a map keyed by
        // path.
        database.updateTimestamp(path, 9L);
        assertEquals(9L, database.queryAll().get(path).getTimestamp());
        assertNotNull(database.queryIdByPath(path));
        database.deleteByPath(path);
        assertNull(database.queryByPath(path));
    }
}
