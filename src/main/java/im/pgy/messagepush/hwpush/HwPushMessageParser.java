/*
 * Turns a push payload into HwPushData. The outer JSON's notification_content field is itself a
 * JSON string, which is parsed again to read badge, envib, content and an optional custom object
 * that becomes a MessageInfo. On a ParseException the error is logged, and callers still get the
 * object as filled so far.
 */
package im.pgy.messagepush.hwpush;

import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.d.a.b.a.m.a.ParseException;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.messagepush.MessageInfo;

public class HwPushMessageParser {
    public static HwPushData parser(final String message) {
        final HwPushData hwPushData = new HwPushData();
        try {
            final String content = JsonUtil.getString(JsonFactory.parse(message), "notification_content");
            // An empty inner string leaves the result at its defaults: counts of 0 and no content
            // or MessageInfo.
            if (!StringUtils.isEmpty(content)) {
                final JsonObject notification = JsonFactory.parse(content);
                hwPushData.setUnReadNumber(JsonUtil.getInt(notification, "badge"));
                hwPushData.setVibration(JsonUtil.getInt(notification, "envib"));
                hwPushData.setUnReadNumber(JsonUtil.getInt(notification, "badge"));
                hwPushData.setNotificationContent(JsonUtil.getString(notification, "content"));
                final JsonObject custom = notification.getObject("custom");
                // Without a custom object, the MessageInfo stays null.
                if (custom != null) {
                    final MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setMessageCode(JsonUtil.getLong(custom, "mscs"));
                    messageInfo.setReferId(JsonUtil.getLong(custom, "referid"));
                    messageInfo.setUserId(JsonUtil.getLong(custom, "msuid"));
                    messageInfo.setExtra(JsonUtil.getString(custom, "unk"));
                    hwPushData.setMessageInfo(messageInfo);
                }
            }
        } catch (ParseException e) {
            Logger.logException(e);
        }
        return hwPushData;
    }
}
