/*
 * Acts as a Glide target that asks for a bitmap of a given ImageSize and passes it to saveToFile
 * or saveToPath, which are empty hooks meant to be overridden. The static helpers derive that size
 * from the image header: computeSampledSize reads only the bounds and takes the larger of the
 * width and height ratios to the limits. When that ratio lies strictly between two powers of two,
 * it rounds up and divides the original dimensions by the result. computeSizeFromPath measures a
 * local file or a cached copy, and otherwise falls back to the screen size.
 */
package im.pgy.utils.Glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvevo.android.runtime.ImageSizes;

import im.pgy.utils.BitmapCache;
import im.pgy.utils.CommonFunc;

import java.io.File;

public abstract class ImageFileTarget extends SimpleTarget<Bitmap> {
    /**
     * file is null when the path constructor was used; onResourceReady relies on that to pick the
     * hook.
     */
    private File file;
    private String path;
    public ImageFileTarget(File file, ImageSize size) {
        // The superclass asks Glide to size the bitmap to this width and height.
        super(size.width, size.height);
        this.file = file;
        this.path = file.getAbsolutePath();
    }
    public ImageFileTarget(String path, ImageSize size) {
        super(size.width, size.height);
        this.path = path;
    }
    /**
     *  按默认最大尺寸计算image缩放后尺寸
     */
    public static ImageSize computeSize(final File file) {
        return computeSampledSize(file, ImageSizes.getMaxWidth(), ImageSizes.getMaxHeight());
    }
    /**
     * 获得缩放后尺寸, 当文件不存在或maxWidth、maxHeight不大于0时, 返回屏幕尺寸
     */
    public static ImageSize computeSampledSize(final File file, int maxWidth, int maxHeight) {
        // A missing file or a non-positive limit skips measuring and returns the screen size at
        // the end.
        if (file != null && file.exists() && maxWidth > 0 && maxHeight > 0) {

            // The width limit is capped at 1.5 times the screen width; for a 1080-pixel screen the
            // cap is 1620.
            if (maxWidth > CommonFunc.getScreenWidth() * 1.5) {
                maxWidth = (int) (CommonFunc.getScreenWidth() * 1.5);
            }
            if (maxHeight > CommonFunc.getScreenHeight() * 1.5) {
            }
            BitmapFactory.Options options = new BitmapFactory.Options();

            // inJustDecodeBounds makes decodeFile fill outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // 原始长宽
            int width = options.outWidth;
            int height = options.outHeight;
            // The integer scaling keeps five decimals: a width of 4000 against 1620 gives
            // 4000*100000/1620 = 246913, then 2.46913.
            double widthRatio = (double) (width * 100000 / maxWidth) / 100000;
            double heightRatio = (double) (height * 100000 / maxHeight) / 100000;
            // The larger ratio governs so that both dimensions fit within the limits.
            double ratio = Math.max(heightRatio, widthRatio);

            // 取不小于缩放比例的2的幂作为采样率

            int powerOf = Integer.highestOneBit((int) ratio);
            // For example, with a ratio of 2.46913, (int) gives 2 and highestOneBit keeps 2, which
            // is below the ratio, so the factor becomes 4 and a 4000x3000 image maps to 1000x750.
            // A ratio below 1 gives 0 and returns the limits unchanged; a ratio of exactly 2.0
            // also returns the limits.
            if (powerOf > 0 && powerOf < ratio) {
                powerOf = powerOf * 2;
                maxWidth = (int) (width / powerOf);
                maxHeight = (int) (height / powerOf);
            }
            return new ImageSize(maxWidth,maxHeight);
        }
        return new ImageSize(CommonFunc.getScreenWidth(),CommonFunc.getScreenHeight());
    }
    public static ImageSize computeSizeFromPath(String imagePath) {
        // A local path is measured directly, a cached remote image is measured through its cached
        // file, and anything else passes null and gets the screen size.
        if (CommonFunc.isLocalPath(imagePath)) {
            ImageSize imageSize = ImageFileTarget.computeSampledSize(new File(imagePath), ImageSizes.getMaxWidth(),
                    ImageSizes.getMaxHeight());
            return imageSize;
        } else if(BitmapCache.getInstance().isCached(imagePath)) {
            ImageSize imageSize = ImageFileTarget.computeSampledSize(BitmapCache.getInstance().getCachedFile(imagePath), ImageSizes.getMaxWidth(),
                    ImageSizes.getMaxHeight());
            return imageSize;
        }
        return ImageFileTarget.computeSampledSize(null, ImageSizes.getMaxWidth(),
                ImageSizes.getMaxHeight());
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        if (file != null) {
            saveToFile(bitmap,glideAnimation,file);
        }else {
            saveToPath(bitmap,glideAnimation,path);
        }
    }
    /**
     * Empty by default; subclasses override this hook or saveToFile to store the bitmap.
     */
    public void saveToPath(Bitmap bitmap,GlideAnimation<? super Bitmap> glideAnimation,String path) {

    }
    public void saveToFile(Bitmap bitmap,GlideAnimation<? super Bitmap> glideAnimation,File file) {

    }
}
