/*
 * Reply kinds with stable integer codes, 0 for a post and 1 for a comment.
 */
package im.pgy.mainview.detail;

public enum ReplyType {

    REPLY_POST(0), REPLY_COMMENT(1);

    private final int value;

    private ReplyType(int value) {
        this.value = value;
    }

    /**
     * Scans the values in order for a matching code. Unknown codes fall back to REPLY_POST, so
     * from(1) gives REPLY_COMMENT and from(5) gives REPLY_POST.
     */
    public static ReplyType from(int value) {
        ReplyType[] types = values();
        int l = types.length;
        int index = 0;

        do {
            if(index >= l) {
                return REPLY_POST;
            }

            ReplyType type = types[index];
            if(type.getValue() == value) {
                return type;
            }

            ++index;
        } while(true);
    }

    public int getValue() {
        return this.value;
    }
}
