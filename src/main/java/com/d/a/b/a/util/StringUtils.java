/*
 * Static helpers that turn null, blank or malformed text into fixed fallbacks instead of
 * exceptions: false, 0, an empty string or a caller's default. Several methods are aliases of
 * others, so the parsing rules live only in parseInt, parseLongOrDefault and parseBoolean.
 */
package com.d.a.b.a.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe string helpers. Not final, so that helper holders elsewhere can extend it and offer
 * the same calls under their own names.
 */
public class StringUtils {
    protected StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean hasText(CharSequence text) {
        // Text of blanks only counts as empty: "  " gives false, " a " gives true.
        return !isEmpty(text) && text.toString().trim().length() > 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static boolean equalsNullSafe(String first, String second) {
        // Two nulls count as equal; null and "" don't.
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equalsIgnoreCaseNullSafe(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    public static boolean equalsIgnoreCaseNullSafe2(String first, String second) {
        return equalsIgnoreCaseNullSafe(first, second);
    }

    /**
     * Digits only, with an optional leading minus sign.
     */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // A lone "-" is rejected by the next check, and "+5" fails because '+' is not a digit;
        // Character.isDigit also accepts non-ASCII Unicode digits.
        int start = text.charAt(0) == '-' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int parseInt(String text) {
        try {
            // Null (through the NullPointerException), non-numbers and overflow all give 0, while
            // surrounding blanks are trimmed: " 42 " gives 42 and "2147483648" gives 0, so a
            // result of 0 may mean either.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLongOrDefault(String text, long defaultValue) {
        try {
            // Same fallbacks as parseInt, but the caller's default is returned; "12L" is rejected.
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String text) {
        return parseLongOrDefault(text, 0L);
    }

    public static long toLong(String text) {
        return parseLongOrDefault(text, 0L);
    }

    public static long toLong(String text, long defaultValue) {
        return parseLongOrDefault(text, defaultValue);
    }

    public static boolean parseBoolean(String text) {
        // Only "true", in any case and after trimming, gives true; "yes" and "1" give false.
        return text != null && Boolean.parseBoolean(text.trim());
    }

    public static boolean toBoolean(String text) {
        return parseBoolean(text);
    }

    public static boolean isTrueString(String text) {
        return parseBoolean(text);
    }

    /**
     * The key part of a path or URL: what follows its last '/'.
     */
    public static String extractKey(String text) {
        if (text == null) {
            return "";
        }
        // With no '/', lastIndexOf returns -1 and the whole text comes back; a trailing '/' gives
        // "", as in "a/b/".
        return text.substring(text.lastIndexOf('/') + 1);
    }

    /**
     * A cache key made of hex digits only, the MD5 of the given key.
     */
    public static String encodeKey(String key) {
        String text = nullToEmpty(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // High nibble, then low, each as a lowercase hex digit, so the 16 MD5 bytes make
                // 32 characters; (b >> 4) & 0xf drops the sign extension of negative bytes.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback is the decimal hashCode of the text.
            return String.valueOf(text.hashCode());
        } catch (java.io.UnsupportedEncodingException e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace writes the cause chain and any suppressed exceptions as well.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Text fit for a log or status column: never null and without surrounding blanks.
     */
    public static String sanitize(String text) {
        return text == null ? "" : text.trim();
    }
}
