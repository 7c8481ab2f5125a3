/*
 * Builds a new mutable NotificationSettings from one settings JSON object, reading each switch by
 * a short key and the Dnd range from the same object.
 */
package com.example.app.core.parse.json.user.settings;

import com.example.app.core.model.user.prefs.notification.MutableNotificationSettings;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.app.client.core.api.http.service.parser.config.DndRangeParser;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;

public final class SettingsParser {
    public static NotificationSettings parse(JsonObject data) {
        NotificationSettings settings = new MutableNotificationSettings();
        settings.setEnabled(JsonUtil.getBoolean(data, "en"));
        settings.setSound(JsonUtil.getBoolean(data, "es"));
        settings.setVibrate(JsonUtil.getBoolean(data, "ev"));
        // These two keys fill the notifications and sound fields, which NotificationSettings reads
        // back as the comment-notice and reply-notice switches.
        settings.setNotificationsEnabled(JsonUtil.getBoolean(data, "ecrdn"));
        settings.setSoundEnabled(JsonUtil.getBoolean(data, "ecrdrn"));
        settings.setDndRange(DndRangeParser.parseDndRange(data));
        return settings;
    }
}
