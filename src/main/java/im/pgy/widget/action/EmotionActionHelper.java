/*
 * Exposes one query, isShowing, for whether that menu is currently up.
 */
package im.pgy.widget.action;

/**
 * The action menu shown for an emotion in a grid; while it shows, the grid's preview of that
 * emotion stays up when the finger lifts.
 */
public interface EmotionActionHelper {
    boolean isShowing();
}
