/*
 * Registration lifecycle states; GENERAL is both the starting value and the value reported when no
 * channel exists, and SENDING marks a registration in flight.
 */
package im.pgy.messagepush;

public enum RegisterStatus {
    SENDING, SUCCESS, GENERAL, FAILED
}
