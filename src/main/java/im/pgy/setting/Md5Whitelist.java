/*
 * Tests a string against a fixed set of sixteen MD5 digests. isMd5Whitelisted hashes the input
 * with md5Hex and looks the lowercase hex result up in the list built by knownHashes. If hashing
 * yields null, the lookup finds nothing, because the list holds no null entries.
 */
package im.pgy.setting;

import com.d.a.b.a.util.StringUtils;

import java.security.MessageDigest;
import java.util.ArrayList;

public class Md5Whitelist
{
    /**
     * Builds a new list on each call, so the lookup does a linear scan over the sixteen entries.
     */
    private static ArrayList<String> knownHashes()
    {
        ArrayList<String> whitelist = new ArrayList<>();
        whitelist.add("82577447fa10e95adbde3ab68c5bb3b7");
        whitelist.add("eb64787b8aca0dc09a63159117c9ea29");
        whitelist.add("35ecf2e574a1a1ed8185fb7a04f7fcce");
        whitelist.add("c63ac6f8632f7bb86e6d883e214aa2c5");
        whitelist.add("70894865e847bcacacd7ccad14ea70c2");
        whitelist.add("1b838125c005458b54796f9b48b2c3ae");
        whitelist.add("4976a8b387040c83cd88aa420a7f32ea");
        whitelist.add("36cf6d6539e3cc92a03c938c7ce61ad7");
        whitelist.add("bea8b06aab1912172c69bbeebd4ceeaa");
        whitelist.add("f9b04b0e4bacd8d4617215ffbf2195d7");
        whitelist.add("0ef4c05c9d588eeb7ddb9abcd4ad52bd");
        whitelist.add("b4f44c952a7f2b9f77ebbd17c59585dd");
        whitelist.add("db6e189eacaae19bbf13a718e3f5292c");
        whitelist.add("22f84f9faa4333f69a777e6e9c2dc259");
        whitelist.add("b9a10dec926884a8093ec52a1d003ea4");
        whitelist.add("717b0e45cab38a6171126a6de014d811");
        return whitelist;
    }

    /**
     * Returns false when md5Hex returns null, because contains(null) cannot match any stored
     * digest.
     */
    public static boolean isMd5Whitelisted(String value)
    {
        String hack = md5Hex(value);
        ArrayList<String> whitelist = knownHashes();
        if (whitelist.contains(hack))
            return true;
        return false;
    }

    // Lowercase hex MD5 of the string, or null when it is empty or hashing fails.
    private static String md5Hex(String s)
    {
        // Index n yields the character for nibble value n, so a byte maps to two characters.
        final char hexArray[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String result = null;
        // Empty input, as StringUtils.isEmpty judges it, gets no hash at all.
        if (StringUtils.isEmpty((CharSequence) s)) {
            return result;
        }

        try {
            // getBytes uses the platform default charset, so the digest depends on that encoding
            // for non-ASCII text.
            byte[] sourceBytes = s.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceBytes);
            byte[] digest = md.digest();
            char[] string = new char[digest.length * 2];

            int i = 0;

            for (byte b : digest) {
                // The high nibble comes first. For byte 0xA7, (b & 240) >>> 4 gives 10 ('a') and b
                // & 15 gives 7 ('7'), so the output is "a7". Masking before the shift keeps the
                // sign bit of negative bytes out.
                string[i++] = hexArray[(b & 240) >>> 4];
                string[i++] = hexArray[b & 15];
            }

            result = new String(string);
        } catch (Exception e) {
            return result;
        }

        return result;
    }
}
