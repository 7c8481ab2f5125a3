/*
 * Checks that extractCode picks the code out from among other numbers and gives null for null
 * text.
 */
package im.pgy.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The code read from an SMS is its first run of exactly five digits.
 */
public class SmsObserverTest {

    @Test
    public void codeIsTheFirstRunOfExactlyFiveDigits() {
        assertEquals("04817", SmsObserver.extractCode("Your code 04817, valid for 10 minutes"));
        // The six-digit and four-digit runs before it are skipped; 55555 is the first run of
        // exactly five.
        assertEquals("55555", SmsObserver.extractCode("Ref 123456 from 2026: code 55555"));
        assertNull(SmsObserver.extractCode("call 4008 or 400800"));
        assertNull(SmsObserver.extractCode(null));
    }
}
