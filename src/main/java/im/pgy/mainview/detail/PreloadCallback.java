/*
 * Glide file target that, once an item's image is on disk, starts fetching the next item in
 * PostPreloader's list, up to a fixed highest index.
 */
package im.pgy.mainview.detail;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;

class PreloadCallback extends FileLoadTarget {

    final PostPreloader preloader;

    final int position;

    PreloadCallback(PostPreloader preloader,
            PostItem item, int position) {
        super(item);
        this.preloader = preloader;
        this.position = position;
    }

    @Override
    public void onFileReady(File file,
            GlideAnimation<? super File> glideAnimation, PostItem item) {
        // PostItem does not override equals, so indexOf matches by identity; after a clear, the
        // list is empty and the size check ends the chain.
        int current = preloader.items.indexOf(item);
        // The chain stops at the highest index; for example, with position 7, item 7's callback
        // does not fetch item 8.
        if (preloader.items.size() > current + 1
                && current < position) {
            preloader.preloadImage(
                    preloader.items.get(current + 1),
                    position);
        }
    }

}
