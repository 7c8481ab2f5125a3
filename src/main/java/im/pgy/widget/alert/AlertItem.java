/*
 * Holds one row of the alert list. The type picks the row layout, and title and id are fixed at
 * construction. The dialog flips checked through setChecked when a check row changes.
 */
package im.pgy.widget.alert;

public class AlertItem {

    private ItemType type;
    private String title;
    private int iconResId;
    private boolean checked;
    /**
     * Identifies the item to click listeners and to check-state updates; nothing here requires it
     * to be unique.
     */
    private int id;

    public AlertItem(ItemType type, String title, int id) {
        this.type = type;
        this.title = title;
        this.id = id;
    }

    public ItemType getType() {
        return type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    private String description;

    public String getDescription() {
        return description;
    }
}
