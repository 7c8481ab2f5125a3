/*
 * Converts User objects to and from compact JSON messages with short keys, choosing the form by
 * the integer user type stored under "tp". Guest and registered users each have their own writer
 * and reader using the same keys. Any other type writes an empty object and reads back as
 * UnknownUser.getInstance(). The registered form adds name, email and notification settings, plus
 * the quiet-hours start and end as strings only when a schedule is enabled.
 */
package com.d.b.a.session.convert;

import com.d.a.b.a.m.JsonBuilder;
import com.d.a.b.a.m.JsonFactory;
import com.d.a.b.a.m.JsonUtil;
import com.d.a.b.a.m.a.JsonObject;
import com.app.sdk.core.base.state.dnd.DndPeriod;
import com.example.app.core.model.user.GuestUser;
import com.example.app.core.model.user.RegisteredUser;
import com.example.app.core.model.user.UnknownUser;
import com.example.app.core.model.user.User;
import com.example.app.core.model.user.prefs.flag.Flag;
import com.example.app.core.model.user.prefs.flag.MutableFlag;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;
import com.example.app.core.model.type.UserType;
import com.example.app.core.parse.json.user.settings.SettingsParser;

public final class SessionConverter {
    /**
     * Writes only type, uid and flag, which are exactly the keys toGuestUser reads back.
     */
    private static JsonObject toGuestMessage(GuestUser user) {
        return new JsonBuilder()
                .put("tp", user.getUserType().getValue())
                .put("uid", user.getUid())
                .putBoolean("flg", user.getFlag().isEnabled())
                .build();
    }

    public static JsonObject toMessage(User user) {
        JsonObject message;
        switch (user.getUserType()) {
            case GUEST: {
                message = toGuestMessage((GuestUser) user);
                break;
            }
            case REGISTERED: {
                message = toRegisteredMessage((RegisteredUser) user);
                break;
            }
            default: {
                // Types other than GUEST and REGISTERED produce an empty object that carries no
                // "tp" key.
                message = JsonFactory.emptyObject();
            }
        }
        return message;
    }

    public static User fromMessage(JsonObject message) {
        // The third argument is the default for a missing "tp", so a message with no type goes
        // down the unknown path.
        final UserType userType = UserType.from(JsonUtil.getInt(message, "tp", UserType.UNKNOWN.getValue()));
        User user;
        switch (userType) {
            case GUEST: {
                user = toGuestUser(message);
                break;
            }
            case REGISTERED: {
                user = toRegisteredUser(message);
                break;
            }
            default: {
                // Any type other than GUEST or REGISTERED yields UnknownUser.getInstance() rather
                // than null.
                user = UnknownUser.getInstance();
            }
        }
        return user;
    }

    private static GuestUser toGuestUser(JsonObject message) {
        return new GuestUser(readUid(message), readGuestFlag(message));
    }

    private static Flag readGuestFlag(JsonObject message) {
        // Guest and registered messages both store the flag under "flg", so this one reader serves
        // both user types.
        final boolean guest = JsonUtil.getBoolean(message, "flg");
        return new MutableFlag(guest);
    }

    /**
     * Reads the keys that toRegisteredMessage writes; SettingsParser reads the notification
     * settings from the same message object.
     */
    private static RegisteredUser toRegisteredUser(JsonObject message) {
        final long uid = readUid(message);
        final String name = JsonUtil.getString(message, "unk");
        final String email = JsonUtil.getString(message, "eml");
        final NotificationSettings settings = SettingsParser.parse(message);
        final Flag flag = readGuestFlag(message);
        return new RegisteredUser(uid, name, email, settings, flag);
    }

    private static long readUid(JsonObject message) {
        return JsonUtil.getLong(message, "uid");
    }

    private static JsonObject toRegisteredMessage(RegisteredUser user) {
        // getSettings() must not return null here, since its methods are called on it directly.
        final NotificationSettings settings = user.getSettings();
        final JsonBuilder builder = new JsonBuilder()
                .put("tp", user.getUserType().getValue())
                .put("uid", user.getUid())
                .put("unk", user.getName())
                .putOptional("eml", user.getEmail())
                .put("ev", settings.isVibrationEnabled())
                .put("", settings.isLightEnabled())
                .put("", settings.isBadgeEnabled())
                .putBoolean("flg", user.getFlag().isEnabled());
        // A disabled schedule leaves out both quiet-hours keys, so its bounds are not carried in
        // the message. When enabled, getSchedule() and both its bounds must be non-null for
        // toString to work.
        if (settings.isScheduleEnabled()) {
            final DndPeriod quietHours = settings.getSchedule();
            builder.put("dnds", quietHours.getStart().toString());
            builder.put("dnde", quietHours.getEnd().toString());
        }
        return builder.build();
    }
}
