/*
 * Tests both caps at their edge: the cap itself prints plainly, and one past it prints the cap
 * with a plus.
 */
package im.pgy.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BadgeFormatterTest {

    @Test
    public void countsPastTheCapShowTheCapWithAPlus() {
        assertEquals("99", BadgeFormatter.formatBadgeUpTo99(99));
        assertEquals("99+", BadgeFormatter.formatBadgeUpTo99(100));
        assertEquals("999", BadgeFormatter.formatBadgeUpTo999(999));
        assertEquals("999+", BadgeFormatter.formatBadgeUpTo999(1000));
    }
}
