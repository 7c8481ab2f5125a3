/*
 * Callback that decides whether the item at a given position may be selected.
 */
package im.pgy.publish;

public interface ItemSelectFilter {
    boolean isSelectable(int position);
}
