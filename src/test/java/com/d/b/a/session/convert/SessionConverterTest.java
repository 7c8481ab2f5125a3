/*
 * Round-trips users through SessionConverter.toMessage, a string, JsonFactory.parse and
 * SessionConverter.fromMessage. The stored user type decides which kind of user comes back. A
 * registered user keeps its id, name, third constructor field, flag and notification settings; a
 * guest keeps its id and flag.
 */
package com.d.b.a.session.convert;

import com.app.sdk.core.base.state.dnd.ClockTime;
import com.app.sdk.core.base.state.dnd.DailyDndPeriod;
import com.d.a.b.a.m.JsonFactory;
import com.example.app.core.model.type.UserType;
import com.example.app.core.model.user.GuestUser;
import com.example.app.core.model.user.RegisteredUser;
import com.example.app.core.model.user.User;
import com.example.app.core.model.user.prefs.flag.MutableFlag;
import com.example.app.core.model.user.prefs.notification.MutableNotificationSettings;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionConverterTest {

    @Test
    public void storedUsersReadBackAsTheSameKindOfUser() throws Exception {
        MutableNotificationSettings settings = new MutableNotificationSettings();
        settings.setVibrate(false);
        // The quiet period runs from 22:30 to 7:00, across midnight, so the end hour is smaller
        // than the start hour. Only the hours are checked.
        settings.setDndRange(new DailyDndPeriod(new ClockTime(22, 30), new ClockTime(7, 0)));
        RegisteredUser registered = new RegisteredUser(42L, "ann", "a/avatar.jpg", settings, new MutableFlag(true));

        User read = SessionConverter.fromMessage(JsonFactory.parse(SessionConverter.toMessage(registered).toString()));

        assertEquals(UserType.REGISTERED, read.getUserType());
        assertEquals(42L, read.getUid());
        assertEquals("ann", read.getName());
        // The third constructor argument is read back through getEmail, as an Optional.
        assertEquals("a/avatar.jpg", read.getEmail().get());
        assertTrue(read.getFlag().isEnabled());
        NotificationSettings readSettings = read.getSettings();
        assertFalse(readSettings.isVibrationEnabled());
        assertEquals(22, readSettings.getNoDisturbPeriod().getStart().getHour());
        assertEquals(7, readSettings.getNoDisturbPeriod().getEnd().getHour());

        // The guest's flag is false, while the registered user's is true, so a flag that always
        // reads back true would fail one of the two checks.
        User guest = SessionConverter.fromMessage(JsonFactory.parse(
                SessionConverter.toMessage(new GuestUser(5L, new MutableFlag(false))).toString()));
        assertEquals(UserType.GUEST, guest.getUserType());
        assertEquals(5L, guest.getUid());
        assertFalse(guest.getFlag().isEnabled());
    }
}
