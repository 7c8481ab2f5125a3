/*
 * A mutable width and height in pixels, used as a Glide target size.
 */
package im.pgy.utils.Glide;

public class ImageSize {
    public int width;
    public int height;
    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
