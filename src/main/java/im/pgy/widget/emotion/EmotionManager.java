/*
 * getInstance creates the single manager on first use. getEmojiIds builds the list of emoji
 * drawables from EmojiRegistry on first use and caches it, and loadEmojiSet cuts that list into
 * pages for the picker. release drops the cache, so the next load reads the registry again. Both
 * the cache and the instance are guarded by synchronized methods.
 */
package im.pgy.widget.emotion;

import java.util.ArrayList;
import java.util.List;

import im.pgy.R;
import im.pgy.emoji.EmojiInfo;
import im.pgy.emoji.EmojiRegistry;
import im.pgy.utils.EditTextUtils;

/**
 * Holds the emotion sets the picker shows: the app's own emoji, read from EmojiRegistry once and
 * kept until release.
 */
public class EmotionManager {
    /**
     * Emoji per page; with the delete key they fill three rows of 7.
     */
    private static final int EMOJI_PER_PAGE = 20;

    private static EmotionManager instance;

    private List<Integer> emojiIds;

    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    private synchronized List<Integer> getEmojiIds() {
        if (emojiIds == null) {
            emojiIds = new ArrayList<>();
            // The order follows the registry map's iteration order, and that fixes the order of
            // the cells and which emoji becomes the bar icon.
            for (EmojiInfo info : EmojiRegistry.emojiByCode.values()) {
                emojiIds.add(info.drawableRes);
            }
        }
        return emojiIds;
    }

    /**
     * Appends the emoji set: its bar entry, and its pages, each ending in the delete key. For
     * example 31 emoji give 2 pages, of 20 and of 11 emoji.
     */
    void loadEmojiSet(List<EmotionBarItem> barItems, List<EmotionPage> pages) {
        List<Integer> ids = getEmojiIds();
        // Ceiling division: 40 emoji give 2 pages, 41 give 3, and none gives 0.
        int pageCount = (ids.size() + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE;
        // startPage is the number of pages already in the list, so a set appended later starts
        // after this one. With no emoji, the delete icon is used for the bar entry.
        barItems.add(new EmotionBarItem(EmotionBarItem.getDefaultId(), EmotionBarItem.TYPE_SET, pages.size(),
                ids.isEmpty() ? R.drawable.emoji_delete : ids.get(0)));
        for (int i = 0; i < pageCount; i++) {
            // Each page takes a view into the cached list, and the last page takes whatever
            // remains.
            List<Integer> cells = ids.subList(i * EMOJI_PER_PAGE, Math.min((i + 1) * EMOJI_PER_PAGE, ids.size()));
            EmotionPage page = new EmotionPage(EmotionType.PNG, EmotionBarItem.getDefaultId(), i, pageCount);
            // One extra cell holds the delete key, which always comes last.
            page.pngIds = new Integer[cells.size() + 1];
            page.names = new String[cells.size() + 1];
            for (int j = 0; j < cells.size(); j++) {
                page.pngIds[j] = cells.get(j);
                page.names[j] = EditTextUtils.getEmotionText(cells.get(j));
            }
            page.pngIds[cells.size()] = R.drawable.emoji_delete;
            // The empty name marks the delete cell as standing for no text.
            page.names[cells.size()] = "";
            pages.add(page);
        }
    }

    public synchronized void release() {
        // The next load rebuilds the list from the registry.
        emojiIds = null;
    }
}
