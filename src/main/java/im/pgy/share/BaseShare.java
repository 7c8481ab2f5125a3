/*
 * Builds a shareable picture and hands it to a ShareSDK platform chosen by the subclass. share
 * queues prepareShareImage, which loads the image from a storage path or the bitmap cache and
 * scales it to screen width. It then shrinks the image under the subclass's size cap and renders a
 * footer with text and a QR code beneath it. The result is passed directly as bitmap data, or
 * saved as a PNG and passed by path. doShare is posted back to the main thread, where it registers
 * the result listener with the saved file's name, shares, and replaces the params. The footer
 * views, params and bitmap are instance state reused by every share.
 */
package im.pgy.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.lanvevo.android.cache.SystemHelpers;
import com.lanvevo.android.runtime.BitmapUtils;
import com.lanvevo.android.runtime.MainThreadPoster;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.mainview.PGYApplication;
import im.pgy.memory.TaskQueues;
import im.pgy.utils.BitmapCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.zxing.encoding.QrCodeEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseShare {
    /**
     * Replaced with a fresh object after every doShare, so values set for one share never carry
     * into the next.
     */
    protected Platform.ShareParams shareParams;
    private Platform platform;

    /**
     * Set by prepareShareImage and read by shareImage; null means nothing is shared.
     */
    private Bitmap shareBitmap;
    /**
     * Inflated once in the constructor; every drawFooter call rewrites and redraws these same
     * views.
     */
    private View footerView;
    private LinearLayout rootLayout;
    private TextView topText;
    private TextView senderInfoText;
    private ImageView qrCodeView;
    protected String imageFileName;

    /**
     * Calls the overridable createPlatform and createShareParams from the superclass constructor,
     * so subclass overrides must not rely on subclass fields, which are still unassigned at that
     * point.
     */
    public BaseShare() {
        platform = createPlatform();
        shareParams = createShareParams();
        footerView = ViewUtils.inflateView(LayoutInflater.from(PGYApplication.getSharedContext()), R.layout.share_footer_view);
        rootLayout = (LinearLayout) footerView.findViewById(R.id.rootLayout);
        topText = (TextView) footerView.findViewById(R.id.tvTopText);
        senderInfoText = (TextView) footerView.findViewById(R.id.tvSenderInfo);
        qrCodeView = (ImageView) footerView.findViewById(R.id.ivQrCode);
    }

    /**
     * Renders the footer off-screen at the given width. The top text row is hidden when empty. The
     * sender line uses the count format when count is positive and the author-only format
     * otherwise, and is hidden when the nickname is empty. The second parameter is what gets
     * encoded as the QR code.
     */
    private Bitmap drawFooter(int width, String senderName, String topContent, String nickName, int count) {
        //初始化头部区域
        ViewUtils.setVisibility(!StringUtils.isEmpty(topContent), new View[]{topText});
        EmojiSpans.setEmojiText(topContent, topText);

        String senderInfo = null;
        if (!StringUtils.isEmpty(nickName)) {
            if (count > 0) {
                senderInfo = String.format(PGYApplication.getSharedContext().getString(R.string.share_sender_info), nickName, count);
            } else {
                senderInfo = String.format(PGYApplication.getSharedContext().getString(R.string.share_sender_info_only_author), nickName);
            }
        }
        ViewUtils.setVisibility(!StringUtils.isEmpty(senderInfo), new View[]{senderInfoText});
        EmojiSpans.setEmojiText(senderInfo, senderInfoText);

        //二维码
        Bitmap qrBitmap = createQrCode(senderName, width / 5, width / 5);
        // The QR side is a fifth of the width, for example 216 px for a width of 1080; a failed
        // encode yields null, which clears the image.
        qrCodeView.setImageBitmap(qrBitmap);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);

        // An exact width with an unspecified height lets the layout choose its own height, which
        // then sizes the bitmap drawn below.
        footerView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        footerView.layout(0, 0, width, footerView.getMeasuredHeight());
        Bitmap footerBm = Bitmap.createBitmap(width, footerView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas footerCanvas = new Canvas(footerBm);
        footerView.draw(footerCanvas);
        footerCanvas.save();
        return footerBm;
    }

    /**
     * Writes the bitmap as PNG, where the quality argument is ignored, then asks the media scanner
     * to index the file so galleries can see it. Returns false only if opening or writing throws;
     * a failing close is just printed.
     */
    private boolean saveBitmap(Bitmap finalBm, File file) {
        FileOutputStream out = null;
        boolean succ = true;
        try {
            out = new FileOutputStream(file);
            finalBm.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.flush();
            MediaScannerConnection.scanFile(PGYApplication.getSharedContext(), new String[]{file.getPath()}, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            succ = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return succ;
    }

    abstract String getPlatformName();

    /**
     * Falls back to the default title resource when the given title is empty.
     */
    protected String getTitleOrDefault(String title) {
        if (StringUtils.isEmpty(title)) {
            title = PGYApplication.getSharedContext().getString(R.string.default_share_title);
        }
        return title;
    }

    /**
     * Returns at once; all image work runs later on the task queue through ShareImageTask.
     */
    protected void share(String qrContent, String imagePath, String topContent, String userNickname, int pvCount){
        TaskQueues.post(new ShareImageTask(this, qrContent, imagePath, topContent, userNickname, pvCount));
    }

    /**
     * Tries scale factors n/m with m rising from 10 and n falling from 9, so the order is 0.9, 0.8
     * ... 0.1, then 9/11, 8/11 and so on. It returns the first result whose byte size is under
     * getMaxImageSize, so a 1000×2000 image first tries 900×1800. If no factor fits, the input is
     * returned unchanged; each try allocates a new bitmap.
     */
    private Bitmap shrinkBitmap(Bitmap bitmap) {
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        Bitmap scaledBm = bitmap;
        outterLoop:
        for (int m = 10; m < 100; m++) {
            for (int n = 9; n > 0; n--) {
                // Integer division floors the target size, for example 1001 * 9 / 10 = 900.
                int bmWidthWanted = bmWidth * n / m;
                int bmHeightWanted = bmHeight * n / m;
                float scaleWidth = ((float) bmWidthWanted) / bmWidth;
                float scaleHeight = ((float) bmHeightWanted) / bmHeight;

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                Bitmap finalBm = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, false);
                if (BitmapUtils.getBitmapSize(finalBm) < getMaxImageSize()) {
                    scaledBm = finalBm;
                    break outterLoop;
                }
            }
        }
        return scaledBm;
    }

    /**
     * Runs on the task queue. Any early exit (no path, missing file, undecodable image or extreme
     * shape) leaves shareBitmap null, and dispatchImage then shares nothing.
     */
    final void prepareShareImage(String qrContent, String imagePath, String topContent, String userNickname, int pvCount) {
        if (StringUtils.isEmpty(imagePath)) {
            shareBitmap = null;

            dispatchImage();
            return;
        }
        File bkFile;
        // Storage paths are read directly; anything else is resolved as a URL and looked up in the
        // bitmap cache, so an image that is not yet cached is skipped.
        if (FileUtils.isStoragePath(imagePath)) {
            bkFile = new File(imagePath);
        } else {
            bkFile = BitmapCache.getInstance().getCachedFile(Urls.resolveUrl(imagePath));
        }
        if (bkFile == null || !bkFile.exists()) {
            shareBitmap = null;
            dispatchImage();
            return;
        }

        String filePath = bkFile.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap == null) {
            shareBitmap = null;
            dispatchImage();
            return;
        }
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        // Rejects images more than three times wider than tall, or taller than wide: 4000×1000 is
        // rejected, while 3000×1000 passes.
        if (bmWidth > bmHeight * 3 || bmWidth * 3 < bmHeight) {
            shareBitmap = null;
            dispatchImage();
            return;
        }

        //调整尺寸
        int screenWidth = CommonFunc.getScreenWidth();
        // Both factors scale to screen width and keep the aspect ratio, with the height factor
        // going through the integer target height. For example, a 1080 px screen and a 720×1280
        // image give 1.5 for both, which yields 1080×1920.
        float scaleWidth = ((float) screenWidth) / bmWidth;
        float scaleHeight = ((float) (bmHeight * screenWidth / bmWidth)) / bmHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight, matrix, true);
        // Shrinking runs only when a subclass sets a positive cap, because the default of -1 means
        // no limit.
        if (getMaxImageSize() > 0 && BitmapUtils.getBitmapSize(finalBitmap) > getMaxImageSize()) {
            finalBitmap = shrinkBitmap(finalBitmap);
        }
        //绘制底部区域
        Bitmap footerBitmap = drawFooter(finalBitmap.getWidth(), qrContent, topContent, userNickname, pvCount);
        //合并两个bitmap
        Bitmap finalBm = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight() + footerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas is filled white first, so transparent parts show white; the image goes at the
        // top and the footer directly under it.
        Canvas finalBmCanvas = new Canvas(finalBm);
        finalBmCanvas.drawColor(Color.WHITE);
        Paint finalBmPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        finalBmCanvas.drawBitmap(finalBitmap, 0, 0, finalBmPaint);
        finalBmCanvas.drawBitmap(footerBitmap, 0, finalBitmap.getHeight(), finalBmPaint);

        finalBmCanvas.save();

        shareBitmap = finalBm;
        dispatchImage();
    }

    private void dispatchImage() {
        shareImage();
    }

    /**
     * Inline bitmap data is posted straight to the main thread for sharing. Otherwise the image is
     * saved first, and a failed save shows a failure toast instead of sharing.
     */
    private void shareImage() {
        if (shareBitmap != null) {
            if (useImageData()) {
                shareParams.setImageData(shareBitmap);
                MainThreadPoster.post(new ShareImageDataTask(this));
            } else {
                File imageFile = saveShareImage(shareBitmap);  //写SD卡
                if (imageFile == null || !imageFile.exists()) {
                    ToastUtils.show(PGYApplication.getSharedContext(),
                            PGYApplication.getSharedContext().getString(R.string.share_failure));
                } else {
                    shareParams.setImagePath(imageFile.getAbsolutePath());
                    MainThreadPoster.post(new ShareImagePathTask(this));
                }
            }
        }
    }

    /**
     * Returns null if the encoder throws a WriterException, so callers get no QR code rather than
     * an error.
     */
    public Bitmap createQrCode(String content, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        try {
            bm = QrCodeEncoder.encode(content, reqWidth, reqHeight, null);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
        }
        return bm;
    }

    protected Platform createPlatform() {
        String name = getPlatformName();
        return ShareSDK.getPlatform(name);
    }

    abstract Platform.ShareParams createShareParams();

    /**
     * Byte cap for the scaled image; zero or a negative value disables shrinking.
     */
    protected int getMaxImageSize() {
        return -1;
    }

    /**
     * When true, the bitmap goes into the params directly and no file is written.
     */
    protected boolean useImageData(){
        return false;
    }

    /**
     * Expects the cached launcher drawable to be a BitmapDrawable; the cast throws otherwise.
     */
    protected Bitmap getDefaultIcon() {
        Bitmap bitmap = ((BitmapDrawable) ViewUtils.getCachedDrawable(R.drawable.ic_launcher)).getBitmap();
        return bitmap;
    }

    /**
     * Names the file share_image_ followed by the current millis and .png in the pictures
     * directory. The name is kept in imageFileName, which doShare hands to the result listener for
     * deletion after sharing. Returns null after a toast when storage isn't mounted, or when the
     * write fails; the name is stored even then.
     */
    protected File saveShareImage(Bitmap finalBm) {
        File imageFile;
        imageFileName = new StringBuilder("share_image_")
                .append(System.currentTimeMillis()).append(".png").toString();

        String externalStorageState = Environment.getExternalStorageState();   //如果SD卡正常
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            String parent = FileUtils.getPicturesDirPath();
            imageFile = new File(parent, imageFileName);
            // A leftover file with the same name is removed first; a failed delete is only logged.
            if (imageFile.exists() && !imageFile.delete()) {
                Logger.logInfo("delete local share image failed");
            }
            SystemHelpers.FileHelper.prepareFile(imageFile.getPath());
            if (!saveBitmap(finalBm, imageFile)) {
                imageFile = null;
            }
        } else {
            ToastUtils.show(PGYApplication.getSharedContext(),
                    PGYApplication.getSharedContext().getString(R.string.toast_sdcard_error) + PGYApplication.getSharedContext().getString(R.string.share_failure));
            imageFile = null;
        }
        return imageFile;
    }


    /**
     * Must run after the params are filled; the listener receives the file name most recently set
     * by saveShareImage.
     */
    protected void doShare() {
        platform.setPlatformActionListener(ShareResultListener.getInstance().setTempFileName(imageFileName));
        platform.share(shareParams);

        // Fresh params and a released bitmap leave the instance ready for the next share.
        shareParams = createShareParams();
        if (shareBitmap != null) {
            shareBitmap = null;
        }
    }
}
