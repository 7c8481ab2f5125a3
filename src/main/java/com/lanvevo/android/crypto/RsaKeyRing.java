/*
 * Holds two fixed lists of five RSA public keys, each paired with a hash string, and on class load
 * picks one key from each list at random and builds a cipher for it. The picks last for the life
 * of the loaded class, so every primary or secondary call in a process uses the same key, and the
 * matching hash getter reports which one was chosen. The encrypt and decrypt methods catch every
 * exception and return null; encrypt prints the stack trace, while decrypt logs through Logger. If
 * building a cipher fails during class load, that cipher field stays null and each later call on
 * it also returns null.
 */
package com.lanvevo.android.crypto;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.runtime.RsaCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RsaKeyRing
{
    /** the key lists. */
    private static List<PublicKeyEntry> primaryKeys = new ArrayList<PublicKeyEntry>();
    /**
     * Both lists must hold exactly five entries, because the selection block draws indices with
     * nextInt(5). A shorter list can throw there, leaving that key and the ciphers null, after
     * which the hash getters throw NullPointerException; entries beyond the fifth are never
     * chosen.
     */
    private static List<PublicKeyEntry> secondaryKeys = new ArrayList<PublicKeyEntry>();

    /**
     * Static blocks run in the order written, so this one fills the lists before the selection
     * block below reads them.
     */
    static
    {
        // Each entry pairs the string returned by getKeyHash with the string passed to
        // RsaCipher.parsePublicKey.
        primaryKeys.add(new PublicKeyEntry("a9a253cdb0097bf47152c7383ff9af8e5366f595", "MIIBIjANBgkqhkiG9w0LBBKDJRLCLF6YDBVJIlFWYKKSjmqGEx/6BMChB2c03k82YK1NbhGy1EURRVd5YgEIh3P3/XjKR0lUbVbahqUWPWvfDOI32NuH2k4k4FUdkqA2Im2rE4z5PPUb9LxAmHUf98XOou1/Rh9ifvFMCMrbph5Q+Jgl6B+fa+f+VzegnFOug9ljihnUmWBW0R5sTS2fEfkdrW38N/Q9vLvJpLsgKYEGNNNxn5gSz0L/EZtDhRgXSYVnCFIHroEuYMkvtXJBTIqBW+5XoBBCBPaOA3VX1Y4ESI/YIepEJCuwp2viDB3/oPuYNcGA+m9KVvkUcyNoqMHJt9V9cgXXcwhedpG4MVD4o7e/SuKAx5XP4Ese1GEXrxGHCKIY"));
        primaryKeys.add(new PublicKeyEntry("93ada883e26dd95ba663e8d19061e08d99e6aefc", "MIIBIjANBgkqhkiG9w0MMHMJFTVMDL3WQRLYBdAMYYUVe388KC1Qce0vAXRxTavbs5DkXlJ43qMOK9VvYR5N+KElfbn9H5wTHm6oAJ2EfczBCew3YC81JaXLQ0FmBtyuhYgSxqvVc/cU6f7e3M5cDFBsRx0ddbQcu6hPQW6Leb+u5sFvMg83P23R7gM1vKztCjVaHjhxReq9Z7D/AMOAYP8KotVDdDRd5OuSvX6n96ufDvf8eVFlQbnk4GYO4pAzC3GBWKNW2+G8j2gLQdfJmCREwVuF4LIxrEIcFLVusFBQzXe/01J+YiJgb3KlOnZDjzhM4jV6TDieSRqSrU5oFAaNMWNOqkRcEf8KjdTT3+VEJoTzUTglcK+zhYkehcOGOiJUMWJW"));
        primaryKeys.add(new PublicKeyEntry("aac81d4621bbbde69ad2a02cd594e27317edac6a", "MIIBIjANBgkqhkiG9w0MOAFUXPGQOY9VJPZMYxDYWTYIag1eIUJMt/05/iC8KDfuHvBrKWSiz7j7e761ihruDd2sxUO77ENT6Pm4/cIJrbg3Dfr75V/4/H/fMcKvKsYkl9PyvFpmPwChQ2mZNbcwTtkDgHMZokgaoADiKeEBSULr76hojv7yBmPucvuFcm/skDSZhw7gMUtpP/QzLhHnJodX6srHQbhf0baABVuxiNw5BZYSHapBYOZ9AEfiB+Nbci6ky8FlAtat5u7auphL8K7XwXfg+Rds0LtIyEXpma/MCEBNqCn7jKiHCd1JsfsutaobBTiuBLCES/DxWwQ3AyFMpDBGkM3ppFtKOam+Hy3VKAi2Ca1Isg/9IbDm/bSiIjWXVKEX"));
        primaryKeys.add(new PublicKeyEntry("61e1e8648d2a5a356d5edf565582b1c9eed6cdfd", "MIIBIjANBgkqhkiG9w0BDJJTPLMOAG4FVJWFGaWYMSNVrSoIw4Gb5B05/N1FB8ptIJhdc5BAejtwsvvdbB9HGfW6IwfMiTV3YhFfHU2bfzTFCOaOiU9VPxr0EV3X/fLK69VcjEP7LSA9CTx8vrkRldzo3SXq+BF3pthAtj2u7Otzgu5hGtOatYyBWzL747ncMSdvvmHqgks4hvYAVEwp68vpMkFok97f4UpYMEX/8BFEg+aRSWKtPix31Oo25rsKGQCQprs6iSndX+tCtzVItvq1tSy/gNtixnJ036twalcjC+mYhQCCDeiFwDtUfqzMnQs84S1hRdDvbOecdK/y+YJK2ftVV5UtkEh5IQK9LF4lAsqKmZgzAOeKeMKxicVJCcKLWQQU"));
        primaryKeys.add(new PublicKeyEntry("bb1c4e06cf76f6f87b92ed05b88fa40aaf6e5dd5", "MIIBIjANBgkqhkiG9w0WEOEMSLIPGA0ZHHEQNlPLPRNRlHa27v0CrxSEJ/+w9Aj5ofdc2ZpD80G4TOTulIea9Ry/zI+TOTuBnAeWxAl2CQUplLmr9TNVYb7tOgUeQIKYDFxMn92UiZL/VY1ja226PnT0EDUj4ONgDSDL/+UG9qpt0UNhRpQHlD8u7CuiRSRDnKeYh80vcHQMI+4d3UXgCZ12wjTVx06YeG36hssXmoX7UjoJXd1UTRCur3tez+YjnNzrUL9k80g5AC27mw8jXqlT7OpNlQG9v8GI/Zj4KgnNECcpKLYPBbWRGKnqfm6qRWapYduGezzzfIxp5/jX/xSgHV8nuvSgZD0kRAkTvWFWdrkPKuG8LFLrtXaXCbYRPDQALWCB"));


        secondaryKeys.add(new PublicKeyEntry("e5b51f835ea9c2884d9f1edf561ee3c5590c42e7", "MIIBIjANBgkqhkiG9w0XMIQOSRELIQ8RSHDFNpOFEFAIg/Af4IBJQhY04kHl5zoZ2uUQ6rAKUG+CS6/T3hJLJFg8INJ2jL9ogfNOvJAW/6Anb2UXzls4bpTmXAbfGrrAI1Zz/bC04202jT8w2rSP5RztA0S6vydMAF/X4RynNfuXIxp+qgBjh2O0a9m8NVbt4E1/pOV87YeeFy5nDzxe5GKgJSxlfV+CwXiFPTbDXH4/grSBTOEKGsIcUFyetbrDkKNW9mM/XDKgZB0Qs9r6IWhbYtjtcTdOH4dF6f2oz9jThk3e2r06tcLg20UQicyj7yQjbLAbOe8vquC3KcwYzSpS5bRdamOlIkaFYClempLUlOvrm915fWf65JomcaVWZCNZJEZO"));
        secondaryKeys.add(new PublicKeyEntry("9d4e9590f1af58871c255bc4cff8cc8a1478fa41", "MIIBIjANBgkqhkiG9w0WNJIEPAQUFH4IWVAEHhZLMBLQx9b4NcNHxkzJrrdeIG00g8nolxGjhT/2WajGJn6sDIdEPgx6+VdLp/146i2/j97Ye3oNTIsE5DN9BesYJezw8KtpAU0EpBJRa6isqzxnflTNcpOYqf39LfBGg+iZtHXlJEKSvpuivEyYOm0Sz95WMHdI7tbnaL91lQcdGQfb2SDQtVevwwsmWVOHISDaqeaphddSLERSJucz4ZTB6uZQFnY86SB7mPd+kMT/uM+ggQtA4LO8h4AiMBHO8Rk5qj7PdI3sPIX9Dg8XkCvbZCC/KpOtVA8kPGXALwqMQ1CT3neQsqKLuC4ljC8B1NCDZXDlXPn6Mcg43pDuGcOgTY3MrISZCIWF"));
        secondaryKeys.add(new PublicKeyEntry("b35452098e7a9c03ecf54c3d36651e6f3a483856", "MIIBIjANBgkqhkiG9w0DSCRPUMXZHY7QLHADGnQOYNPIr3jRXi0xjh6g7+pKj01UA09mDhKzo7Rl8JX3UnZKhx7cAH08Ezx0xT4hOlBgdLh6cXqKwEnCDXxYZ/gUx8qckqSUArlVQLpqn8HNW3SK+WG4UfxiN1PTd7ra4+Y3EfUOrw29InCLitC3vlauat9RcIer2FuKu1kcemZlfYBE93fHjJTnE6J9a4c7QEk1Pr6ve3aWJeCVZE88PPdHkx1K6hgrkZ9ng0k4qAa44XCZNB7mWTzvo+gd29/1dknrilq5Kx7PRJg3qCUmF/n3xFUeHrKygL4LpGCXbAq0kTZr3yxClSWvVAbnIy6S+2FzPeVolWR+QgB7rTgFdmPfMwe2qrAVEWJP"));
        secondaryKeys.add(new PublicKeyEntry("5eab120b66984a06018bc13407e2649d084bfd66", "MIIBIjANBgkqhkiG9w0NHYJNJSOEQW1RJIRBEfOMGIQYiZIdPntTQIVm8NbTdaEeJU1L8+j6iP6lFiW3QhhVx+og/B09cohS0n+FPvs+z1Fyj0bRKkhiG49UZSg/TjPTbEgRDgj6IVnav0LGp2EUcQbQCmDLNHDb0MiNi/wYirwMlmDckd1nuPIg7/yN/vmSjlpRJuiJeINtidZ+FHnvezxrcF4KfhhGFoEuUNGLW0Gnp9OcihHnEhyr4D/TFO08PPLTjG0nJkQv1G9lUOTQxtQGEwdzgemjz34LUw0fEOevGqtUHPQ/AHGbWQwAm495w8GGnylAhmgd34eY9Zxb/H8vlenf0dfhRru12EDK6G0MFiZG5Q9jPHq1ETmLjKuGuzOAVVSF"));
        secondaryKeys.add(new PublicKeyEntry("a396a4366807277a2d08679d1aaad945293a129c", "MIIBIjANBgkqhkiG9w0BILZHJYJVLD5BIZHHUsBXZSOM+EapcRgb3J52DpDw8UbOLy66kVxxRED+siVsbKJ8Vq3qVP1FDBeaIl2c+kmwt1SjcTY80LVcZuxvbCIAvZtC+pMveH0Emk+w59yRZqdPgaERHrnqzuUcNeohg1Q3XWl2+l/QFuL/X7nJXxFoIDicfaColfJWg9YhY4Kl8nUS/Ij3T5O8QYwO6naNgdmHObCJvSwp5MdRvs/ghz0WX5sTfNr6qnBX1rNFC3S0iPqI2i2m7RfzQa1iMvcKhTU8A6h0HiBuYwV/hGa3BTA1E2YUYS+hKSKRPs9d4s+C8SRD3kxXA3P5fAbJhQZg8oXloIYjdi49Kp5dCEuSTNfS2nr9PzDAMLPQ"));
    }

    /** the primary key and cipher. */
    private static PublicKeyEntry primaryKey;
    /**
     * Set once in the static block and never reassigned, so all callers share this cipher.
     */
    private static RsaCipher primaryCipher;

    /** the secondary key and cipher. */
    private static PublicKeyEntry secondaryKey;
    private static RsaCipher secondaryCipher;

    static
    {
        try
        {
            // one key of each list is picked at random
            Random random = new Random();
            // Example: nextInt(5) gives 0 to 4, so sIndex 3 and pIndex 0 select the fourth
            // secondaryKeys entry and the first primaryKeys entry. The two draws are independent.
            int sIndex = random.nextInt(5);
            int pIndex = random.nextInt(5);
            primaryKey = primaryKeys.get(pIndex);
            secondaryKey = secondaryKeys.get(sIndex);

            // The primary cipher is built first. If its parse throws, the secondary cipher is
            // never built although both keys are already set, so the hash getters still work while
            // every encrypt and decrypt call returns null.
            primaryCipher = new RsaCipher(RsaCipher.parsePublicKey(primaryKey.getPublicKey()));
            secondaryCipher = new RsaCipher(RsaCipher.parsePublicKey(secondaryKey.getPublicKey()));
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
    }

    /**
     * The primary key hash.
     */
    public static String getPrimaryKeyHash()
    {
        // Reports the hash of the key chosen at class load; it matches encryptPrimary only within
        // this loaded class, since another load may pick a different key.
        return primaryKey.getKeyHash();
    }

    /**
     * Encrypt the string with the secondary key.
     */
    public static byte[] encryptSecondary(String text)
    {
        byte[] result = null;
        try
        {
            // Any exception, including a NullPointerException when the cipher was not built, is
            // caught here and yields null.
            result = secondaryCipher.encryptFromString(text);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Process the data with the secondary key.
     */
    public static byte[] decryptSecondary(byte[] data)
    {
        byte[] result = null;
        try
        {
            // Failures here are logged through Logger rather than printed, and also give null.
            result = secondaryCipher.decrypt(data);
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
        return result;
    }

    /**
     * The secondary key hash.
     */
    public static String getSecondaryKeyHash()
    {
        // Same pairing as getPrimaryKeyHash, for the key used by encryptSecondary and
        // decryptSecondary.
        return secondaryKey.getKeyHash();
    }

    /**
     * Encrypt the string with the primary key.
     */
    public static byte[] encryptPrimary(String text)
    {
        byte[] result = null;
        try
        {
            result = primaryCipher.encryptFromString(text);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Process the data with the primary key.
     */
    public static byte[] decryptPrimary(byte[] data)
    {
        byte[] result = null;
        try
        {
            result = primaryCipher.decrypt(data);
        }
        catch (Exception ex)
        {
            Logger.logException(ex);
        }
        return result;
    }
}
