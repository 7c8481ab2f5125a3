/*
 * Glide target that loads a file at screen size and hands it, together with the PostItem it was
 * created for, to onFileReady.
 */
package im.pgy.mainview.detail;

import java.io.File;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import im.pgy.utils.CommonFunc;

public abstract class FileLoadTarget extends SimpleTarget<File> {
    private PostItem item;

    public FileLoadTarget(PostItem item) {
        // The target size is the screen width and height, so Glide sizes the request to the full
        // screen.
        super(CommonFunc.getScreenWidth(), CommonFunc.getScreenHeight());
        this.item = item;
    }

    // Subclasses override this to receive the loaded file together with its post
    public void onFileReady(File file, GlideAnimation<? super File> glideAnimation, PostItem item) {
    }

    @Override
    public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
        // Passes along the item fixed at construction, so the callback knows which post the file
        // belongs to.
        this.onFileReady(file, glideAnimation, this.item);
    }
}
