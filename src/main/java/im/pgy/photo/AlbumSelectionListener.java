/*
 * Selection listener for the photo grid; the shown code only stores the album activity it is built
 * with.
 */
package im.pgy.photo;

class AlbumSelectionListener implements PhotoGridAdapter.SelectionListener {
    final MultiSelectAlbumActivity activity;

    AlbumSelectionListener(final MultiSelectAlbumActivity activity) {
        this.activity = activity;

    }

}
