/*
 * EmotionManager builds the pages and the pager reads them. type decides which array holds the
 * cells and also sets the column count.
 */
package im.pgy.widget.emotion;

/**
 * One page of the emotion pager: the cells of one emotion set shown at once. pngIds (PNG pages)
 * or customPaths (CUSTOM pages) holds the cells, names the text each cell stands for ("" for
 * none), and pageIndex of pageCount places the page within its set, the set being barId.
 */
public class EmotionPage {
    public EmotionType type;
    public Integer[] pngIds;
    public String[] customPaths;
    public String[] names;
    public String barId;
    public int pageIndex;
    public int pageCount;

    public EmotionPage(EmotionType type, String barId, int pageIndex, int pageCount) {
        this.type = type;
        this.barId = barId;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
    }

    /**
     * Emoji are laid 7 to a row, the larger custom emotions 4.
     */
    public int getColumnCount() {
        // Every type other than CUSTOM, PNG included, gets 7 columns, so a full emoji page of 20
        // plus the delete key fills three rows exactly.
        return type == EmotionType.CUSTOM ? 4 : 7;
    }
}
