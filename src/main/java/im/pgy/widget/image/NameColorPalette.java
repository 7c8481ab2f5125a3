/*
 * Picks a palette entry for a name by summing its characters and taking the sum modulo the palette
 * size, so the same name always gets the same color.
 */
package im.pgy.widget.image;

import java.util.HashMap;

/**
 * 名字做背景.
 */
public class NameColorPalette {
    private static class InstanceHolder {
        private static final NameColorPalette instance = new NameColorPalette();
    }

    public static NameColorPalette getInstance() {
        return InstanceHolder.instance;
    }

    public class PaletteColor {
        private final int fillColor;
        private final int textColor;

        public PaletteColor(int background, int foreground) {
            this.fillColor = background;
            this.textColor = foreground;
        }

        public int getFillColor() {
            return fillColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }

    /**
     * Static and filled by the constructor; every instance puts the same six keys again, so the
     * size stays 6.
     */
    private static HashMap<Integer,PaletteColor> colors = new HashMap<>();

    private int indexFor(String s) {
        // For example, "AB" sums to 65 + 66 = 131, and 131 % 6 = 5. An empty string gives index 0,
        // and the string must not be null.
        return hash(s) % colors.size();
    }

    // Sum of the characters of the string.
    private int hash(String s) {
        int sum = 0;

        char[] chars;
        int length = (chars = s.toCharArray()).length;

        for(int index = 0; index < length; ++index) {
            char c = chars[index];
            sum += c;
        }

        return sum;
    }

    public PaletteColor colorFor(String name) {
        return colors.get(indexFor(name));
    }

    public NameColorPalette() {
        // Each entry uses the same value for fill and text color, so applyGradient paints one flat
        // color.
        colors.put(0, new PaletteColor(-22745, -22745));
        colors.put(1, new PaletteColor(-1092784, -1092784));
        colors.put(2, new PaletteColor(-1294214, -1294214));
        colors.put(3, new PaletteColor(-14235942, -14235942));
        colors.put(4, new PaletteColor(-6501274, -6501274));
        colors.put(5, new PaletteColor(-11023875, -11023875));
    }
}
