/*
 * Holder that pairs a photo id and url with a PhotoType; only the type can be read back.
 */
package im.pgy.photo;

public class PhotoItem {
    private Integer photoId;
    private String url;
    private PhotoType type;
    public PhotoItem(Integer id, String url, PhotoType type) {
        photoId = id;
        this.url = url;
        this.type = type;
    }
    public PhotoType getType() {
        return type;
    }
}
