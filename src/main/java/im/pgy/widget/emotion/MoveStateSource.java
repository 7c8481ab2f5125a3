/*
 * A single boolean query, with no registration or callbacks.
 */
package im.pgy.widget.emotion;

/**
 * Tells a pager whether a drag inside its current page is under way, so it holds still.
 */
public interface MoveStateSource {
    boolean isMoving();
}
