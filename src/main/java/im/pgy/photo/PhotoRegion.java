package im.pgy.photo;

import android.graphics.Rect;

/**
 * Immutable model class for the bounds of a image <br>
 */
public final class PhotoRegion {

    // image path is the only identification
    private final String path;
    // bounds of that image
    private final Rect bounds;

    /**
     * Only the references are final; the Rect is stored and returned as given, so changes to it
     * are shared.
     */
    public PhotoRegion(String path, Rect bounds) {
        this.path = path;
        this.bounds = bounds;
    }

    public String getPath() {
        return path;
    }

    public Rect getBounds() {
        return bounds;
    }
}
