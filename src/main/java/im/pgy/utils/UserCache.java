/*
 * Two static maps shared by all threads: each single get or put is synchronized, but iterating
 * over a map needs a lock on that map.
 */
package im.pgy.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Nicknames and avatar urls by user id, as far as they are known in this run.
 */
public class UserCache {
    public static final Map<Long, String> nicknames = Collections.synchronizedMap(new HashMap<Long, String>());
    public static final Map<Long, String> avatarUrls = Collections.synchronizedMap(new HashMap<Long, String>());
}
