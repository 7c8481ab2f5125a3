/*
 * Enumerates media kinds with fixed integer codes; toString gives the code as text.
 */
package im.pgy.download;

public enum MediaType {
    IMAGE(0),
    VIDEO(1),
    ALL_IMAGE(2),
    GIF(3);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown codes fall back to IMAGE, so from(3) is GIF and from(7) is IMAGE.
     */
    public static MediaType from(int value) {
        for (MediaType it : values()) {
            if (it.getValue() == value) {
                return it;
            }
        }

        return IMAGE;
    }

    @Override
    public String toString() {
        return Integer.toString(getValue());
    }
}
