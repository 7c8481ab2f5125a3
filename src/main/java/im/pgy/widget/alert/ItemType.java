/*
 * Row kinds for the alert list; each value doubles as the adapter's view type.
 */
package im.pgy.widget.alert;

public enum ItemType {
    NORMAL(0), HAVE_ICON(1), TOP_TIPS(2), HAVE_CHECK_ICON(3), DOUBLE(4);

    private final int value;

    ItemType(int value) {
        this.value = value;
    }

    /**
     * Searches the values in order; any unknown value maps to NORMAL.
     */
    public static ItemType from(int value) {
        ItemType[] values = values();
        for (ItemType e : values) {
            if (e.getValue() == value) {
                return e;
            }
        }

        return NORMAL;
    }

    public int getValue() {
        return value;
    }
}
