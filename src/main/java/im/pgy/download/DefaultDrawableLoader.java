/*
 * Loads the default background drawable from the shared application context's resources into the
 * image cache's defaultDrawable field, assigning it while holding ImageCache2's shared lock.
 */
package im.pgy.download;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;

class DefaultDrawableLoader implements Runnable {
    final ImageCache2 imageCache;

    DefaultDrawableLoader(ImageCache2 imageCache2) {
        this.imageCache = imageCache2;
    }

    @Override
    public void run() {
        synchronized (ImageCache2.LOCK) {
            imageCache.defaultDrawable = PGYApplication.getSharedContext().getResources()
                    .getDrawable(R.drawable.default_bg);
        }
    }
}
