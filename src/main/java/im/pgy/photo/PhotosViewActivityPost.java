/*
 * Full-screen viewer for the images of a post held in CommentCache.currentMessage, built on
 * PhotosViewActivity with an extra button that downloads the original image. onExtrasReady looks
 * only at the post's first content item and shows the button when that item is animated, was
 * posted by another user, and its original has no cached file. Each selected page updates the
 * button with the file size and lifts it above a soft navigation bar. getPlaceholderDrawable
 * starts the original download once the network is ready and remembers its URL. The download
 * callbacks show progress as a percentage, and on success they point the page at the downloaded
 * file, copy cache entries and hide the button. Going back cancels a pending download, and saving
 * is allowed only when the first content item is progressive.
 */
package im.pgy.photo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.app.client.core.account.chat.ChatMessage;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.example.app.core.model.user.CurrentUserManager;
import com.google.common.base.Optional;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.runtime.ImageUrlUtils;

import im.pgy.R;
import im.pgy.download.ImageDownloadManager;
import im.pgy.download.ImageDownloader;
import im.pgy.utils.CommentCache;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.ToastUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.alert.ItemType;

import java.io.File;
import java.lang.reflect.Method;

public final class PhotosViewActivityPost extends PhotosViewActivity implements ImageDownloader.DownloadListener2 {
    /**
     * URL of the original download in progress; absent when none is pending, and used to cancel
     * that download on back.
     */
    private Optional<String> pendingPath = Optional.absent();

    private TextView originalDownloadButton;
    private ChatMessage postData;
    /**
     * Decided once in onExtrasReady from the first content item and cleared after a successful
     * download; it applies to every page.
     */
    private boolean showOriginalButton;

