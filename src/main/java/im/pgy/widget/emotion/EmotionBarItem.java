/*
 * A plain value holder that EmotionManager fills and EmotionBarAdapter shows. getDefaultId returns
 * EMOJI_SET_ID, which the emoji pages also carry as their barId.
 */
package im.pgy.widget.emotion;

/**
 * One entry of the bar under the emotion pager. An entry of TYPE_SET stands for an emotion set
 * whose pages start at startPage; tapping it selects it.
 */
public class EmotionBarItem {
    public static final int TYPE_SET = 1;
    /**
     * The app's own emoji, the set shown first.
     */
    static final String EMOJI_SET_ID = "emoji";

    private final String id;
    public final int type;
    /**
     * The index, in the full page list, of this set's first page.
     */
    public final int startPage;
    public final int iconRes;

    public EmotionBarItem(String id, int type, int startPage, int iconRes) {
        this.id = id;
        this.type = type;
        this.startPage = startPage;
        this.iconRes = iconRes;
    }

    public static String getDefaultId() {
        return EMOJI_SET_ID;
    }

    public String getId() {
        return id;
    }
}
