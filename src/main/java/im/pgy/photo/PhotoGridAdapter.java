/*
 * Cursor-backed grid adapter for picking photos or videos, with an optional leading camera cell
 * that appears while the hosting BaseActivity hides its navigation. getView stores the grid
 * position in a field and builds a cell with newView when none is recycled. bindView then moves
 * the cursor to the matching row (one row back when the camera cell is present) and binds the
 * thumbnail, the selection state and the video duration from PhotoSelector. On API 21 and up, a
 * ThumbnailLoadTask on loadExecutor resolves the file path and a main-thread ThumbnailLoadCallback
 * then attaches the click listener; older versions do both synchronously. Clicks reach the
 * ItemActionListener set with setItemActionListener.
 */
package im.pgy.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.lanvevo.android.runtime.MainThreadPoster;
import com.lanvevo.android.upload.UploadState;

import im.pgy.R;
import im.pgy.components.multiselectalbum.TwoWayAbsListView;
import im.pgy.mainview.BaseActivity;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhotoGridAdapter extends CursorAdapter {
    private static final int CODE_CAMERA = 1;
    private static final int CODE_VIEW = 0;

    /**
     * Gap between cells and at both grid edges, in dp; initLayout converts it to pixels, so a
     * density of 3 gives 6 px.
     */
    private static float SPACING_DP = 2;

    /**
     * Static, so each constructor overwrites the value for every adapter instance.
     */
    private static boolean multiSelect = false;

    /**
     * The bind methods read columns by index (_ID at 0, DATE_ADDED at 2, BUCKET_ID at 3), so both
     * projections must keep those slots in that order.
     */
    public static final String[] PROJECTION_IMAGE = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.SIZE
    };
    /**
     * Only this projection contains MIME_TYPE (index 5), which is how the bind methods tell a
     * video cursor from an image cursor.
     */
    public static final String[] PROJECTION_VIDEO = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Video.Media.DURATION};

    private int columnCount;
    private float density;
    private int spacingPx;
    /**
     * Grid index of the cell being built, set by getView before it calls newView and bindView,
     * which take no position argument.
     */
    private int position;
    /**
     * 图片的宽高
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Must be a BaseActivity, because hasCameraItem casts it.
     */
    Context context;
    /**
     * 点击图片的监听事件
     *
     * @see ItemActionListener
     */
    ItemActionListener listener = null;
    private SelectionListener selectionListener = null;
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private int cachedIndex = -1;

    private Bitmap loadingBitmap;

    private final int corePoolSize = 10;
    private final int maximumPoolSize = 10;
    private final int keepAlive = 1;
    /**
     * Ten threads and an unbounded queue, so a task submitted while all threads are busy waits
     * for a free thread instead of being dropped.
     */
    ThreadPoolExecutor loadExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAlive, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
    private final ContentResolver contentResolver;
    private final Handler mainHandler;

    /**
     * Delegates with autoRequery set to true.
     */
    public PhotoGridAdapter(Context context, Cursor c, int columnCount, boolean multiSelect) {
        this(context, c, columnCount, true, multiSelect);
        this.context = context;
        this.cursor = c;
    }

    public PhotoGridAdapter(Context context, Cursor c,
                            int columnCount, boolean autoRequery, boolean multiSelect) {
        super(context, c, autoRequery);
        this.context = context;
        this.columnCount = columnCount;
        PhotoGridAdapter.multiSelect = multiSelect;
        this.cursor = c;
        // initLayout reads context and columnCount, so it must run after both are set; a
        // columnCount of 0 would divide by zero there.
        initLayout();
        contentResolver = this.context.getContentResolver();
        // new Handler() binds to the constructing thread's looper, so the adapter must be created
        // on a thread that has one, normally the main thread.
        mainHandler = new Handler();
        // Core and maximum sizes are both 10, so without this call idle threads would never end;
        // with it they stop after the 1-second keepAlive.
        loadExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Called only while the camera cell is shown: grid index 0 becomes the camera cell and every
     * other index is bound from the previous cursor row.
     */
    private void bindCameraOrItem(View view, Cursor cursor) {
        if (position == 0) {
            final ImageViewWithSelector imageView = (ImageViewWithSelector) view;
            final ImageView cameraImage = (ImageView) imageView
                    .findViewById(R.id.iv_haveCarmer);
            cameraImage.setVisibility(View.VISIBLE);
            cameraImage.setBackgroundResource(R.drawable.pgy_camera);
            // The camera cell cannot be selected, so its checkbox is hidden.
            imageView.setCheckBoxVisibility(false);
            // The listener goes on the inner image view, not on the cell, so a tap anywhere on the
            // picture starts the capture.
            imageView.getImageView().setOnClickListener(new CameraClickListener(this));
        } else {
            bindPreviousItem(view, cursor);
        }
    }

    /**
     * Carries one cell's item values from bind time to the main-thread callback and then to
     * ItemClickBinder; resolvedPath is filled in by run on a pool thread.
     */
    class ThumbnailLoadTask implements Runnable {

        final PhotoGridAdapter adapter = PhotoGridAdapter.this;
        private String uriString;
        ImageViewWithSelector selector;
        PhotoType mediaType;
        int position;
        int id;
        int bucketId;
        long dateAdded;
        String resolvedPath;

        public ThumbnailLoadTask(String uriString,
                                 ImageViewWithSelector selector, int bucketId,  int id,
                                 long dateAdded, PhotoType mediaItem, int position) {
            this.uriString = uriString;
            this.selector = selector;
            this.id = id;
            this.bucketId = bucketId;
            this.dateAdded = dateAdded;
            this.mediaType = mediaItem;
            this.position = position;
            // A recycled cell drops the earlier item's listener; only its latest task binds one.
            selector.setListener(null);
            selector.setTag(this);
        }

        @Override
        public void run() {
            final Looper myLooper;
            // Pool threads are reused, so prepare runs only when this thread has no looper yet; a
            // second prepare on the same thread would throw.
            if (Looper.myLooper()==null) {
                Looper.prepare();
            }
            myLooper = Looper.myLooper();
            // Path resolution happens here, off the main thread, before the callback is posted.
            resolvedPath = ImageUtils.getFilePathFromUri(context, Uri.parse(uriString));
            // the callback quits this looper once the listener is bound
            MainThreadPoster.post(new ThumbnailLoadCallback(this, myLooper));
            Looper.loop();
        }
    }

    /**
     * Shows the value PhotoSelector stores for this id, or -1 when it holds nothing for it.
     */
    private void bindVideoDuration(ImageViewWithSelector view, int id) {
        UploadState mediaState = PhotoSelector.getInstance().getMediaInfo(id);
        if (mediaState != null) {
            view.setVideoDuration(mediaState.getBytesSent());
        } else {
            view.setVideoDuration(-1);
        }
    }

    /**
     * Only shows a toast; every caller still reports the click afterwards.
     */
    void warnNotStaticImage(String resolvedPath) {
        if (FileUtils.isGifFile(resolvedPath))
            ToastUtils.showToast(context, R.string.please_choose_static_image);
    }

    /**
     * Binds a cell when there is no camera cell, so the grid index equals the cursor row.
     */
    private void bindItem(View view, final Cursor cursor) {
        final ImageViewWithSelector imageView = (ImageViewWithSelector) view;
        imageView.setCheckBoxVisibility(false);
        cursor.moveToPosition(position);
        int id = cursor.getInt(0);
        final int bucket_id = cursor.getInt(3);
        final long date_added = cursor.getLong(2);
        int position = cursor.getPosition();
        // The media type is decided per cursor, not per row: with PROJECTION_VIDEO, MIME_TYPE sits
        // at index 5 and gives VIDEO; with PROJECTION_IMAGE, getColumnIndex returns -1 and gives
        // IMAGE.
        final PhotoType mediaType = (cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE) > 0) ? PhotoType.VIDEO : PhotoType.IMAGE;
        // Selection is read again from PhotoSelector on every bind, so a recycled cell never keeps
        // the previous item's checked state.
        boolean selected = PhotoSelector.getInstance().isInBucket(id, bucket_id);

        imageView.setSelectedWithSelector(selected);
        // The label for the id is parsed as a URI both for Glide and for the later path lookup;
        // the placeholder stays while loading and on failure.
        String path = PhotoSelector.getInstance().getLabel(id);
        com.bumptech.glide.Glide.with(context).load(Uri.parse(path)).asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.album_load_failure)
                .into(imageView.getImageView());

        bindVideoDuration(imageView, id);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(
                    path, imageView, bucket_id, id, date_added, mediaType, position);
            // Until the callback runs, the cell has no click listener (the task's constructor
            // cleared it), so taps in that window do nothing.
            loadExecutor.execute(thumbnailLoadTask);
        } else {
            // Below API 21 the path is resolved on the calling thread before the listener is set.
            String resolvedPath = ImageUtils.getFilePathFromUri(context, Uri.parse(path));
            imageView.setIsGif(FileUtils.isGifFile(resolvedPath));
            imageView.setListener(new ImageViewWithSelector.SelectionListener() {
                @Override
                public void onCheckBoxClicked(View view) {
                    warnNotStaticImage(resolvedPath);
                    if (imageView.isCheckBoxShown()) {
                        if (listener != null)
                            listener.onItemClick(bucket_id, view, id, date_added, mediaType);
                    }
                }

                @Override
                public void onBodyClicked(View v) {
                    warnNotStaticImage(resolvedPath);
                    if (listener != null) {
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Files.getContentUri("external"), id);

                        // This shadows the outer resolvedPath. The warning above used the
                        // bind-time path, while onItemSelected gets this one, resolved from the
                        // media content URI at click time.
                        String resolvedPath = ImageUtils.getFilePathFromContentUri(context, contentUri);
                        // The position passed is the cursor row read during bind.
                        listener.onItemSelected(imageView, id, position, mediaType, resolvedPath);
                    }

                }
            });
        }
    }

    /**
     * Cells are square. For example, with a width of 1080 px, a density of 3 and 3 columns:
     * spacing is 6 px, so (1080 - 6 * 4) / 3 = 352 px per side.
     */
    private void initLayout() {
        loadingBitmap = ViewUtils.decodeBitmapResource(R.drawable.album_loading);

        DisplayMetrics screenSize = context.getResources().getDisplayMetrics();
        this.density = screenSize.density;
        this.density = screenSize.density;
        this.spacingPx = (int) (SPACING_DP * density);
        this.itemWidth = (screenSize.widthPixels - spacingPx * (columnCount + 1))
                / columnCount;
        this.itemHeight = this.itemWidth;

        // decodeOptions is static, so this setting is shared by all adapter instances.
        decodeOptions.inSampleSize = 1;
    }

    public void onPause() {
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // hasCameraItem is checked on every bind, so a change in navigation visibility takes
        // effect on the next getView.
        if (hasCameraItem()) {
            bindCameraOrItem(view, cursor);
        } else {
            bindItem(view, cursor);
        }
    }

    /**
     * Used for grid indexes from 1 upward while the camera cell is present.
     */
    private void bindPreviousItem(View view, Cursor cursor) {
        final ImageViewWithSelector imageView = (ImageViewWithSelector) view;
        imageView.setCheckBoxVisibility(false);
        // the camera cell takes grid position 0, so items are shifted by one
        cursor.moveToPosition(position - 1);
        int id = cursor.getInt(0);
        final int bucket_id = cursor.getInt(3);
        final long date_added = cursor.getLong(2);
        // This is the cursor row, for example 4 for grid index 5, and it is what the listeners
        // receive as the position.
        int position = cursor.getPosition();
        final PhotoType mediaType = (cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE) > 0) ? PhotoType.VIDEO : PhotoType.IMAGE;
        boolean selected = PhotoSelector.getInstance().isInBucket(id, bucket_id);

        imageView.setSelectedWithSelector(selected);
        String path = PhotoSelector.getInstance().getLabel(id);
        com.bumptech.glide.Glide.with(context).load(Uri.parse(path)).asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.album_load_failure)
                .into(imageView.getImageView());

        bindVideoDuration(imageView, id);

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ThumbnailLoadTask thumbnailLoadTask = new ThumbnailLoadTask(
                    path, imageView, bucket_id, id, date_added, mediaType, position);
            // The task's constructor tags the cell with itself, so when the cell is rebound before
            // the callback runs, only the newest task attaches a listener.
            loadExecutor.execute(thumbnailLoadTask);
        } else {
            String resolvedPath = ImageUtils.getFilePathFromUri(context, Uri.parse(path));
            imageView.setIsGif(FileUtils.isGifFile(resolvedPath));
            imageView.setListener(new ItemSelectListener(this, resolvedPath, imageView, bucket_id, id, date_added, mediaType, position));
        }
    }

    /**
     * Adds one cell for the camera; for example, 20 rows give 21 cells, with row 4 shown at grid
     * index 5.
     */
    private int getCameraAwareCount() {
        int count = super.getCount();
        if (hasCameraItem()) {
            count += 1;
        }
        return count;
    }

    private boolean hasCameraItem() {
        BaseActivity activity = (BaseActivity) context;
        // Throws ClassCastException when the context is not a BaseActivity.
        return activity.isNavigationHidden();
    }

    public void onResume() {
    }

    @Override
    public int getCount() {
        return getCameraAwareCount();
    }

    private Cursor cursor;

    @Override
    public int getItemViewType(int position) {
        // Grid index 0 gets a type of its own and all other indexes share the second type;
        // getViewTypeCount returns 2 to match.
        return position == 0 ? CODE_VIEW : CODE_CAMERA;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must be stored before newView and bindView run, because both read it.
        this.position = position;
        if (convertView == null) {
            convertView = newView(parent.getContext(), getCursor(), parent);
        }
        bindView(convertView, parent.getContext(), getCursor());
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // 新建View
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every cell gets the same square size from initLayout, whichever view type it is.
        final ImageViewWithSelector imageView = new ImageViewWithSelector(
                this.context.getApplicationContext());

        imageView.setMaskVisible(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new TwoWayAbsListView.LayoutParams(itemWidth, itemHeight));
        imageView.setSelectorPosition(ImageViewWithSelector.SelectorPosition.Right_Top);
        imageView.setSelectedWithSelector(false);

        // Index 0 with the camera cell leaves the cursor where it was, since that cell has no row.
        if (hasCameraItem()) {
            if (this.position != 0) {
                cursor.moveToPosition(this.position - 1);
            }
        } else {
            cursor.moveToPosition(this.position);
        }
        return imageView;
    }

    /**
     * onItemClick reports checkbox taps; onItemSelected reports body taps with the file path
     * looked up at tap time.
     */
    public interface ItemActionListener {
        void onItemClick(int bucket_id, View v, int id, long date_added,
                         PhotoType mediaType);

        void onItemSelected(View v, int id, int position, PhotoType mediaType, String filePath);
    }

    /**
     * 设置点击图片的监听事件
     *
     * @param listener 监听事件
     */
    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Re-reads the selection from PhotoSelector; views of any other type are ignored.
     */
    public void setItemSelected(int id, int bucketId, View view) {
        if (view instanceof ImageViewWithSelector) {
            boolean selected = PhotoSelector.getInstance().isInBucket(id, bucketId);
            ((ImageViewWithSelector) view).setSelectedWithSelector(selected);
        }
    }

    public interface SelectionListener {
    }

    /**
     * Only stored; it declares no methods.
     */
    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
