/*
 * Builds a centered crop highlight over the activity's bitmap. run takes the image view's current
 * matrix, replaces the stored scale with its reciprocal, and posts CropRectApplyRunnable to the
 * handler, which then calls updateCropRect. updateCropRect drops any earlier second highlight,
 * sizes the crop from photoType and the aspect ratio, centers it on the image and adds the new
 * highlight to the view. run must come first, or setup receives a null matrix.
 */
package im.pgy.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

class CropRectUpdater implements Runnable {

    final CropActivity activity;

    /**
     * Image matrix taken in run and passed to the highlight setup; null until run has been called.
     */
    Matrix matrix;
    /**
     * Starts at 1, and each run replaces it with its reciprocal.
     */
    float scale;

    CropRectUpdater(CropActivity activity) {
        this.activity = activity;
        this.scale = 1F;
    }

    final void updateCropRect() {
        // Removing the previous highlight first means repeated updates leave only one highlight
        // from this updater on the view.
        if (activity.secondHighlight != null) {
            activity.cropImageView.removeHighlight(activity.secondHighlight);
        }

        activity.secondHighlight = new CropHighlight(activity.cropImageView, activity.photoType);

        final int imageWidth = activity.bitmap.getWidth();
        final int imageHeight = activity.bitmap.getHeight();
        final Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
        int cropWidth;
        int cropHeight;
        // Type 902 crops the whole image, 903 the largest centered square, and any other type a
        // square capped at 720 pixels on a side.
        if (activity.photoType == 902) {
            cropWidth = imageWidth;
            cropHeight = imageHeight;
        } else if (activity.photoType == 903) {
            cropHeight = cropWidth = Math.min(imageWidth, imageHeight);
        } else {
            // no more than 720 pixels on a side
            cropHeight = cropWidth = Math.min(Math.min(imageWidth, imageHeight), 720);
        }

        // we should follow the aspect ratio
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            // An aspectX:aspectY ratio narrows one side, and integer division truncates. With
            // 16:9 and a width of 720, the height becomes 405. With 3:4 and a height of 720, the
            // width becomes 540.
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        // Integer halving centers the crop; a 1000x800 image with a 720 square crop gives offsets
        // of 140 and 40.
        final int offsetX = (imageWidth - cropWidth) / 2;
        final int offsetY = (imageHeight - cropHeight) / 2;
        final RectF cropRect = new RectF(offsetX, offsetY, offsetX + cropWidth, offsetY + cropHeight);
        // The final flag is true only when both aspect values are set, the same test used for the
        // resizing above.
        activity.secondHighlight.setup(matrix,
                                       imageRect,
                                       cropRect,
                                       activity.aspectX != 0 && activity.aspectY != 0);
        activity.cropImageView.addHighlight(activity.secondHighlight);
    }

    @Override
    public void run() {
        // Taken before posting so that updateCropRect, running later on the handler, has the
        // matrix to pass to the highlight.
        matrix = activity.cropImageView.getImageMatrix();
        scale = 1F / scale;
        activity.handler.post(new CropRectApplyRunnable(this));
    }
}
