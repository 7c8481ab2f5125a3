/*
 * Plain holder for one popup entry: an integer type that is handed back to the click listener, a
 * drawable resource id for the icon, and the label text.
 */
package im.pgy.invite;

public class InviteItem {

    private int itemType;
    private int iconRes;
    private String title;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

}
