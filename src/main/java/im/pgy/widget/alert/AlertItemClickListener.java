/*
 * Receives the AlertItem id, the item and the list position of a tapped row.
 */
package im.pgy.widget.alert;

public interface AlertItemClickListener {
    void onItemClick(int itemId, AlertItem item, int position);
}
