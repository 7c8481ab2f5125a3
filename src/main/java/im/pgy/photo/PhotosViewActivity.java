/*
 * Shows a swipeable full-screen viewer for a list of image, GIF and .mp4 entries passed in the
 * launching intent, each of which may be a remote url, a file url or a local path. onCreate reads
 * the extras, builds the window and views, and attaches a ViewPager whose adapter asks getPageView
 * for one page per url. Each page picks a Glide request and custom target by media type, cache
 * state and whether the opening zoom animation may still run. animState lets only a load that
 * begins while it is ready play the zoom animation. Two broadcast receivers reload a page from the
 * local cache once its download finishes. Pressing back returns the selected urls as the result
 * and hands off to a delayed closing animation.
 */
package im.pgy.photo;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.runtime.BitmapUtils;
import com.lanvevo.android.runtime.ImageSizes;
import com.lanvevo.android.runtime.MainThreadPoster;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;

import im.pgy.R;
import im.pgy.components.animation.RoundProgressBar;
import im.pgy.download.ImageDownloadManager;
import im.pgy.photo.events.EventBusProvider;
import im.pgy.photo.events.EventsPlaceholder;
import im.pgy.utils.BitmapCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.DurationFormatter;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ImageCacheCleaner;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.NetworkUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.utils.imaging.BitmapScaler;
import im.pgy.utils.Glide.ImageFileTarget;
import im.pgy.utils.Glide.progress.ProgressUrlLoader;
import im.pgy.download.ImageCache2;
import im.pgy.widget.CirCleProgressView;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;
import im.pgy.widget.alert.ItemType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotosViewActivity extends FragmentActivity implements ImageCirclePageAdapter.PageSource,
        AlertItemClickListener {
    /**
     * Bundle key under which onSaveInstanceState stores the pager position and
     * onRestoreInstanceState reads it back.
     */
    private static final String SAVED_KEY_CURRENT_ITEM = "SAVED_KEY_CURRENT_ITEM";
    /**
     * Intent extra holding the ArrayList of urls or paths to show; readIntentExtras closes the
     * viewer at once when this list is missing or empty.
     */
    public static final String INTENT_KEY_PASS_PHOTO_URL_LIST = "INTENT_KEY_PASS_PHOTO_URL_LIST";
    /**
     * Intent extra with one uuid per url; onPageSelected indexes it by page position, so when
     * present it must be at least as long as the url list.
     */
    public static final String INTENT_KEY_PASS_PHOTO_UUID_LIST = "INTENT_KEY_PASS_PHOTO_UUID_LIST";
    /**
     * When true, pages fill their parent with FIT_CENTER; otherwise each page is a centred square
     * as wide as the screen.
     */
    public static final String INTENT_KEY_USE_ORIGINAL_SIZE = "INTENT_KEY_USE_ORIGINAL_SIZE";
    private static final String INTENT_KEY_DIS_SELECTED = "INTENT_KEY_DIS_SELECTED";
    private static final String INTENT_KEY_IMAGE_TEXT = "INTENT_KEY_IMAGE_TEXT";
    private static final String CHAT_LARGE_IMAGE_NEED_SEND_BUTTON = "CHAT_LARGE_IMAGE_NEED_SEND_BUTTON";
    // 小图的宽高
    private static final String CHAT_LARGE_IMAGE_SMALL_CACHE_WIDTH = "CHAT_LARGE_IMAGE_SMALL_CACHE_WIDTH";
    /**
     * Read with a default of -1, and getPlaceholderDrawable resizes the placeholder only when both
     * sizes are positive.
     */
    private static final String CHAT_LARGE_IMAGE_SMALL_CACHE_HEIGHT = "CHAT_LARGE_IMAGE_SMALL_CACHE_HEIGHT";
    // 小图距屏幕的左边，上边，宽，高
    private static final String CHAT_LARGE_IMAGE_lOCALX = "CHAT_LARGE_IMAGE_lOCALX";
    /**
     * Screen rectangle the thumbnail occupied; setupImageTransform hands these values to
     * setStartRect, so the zoom grows out of that rectangle.
     */
    private static final String CHAT_LARGE_IMAGE_lOCALY = "CHAT_LARGE_IMAGE_lOCALY";
    private static final String CHAT_LARGE_IMAGE_lOCALWIDTH = "CHAT_LARGE_IMAGE_lOCALWIDTH";
    private static final String CHAT_LARGE_IMAGE_lOCALHEIGHT = "CHAT_LARGE_IMAGE_lOCALHEIGHT";

    /**
     * Carries a hex-encoded preview bitmap that getPlaceholderDrawable decodes when BitmapCache
     * holds no cached bitmap.
     */
    private static final String CHAT_LARGE_IMAGE_PRWVIEW_STRING = "CHAT_LARGE_IMAGE_PRWVIEW_STRING";
    /**
     * Int extra used as an index into PreviewSource.values(); missing means 0, which is
     * PreviewSource.other.
     */
    public static final String INTENT_KEY_PREVIEW_SOURCE = "INTENT_KEY_PREVIEW_SOURCE";
    // intro text
    private static final String CHAT_LARGE_IMAGE_PRWVIEW_INTRODUCE = "CHAT_LARGE_IMAGE_PRWVIEW_INTRODUCE";

    /**
     * Per-page captions, indexed by the same position as imageUrls; pages beyond its size get no
     * caption.
     */
    List<String> imageTexts;
    private int previewCacheWidth;
    private int previewCacheHeight;
    private int localX, localY, localWidth, localHeight;
    private String previewString;
    CheckBox checkBox;
    private String introduceText;
    protected EditPictureView editPictureView;
    protected Bitmap placeholderBitmap;
    private Drawable placeholderDrawable;
    private TextView resultText;
    boolean dialogEnabled = true;
    /**
     * Guarded with synchronized in getPageView; other readers in this class do not lock it.
     */
    List<String> imageUrls = null;
    private boolean useOriginalSize = false;
    private TaskDownloadReceiver taskReceiver;
    private VideoDownloadReceiver videoReceiver;
    /**
     * Holds the one-shot timer that runs LoadContentUriTask one second after readIntentExtras;
     * onDestroy cancels it.
     */
    private Timer timer = null;

    AlertListDialog loadingDialog;
    ViewPager viewPager;
    ImageCirclePageAdapter pagerAdapter;
    private LayoutInflater layoutInflater;
    private DisplayMetrics screenMetrics;
    RelativeLayout mainBackground;
    protected RelativeLayout bottomBar;
    private boolean needSendButton;
    boolean disSelected = false;
    /**
     * Filled with every url when disSelected is true; onBackPressed drops empty entries and
     * returns what remains.
     */
    ArrayList<String> selectedUrls = new ArrayList<>();
    int position = 0;
    protected String currentKey;
    /**
     * Key stored as currentKey and passed to PhotoSelection when uuidList is empty.
     */
    String defaultKey = "a1";
    /**
     * Replaced by the intent list in readIntentExtras, which may be null; findViews swaps a null
     * back to an empty list before any page is built.
     */
    protected List<String> uuidList = new ArrayList<>();
    /**
     * Read by updateProgressVisibility, which passes its negation to ViewUtils for
     * editPictureView.
     */
    protected boolean showProgress = true;
    HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    /**
     * Three worker threads that run ScaledBitmapTask for bitmaps larger than the screen, keeping
     * the decode off the main thread.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    RoundProgressBar progressBar;

    /**
     * Maps each url to the image view of the page built for it, so the download receivers can find
     * the view to refresh; a url seen twice maps to the view built last.
     */
    private HashMap<String, ChatPreviewImage> previewImages = new HashMap<>();

    /**
     * Zoom-in lifecycle: a load that may animate moves ready to startAnim, and canAnimate is false
     * in any state other than ready.
     */
    enum AnimState {
        ready, startAnim, endAnim
    }

    /**
     * Selects how handleTransformAction closes the viewer: finish at once, shrink back to the
     * start rectangle, or shrink to a rectangle the caller supplies.
     */
    enum BackAction {
        finish, backToOwnPosition, backToOherPosition
    }

    AnimState animState = AnimState.ready;

    /**
     * Where the viewer was opened from; chat, recentlyImage and photoShow may animate without
     * uuids, while other and sendImageAlbum also need a non-empty uuidList.
     */
    public enum PreviewSource {
        other,
        chat,
        photoShow,
        recentlyImage,
        sendImageAlbum
    }

    private PreviewSource previewSource = PreviewSource.other;

    /**
     * Views of one pager page, filled by initHolder from a freshly inflated layout.
     */
    class PageViewHolder {
        View itemView;
        ChatPreviewImage image;
        View progressContainer;
        RoundProgressBar progressBar;
    }

    /**
     * Receives download progress messages from ProgressUrlLoader and drives one circular progress
     * view on the main thread.
     */
    private class ProgressHandler extends Handler {
        final CirCleProgressView progressView;

        ProgressHandler(CirCleProgressView progressBar) {
            super();
            this.progressView = progressBar;
        }

        /**
         * Messages are dropped once the activity is destroyed, or finishing on older APIs, so no
         * view of a closed screen is updated.
         */
        @Override
        public void handleMessage(Message msg) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (isDestroyed()) {
                    return;
                }
            } else {
                if (isFinishing()) {
                    return;
                }
            }

            super.handleMessage(msg);
            updateProgress(msg, progressView);
        }

        public void show() {
            progressView.setVisibility(View.VISIBLE);
        }

        public void hide() {
            progressView.setVisibility(View.GONE);
        }
    }

    // Shows the progress view while offline and puts the fallback bitmap on the image when a load fails
    class ImageLoadListener implements com.bumptech.glide.request.RequestListener {
        ProgressHandler handler;
        ChatPreviewImage image;
        Bitmap failureBitmap;

        public ImageLoadListener(ProgressHandler handler, ChatPreviewImage image, Bitmap failureBitmap) {
            this.handler = handler;
            this.image = image;
            this.failureBitmap = failureBitmap;
        }

        /**
         * Returns false so Glide still runs its own error handling, such as the error drawable,
         * after the progress view and fallback bitmap are set.
         */
        @Override
        public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
            if (!NetworkUtils.getInstance().isNetworkConnected(PhotosViewActivity.this)) {
                handler.show();
            } else {
                handler.hide();
            }
            if (image != null && failureBitmap != null) {
                image.setImageBitmap(failureBitmap);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache,
                         boolean isFirstResource) {
            return false;
        }
    }

    /**
     * The receiver is registered in onCreate and must be matched by unregisterTaskReceiver in
     * onDestroy.
     */
    private void registerTaskReceiver() {
        IntentFilter filter = new IntentFilter("TASK_DOWNLOAD_TAG");
        taskReceiver = new TaskDownloadReceiver();
        registerReceiver(taskReceiver, filter);
    }

    private void unregisterTaskReceiver() {
        if (taskReceiver != null)
            unregisterReceiver(taskReceiver);
    }

    private void forceNotFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a fixed size, and
     * then no bitmap is made and null is returned; translucent drawables get ARGB_8888 so alpha is
     * kept, opaque ones RGB_565.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width != -1 && height != -1) {
            bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * The two axes are scaled independently, so the aspect ratio may change: a 200x100 drawable
     * asked for 100x100 gets sx 0.5 and sy 1.0. Drawables without an intrinsic size are returned
     * unchanged.
     */
    private Drawable scaleDrawable(Drawable drawable, int width, int height) {
        int originalWidth = drawable.getIntrinsicWidth();
        int originalHeight = drawable.getIntrinsicHeight();
        if (originalWidth != -1 && originalHeight != -1) {
            Bitmap bitmap = drawableToBitmap(drawable);

            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) width / originalWidth, (float) height / originalHeight);
                Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                drawable = new BitmapDrawable(null, scaledBitmap);
            }
        }
        return drawable;
    }

    /**
     * Only what 1 is handled: arg1 is the bytes done and arg2 the total, so 50 of 200 gives
     * 50*100/200 = 25 percent, and the view is hidden again once arg1 equals arg2.
     */
    private void updateProgress(Message msg, CirCleProgressView circleProgressView) {
        switch (msg.what) {
            case 1:
                int p = msg.arg1 * 100 / msg.arg2;
                if (circleProgressView != null) {
                    circleProgressView.setVisibility(View.VISIBLE);
                    circleProgressView.setProgress(p);
                    if (msg.arg1 == msg.arg2) {
                        circleProgressView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * setLayerType exists from API 11, so the hardware layer is only requested when the SDK
     * version is above 10.
     */
    @TargetApi(11)
    private void enableHardwareLayer(ImageView iv) {
        int def = CommonFunc.getSdkVersion();
        if (def > 10) {
            iv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Starts the zoom from the thumbnail rectangle read from the intent; the -1 defaults are
     * passed through unchanged when the caller gave no rectangle.
     */
    private void setupImageTransform(ChatPreviewImage image) {
        image.setStartRect(localWidth, localHeight, localX, localY);
        image.transformIn();
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * With canAnimate true, the loading flag is raised, the zoom starts from the thumbnail
     * rectangle, the navigation bar is asked to hide, and PreviewShowCallback is attached to react
     * when the transform ends.
     */
    void showBitmap(ChatPreviewImage image, Bitmap bitmap, boolean canAnimate) {
        image.setImageBitmap(bitmap);
        if (canAnimate) {
            PhotosViewActivity.this.onLoadingChanged(true);
            PhotosViewActivity.this.setupImageTransform(image);
            sendNaviBarVisibility(false);
            image.setOnTransformListener(new PreviewShowCallback(PhotosViewActivity.this));
        }
    }

    /**
     * A bitmap wider or taller than the screen is not shown directly: on a 1080x1920 screen a
     * 4000x3000 bitmap is replaced by a scaled copy from BitmapCache under url, or scaled on the
     * executor if none is cached. Bitmaps that fit go straight to showBitmap; a null bitmap does
     * nothing.
     */
    void showScaledBitmap(ChatPreviewImage image, Bitmap bitmap, boolean canAnimate, String url) {
        if (bitmap != null) {

            int bitmapH = bitmap.getHeight();
            int bitmapW = bitmap.getWidth();
            int screenH = ImageSizes.getScreenHeight();
            int screenW = ImageSizes.getScreenWidth();

            if (bitmapW > screenW || bitmapH > screenH) {
                Bitmap bitmap2 = BitmapCache.getInstance().getBitmap(url);
                if (bitmap2 != null) {
                    showBitmap(image, bitmap2, canAnimate);
                } else {
                    executor.execute(new ScaledBitmapTask(PhotosViewActivity.this, bitmapH, screenH, bitmapW, bitmap, screenW, url, image, canAnimate));
                }
            } else {
                showBitmap(image, bitmap, canAnimate);
            }
        }
    }

    /**
     * Reads canAnimate before changing animState, so the listener and target get the value for
     * this load and later loads see startAnim instead of ready.
     */
    private void loadLocalFile(ChatPreviewImage image, Drawable drawable, File file, String url) {
        boolean canAnimate = canAnimate();
        if (canAnimate) {
            animState = AnimState.startAnim;
        }
        LoadFailureListener listener = new LoadFailureListener(PhotosViewActivity.this, image, canAnimate, url);
        com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                .load(file)
                .asBitmap()
                .listener(listener)
                .placeholder(drawable)
                .error(R.drawable.album_load_failure)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(new LocalBitmapTarget(PhotosViewActivity.this, file, ImageFileTarget.computeSize(file), file, image, canAnimate, url));
    }

    /**
     * finish asks for the navigation bar back and closes right away; the other two actions attach
     * a listener that closes once the shrink transform completes.
     */
    void handleTransformAction(ChatPreviewImage image, BackAction backAction, Rect rect) {
        if (backAction == BackAction.finish) {
            sendNaviBarVisibility(true);
            PhotosViewActivity.this.finish();
        } else if (backAction == BackAction.backToOwnPosition) {
            image.setOnTransformListener(new OrientationResetCloseListener(PhotosViewActivity.this));
            image.transformBack();
        } else {
            image.setOnTransformListener(new OrientationResetCloseListenerCopy(PhotosViewActivity.this));
            image.transformTo(rect.width(), rect.height(), rect.left, rect.top);
        }
    }

    /**
     * Used for pages whose url is neither http nor a video. GIFs go straight into the view; still
     * images choose one of four targets by whether placeholderBitmap is set and whether this load
     * may animate. placeholderBitmap is protected and never assigned within this class.
     */
    private void loadImageUrl(ChatPreviewImage image, String url) {
        if (FileUtils.isGifFile(url)) {
            PhotosViewActivity.this.onLoadingChanged(true);
            PhotosViewActivity.this.updateProgressVisibility();

            if (placeholderBitmap != null) {
                com.bumptech.glide.Glide.with(PhotosViewActivity.this).load(url).asGif().placeholder(new BitmapDrawable(
                        PhotosViewActivity.this.getResources(), placeholderBitmap)).error(R.drawable.album_load_failure)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(image);
            } else {
                com.bumptech.glide.Glide.with(PhotosViewActivity.this).load(url).asGif()
                        .error(R.drawable.album_load_failure).diskCacheStrategy(
                        com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(image);
            }
        } else {

            if (placeholderBitmap != null) {
                // The first animating load moves animState to startAnim, so every later page takes
                // the non-animating branch.
                if (PhotosViewActivity.this.canAnimate()) {
                    animState = AnimState.startAnim;
                    BitmapDrawable drawable = new BitmapDrawable(PhotosViewActivity.this.getResources(),
                            placeholderBitmap);
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(url)
                            .asBitmap().placeholder(drawable).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .error(R.drawable.album_load_failure)
                            .into(new ChatImageTrueReverseTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    image));
                } else {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(url)
                            .asBitmap().placeholder(new BitmapDrawable(
                                    PhotosViewActivity.this.getResources(), placeholderBitmap))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .error(R.drawable.album_load_failure)
                            .into(new ChatImageFalseReverseTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    image));
                }
            } else {
                Drawable drawable = PhotosViewActivity.this.getPlaceholderDrawable();
                if (PhotosViewActivity.this.canAnimate()) {
                    animState = AnimState.startAnim;
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(url)
                            .asBitmap().placeholder(drawable).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .error(R.drawable.album_load_failure)
                            .into(new ChatImageTrueReverseCheckTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    image));
                } else {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(url)
                            .asBitmap().placeholder(drawable).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .error(R.drawable.album_load_failure)
                            .into(new ChatImageFalseReverseCheckTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    image));
                }
            }

        }
    }

    /**
     * Inflating with a null parent leaves the page's layout parameters to be set by getPageView.
     */
    private void initHolder(PageViewHolder holder) {
        holder.itemView = layoutInflater.inflate(R.layout.item_pgy_personalphotosview, null);
        holder.image = (ChatPreviewImage) holder.itemView.findViewById(R.id.ivPhoto);
        holder.progressContainer = holder.itemView.findViewById(R.id.viewProgress);
        holder.progressBar = (RoundProgressBar) holder.itemView.findViewById(R.id.videoPlayIcon);
        holder.progressBar.setStartProgress(false);
    }

    /**
     * Routes the request through ProgressUrlLoader so the page's ProgressHandler receives
     * byte-count messages while the GIF downloads.
     */
    private void loadWithProgress(ProgressHandler progressHandler, String url, ImageView target) {
        com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                .using(new ProgressUrlLoader(progressHandler))
                .load(url)
                .asGif()
                .error(R.drawable.album_load_failure)
                .fitCenter()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(target);
    }

    /**
     * Loads a remote still image or video thumbnail into a page. When animation is allowed and a
     * preview source exists, a cached url loads straight into RemoteBitmapTarget; otherwise the
     * preview shows at once and the zoom starts before the full image arrives. Without a preview
     * source or animation, videos show the default thumbnail and images the placeholder while
     * Glide loads.
     */
    private void loadPreview(ProgressHandler handler,
                             final String url,
                             ChatPreviewImage target,
                             Drawable drawable,
                             boolean video) {
        if (PhotosViewActivity.this.canAnimate()) {
            animState = AnimState.startAnim;
            boolean hasPreview = PhotosViewActivity.this.hasPreviewSource();

            if (hasPreview) {
                if (BitmapCache.getInstance().isCached(url)) {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(url)
                            .asBitmap().placeholder(drawable).error(R.drawable.album_load_failure)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(new RemoteBitmapTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    target));
                } else {
                    if (video) {
                        target.setImageBitmap(ImageUtils.getDefaultVideoThumbnail(PhotosViewActivity.this.getApplicationContext()));
                    } else {
                        // Assumes the placeholder is a BitmapDrawable, which is what
                        // getPlaceholderDrawable builds from BitmapCache, the preview string or
                        // scaleDrawable.
                        target.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
                    }

                    // The zoom runs on the preview bitmap set just above, so the animation is not
                    // held up by the network load started below.
                    PhotosViewActivity.this.setupImageTransform(target);
                    PhotosViewActivity.this.onLoadingChanged(true);
                    target.setOnTransformListener(new PreviewEndAnimCallback(PhotosViewActivity.this));

                    if (video) {
                        com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                                .load(url)
                                .asBitmap().placeholder(drawable).error(R.drawable.album_load_failure)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(new AnimatedBitmapTarget(PhotosViewActivity.this,
                                        url,
                                        ImageFileTarget.computeSizeFromPath(url),
                                        target,
                                        url));
                    } else {
                        com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                                .using(new ProgressUrlLoader(handler))
                                .load(url)
                                .asBitmap()
                                .listener(new ImageLoadListener(handler,
                                        target,
                                        BitmapFactory.decodeResource(getResources(), R.drawable.album_load_failure)))
                                .placeholder(drawable)
                                .error(R.drawable.album_load_failure)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                                .into(new PreviewImageTarget(PhotosViewActivity.this,
                                        url,
                                        ImageFileTarget.computeSizeFromPath(url),
                                        target,
                                        url));
                    }
                }
            } else {
                if (video) {
                    Bitmap preview = ImageUtils.getDefaultVideoThumbnail(PhotosViewActivity.this.getApplicationContext());

                    // The default thumbnail may be null, in which case the view keeps what it had
                    // and the listener has no fallback bitmap.
                    if (preview != null)
                        target.setImageBitmap(preview);

                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .using(new ProgressUrlLoader(handler))
                            .load(url)
                            .asBitmap()
                            .listener(new ImageLoadListener(handler, target, preview))
                            .placeholder(new BitmapDrawable(preview))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(new ChatImageTrueTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    target));
                } else {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .using(new ProgressUrlLoader(handler))
                            .load(url)
                            .asBitmap()
                            .error(R.drawable.album_load_failure)
                            .listener(new ImageLoadListener(handler,
                                    target,
                                    BitmapFactory.decodeResource(getResources(), R.drawable.album_load_failure)))
                            .placeholder(drawable)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(new ChatImageTrueCheckTarget(PhotosViewActivity.this,
                                    url,
                                    ImageFileTarget.computeSizeFromPath(url),
                                    url,
                                    target));
                }
            }

        } else {
            if (video) {
                Bitmap preview = ImageUtils.getDefaultVideoThumbnail(PhotosViewActivity.this.getApplicationContext());

                if (preview != null)
                    target.setImageBitmap(preview);

                com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                        .load(url)
                        .asBitmap().listener(new ImageLoadListener(handler,
                                target,
                                preview))
                        .placeholder(new BitmapDrawable(
                                preview))
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(new ChatImageFalseTarget(PhotosViewActivity.this,
                                url,
                                ImageFileTarget.computeSizeFromPath(url),
                                url,
                                target));

            } else {
                com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                        .load(url)
                        .asBitmap()
                        .error(R.drawable.album_load_failure)
                        .listener(new ImageLoadListener(handler,
                                target,
                                BitmapFactory.decodeResource(getResources(), R.drawable.album_load_failure)))
                        .placeholder(drawable)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                        .into(new ChatImageFalseCheckTarget(PhotosViewActivity.this,
                                url,
                                ImageFileTarget.computeSizeFromPath(url),
                                url,
                                target));
            }
        }
    }

    /**
     * Only the call into ImageDownloadManager matters here, because the returned cache key is
     * dropped.
     */
    private void prefetchUrl(String url) {
        ImageDownloadManager dataManager = getDataManager();
        dataManager.getCacheKey(url);
    }

    /**
     * Broadcasts the wanted navigation bar state: true sends the show value and false the hide
     * value, both under the same action and extra key.
     */
    void sendNaviBarVisibility(boolean flag) {
        String ss = flag ? "HIDE_NAVI_BAR_SHOW" : "HIDE_NAVI_BAR_HIDE";
        Intent intent = new Intent();
        intent.putExtra("NAVI_TAB_BAR_VALUE", ss);
        intent.setAction("NAVI_TAB_BAR_KEY");
        sendBroadcast(intent);
    }

    /**
     * True when either the shared cached thumbnail exists or a preview string came with the
     * intent, even if that string is empty.
     */
    private boolean hasPreviewSource() {
        boolean bitmap = BitmapCache.getInstance().getCachedBitmap() != null;
        boolean preString = previewString != null;

        return bitmap || preString;
    }

    /**
     * Chooses the placeholder in order: the thumbnail cached in BitmapCache, then the decoded
     * preview string passed through BitmapScaler.scale with 5, then the received-image resource
     * loaded in findViews. The result is resized only when both preview cache sizes are positive.
     */
    private Drawable getPlaceholderDrawable() {
        Drawable drawable = null;
        Bitmap bitmap = BitmapCache.getInstance().getCachedBitmap();
        if (bitmap != null) {
            drawable = new BitmapDrawable(bitmap);
        } else {
            if (!StringUtils.isEmpty(previewString)) {
                Bitmap bitmap2 = BitmapUtils.decodeHexBitmap(previewString);
                bitmap2 = BitmapScaler.scale(bitmap2, 5, false);
                drawable = new BitmapDrawable(bitmap2);
            } else {
                drawable = placeholderDrawable;
            }
        }

        if (previewCacheWidth > 0 && previewCacheHeight > 0) {
            drawable = scaleDrawable(drawable, previewCacheWidth, previewCacheHeight);
        }
        return drawable;
    }

    private ImageDownloadManager getDataManager() {
        return ImageDownloadManager.getInstance();
    }

    private void initOptional() {

    }

    /**
     * Window features must be requested before setContentView, so the pre-M window setup runs
     * first and any failure from it is only logged, letting the layout still load.
     */
    private void setupWindow() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                requestWindowFeature(1);
                getWindow().setFlags(1024, 1024);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        setContentView(getLayoutResId());
        mainBackground = (RelativeLayout) findViewById(R.id.rlMainBg);
    }

    private void setupDialog() {
        loadingDialog = new AlertListDialog(this);
        loadingDialog.setItemClickListener(this);
    }

    /**
     * Example: opened from chat with animState ready gives true with no uuids, while the same
     * state with PreviewSource.other and an empty uuidList gives false.
     */
    private boolean canAnimate() {
        boolean flag;
        if (previewSource == PreviewSource.chat ||
                previewSource == PreviewSource.recentlyImage ||
                previewSource == PreviewSource.photoShow) {
            flag = animState == AnimState.ready;
        } else {
            flag = animState == AnimState.ready && uuidList.size() != 0;
        }
        return flag;
    }

    /**
     * Paired with unregisterVideoReceiver in onDestroy; the receiver reloads a page when a video
     * download completes.
     */
    private void registerVideoReceiver() {
        IntentFilter filter = new IntentFilter("VIDEO_DOWNLOAD_TAG");
        videoReceiver = new VideoDownloadReceiver();
        registerReceiver(videoReceiver, filter);
    }

    private void unregisterVideoReceiver() {
        if (videoReceiver != null) {
            unregisterReceiver(videoReceiver);
        }
    }

    /**
     * Page count for ImageCirclePageAdapter; a null url list yields zero pages.
     */
    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public View getPageView(int pos) {
        PageViewHolder holder = new PageViewHolder();
        initHolder(holder);
        enableHardwareLayer(holder.image);
        holder.image.setOnViewTapListener(new PhotoTapListener(PhotosViewActivity.this));

        if (useOriginalSize) {
            holder.image.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // Both dimensions use widthPixels, giving a square page: 1080 pixels wide means a
            // 1080x1080 view centred in the parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenMetrics.widthPixels,
                    screenMetrics.widthPixels);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.image.setLayoutParams(params);
        }

        final String url;
        synchronized (imageUrls) {
            url = imageUrls.get(pos);
        }

        boolean isVideo = isVideoAt(url, pos);
        // Registered before loading starts so a download-finished broadcast arriving during the
        // load can still find this view.
        previewImages.put(url, holder.image);

        holder.progressBar.setVisibility(View.GONE);

        if (FileUtils.isGifFile(url)) {
            holder.image.setBackGroundColor(Color.WHITE);
        } else {
            holder.image.setBackGroundColor(Color.BLACK);
        }

        if (CommonFunc.isHttpUrl(url)) {
            if (isVideo) {
                if (FileUtils.isCachedFileExists(url)) {
                    // A video already in the cache is shown after a 300 ms delay; one being
                    // downloaded rejoins the running task with a cancel icon, and any other waits
                    // the same delay via DelayedShowTask.
                    new Timer().schedule(new ShowItemTimerTask(PhotosViewActivity.this, holder), 300L);
                    holder.progressBar.setStartProgress(false);
                } else {
                    ImageDownloadManager dataManager = getDataManager();

                    if (dataManager.isTaskRunning(url)) {
                        holder.progressBar.showCancelIcon();
                        dataManager.download(url,
                                holder.image,
                                holder.progressBar,
                                DownloadTask2.unsetPosition,
                                Optional.absent());
                    } else {
                        holder.progressBar.setStartProgress(false);
                        new Timer().schedule(new DelayedShowTask(PhotosViewActivity.this, holder), 300L);
                    }
                }
            }

            ProgressHandler progressHandler = new ProgressHandler((CirCleProgressView) holder.progressContainer);
            // The cached-path lookup comes first, so a GIF already on disk loads from the file
            // without network progress.
            String filePath = CachePathResolver.getInstance().getPath(url, false);
            File file = new File(filePath);
            if (FileUtils.isGifFile(url)) {
                PhotosViewActivity.this.updateProgressVisibility();

                if (file.exists()) {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this)
                            .load(file)
                            .asGif()
                            .error(R.drawable.album_load_failure)
                            .fitCenter()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(holder.image);
                } else {
                    loadWithProgress(progressHandler, url, holder.image);
                }
            } else {
                Drawable drawable = getPlaceholderDrawable();
                loadPreview(progressHandler, url, holder.image, drawable, isVideo);
            }
        } else {
            String filePath;
            // file urls are turned into plain paths; anything else is used as a path unchanged.
            if (CommonFunc.isFileUrl(url)) {
                filePath = CommonFunc.toLocalPath(url);
            } else {
                filePath = url;
            }

            if (isVideo) {
                MediaMetadataRetriever dataRetriever = new MediaMetadataRetriever();
                dataRetriever.setDataSource(filePath);
                // getFrameAtTime takes microseconds, so 1 picks the frame at or near the very
                // start of the video.
                Bitmap bitmap = dataRetriever.getFrameAtTime(1L);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.showPlayIcon();
                holder.image.setImageBitmap(bitmap);
            } else {
                loadImageUrl(holder.image, filePath);
            }
        }

        holder.image.setOnLongClickListener(new SaveImageLongClickListener(PhotosViewActivity.this, isVideo, url, holder));
        return holder.itemView;
    }

    /**
     * Positions match the items that can be added to loadingDialog: 0 saves, 1 forwards and 2
     * copies; any other index does nothing.
     */
    @Override
    public void onItemClick(int index, AlertItem alertItem, int extra) {
        switch (index) {
            case 0:
                saveCurrentPhoto();
                break;
            case 1:
                onForwardClicked();
                break;
            case 2:
                onCopyClicked();
                break;
        }
    }

    /**
     * With dialogs enabled, the list is rebuilt each time: from the album only a video gets the
     * save-video item, otherwise the save-picture item is added, both at index 0 so onItemClick
     * saves.
     */
    public void showSaveTip(boolean isFromAlbum, boolean isVideoFile, Bitmap bitmap) {
        if (this.dialogEnabled) {
            loadingDialog.clearItems();

            if (isFromAlbum) {
                if (isVideoFile) {
                    loadingDialog.addItem(ItemType.NORMAL, getString(R.string.save_video), 0);
                }
            } else {
                loadingDialog.addItem(ItemType.NORMAL, getString(R.string.save_picture), 0);
            }
            loadingDialog.show();
        }
    }

    /**
     * Only the .mp4 suffix marks a video here; pos is not used, but subclasses receive it when
     * they override this check.
     */
    protected boolean isVideoAt(String path, int pos) {
        return path.endsWith(".mp4");
    }

    /**
     * Nothing happens unless pos is below imageUrls.size(); without uuids the key is defaultKey.
     */
    protected void onPageSelected(int pos) {
        // Example: with three urls and two captions, selecting page 2 sets the key and prefetches,
        // then hides the caption and clears the bottom bar background because no caption exists at
        // that index.
        if (imageUrls != null && pos < imageUrls.size()) {
            String url = imageUrls.get(pos);
            boolean isGif = FileUtils.isGifFile(url);
            // GIF pages pass false, so subclasses can hide navigation while an animated image is
            // shown.
            onNaviChanged(!isGif);
            prefetchUrl(url);

            if (uuidList != null && uuidList.size() > 0) {
                currentKey = uuidList.get(pos);
                PhotoSelection.getInstance().setCurrentPath(currentKey);
            } else {
                currentKey = defaultKey;
                PhotoSelection.getInstance().setCurrentPath(currentKey);
            }

            if (resultText != null) {
                if (bottomBar != null) {
                    if (imageTexts != null && pos < imageTexts.size()) {
                        if (StringUtils.isEmpty(imageTexts.get(pos).trim())) {
                            resultText.setVisibility(View.GONE);
                            bottomBar.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            resultText.setText(imageTexts.get(pos));
                            resultText.setVisibility(View.VISIBLE);
                            // Captioned pages get a translucent dark background behind the text;
                            // blank or missing captions leave it transparent.
                            bottomBar.setBackgroundColor(Color.parseColor("#80000000"));
                        }
                    } else {
                        resultText.setVisibility(View.GONE);
                        bottomBar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }
    }

    /**
     * Hooks with empty bodies for subclasses; this class calls onNaviChanged, onLoadingChanged,
     * onForwardClicked and onCopyClicked at the matching points.
     */
    protected void onNaviChanged(boolean showNavi) {
    }

    protected void onLoadingChanged(boolean loading) {
    }

    protected void onCopyClicked() {
    }

    public void onForwardClicked() {
    }

    protected int getLayoutResId() {
        return R.layout.activity_pgy_large_photo_pager;
    }

    /**
     * Must run before findViews and setupViewPager, which read the fields it fills. onBackPressed
     * on an empty list starts the closing animation but does not return, so the rest of this
     * method still runs.
     */
    protected void readIntentExtras() {
        useOriginalSize = getIntent().getBooleanExtra(INTENT_KEY_USE_ORIGINAL_SIZE, false);
        imageUrls = getIntent().getStringArrayListExtra(INTENT_KEY_PASS_PHOTO_URL_LIST);
        imageTexts = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGE_TEXT);
        uuidList = getIntent().getStringArrayListExtra(INTENT_KEY_PASS_PHOTO_UUID_LIST);
        disSelected = getIntent().getBooleanExtra(INTENT_KEY_DIS_SELECTED, false);
        needSendButton = getIntent().getBooleanExtra(CHAT_LARGE_IMAGE_NEED_SEND_BUTTON, false);
        previewCacheWidth = getIntent().getIntExtra(CHAT_LARGE_IMAGE_SMALL_CACHE_WIDTH, -1);
        previewCacheHeight = getIntent().getIntExtra(CHAT_LARGE_IMAGE_SMALL_CACHE_HEIGHT, -1);
        localWidth = getIntent().getIntExtra(CHAT_LARGE_IMAGE_lOCALWIDTH, -1);
        localHeight = getIntent().getIntExtra(CHAT_LARGE_IMAGE_lOCALHEIGHT, -1);
        localX = getIntent().getIntExtra(CHAT_LARGE_IMAGE_lOCALX, -1);
        localY = getIntent().getIntExtra(CHAT_LARGE_IMAGE_lOCALY, -1);
        previewString = getIntent().getStringExtra(CHAT_LARGE_IMAGE_PRWVIEW_STRING);
        introduceText = getIntent().getStringExtra(CHAT_LARGE_IMAGE_PRWVIEW_INTRODUCE);
        int index = getIntent().getIntExtra(INTENT_KEY_PREVIEW_SOURCE, 0);
        // The int maps by declaration order: 0 is other, 1 chat, 2 photoShow, 3 recentlyImage, 4
        // sendImageAlbum; any other value throws ArrayIndexOutOfBoundsException.
        previewSource = PreviewSource.values()[index];
        // Subclass hook that runs after every extra is read and before the empty-list check and
        // selection setup.
        onExtrasReady();

        if (imageUrls == null || imageUrls.size() == 0) {
            onBackPressed();
        }

        if (disSelected) {
            checkBox.setVisibility(View.VISIBLE);
            selectedUrls.addAll(imageUrls);
            checkBox.setOnCheckedChangeListener(new OriginalCheckListener(PhotosViewActivity.this));
        }

        LoadContentUriTask task = new LoadContentUriTask(this);
        timer = new Timer();
        // The task is scheduled once, one second after start, and is dropped if onDestroy cancels
        // the timer first.
        timer.schedule(task, 1000L);
    }

    protected void onExtrasReady() {

    }

    /**
     * Needs layoutInflater set before the adapter asks for pages. A missing index extra reads as
     * 0, and onPageSelected is called directly so the first page's key, caption and navigation
     * state are set without waiting for a page change.
     */
    protected void setupViewPager() {
        layoutInflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.vpPhotoView);
        pagerAdapter = new ImageCirclePageAdapter(PhotosViewActivity.this);
        viewPager.setAdapter(pagerAdapter);
        if (imageUrls != null && imageUrls.size() > 0) {
            prefetchUrl(imageUrls.get(0));
        }
        viewPager.setOnPageChangeListener(new PhotoPageChangeListener(PhotosViewActivity.this));

        if (getIntent().getExtras() != null) {
            int index = getIntent().getExtras().getInt("index");

            if (index >= 0) {
                viewPager.setCurrentItem(index);
                onPageSelected(index);
            }
        }
    }

    /**
     * Views are optional in subclass layouts, so each is null-checked before use; the send button
     * only appears when the intent asked for it.
     */
    protected void findViews() {
        checkBox = (CheckBox) findViewById(R.id.cbSelected);
        placeholderDrawable = PhotosViewActivity.this.getResources().getDrawable(R.drawable.received_image_holder);
        TextView sendText = (TextView) findViewById(R.id.tvSendBtn);
        TextView introduceTextView = (TextView) findViewById(R.id.tvIntruduceText);
        bottomBar = (RelativeLayout) findViewById(R.id.rlBottomSend);
        resultText = (TextView) findViewById(R.id.tvShowResult);

        if (introduceText != null && introduceTextView != null) {
            introduceTextView.setVisibility(View.VISIBLE);
            introduceTextView.setText(introduceText);
        }


        if (sendText != null && needSendButton) {
            sendText.setVisibility(View.VISIBLE);
            sendText.setOnClickListener(new BackClickListener(PhotosViewActivity.this));
        }

        if (imageTexts != null && !imageTexts.isEmpty()) {
            resultText.setVisibility(View.VISIBLE);
        }

        if (uuidList == null) {
            uuidList = new ArrayList<>();
        }
    }

    /**
     * Leaves full-screen mode first, then starts the closing animation 200 ms later on the main
     * thread.
     */
    protected void finishAnimated() {
        this.forceNotFullscreen();
        MainThreadPoster.postDelayed(new PreviewAnimationStarter(PhotosViewActivity.this), 200L);
    }

    /**
     * Saves the page under the pager's current item. External storage must be mounted. A cached
     * video is copied into the pictures folder, getting .mp4 appended when its name has no dot,
     * and a media scan makes it visible to other apps; an uncached video only shows the
     * downloading toast. Images are fetched through Glide and written by SaveGifTarget or
     * SaveJpgTarget.
     */
    public void saveCurrentPhoto() {
        String mImageUrl = imageUrls.get(viewPager.getCurrentItem());
        final boolean isVideo = mImageUrl.endsWith(".mp4");
        ImageDownloadManager imageDownloadManager = getDataManager();
        final String localPhotoPath = imageDownloadManager.getCacheKey(mImageUrl);

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.show(PhotosViewActivity.this, R.string.toast_sdcard_error);
            return;
        } else {
            if (isVideo) {
                final File file = new File(localPhotoPath);
                String fileName = file.getName().contains(".") ? file.getName() : file.getName()
                        + ".mp4";
                if (file.exists()) {
                    String picturesDirPath = FileUtils.getPicturesDirPath();
                    final String destFilePath = picturesDirPath + File.separatorChar
                            + fileName;
                    CacheFactory.FileHelper.copy(localPhotoPath, destFilePath);
                    ToastUtils.showText(PhotosViewActivity.this,
                            String.format(getString(R.string.toast_video_save_dir_format), picturesDirPath));
                    MediaScannerConnection.scanFile(PhotosViewActivity.this,
                            new String[]{destFilePath},
                            null,
                            null);
                } else {
                    ToastUtils.show(PhotosViewActivity.this, R.string.toast_downloading);
                }
            } else {
                boolean gif = FileUtils.isGifFile(mImageUrl);
                if (gif) {
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this).load(mImageUrl).downloadOnly(new SaveGifTarget(PhotosViewActivity.this));
                } else {
                    ToastUtils.show(PhotosViewActivity.this, R.string.toast_downloading);
                    com.bumptech.glide.Glide.with(PhotosViewActivity.this).load(mImageUrl).downloadOnly(new SaveJpgTarget(PhotosViewActivity.this));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Empty keys are removed before the list is returned as the activity result, which is only
        // set in selection mode.
        if (disSelected) {
            ArrayList<String> list = new ArrayList<>();
            for (String key : selectedUrls) {
                if (!StringUtils.isEmpty(key))
                    list.add(key);
            }
            selectedUrls = list;

            Intent intent = new Intent();
            intent.putStringArrayListExtra(INTENT_KEY_PASS_PHOTO_URL_LIST, selectedUrls);
            setResult(-1, intent);
        }

        // Closing is delegated to the delayed animation rather than finishing here, and an event
        // is posted on the shared bus.
        this.finishAnimated();
        EventBusProvider.getBus().post(new EventsPlaceholder());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonFunc.applyStatusBarStyle(this);
        setupWindow();
        screenMetrics = CommonFunc.getDisplayMetrics2(PhotosViewActivity.this);
        // Resets the animation state so the first page of this instance may zoom in.
        animState = AnimState.ready;
        readIntentExtras();
        findViews();
        setupDialog();
        setupViewPager();
        initOptional();

        registerVideoReceiver();
        registerTaskReceiver();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        PhotoSelection.getInstance().clearItems();
        BitmapCache.getInstance().clearCachedBitmap();
        ImageCacheCleaner.clear(PhotosViewActivity.this, "image_preview_key");

        unregisterVideoReceiver();
        unregisterTaskReceiver();

        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        // A finishing activity disables the default exit transition with zero animations, so only
        // the custom zoom-out is seen.
        super.onPause();
        if (this.isFinishing()) {
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the position written by onSaveInstanceState; viewPager exists because onCreate has
        // already run.
        int savedInt = savedInstanceState.getInt(SAVED_KEY_CURRENT_ITEM);
        viewPager.setCurrentItem(savedInt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pager position only when the pager exists.
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            outState.putInt(SAVED_KEY_CURRENT_ITEM, currentItem);
        }
    }

    /**
     * Handles download-finished broadcasts: for a successful url with a visible page, an .mp4 has
     * its first frame cached in ImageCache2 under the same url with a .jpg extension, then the
     * cached file for the resulting url is loaded into the page if present.
     */
    private class TaskDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imageUrl = intent.getStringExtra("TASK_DOWNLOAD_FINISH_URL");
            ChatPreviewImage imageView = previewImages.get(imageUrl);

            // The page view is looked up by the original url before any extension change, and a
            // missing finish state counts as failure.
            if (imageView != null && intent.getBooleanExtra("TASK_DOWNLOAD_FINISH_STATE", false)) {
                if (imageUrl.endsWith(".mp4")) {
                    String localImagePath = CachePathResolver.getInstance().getPath(Urls.resolveUrl(imageUrl), true);
                    MediaMetadataRetriever dataRetriever = new MediaMetadataRetriever();
                    dataRetriever.setDataSource(localImagePath);
                    Bitmap bitmap = dataRetriever.getFrameAtTime(1L);
                    if (bitmap != null) {
                        // the video's first frame is cached under the same url with a .jpg extension
                        imageUrl = imageUrl.replace(DurationFormatter.getFileExtension(imageUrl), ".jpg");
                        ImageCache2.getInstance().putBitmap(imageUrl, bitmap);
                    }
                }

                String localDownloadPath = CachePathResolver.getInstance().getPath(imageUrl, false);
                File file = new File(localDownloadPath);
                if (file.exists()) {
                    loadLocalFile(imageView, null, file, imageUrl);
                }
            }
        }
    }

    /**
     * Loads the cached file into the page registered for the finished url; nothing happens if that
     * page was never built or the file is not on disk.
     */
    private class VideoDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String url = intent.getStringExtra("VIDEO_DOWNLOAD_FINISH_URL");
            ChatPreviewImage image = previewImages.get(url);
            if (image != null) {
                String filePath = CachePathResolver.getInstance().getPath(url, false);
                File file = new File(filePath);
                if (file.exists()) {
                    loadLocalFile(image, null, file, url);
                }
            }
        }
    }

    /**
     * Does nothing unless a subclass has set editPictureView; the negation of showProgress is what
     * ViewUtils receives.
     */
    protected void updateProgressVisibility() {
        if (this.editPictureView != null) {
            ViewUtils.setVisibility(!this.showProgress, new View[]{this.editPictureView});
        }
    }

    /**
     * Subclass hook with an empty body; nothing in this class calls it.
     */
    protected void onLoadingFinished() {

    }
}