    /**
     * Starts from the framework setting config_showNavigationBar, then reads the qemu.hw.mainkeys
     * system property through reflection: "1" means no bar, "0" means a bar, and any other value
     * keeps the framework setting. If reflection fails, the result stays true whatever the setting
     * says.
     */
    private boolean hasSoftNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        boolean result = true;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            } else {
                result = hasNavigationBar;
            }
        } catch (Exception e) {
            // SystemProperties not accessible, assume a navigation bar
        }
        return result;
    }

    /**
     * True only when the image is animated, its author is not the current user, and the resolved
     * cache path is non-empty but no file exists there. Your own posts never need it.
     */
    private boolean needsOriginalDownload(boolean isAnimated, String url) {
        boolean result = false;
        if (isAnimated && postData.getAuthor().getUserId() != CurrentUserManager
                .getInstance().getUserId()) {
            final String originalUrl = CommonFunc.toOriginUrl(url);
            String cachePath = CachePathResolver.getInstance().getCachePath(originalUrl, false);
            if (!StringUtils.isEmpty(cachePath) && !new File(cachePath).exists()) {
                result = true;
            }
        }
        return result;
    }

    private String getPhotoUrl(int index) {
        return CommonFunc.toOriginUrl(imageUrls.get(index));
    }

    /**
     * Reads the byte size from the current message's content at that index. A missing size counts
     * as 0, and so do an index out of range and content types other than image or image-with-text.
     */
    private long getMediaSize(int location) {
        long res;
        if (CommentCache.currentMessage != null
                && CommentCache.currentMessage.getContents().size() > location) {
            final MessageContent content = (MessageContent) CommentCache.currentMessage.getContents()
                    .get(location);
            switch (content.getType()) {
                case IMAGE:
                    res = ((Integer) ((ImageContent) content).getSize().or(0)).intValue();
                    break;
                case IMAGE_WITH_TEXT:
                    res = ((Integer) ((ImageWithTextContent) content).getSize().or(0)).intValue();
                    break;
                default:
                    res = 0;
            }
        } else {
            res = 0;
        }
        return res;
    }

    private String getOriginalSizeText(int position) {
        return CommonFunc.formatSize(getMediaSize(position));
    }

    /**
     * Bottom margin for the download button: the navigation bar height, or 50 dp when that height
     * is 0.
     */
    private int hasPreviewSource() {
        int res = getNavigationBarHeight(this);
        if (res == 0)
            res = ViewUtils.dpToPx(50f);
        return res;
    }

    /**
     * Takes the isProgressive flag of the first content item as permission to save, and other
     * content types allow saving. The post must have at least one content item.
     */
    private boolean getDataManager() {
        final MessageContent courtesyMessageContent = (MessageContent) postData
                .getContents().get(0);
        boolean result;
        switch (((MessageContent) postData.getContents().get(0)).getType()) {
            case IMAGE:
                result = ((ImageContent) courtesyMessageContent)
                        .isProgressive();
                break;
            case IMAGE_WITH_TEXT:
                result = ((ImageWithTextContent) courtesyMessageContent)
                        .isProgressive();
                break;
            default:
                result = true;
        }
        return result;
    }


    /**
     * Requests the original of the current page once the network is ready. The immediate
     * onProgress call passes the page index as the decoded value and 0 of 100 bytes written, so
     * the button shows "0%".
     */
    final void getPlaceholderDrawable() {

        final int index = viewPager.getCurrentItem();
        final String finalFilePath = Urls.resolveUrl(getPhotoUrl(index));
        ImageDownloadManager.getInstance().whenNetworkReady(finalFilePath, new PostImageRunnable(this, finalFilePath, index));
        this.pendingPath = Optional.fromNullable(finalFilePath);
        onProgress(finalFilePath, null, index, 0, 0, 100);
    }

    @Override
    public void onForwardClicked() {
        // nothing
    }

    @Override
    public Object onDecode(String url, boolean isThumb, String filePath, int expectedWidth, byte[] rawBytes, Object context) {
        return null;
    }

    @Override
    public void onProgress(String url, Object context, Object decoded, int expectedWidth, long currentWritten, long totalSize) {
        // Percentage of bytes written; for example, 512000 of 2048000 gives "25%".
        originalDownloadButton.setText((int) (currentWritten * 1f / totalSize * 100) + "%");
    }

    @Override
    public void onComplete(String url, boolean success, Object context, Object decoded, int expectedWidth, String filePath, byte[] rawBytes, Object decodedPlaceholderResult, Exception exception, boolean isThumb) {
        // On failure a toast is shown and the button stays visible, so the download can be tried
        // again.
        if (!success) {
            ToastUtils.show(PhotosViewActivityPost.this, R.string.download_failed_original);
        } else {
            // The decoded value carries the page index that getPlaceholderDrawable passed in.
            if (decoded != null && decoded instanceof Integer) {
                int position = ((Integer) decoded);
                String indexedUrl = imageUrls.get(position);
                // Points the page at the downloaded file so the pager shows the original.
                imageUrls.set(position, filePath);

                showOriginalButton = false;

                // The cache copies link the downloaded file to the cache path of the URL given by
                // fromOriginUrl and to the download's cache key, and link the page's previous
                // cache entry to the scaled-160 path of the new file.
                String originUrl = CommonFunc.fromOriginUrl(url);
                String oldCachePath = CachePathResolver.getInstance().getCachePath(originUrl, false);

                String scaled160Url = ImageUrlUtils.toScaled160Url(filePath);
                String scaled160Path = CachePathResolver.getInstance().getCachePath(scaled160Url, false);

                String oldIndexedPath = CachePathResolver.getInstance().getCachePath(indexedUrl, false);

                String cacheKey = ImageDownloadManager.getInstance().getCacheKey(filePath);

                CachePathResolver.getInstance().copyCache(oldIndexedPath, scaled160Path);
                CachePathResolver.getInstance().copyCache(filePath, oldCachePath);
                CachePathResolver.getInstance().copyCache(filePath, cacheKey);
                if (rawBytes != null) {
                    // The raw bytes, when present, become the placeholder bitmap shown while the
                    // pager redraws.
                    placeholderBitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.length);
                }

                viewPager.getAdapter().notifyDataSetChanged();
            }
            // Hidden after any successful download, even when the decoded value is not a page
            // index.
            originalDownloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_photo_post;
    }

    @Override
    protected void onExtrasReady() {
        // Only the first content item is examined; for other types showOriginalButton stays false.
        // It relies on imageUrls already being filled before this hook runs.
        postData = CommentCache.currentMessage;
        if (!postData.getContents().isEmpty()) {
            final MessageContent courtesyMessageContent = (MessageContent) postData
                    .getContents().get(0);
            boolean isAnimated;
            switch (((MessageContent) postData.getContents().get(0)).getType()) {
                case IMAGE:
                    isAnimated = ((ImageContent) courtesyMessageContent)
                            .isAnimated();
                    showOriginalButton = needsOriginalDownload(isAnimated,
                            imageUrls.get(0));
                    break;
                case IMAGE_WITH_TEXT:
                    isAnimated = ((ImageWithTextContent) courtesyMessageContent)
                            .isAnimated();
                    showOriginalButton = needsOriginalDownload(isAnimated,
                            imageUrls.get(0));
                    break;
                default:
            }
        }
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // The button must already have been found by findViews before the click listener is
        // attached here.
        originalDownloadButton.setOnClickListener(new PostSendClickListener(this));
    }

    @Override
    public void saveCurrentPhoto() {
        if (getDataManager()) {
            super.saveCurrentPhoto();
        } else {
            ToastUtils.show(this, R.string.author_not_allow_download);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        originalDownloadButton = (TextView) findViewById(R.id.tvOriginalDownloadButton);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling with an empty key when nothing is pending, then clearing the pending path so
        // the same download is not cancelled twice.
        ImageDownloadManager.getInstance().cancelNetworkTask(pendingPath.or(""));
        pendingPath = Optional.absent();
    }

    @Override
    public void showSaveTip(boolean video, boolean success, Bitmap bitmap) {
        // For a video, the save item is added only on success, so a failed video save shows the
        // dialog with no items; a picture gets its item whatever the result.
        if (dialogEnabled) {
            loadingDialog.clearItems();
            if (video) {
                if (success) {
                    loadingDialog.addItem(ItemType.NORMAL, getString(R.string.save_video), 0);
                }

            } else {
                loadingDialog.addItem(ItemType.NORMAL, getString(R.string.save_picture), 0);
            }
            loadingDialog.show();
        }
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // Every page shows the button while showOriginalButton is set, with that page's size
        // filled into the format text.
        if (showOriginalButton) {
            final String text = getOriginalSizeText(position);
            originalDownloadButton.setText(getString(R.string.acitivity_photo_preview_original_download_format, text));
            originalDownloadButton.setVisibility(View.VISIBLE);
            if (hasSoftNavigationBar(this)) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) originalDownloadButton.getLayoutParams();
                // Lifts the button by the navigation bar height, or by 50 dp, so it is not drawn
                // under a soft navigation bar.
                layoutParams.setMargins(0, 0, 0, hasPreviewSource());
                originalDownloadButton.setLayoutParams(layoutParams);
            }
        } else {
            originalDownloadButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // do nothing
        }
    }

    /**
     * Returns the framework's navigation_bar_height dimension in pixels for the given activity's
     * resources.
     */
    public int getNavigationBarHeight(Activity context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(
                "navigation_bar_height",
                "dimen", "android"
        );
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
