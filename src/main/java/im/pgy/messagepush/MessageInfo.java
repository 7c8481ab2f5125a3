/*
 * Mutable holder for the codes, ids and extra text of one pushed message, filled field by field by
 * HwPushMessageParser from a notification's custom object.
 */
package im.pgy.messagepush;

public class MessageInfo {
    private long messageCode;
    private long referId;
    private long userId;
    private String extra;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessageCode(long messageCode) {
        this.messageCode = messageCode;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }
}
