/*
 * Keeps one shared list of image bounds keyed by path, plus the path currently in focus. Callers
 * fill the list with replaceItems and then look up bounds with findBounds, which scans the list in
 * order.
 */
package im.pgy.photo;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Model that saves the bounds of images, looked up by image path <br>
 */
public final class PhotoSelection {

    //singleton
    private static PhotoSelection instance;

    private String currentPath;

    private List<PhotoRegion> items = new ArrayList<PhotoRegion>();

    public static PhotoSelection getInstance() {
        if (instance == null) {
            instance = new PhotoSelection();
        }
        return instance;
    }

    /**
     * Linear scan that returns the bounds of the first region whose path equals the argument, or
     * null when none matches or the list is empty.
     */
    public Rect findBounds(final String path) {
        Rect rect = null;

        for (int i = 0; i < items.size(); i++) {
            PhotoRegion item = items.get(i);
            if (item.getPath().equals(path)) {
                rect = items.get(i).getBounds();
                break;
            }
        }

        return rect;
    }

    /**
     * Clears the held list and then copies the given regions into it, so later changes to the
     * argument list do not affect this instance.
     */
    public void replaceItems(List<PhotoRegion> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public List<PhotoRegion> getItems() {
        return items;
    }
}
