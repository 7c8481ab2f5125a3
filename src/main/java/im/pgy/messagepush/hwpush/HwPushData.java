/*
 * Holder for what HwPushMessageParser extracts from one notification: unread badge count, the
 * envib value as vibration, display text and an optional MessageInfo. The fields are
 * package-private, so same-package code can also set them directly. The int fields stay 0 and the
 * references stay null when the parser finds nothing.
 */
package im.pgy.messagepush.hwpush;

import im.pgy.messagepush.MessageInfo;

public class HwPushData {
    MessageInfo messageInfo;
    int unReadNumber;
    String notificationContent;
    int vibration;

    public HwPushData() {
        super();
    }

    public MessageInfo getMessageInfo() {
        return this.messageInfo;
    }

    public String getNotificationContent() {
        return this.notificationContent;
    }

    public int getUnReadNumber() {
        return this.unReadNumber;
    }

    public int getVibration() {
        return this.vibration;
    }

    public void setMessageInfo(final MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setNotificationContent(final String notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setUnReadNumber(final int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public void setVibration(final int vibration) {
        this.vibration = vibration;
    }
}
