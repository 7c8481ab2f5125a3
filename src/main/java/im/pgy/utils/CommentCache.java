/*
 * Holds static maps and flags that any screen can read or write for the life of the process.
 * Nothing here clears them, so an entry stays until a caller overwrites or removes it.
 */
package im.pgy.utils;

import com.app.client.core.account.chat.ChatMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State shared between screens for the posts seen in this run: what the feed cached, what the
 * detail screen learned (edited, subscribed), and the post the image viewer shows.
 */
public class CommentCache {
    /**
     * Post id to the post's cache value, as the feed loaded it.
     */
    public static final Map<Long, Object> entries = Collections.synchronizedMap(new HashMap<Long, Object>());
    /**
     * Every map is synchronized, so a single get or put is atomic, but iterating one needs the
     * code to hold the map's own lock.
     */
    public static final Map<Long, Boolean> editedFlags = Collections.synchronizedMap(new HashMap<Long, Boolean>());
    public static final Map<Long, Boolean> subscribeStates = Collections.synchronizedMap(new HashMap<Long, Boolean>());
    public static final Map<Long, Boolean> collectStates = Collections.synchronizedMap(new HashMap<Long, Boolean>());
    /**
     * User id to whether the user's current card is subscribed.
     */
    public static final Map<Long, Boolean> statusMap = Collections.synchronizedMap(new HashMap<Long, Boolean>());
    /**
     * Set while the app update is downloading.
     */
    public static final AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * An AtomicBoolean, so compareAndSet lets exactly one thread switch the flag at a time.
     */
    public static final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * The post whose images the viewer opened from the detail screen shows.
     */
    public static ChatMessage currentMessage;
}
