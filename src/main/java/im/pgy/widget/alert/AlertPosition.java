/*
 * Where AlertListDialog places its window: centre, bottom, or next to an anchor.
 */
package im.pgy.widget.alert;

public enum AlertPosition {
    CENTER,
    BOTTOM,
    ANCHOR
}
