/*
 * Each change of the SMS store calls onChange, which reads the body of the newest inbox message,
 * pulls a code from it and tells the listener. Nothing is reported when the message cannot be
 * read, holds no code or no listener is set. The newest message is read again on every change, so
 * the same code can be reported more than once.
 */
package im.pgy.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.d.a.b.a.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store (register it on content://sms/) and hands the verification code of the
 * newest incoming message to its listener. The code is the first run of exactly five digits.
 */
public class SmsObserver extends ContentObserver {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject five digits inside a longer number: "code 123456" matches nothing,
     * while "code 12345." gives 12345.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{5}(?!\\d)");

    private final Context context;
    private SmsCodeListener listener;

    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String code = extractCode(readNewestMessage());
        if (code != null && listener != null) {
            listener.onSmsCodeReceived(code);
        }
    }

    /**
     * The body of the newest inbox message, or null when there is none or SMS may not be read.
     */
    private String readNewestMessage() {
        Cursor cursor = null;
        try {
            // Sorting by date descending puts the newest message first, so only the first row is
            // read.
            cursor = context.getContentResolver().query(SMS_INBOX, new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static String extractCode(String body) {
        if (body == null) {
            return null;
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * Told the code read from a new message.
     */
    public interface SmsCodeListener {
        void onSmsCodeReceived(String code);
    }
}
