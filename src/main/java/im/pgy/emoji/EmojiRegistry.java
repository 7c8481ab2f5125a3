/*
 * Builds two lookup tables at class load: emoji by packed UTF-16 code and emoji by bracketed name.
 * Both tables share each EmojiInfo object. Flags, the keycaps and one symbol get no name, so they
 * can only be found by code.
 */
package im.pgy.emoji;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import im.pgy.R;

/**
 * The emoji the app draws as images. A code is the UTF-16 units of the emoji packed 16 bits each,
 * first unit highest: a surrogate pair (0xD83DDE00L), a flag's two pairs, a keycap's digit and
 * U+20E3 (0x003120E3L), or a single char's own value. A name is the bracketed text form, such as
 * "[smile]", with at most 7 characters inside the brackets. emojiByCode keeps the order below, the
 * order of the emotion panel.
 */
public class EmojiRegistry {
    /**
     * The LinkedHashMap keeps the order of insertion, which the emotion panel follows.
     */
    public static final Map<Long, EmojiInfo> emojiByCode = new LinkedHashMap<>();
    /**
     * A HashMap, so it has no order; it holds only the entries that have a name.
     */
    public static final Map<String, EmojiInfo> emojiByName = new HashMap<>();

    /**
     * The single-char emoji, looked up by the char itself.
     */
    public static final char[] singleCharEmojis = {0x2600, 0x2615, 0x263A, 0x270C, 0x2764, 0x2B50};

    static {
        // The static block runs once, when the class loads, so both maps are full before any read.
        add(0xD83DDE00L, "[grin]", R.drawable.emoji_grin, true);
        add(0xD83DDE02L, "[joy]", R.drawable.emoji_joy, true);
        add(0xD83DDE0AL, "[smile]", R.drawable.emoji_smile, true);
        add(0xD83DDE0DL, "[love]", R.drawable.emoji_love, true);
        add(0xD83DDE09L, "[wink]", R.drawable.emoji_wink, true);
        add(0xD83DDE2DL, "[cry]", R.drawable.emoji_cry, true);
        add(0xD83DDE21L, "[angry]", R.drawable.emoji_angry, true);
        add(0xD83DDE0EL, "[cool]", R.drawable.emoji_cool, true);
        add(0xD83DDC4DL, "[good]", R.drawable.emoji_good, true);
        add(0xD83DDC4FL, "[clap]", R.drawable.emoji_clap, true);
        add(0xD83DDE4FL, "[thanks]", R.drawable.emoji_thanks, true);
        add(0xD83CDF89L, "[party]", R.drawable.emoji_party, true);
        // A flag is two surrogate pairs, which makes four 16-bit units filling the whole long.
        add(0xD83CDDE8D83CDDF3L, null, R.drawable.emoji_flag_cn, true);
        add(0xD83CDDFAD83CDDF8L, null, R.drawable.emoji_flag_us, true);

        // A single-char emoji's code is the char's own value. It is drawn with alignTop false,
        // like the keycaps.
        add(0x2600, "[sun]", R.drawable.emoji_sun, false);
        add(0x2615, "[coffee]", R.drawable.emoji_coffee, false);
        add(0x263A, null, R.drawable.emoji_relaxed, false);
        add(0x270C, "[yeah]", R.drawable.emoji_victory, false);
        add(0x2764, "[heart]", R.drawable.emoji_heart, false);
        add(0x2B50, "[star]", R.drawable.emoji_star, false);

        int[] keycaps = {R.drawable.emoji_keycap_0, R.drawable.emoji_keycap_1, R.drawable.emoji_keycap_2,
                R.drawable.emoji_keycap_3, R.drawable.emoji_keycap_4, R.drawable.emoji_keycap_5,
                R.drawable.emoji_keycap_6, R.drawable.emoji_keycap_7, R.drawable.emoji_keycap_8,
                R.drawable.emoji_keycap_9};
        for (int i = 0; i < keycaps.length; i++) {
            // '0' + i walks the digit chars in order, so keycaps[i] must hold the drawable for
            // digit i.
            add(keycapCode((char) ('0' + i)), null, keycaps[i], false);
        }
        add(keycapCode('#'), null, R.drawable.emoji_keycap_hash, false);
    }

    private static long keycapCode(char c) {
        // The char goes into the upper 16 bits and U+20E3 into the lower ones: keycapCode('5') =
        // 0x35 << 16 | 0x20E3 = 0x003520E3.
        return ((long) c << 16) | 0x20E3;
    }

    private static void add(long code, String name, int drawableRes, boolean alignTop) {
        EmojiInfo info = new EmojiInfo(drawableRes, alignTop);
        // A repeated code would replace the earlier info but keep the earlier position in the
        // panel order.
        emojiByCode.put(code, info);
        // A null name leaves the emoji out of emojiByName.
        if (name != null) {
            emojiByName.put(name, info);
        }
    }
}
