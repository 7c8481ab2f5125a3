/*
 * Shows how long ago a timestamp was, measured against the device clock when setTextMilliseconds
 * is called. A future time shows the date in a pattern taken from resources. Under one minute
 * shows a fixed string, under one hour shows whole minutes, under one day shows whole hours, and
 * anything older is formatted by DateUtils. The text is not refreshed later, so it ages until the
 * next call.
 */
package im.pgy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.d.a.b.a.util.Logger;

import im.pgy.R;
import im.pgy.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePassedTextView extends TextView {
    private static final String TAG = TimePassedTextView.class.getSimpleName();

    public TimePassedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setTextMilliseconds(long timeInMillis) {
        long currentTime = System.currentTimeMillis();
        long millisecondsPassed = currentTime - timeInMillis;
        Logger.debug(TAG, millisecondsPassed + " milliseconds passed.");

        // A negative gap means the timestamp lies ahead of the device clock.
        if (millisecondsPassed < 0) {
            Date date = new Date(timeInMillis);
            SimpleDateFormat formatter = new SimpleDateFormat(getResources().getText(R.string.time_passed_time_other_format).toString());
            setText(formatter.format(date));
        } else if (millisecondsPassed < 60000L) {
            setText(R.string.time_passed_less_than_a_minute);
        } else if (millisecondsPassed < 3600000L) {
            // Integer division floors the value: 150,000 ms shows 2 minutes.
            long minutes = millisecondsPassed / 60000L;
            setText(getResources().getString(R.string.time_passed_less_than_an_hour_format, minutes));
        } else if (millisecondsPassed < 86400000L) {
            // 7,200,000 ms shows 2 hours, and 86,399,999 ms still shows 23.
            long hours = millisecondsPassed / 3600000L;
            setText(getResources().getString(R.string.time_passed_less_than_a_day_format, hours));
        } else {
            setText(DateUtils.formatTime(getResources(), timeInMillis));
        }
    }
}
