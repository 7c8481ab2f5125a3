/*
 * Decides whether the current time of day falls inside the user's no-disturb period. Each time
 * becomes milliseconds since today's midnight: one Calendar's fields are set, then a Calendar set
 * to midnight is subtracted. The comparison picks one of three cases, depending on whether start
 * is before, after or equal to end.
 */
package im.pgy.setting;

import com.example.app.core.model.user.CurrentUserManager;
import com.example.app.core.model.user.prefs.notification.NotificationSettings;

import java.util.Calendar;

public class NoDisturbUtils
{
    public NoDisturbUtils()
    {
    }

    private static long timeOfDayMillis(int i, int j)
    {
        Calendar calendar = Calendar.getInstance();
        // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND.
        calendar.set(11, i);
        calendar.set(12, j);
        calendar.set(13, 0);
        return millisSinceMidnight(calendar);
    }

    private static long millisSinceMidnight(Calendar calendar)
    {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(11, 0);
        calendar1.set(12, 0);
        calendar1.set(13, 0);
        return calendar.getTimeInMillis() - calendar1.getTimeInMillis();
    }

    public static boolean isInQuietPeriod()
    {
        boolean inQuietTime = false;
        // The period is read only when no-disturb is enabled; otherwise the result stays false.
        if (isNoDisturbEnabled())
        {
            long startTime = timeOfDayMillis(((NotificationSettings)CurrentUserManager.getInstance().getUserSettings()).getPeriod().getStart().getHour(), ((NotificationSettings)CurrentUserManager.getInstance().getUserSettings()).getPeriod().getStart().getMinute());
            long endTime = timeOfDayMillis(((NotificationSettings)CurrentUserManager.getInstance().getUserSettings()).getPeriod().getEnd().getHour(), ((NotificationSettings)CurrentUserManager.getInstance().getUserSettings()).getPeriod().getEnd().getMinute());
            long presentTime = millisSinceMidnight(Calendar.getInstance());
            // With 09:00 to 17:00, start < end and both bounds are strict, so 12:00 is quiet and
            // 18:00 is not. With 22:00 to 07:00, start > end, so 23:30 (after start) and 06:00
            // (before end) both count as quiet.
            if (startTime < endTime)
            {
                inQuietTime = startTime < presentTime && endTime > presentTime;
            }
            else
            if (startTime > endTime)
            {
                // period wraps past midnight
                inQuietTime = startTime < presentTime || endTime > presentTime;
            }
            else
            {
                // Equal start and end form an empty period, never quiet.
                inQuietTime = false;
            }
        }
        return inQuietTime;
    }

    public static boolean isNoDisturbEnabled()
    {
        // Reads the stored flag afresh on each call from CurrentUserManager's current settings.
        return ((NotificationSettings)CurrentUserManager.getInstance().getUserSettings()).isNoDisturbEnabled();
    }
}
