/*
 * Shows one image from a URI passed in the launching intent, lets the user adjust a crop box, and
 * hands the cropped result on. onCreate reads the extras, binds the views and listeners, and
 * decodes a size-capped bitmap. It then schedules PostCropTask on a Timer, and callStartCrop and
 * callUpdateLayout let classes in this package reach the private startCrop and updateLayout.
 * startCrop puts the bitmap into cropImageView and runs BlockingUiRunnable on a worker thread.
 * saveCroppedImage copies the highlighted region into a new bitmap and writes it to the cache
 * directory through the handler. It then either opens the publish screen for a result or returns
 * the file URI to the caller and finishes.
 */
package im.pgy.crop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevo.android.cache.AppPreferences;
import com.lanvevo.android.cache.CachePathResolver;

import im.pgy.R;
import im.pgy.publish.PublishWithTagActivity;
import im.pgy.utils.ActivityHelper;
import im.pgy.widget.alert.AlertItem;
import im.pgy.widget.alert.AlertItemClickListener;
import im.pgy.widget.alert.AlertListDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class CropActivity extends MonitoredActivity implements AlertItemClickListener{

    /**
     * Static reference set in saveCroppedImage just before the result is sent, so it stays null
     * until the first save and then holds the last activity that saved.
     */
    public static CropActivity instance;
    /**
     * Guard in saveCroppedImage against a second save. It is cleared only in onActivityResult, so
     * on the path that finishes the activity it stays true.
     */
    private boolean saving;
    /**
     * Power-of-two decode divisor chosen in decodeSampledBitmap. It is a field and only ever
     * doubles, so a later decode starts from the value already reached. rotateBitmap also uses it
     * to shrink the image when memory runs out.
     */
    private int sampleSize = 1;

    CropImageView cropImageView;
    private CropGridView cropGridView;
    private ContentResolver contentResolver;
    /**
     * Taken from the isDirectly extra. In saveCroppedImage it chooses between starting
     * PublishWithTagActivity and returning a result.
     */
    private boolean directly;
    Bitmap bitmap;
    private Uri uri;
    private RelativeLayout rotateLayout;
    private RelativeLayout modifyLayout;
    private RelativeLayout originalSizeCheckLayout;

    private ImageView modifyLayoutModel;

    private String imageUri;

    /**
     * Full image size read by readImageBounds without decoding pixels; decodeSampledBitmap
     * compares it against its size limits.
     */
    private int imageWidth;

    private int imageHeight;

    /**
     * EXIF result from onCreate, reused by updateLayout so a re-decoded bitmap gets the same
     * 90-degree turn.
     */
    private boolean needsRotation;
    private ImageView cancelButton;// 取消按钮
    CropHighlight highlight;
    ImageView originalSizeChecked;// 发送原图是否勾中图片
    ImageView originalSizeUnchecked;
    /**
     * Read from intent_photo_type, -1 if absent. initViews picks layouts by it, and updateLayout,
     * selectNormalMode and selectCropMode overwrite it.
     */
    int photoType;
    private TextView rotateButton;// 旋转裁切框按钮
    private TextView discardButton;// 重新裁切按钮
    private TextView saveText;
    private TextView okButton;

    CropHighlight secondHighlight;
    int aspectX;
    int aspectY;

    private RelativeLayout centerLayout;// 裁切模式布局

    private LinearLayout modifyModelLayout; // 编辑使用
    private ImageView rotateLayoutModel;
    private TextView modifyText;
    private int minWidth = -1;
    AlertListDialog modifyPopup;
    /**
     * Created when the activity is constructed, so runnables posted here by BackgroundTask and
     * saveCroppedImage run on that thread's looper, normally the main thread.
     */
    final Handler handler = new Handler();

    /**
     * Resolved once when the class loads; saveCroppedImage creates the directory on demand before
     * writing.
     */
    private static final File cacheDir = new File(CachePathResolver.getInstance().getCachePath());

    /**
     * A URI with the file scheme or with no scheme is read straight from its path; any other
     * scheme goes through contentResolver, which must be set first. A missing file is caught and
     * null is returned instead of throwing.
     */
    private InputStream openStream(Uri uri) throws IOException {
        InputStream imageStream = null;
        try {
            // 没有scheme时按文件路径处理
            if (uri.getScheme() != null) {
                if (uri.getScheme().equals("file")) {
                    imageStream = new FileInputStream(uri.getPath());
                } else {
                    imageStream = this.contentResolver.openInputStream(uri);
                }
            } else {
                imageStream = new FileInputStream(uri.getPath());
            }
        } catch (FileNotFoundException e) {

        }

        return imageStream;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to path, creating the file if needed. An
     * IOException is printed and not rethrown.
     */
    final void saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream outputStream;
        try {
            File file = new File(path);
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 供同包的任务类调用
    static void callStartCrop(CropActivity activity, boolean rotate) {
        activity.startCrop(rotate);
    }

    /**
     * The title and message parameters are ignored and no progress dialog is passed, so the task's
     * onStop2 has nothing to hide. Each call starts a new thread.
     */
    private static void runInBackground(final MonitoredActivity activity, final String ignoredTitle,
            final String ignoredMessage, final Runnable task, final Handler handler) {
        new Thread(new BackgroundTask(activity, task, null, handler)).start();
    }

    /**
     * Runs a task off the main thread and, whether the task finishes or throws, posts
     * resetRunnable to the handler. The constructor registers the task with the activity's
     * lifecycle, so when the activity is destroyed the reset runs at once and any pending post is
     * dropped.
     */
    static class BackgroundTask extends MonitoredActivity.NoOpLifecycleListener implements
            Runnable {
        final MonitoredActivity activity;
        final ProgressDialog progressDialog;
        private final Runnable task;
        private final Runnable resetRunnable = new DismissDialogRunnable(this);
        private final Handler handler;

        public BackgroundTask(final MonitoredActivity activity, final Runnable task,
                final ProgressDialog progressDialog, final Handler handler) {
            this.activity = activity;
            this.progressDialog = progressDialog;
            this.task = task;
            this.activity.addListener(this);
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                // Posting from finally means the reset reaches the handler's thread even when the
                // task throws.
                handler.post(resetRunnable);
            }
        }

        @Override
        public void onStart2(final MonitoredActivity activity) {

        }

        @Override
        public void onStop2(final MonitoredActivity activity) {
            if (progressDialog != null) {
                progressDialog.hide();
            }
        }

        @Override
        public void onDestroy2(final MonitoredActivity activity) {
            // make sure we stop running the task here by removing the
            // callback and directly calling the reset task
            resetRunnable.run();
            // Removing the callback after running it keeps a post still in the queue from running
            // the reset a second time.
            handler.removeCallbacks(resetRunnable);
        }
    }

    /**
     * The rotate and modify controls are enabled, and their overlay images hidden, only when
     * isSameSize is true. The method then re-reads and re-decodes the image, sets photoType to 902
     * and restarts cropping with the rotation found in onCreate.
     */
    private void updateLayout(boolean isSameSize) {
        rotateLayout.setEnabled(isSameSize);
        modifyLayout.setEnabled(isSameSize);

        if (isSameSize) {
            rotateLayoutModel.setVisibility(View.GONE);
            modifyLayoutModel.setVisibility(View.GONE);

        } else {

            rotateLayoutModel.setVisibility(View.VISIBLE);
            modifyLayoutModel.setVisibility(View.VISIBLE);
        }
        // A fresh decode replaces the current bitmap, so any earlier rotation or crop shown on
        // screen is dropped before startCrop.
        readImageBounds();
        decodeSampledBitmap();
        photoType = 902;
        startCrop(needsRotation);
    }

    /**
     * Only orientation value 6, the EXIF code for a 90-degree clockwise turn, gives true. Other
     * orientations such as 3 or 8, a null path or an unreadable file all give false.
     */
    private boolean isExifRotated(String path) {
        boolean isExifRotated = false;
        if (path == null) {
            return isExifRotated;
        }

        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            if (orientation == 6) {
                isExifRotated = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isExifRotated;
    }

    /**
     * A URI with the file scheme or with no scheme uses its own path; other schemes query the
     * content resolver. Any failure in that query gives null, which isExifRotated treats as not
     * rotated.
     */
    private String getPathFromUri(Uri uri) {
        String path;
        if (uri.getScheme() != null) {
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
            } else {
                try {
                    path = queryDataPath(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    path = null;
                }
            }
        } else {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Repeats onCreate's loading while the activity is already running. It decodes only when
     * bitmap is null, finishes if decoding still yields nothing, and otherwise schedules
     * PostCropTimerTask on a new Timer after 200 ms. The EXIF check runs only when a decode
     * happens, so a bitmap that was kept is passed false.
     */
    private void loadImage() {
        if (imageUri == null) {
            return;
        }

        uri = Uri.parse(imageUri);
        contentResolver = getContentResolver();
        boolean isExifRotated = false;
        if (bitmap == null) {
            String path = getPathFromUri(uri);

            isExifRotated = isExifRotated(path);

            readImageBounds();

            decodeSampledBitmap();
        }

        if (bitmap == null) {
            this.finish();
        } else {
            new Timer().schedule(new PostCropTimerTask(this, isExifRotated), 200);
        }

    }

    // 供同包的任务类调用
    static void callUpdateLayout(CropActivity activity, boolean isSameSize) {
        activity.updateLayout(isSameSize);
    }

    /**
     * Shows the current bitmap in cropImageView, turning it 90 degrees first when asked, then runs
     * BlockingUiRunnable on a worker thread. Each call with true rotates the bitmap already held,
     * so two such calls give 180 degrees. Nothing happens once the activity is finishing, which
     * covers timer callbacks that arrive after finish.
     */
    private void startCrop(boolean isExifRotated) {
        if (isFinishing()) {
            return;
        }

        if (isExifRotated) {
            rotateBitmap();
        }
        cropImageView.setBitmap(this.bitmap, true);
        runInBackground(this, null, getString(R.string.please_wait), new BlockingUiRunnable(this), handler);

    }

    /**
     * Reads column index 1 of the first row returned for the URI. The caller catches any
     * exception, such as one from a null or empty cursor, and falls back to null.
     */
    private String queryDataPath(Uri uri) throws FileNotFoundException {
        Cursor cursor = this.contentResolver.query(uri, null, null, null, null);
        cursor.moveToFirst();

        return cursor.getString(1);

    }

    // 加载视图
    private void initViews() {
        // Binds every view used later and links the grid view into cropImageView. It reads
        // photoType, so onCreate must parse the intent first, and setListeners must come after
        // because it attaches to these views.
        this.cropImageView = (CropImageView) findViewById(R.id.image);
        cropGridView = (CropGridView) findViewById(R.id.cropImageViewHighlight);
        cropImageView.setCropImageViewHighlight(cropGridView);
        cropImageView.owner = this;
        saveText = (TextView) findViewById(R.id.save);
        rotateButton = (TextView) findViewById(R.id.rotate);
        discardButton = (TextView) findViewById(R.id.discard);
        setButtonsWhite();
        centerLayout = (RelativeLayout) findViewById(R.id.centerModelLayout);// 裁切

        modifyModelLayout = (LinearLayout) findViewById(R.id.ModifyModelLayout);// 编辑

        originalSizeCheckLayout = (RelativeLayout) findViewById(R.id.originalSizeCheckLayout);

        modifyText = (TextView) findViewById(R.id.modifyText);
        cancelButton = (ImageView) findViewById(R.id.cancelBt);
        okButton = (TextView) findViewById(R.id.okBt);

        originalSizeChecked = (ImageView) findViewById(R.id.orignalSizeImageChecked);
        originalSizeUnchecked = (ImageView) findViewById(R.id.orignalSizeImageUnChecked);

        rotateLayoutModel = (ImageView) findViewById(R.id.rotateLayoutModel1);
        modifyLayoutModel = (ImageView) findViewById(R.id.modifyLayoutModel);
        // 根据模式不同加载不同布局
        if (photoType == 904) {
            centerLayout.setVisibility(View.VISIBLE);
            modifyModelLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.INVISIBLE);
        } else {
            centerLayout.setVisibility(View.GONE);
            modifyModelLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);

        }
        rotateLayout = (RelativeLayout) findViewById(R.id.rotateLayout1);
        modifyLayout = (RelativeLayout) findViewById(R.id.modifyLayout);
        // The popup is given modifyText, with this activity as its item listener, so the user's
        // choices reach onItemClick.
        modifyPopup = new AlertListDialog(this, modifyText);
        modifyPopup.setItemClickListener(this);

    }

    // 方法监听
    private void setListeners() {
        // Each listener receives the activity. saveText and okButton get the same listener type,
        // so both buttons lead to the same action.
        discardButton.setOnClickListener(new ResetClickListener(this));
        rotateButton.setOnClickListener(new FlipClickListener(this));
        // 确认裁切按钮
        saveText.setOnClickListener(new AspectClickListener(this));
        rotateLayout.setOnClickListener(new ConfirmClickListener(this)); // 裁切
                                                                         // /
                                                                         // 裁切确认
        originalSizeCheckLayout.setOnClickListener(new ToggleViewClickListener(this));

        cancelButton.setOnClickListener(new BackClickListener(this));

        okButton.setOnClickListener(new AspectClickListener(this));

        // 弹出编辑框
        modifyLayout.setOnClickListener(new CropMenuClickListener(this));

    }

    /**
     * inJustDecodeBounds decodes only the header, so no pixel memory is allocated. If the stream
     * is null or unreadable, BitmapFactory leaves outWidth and outHeight at -1, and
     * decodeSampledBitmap's loop then leaves sampleSize unchanged.
     */
    private void readImageBounds() {
        InputStream is = null;
        try {
            is = openStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Opens a second stream because the bounds pass used up the first. It then doubles sampleSize
     * until the scaled size fits within 2160 by 3840. For a 5000 by 3000 image, 5000 exceeds 2160
     * so the divisor becomes 2; 2500 still exceeds it so it becomes 4; 1250 by 750 fits. If the
     * open failed, decodeStream gets null and returns null.
     */
    private void decodeSampledBitmap() {
        InputStream is = null;
        try {
            is = openStream(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            while (imageWidth / sampleSize > 2160 || imageHeight / sampleSize > 3840) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Replaces bitmap with a filtered copy turned 90 degrees clockwise. If that allocation runs
     * out of memory, the retry also scales by 1/sampleSize: with sampleSize 2, a 1000 by 600
     * bitmap comes back as about 300 by 500.
     */
    private void rotateBitmap() {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        int oldWidth = bitmap.getWidth();
        int oldHeight = bitmap.getHeight();
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        } catch (OutOfMemoryError e) {
            matrix.postScale((float) 1 / sampleSize, (float) 1 / sampleSize);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);
        }
    }

    /**
     * Restarts cropping with a further 90-degree turn of the current bitmap.
     */
    final void onSaveClicked() {
        startCrop(true);
    }

    /**
     * Does nothing without a highlight or while a save is in progress. Otherwise it draws the
     * highlight's crop rectangle of bitmap into a new ARGB_8888 bitmap of the same size, with
     * antialiasing and filtering, then shows that crop in place of the source. A crop rect of 800
     * by 600 gives an 800 by 600 result, sent as IMAGE_WIDTH 800 and IMAGE_HEIGHT 600.
     */
    final void saveCroppedImage() {
        if (this.highlight != null) {
            Rect croppedBitmapRect = this.highlight.getCropRect();

            if (!this.saving) {
                this.saving = true;

                int desiredWidth = croppedBitmapRect.width();
                int desiredHeight = croppedBitmapRect.height();

                Bitmap croppedBitmap;

                croppedBitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(croppedBitmap);

                Rect dstRect = new Rect(0, 0, desiredWidth, desiredHeight);

                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setFilterBitmap(true);
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(pfd);
                canvas.drawBitmap(this.bitmap, croppedBitmapRect, dstRect, p);
                // The view is cleared before the recycle so it never draws a recycled bitmap.
                // bitmap is then nulled, so loadImage decodes afresh after the publish screen
                // returns.
                this.cropImageView.clear();
                this.bitmap.recycle();
                this.bitmap = null;
                this.cropImageView.setBitmap(croppedBitmap, true);
                this.cropImageView.center(true, true);
                this.cropImageView.highlights.clear();

                cacheDir.mkdirs();

                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The file name comes from the current time to the second and has no extension.
                File testFile = new File(cacheDir, generateFileName());

                testFile.getPath();

                final String filePath = testFile.getPath().trim();

                // The write is posted to the handler, so it runs after this method returns; the
                // URI and intent below are built before the file exists on disk.
                handler.post(new SaveBitmapRunnable(this, croppedBitmap, filePath));

                Uri uri = Uri.fromFile(new File(filePath));

                instance = this;
                boolean isOriginal = originalSizeChecked.getVisibility() == View.VISIBLE;
                // The imageUrl preference is removed on every save, before either path is taken.
                AppPreferences.removeCustomPreferenceForUser("imageUrl");
                // Direct mode opens the publish screen with request code 1 and keeps this
                // activity, so onActivityResult can clear saving and reload. Otherwise the crop
                // URI, its size and the original-size choice go back as an inline-data result and
                // the activity finishes.
                if (directly) {
                    Intent i = new Intent(CropActivity.this, PublishWithTagActivity.class);
                    i.putExtra("crop_image_uri", uri);
                    i.putExtra("IMAGE_ORIGINAL", isOriginal);
                    i.putExtra("IMAGE_WIDTH", desiredWidth);
                    i.putExtra("IMAGE_HEIGHT", desiredHeight);
                    // Forwards the path PhotoCropper gives for this intent under the key
                    // iamge_uri, the same key onCreate reads.
                    i.putExtra("iamge_uri", PhotoCropper.getInstance(this).getCroppedUri(i).getPath());
                    startActivityForResult(i, 1);
                } else {

                    Intent i = new Intent("inline-data");
                    i.putExtra("IMAGE_ORIGINAL", isOriginal);
                    i.putExtra("crop_image_uri", uri);
                    i.putExtra("IMAGE_WIDTH", desiredWidth);
                    i.putExtra("IMAGE_HEIGHT", desiredHeight);
                    setResult(RESULT_OK, i);

                    finish();
                }
                overridePendingTransition(R.anim.fade, R.anim.my_alpha_action);

            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String generateFileName() {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);

        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        String filename = dateFormat.format(date);

        return filename;
    }

    /**
     * 用于刷新裁切框的任务
     */

    Runnable refreshTask = new CropRectUpdater(this);

    // 单击选择裁切方式
    private void selectCropMode() {

        photoType = 903;// 单击改为裁切模式
        // Both mode choices restart cropping without rotation, reusing the current bitmap.
        startCrop(false);

    }

    // 单击选择普通方式
    private void selectNormalMode() {
        photoType = 902; // 单击改为普通模式
        startCrop(false);

    }

    // 按钮变白色
    public void setButtonsWhite() {
        saveText.setTextColor(Color.WHITE);
        rotateButton.setTextColor(Color.WHITE);
        discardButton.setTextColor(Color.WHITE);
    }

    /**
     * 编辑框监听
     */
    @Override
    public void onItemClick(int itemId, AlertItem item, int tag) {
        // Tag 0 selects normal mode and tag 1 crop mode; any other tag is ignored.
        switch (tag) {
        case 0:
            selectNormalMode();
            break;
        case 1:
            selectCropMode();
            break;

        }
    }

    /**
     * 返回后重新加载图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its request or result code, re-enables saving and
        // reloads. Because the save nulled bitmap, loadImage decodes the image again.
        this.saving = false;
        loadImage();
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with the edit extra, refresh flags are set through
        // ActivityHelper before the default back handling finishes it.
        if (getIntent().getBooleanExtra("edit", false)) {
            ActivityHelper.getInstance(this).setRefreshFlags(false, false, false, false, true);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pgy_crop);

        Intent intent = getIntent();
        // The extra key is iamge_uri as written; saveCroppedImage uses the same key when it
        // forwards the path.
        this.imageUri = intent.getStringExtra("iamge_uri");
        this.directly = intent.getBooleanExtra("isDirectly", false);
        minWidth = intent.getIntExtra("intent_photo_min_width", -1);
        photoType = intent.getIntExtra("intent_photo_type", -1);
        initViews();
        setListeners();
        // Without an image URI the screen stays open with no bitmap and nothing scheduled.
        if (this.imageUri == null) {
            return;
        }

        uri = Uri.parse(imageUri);
        contentResolver = getContentResolver();
        needsRotation = false;
        if (bitmap == null) {
            String path = getPathFromUri(uri);

            needsRotation = isExifRotated(path);
            readImageBounds();

            decodeSampledBitmap();
        }

        if (bitmap == null) {
            this.finish();
        } else {
            // A new Timer runs PostCropTask on its own thread after 400 ms. If decoding failed,
            // the activity finishes instead.
            new Timer().schedule(new PostCropTask(this, needsRotation), 400);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
