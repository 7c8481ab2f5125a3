/*
 * Formats durations as clock text and pulls file extensions from paths.
 */
package im.pgy.utils;

import java.util.Locale;

/**
 * Texts for media files: a video's length and a file's extension.
 */
public class DurationFormatter {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on: 65000 gives "01:05".
     */
    public static String format(long durationMillis) {
        long seconds = durationMillis / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            // 3725000 ms is 3725 s, which gives "1:02:05"; minutes wrap at 60 here.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60L % 60L, seconds % 60L);
        }
        // Below an hour, minutes are shown unwrapped, and any fraction of a second is dropped:
        // 59999 ms gives "00:59".
        return String.format(Locale.US, "%02d:%02d", seconds / 60L, seconds % 60L);
    }

    /**
     * The extension with its dot (".mp4"), or "" when the last path part has none.
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // A dot before the last slash does not count: "/a.b/file" gives "", and "x.tar.gz" gives
        // ".gz".
        return dot > slash ? path.substring(dot) : "";
    }
}
