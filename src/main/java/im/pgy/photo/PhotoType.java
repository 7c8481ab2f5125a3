/*
 * Media kinds with fixed integer codes, used to convert between a stored number and a type.
 */
package im.pgy.photo;

public enum PhotoType {

    IMAGE(0), VIDEO(1), ALL_IMAGE(2), GIF(3);

    private final int value;

    PhotoType(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants. Any unknown code falls back to IMAGE, so from(5) returns
     * IMAGE, while from(1) returns VIDEO.
     */
    public static PhotoType from(int value) {
        PhotoType[] types = PhotoType.values();
        for (PhotoType s : types) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return IMAGE;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the code rather than the name, so VIDEO prints as "1".
     */
    @Override
    public String toString() {
        return Integer.toString(getValue());
    }

}
