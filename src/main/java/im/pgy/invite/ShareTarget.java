/*
 * Numbers the share destinations 0 to 6 so they can be passed around as plain ints.
 */
package im.pgy.invite;

public enum ShareTarget {

    WeChat(0),
    WeChatMoments(1),
    WeiBo(2),
    QQ(3),
    QZone(4),
    COPY_LINK(5),
    MORE(6);

    private final int value;

    private ShareTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Linear search over the constants. An unknown value such as 9 falls back to WeChat rather
     * than null.
     */
    public static ShareTarget from(int value) {
        for (ShareTarget category : ShareTarget.values()) {
            if (category.getValue() == value) {
                return category;
            }
        }
        return  WeChat;
    }
}
