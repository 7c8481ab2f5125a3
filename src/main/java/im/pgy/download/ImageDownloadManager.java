/*
 * Acts as a singleton hub that gets images and files onto views. It reads bitmaps from the memory
 * cache or from local files, and it starts downloads through a shared ImageDownloader. It then
 * handles that downloader's decode, progress and completion callbacks by updating the target
 * ImageView and the progress widget attached to it. Two maps, kept in step by bindViewToUrl, tie
 * views to URLs, so a progress or completion event for a URL reaches every view showing it.
 * Objects queued per cache key are broadcast once the file exists or its download succeeds, and
 * whenNetworkReady defers work until connectivity returns.
 */
package im.pgy.download;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.google.common.base.Optional;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.SetMultimap;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.DownloadTask2;
import com.lanvevo.android.runtime.NetworkUtils;

import im.pgy.R;
import im.pgy.components.animation.RoundProgressBar;
import im.pgy.service.NetworkChangeReceiver;
import im.pgy.utils.CommonFunc;
import im.pgy.utils.FileUtils;
import im.pgy.utils.ImageUtils;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.CirCleProgressView;
import im.pgy.widget.MaskImageView;
import im.pgy.widget.RoundedImageView;
import im.pgy.widget.chrisbanes.photoview.PhotoView;
import im.pgy.widget.image.CustomRoundImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor registers this instance as the listener of its own downloader, so loads started
 * through download report back to onDecode, onProgress and onComplete here. Downloaders made by
 * createDownloadTask report instead to the listener the caller passes in.
 */
public final class ImageDownloadManager implements ImageDownloader.DownloadListener2 {

    /**
     * One URL may be shown by several views, so progress and completion handlers iterate this set.
     * urlByView holds the reverse direction, which lets a view that is bound again be removed from
     * its old URL's set.
     */
    private final SetMultimap<String, View> viewsByUrl =
            Multimaps.synchronizedSetMultimap(HashMultimap.<String, View>create());
    private final Map<View, String> urlByView = new HashMap<>();
    /**
     * Holds listeners waiting for connectivity, keyed by URI, and is package-visible so
     * NetworkRetryListener can remove its own entry after running. A later whenNetworkReady call
     * for the same URI replaces the stored entry.
     */
    final Map<String, NetworkChangeReceiver.NetworkListener> pendingListeners =
            new ConcurrentHashMap<>();

    /**
     * Holds objects to announce in a multimedia broadcast once the file for a cache key is
     * available. Access is guarded by synchronized(this) in download and flushPendingObjects, and
     * because the multimap is set-based, an object queued twice under one key is kept once.
     */
    private final HashMultimap<String, Object> pendingObjects =
            HashMultimap.create();

    private static ImageDownloadManager mInstance = null;

    private final ImageDownloader downloader = new ImageDownloader();
    /* 保存下载失败的url */
    private static final Map<String, String> failedUrls = new HashMap<String, String>();
    /**
     * Decoded lazily by getPlaceholderBitmap and then reused for every failed chat image.
     */
    private static Bitmap placeholderBitmap;

    /* 完成下载回调列表，下载完成后调用回调，然后删除 */
    private static final Map<String, DownloadCallback> downloadCallbacks = new HashMap<>();

    private ImageDownloadManager() {
        downloader.setListener(this);

    }

    /**
     * 返回遮罩处理后的bitmap
     */
    private Bitmap applyMask(Bitmap bitmap, Bitmap mask) {
        // The result always takes the mask's size. The source is scaled into the mask's full
        // rectangle, then DST_IN keeps source pixels only where the mask is opaque, weighted by
        // the mask's alpha. For example, a 400x300 photo with a 200x200 mask yields a 200x200
        // bitmap. If either input is null, the method returns null.
        Bitmap resultBitmap = null;
        // 遮罩图片
        if (bitmap != null && mask != null) {
            int width = mask.getWidth();
            int height = mask.getHeight();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setFilterBitmap(true);
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(resultBitmap);
            mCanvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Rect(0, 0, width, height), paint);
            // With DST_IN, the photo already drawn is kept and multiplied by the mask's alpha. The
            // xfermode is cleared afterwards so the paint carries no blend mode.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            mCanvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
        }
        return resultBitmap;
    }

    /**
     * 加载bitmap
     *
     * @param width  小于0不生效
     * @param height 需要与width同时生效
     */
    private Bitmap loadBitmap(String url, int width, int height, boolean background) {
        // Lookups run in this order: the memory cache, then the URL itself when it is a local
        // path, then the cache file derived from the URL. A bitmap found on disk is stored in
        // memory under the same key that was used for the lookup.
        Bitmap downloadBitmap = null;
        if (!StringUtils.isEmpty(url)) {
            String path = getCacheKey(url);
            // The sized key is used only when both dimensions are 0 or more. For example, 200 and
            // -1 fall back to the plain path key, as do the -1, -1 used by getBitmap.
            if ((width > -1) && (height > -1)) {
                downloadBitmap = ImageCache2.getInstance().getBitmap(ImageCache2.getInstance().buildKey(path, width, height));
            } else {
                downloadBitmap = ImageCache2.getInstance().getBitmap(path);
            }
            if (downloadBitmap == null) {
                Bitmap _bitmap;
                // 先检测是否是本地的资源路径URL
                if (CommonFunc.isLocalPath(url)) {
                    _bitmap = ImageUtils.rotateBitmapFromFile(CacheFactory.FileLoader.load(url, width, height), url);
                    if (_bitmap != null) {
                        downloadBitmap = _bitmap;
                    }
                }
                if (downloadBitmap == null) {
                    downloadBitmap = ImageUtils.rotateBitmapFromFile(CacheFactory.FileLoader.load(path, width, height), path);
                }

                if (downloadBitmap != null) {
                    if (background) {
                        // When background is set, the square center crop is what gets cached, so
                        // later lookups under the same key return the cropped bitmap.
                        downloadBitmap = ViewUtils.centerCropSquare(downloadBitmap);
                    }
                    if ((width > -1) && (height > -1)) {
                        ImageCache2.getInstance().putBitmap(ImageCache2.getInstance().buildKey(path, width, height), downloadBitmap);
                    } else {
                        ImageCache2.getInstance().putBitmap(path, downloadBitmap);
                    }
                }
            }
        }
        return downloadBitmap;
    }

    /**
     * 获取进度View
     */
    private View getProgressView(View cnvView) {
        // bindProgressView stores the progress widget as a tag on the view. The same tag read on a
        // progress view reaches a further view, which updateFileProgress and updateFileLoadState
        // use for a speed text or a video view.
        return cnvView != null && cnvView.getTag(R.id.imageview_progressview) != null
                ? (View) cnvView.getTag(R.id.imageview_progressview) : null;
    }

    /**
     * 获取单例对象
     */
    public static synchronized ImageDownloadManager getInstance() {
        // Creation happens inside a synchronized static method, so concurrent first calls still
        // produce a single instance.
        if (mInstance == null) {
            mInstance = new ImageDownloadManager();
        }
        return mInstance;
    }

    /**
     * 更新进度
     */
    private void updateProgress(View view, int progress) {
        // The widget is made visible for any progress value, but the value is written only when it
        // is 0 or more, so a negative progress just reveals the widget. The instanceof checks run
        // in this order and the first match wins.
        if (view instanceof TextView) {
            TextView progressTextView = (TextView) view;
            progressTextView.setVisibility(View.VISIBLE);
            if (progress >= 0) {
                progressTextView.setText(String.valueOf(progress) + "%");
            }
        } else if (view instanceof CirCleProgressView) {
            CirCleProgressView progressView = (CirCleProgressView) view;
            progressView.setVisibility(View.VISIBLE);
            if (progress >= 0) {
                progressView.setProgress(progress);
            }
        } else if (view instanceof RoundProgressBar) {
            RoundProgressBar progressView = (RoundProgressBar) view;
            progressView.setVisibility(View.VISIBLE);
            progressView.setStartProgress(true);
            if (progress >= 0) {
                progressView.setProgress(progress);
                progressView.showCancelIcon();
            }

        } else if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 0) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * 完成下载回调
     */
    private void finishViewDownload(View view, int tag, boolean isSuccessed) {
        // Uses the URL held in the download_img_key tag to fire the one-shot callback for that
        // URL. It then clears the tag passed in; every caller passes download_img_key, so a
        // repeated finish call on the same view does nothing.
        if (view.getTag(R.id.download_img_key) != null) {
            String url = (String) view.getTag(R.id.download_img_key);
            invokeCallback(url, view, isSuccessed);
            //将标记清空
            view.setTag(tag, null);
        }
    }

    /**
     * 绑定view和Url
     */
    private void bindViewToUrl(View view, String aUrl) {
        // A view is bound to at most one URL. Its old pair is removed from both maps before the
        // new one is recorded, so a view reused for another URL stops receiving events for the old
        // one.
        if (urlByView.containsKey(view)) {
            final String oldUrl = urlByView.get(view);
            viewsByUrl.remove(oldUrl, view);
            urlByView.remove(view);
        }

        urlByView.put(view, aUrl);

        viewsByUrl.put(aUrl, view);

    }

    private void setDrawableWithTransition(ImageView view, Drawable drawable) {
        if (view != null) {
            // A cross-fade happens only when the view already holds a TransitionDrawable and the
            // skip-transition tag is not true. In that case layer id 1 is swapped for the new
            // drawable and a 500 ms transition runs. An empty view or any other existing drawable
            // is replaced directly.
            boolean enableTransition = !isSkipTransition(view);
            if (view.getDrawable() == null || !enableTransition) {
                view.setImageDrawable(drawable);
            } else {
                final Drawable originalDrawable = view.getDrawable();
                if (originalDrawable instanceof TransitionDrawable) {
                    final TransitionDrawable originalTransitionDrawable = (TransitionDrawable) originalDrawable;
                    originalTransitionDrawable.setDrawableByLayerId(1, drawable);
                    originalTransitionDrawable.startTransition(500);
                } else {
                    view.setImageDrawable(drawable);
                }
            }
        }
    }

    /**
     * 更新文件下载进度
     */
    private void updateFileProgress(final String url, final long loaded, final int progress) {
        // Sends progress for a URL to every view bound to it. A RoundProgressBar receives only the
        // percentage. A ProgressBar also follows its own progress-view tag to a TextView, which
        // shows the bytes loaded so far as formatted by FileUtils, followed by a slash.
        Set<View> views = viewsByUrl.get(url);
        for (View itemView : views) {
            if (itemView != null) {
                final View cnvView = getProgressView(itemView);
                if (cnvView != null && cnvView instanceof RoundProgressBar) {
                    RoundProgressBar progressView = (RoundProgressBar) cnvView;
                    progressView.setStartProgress(true);
                    progressView.setProgress(progress);
                } else if (cnvView != null && cnvView instanceof ProgressBar) {
                    ProgressBar progressView = (ProgressBar) cnvView;
                    progressView.setProgress(progress);
                    View speedText = getProgressView(progressView);
                    if (speedText != null && speedText instanceof TextView) {
                        TextView textView = (TextView) speedText;
                        textView.setText(FileUtils.formatFileSize(loaded) + "/");
                    }
                }
            }
        }
    }

    private void invokeCallback(String url, View view, boolean isSuccessed) {
        // Callbacks are one-shot: the one registered for the URL is called and then removed, so a
        // second completion for the same URL finds none.
        DownloadCallback mDownloadCallback = downloadCallbacks.get(url);
        if (downloadCallbacks.get(url) != null) {
            mDownloadCallback.onComplete(url, view, isSuccessed);
            downloadCallbacks.remove(url);
        }
    }

    private void sendDownloadFinishBroadcast(String aUri, boolean result) {
        // Sent through the shared context with the URI and the success flag. onComplete sends it
        // after every atype, including ones it does not recognise.
        Intent intent = new Intent();
        intent.setAction("TASK_DOWNLOAD_TAG");
        intent.putExtra("TASK_DOWNLOAD_FINISH_URL", aUri);
        intent.putExtra("TASK_DOWNLOAD_FINISH_STATE", result);
        ContextUtils.getSharedContext().sendBroadcast(intent);
    }

    /**
     * Despite its name, this handles both outcomes of atype 1106 loads, which download() starts.
     * On success it first flushes the pending objects, then switches a round progress bar to the
     * play icon; on failure the bar shows the download icon. A target that is not an ImageView
     * stops right after the flush, while a null target still has its exception logged.
     */
    private void onDownloadError(String url, boolean isSuccessed, Object target, Exception exception) {
        //如果isSuccessed是true就发送缓存广播
        if (isSuccessed) {
            flushPendingObjects(url);
        }
        if (target != null && !(target instanceof ImageView)) {
            return;
        }
        if (exception != null && url != null) {
            CachePathResolver.getInstance().logError("[download]:Url:" + url + "\nError:" + exception.getMessage());
        }
        final ImageView cnv = (ImageView) target;
        if (cnv != null && (!isSuccessed)) {
            View imageView = getProgressView(cnv);
            if (imageView != null && imageView instanceof RoundProgressBar) {
                ((RoundProgressBar) imageView).showDownloadIcon();
                ((RoundProgressBar) imageView).setStartProgress(false);
            }
        } else if (cnv != null && isSuccessed) {
            View imageView = getProgressView(cnv);
            if (imageView != null && imageView instanceof RoundProgressBar) {
                ((RoundProgressBar) imageView).setStartProgress(false);
                ((RoundProgressBar) imageView).showPlayIcon();
            }
        }
        // A failed chat-room rounded image also fires its callback with false and records its URL
        // in failedUrls.
        if (cnv != null && !isSuccessed && isFromChatRoom(cnv)
                && cnv instanceof RoundedImageView) {
            final RoundedImageView rCnv = (RoundedImageView) cnv;
            finishViewDownload(rCnv, R.id.download_img_key, false);
            // 记录失败url
            if (url != null) {
                failedUrls.put(url, String.valueOf(true));
            }
        }
    }

    private void onFileFailed(String url, boolean isSuccessed, Object target, String cacheKey, Exception e, boolean outOfSize) {
    }

    /**
     * Applies a finished atype 1104 image download to its ImageView in two stages. First the
     * progress view is set: hidden on success (kept for video) or given a failure state. Then
     * either a failed chat image gets the placeholder, or the bitmap is resolved and shown in a
     * way chosen by the view's type. A non-ImageView target returns before anything is logged.
     */
    private void onDownloadComplete(String url, boolean isSuccessed, Object target, String cacheKey,
                                    byte[] datas, Bitmap cachedBitmap, Exception exception) {
        Bitmap b = null;
        if (target != null && !(target instanceof ImageView)) {
            return;
        }
        if (exception != null && url != null) {
            CachePathResolver.getInstance().logError("[download]:Url:" + url + "\nError:" + exception.getMessage());
        }
        ImageView cnv = (ImageView) target;
        if (cnv != null) {
            if (cnv instanceof CustomRoundImage) {
                ((CustomRoundImage) cnv).setIsLoaded(isSuccessed && exception == null);
            }
            View view = getProgressView(cnv);
            if (view != null) {
                if (isSuccessed) {
                    // 视频保留进度View
                    if (cnv instanceof RoundedImageView && ((RoundedImageView) cnv).isVideo()) {
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    // The failure state depends on the widget and the error. A round bar returns
                    // to the download icon, and an exception whose message is the cancellation
                    // text hides the widget. Otherwise a TextView or a circle widget shows the
                    // download_fail string.
                    if (view instanceof RoundProgressBar) {
                        ((RoundProgressBar) view).setStartProgress(false);
                        ((RoundProgressBar) view).showDownloadIcon();
                    } else if (exception != null &&
                            "下载取消".equals(exception.getMessage())) {
                        view.setVisibility(View.GONE);
                    } else {
                        if (view instanceof TextView) {
                            //按钮显示失败状态
                            ((TextView) view).setText(ContextUtils.getSharedContext().getString(R.string.download_fail));
                        } else if (view instanceof CirCleProgressView) {
                            ((CirCleProgressView) view).setError(ContextUtils.getSharedContext().getString(R.string.download_fail));
                        }
                    }
                }
            }
        }
        if (cnv != null && !isSuccessed && isFromChatRoom(cnv)
                && cnv instanceof RoundedImageView) {
            final RoundedImageView rCnv = (RoundedImageView) cnv;
            final Bitmap bitmap = getPlaceholderBitmap();
            // The tag is compared by reference with MediaType.IMAGE, so only that exact object
            // resets the state.
            if (rCnv.getTag(R.id.roundedimageview_media_type) == MediaType.IMAGE) {
                //如果是图片 重新设置下载按钮
                rCnv.resetState();
            }
            // The placeholder replaces the image for every failed chat image, whatever its media
            // type.
            rCnv.setBitmapOrLocal(bitmap, url);
            finishViewDownload(rCnv, R.id.download_img_key, false);
            // 记录失败url
            if (url != null) {
                failedUrls.put(url, String.valueOf(true));
            }
        } else if (cnv != null && datas != null) {
            // For a MaskImageView the bitmap from onDecode would be unmasked, so the masked copy
            // is read under the mask-size key instead. Other views use the bitmap they were given
            // directly.
            if (cnv instanceof MaskImageView) {
                String key = maskedCacheKey(cacheKey, (MaskImageView) cnv);
                b = ImageCache2.getInstance().getBitmap(key);
            } else {
                b = cachedBitmap;
            }


            if (b == null) {
                // On a cache miss the bytes are decoded here, and for a MaskImageView the result
                // is also masked and cached by decodeBytes.
                b = decodeBytes(datas, cacheKey, target);
            }
            if (b != null) {
                if (isFromChatRoom(cnv) && cnv instanceof RoundedImageView) {
                    final RoundedImageView rCnv = (RoundedImageView) cnv;
                    // A destruct image never shows the downloaded bitmap. It shows its preview
                    // when there is one, otherwise the shared placeholder, together with the
                    // destruct overlay.
                    if (rCnv.isDestruct()) {
                        if (null != rCnv.getImagePreView()) {
                            rCnv.setImageBitmap(rCnv.getImagePreView());
                        } else {
                            rCnv.setImageBitmap(ViewUtils.getPlaceholderBitmap());
                        }
                        rCnv.showDestruct();
                        rCnv.resetState();
                    } else {
                        //如果是图片 重新设置下载按钮
                        rCnv.resetState();
                        rCnv.setImageBitmap(b);
                        rCnv.hideDestruct();
                    }
                    finishViewDownload(rCnv, R.id.download_img_key, true);
                } else if (cnv instanceof PhotoView) {
                    ((PhotoView) cnv).setPhotoMaxScaleByFitCenter(b);
                    ((PhotoView) cnv).setPhotoData(b, datas);
                } else {
                    // 禁用了混合动画
                    if (!CacheFactory.PreferenceStore.isEnabled() || cnv.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                        // The bitmap is set directly when the preference store is disabled or the
                        // scale type is CENTER_CROP; only the remaining views go through the
                        // cross-fade path.
                        cnv.setImageBitmap(b);
                    } else {
                        // 利用混合器实现渐出效果
                        Drawable imageDrawable = new BitmapDrawable(b);
                        setDrawableWithTransition(cnv, imageDrawable);
                    }
                }
            }
        }
    }

    /**
     * Sets the final state of one view bound to an atype 1107 file download. A CustomRoundImage is
     * shown and its progress view hidden only on success. Any other ImageView is hidden in both
     * cases, together with its progress view and the view tagged on that progress view. That
     * view's Long tag is then broadcast under a finish action or a fail action.
     */
    private void updateFileLoadState(boolean isSuccessed, Object itemView) {
        if (itemView instanceof CustomRoundImage) {
            CustomRoundImage dView = (CustomRoundImage) itemView;
            if (isSuccessed) {
                dView.setVisibility(View.VISIBLE);
                View cnvView = getProgressView(dView);
                if (cnvView != null) {
                    cnvView.setVisibility(View.GONE);
                }
            }
        } else if (itemView instanceof ImageView) {
            final ImageView dView = (ImageView) itemView;
            dView.setVisibility(View.GONE);
            View cnvView = getProgressView(dView);
            if (cnvView != null) {
                cnvView.setVisibility(View.GONE);
                View videoView = getProgressView(cnvView);
                if (videoView != null) {
                    videoView.setVisibility(View.GONE);
                }
                // The video view's plain tag must hold a Long, because the cast and unboxing that
                // follow require it.
                if (videoView != null && isSuccessed) {
                    // 发送下载完成的广播
                    long uniqueKey = (Long) videoView.getTag();
                    Intent intent = new Intent("FLIE_LOAD_TAG");
                    intent.putExtra("FLIE_LOAD_FINISH", uniqueKey);
                    ContextUtils.getSharedContext().sendBroadcast(intent);
                } else if (videoView != null) {
                    // 发送下载失败的广播
                    long uniqueKey = (Long) videoView.getTag();
                    Intent intent = new Intent("FILE_LOAD_TAG_FAIL");
                    intent.putExtra("FLIE_LOAD_FINISH", uniqueKey);
                    ContextUtils.getSharedContext().sendBroadcast(intent);
                }
            }

        }
    }

    /**
     * Masked bitmaps are cached per mask size: the encoded base key, then "Mask", then
     * width/height. For example, key K with a 120x80 mask gives encodeKey(K) + "Mask120/80". With
     * no view or no mask the suffix is only "Mask", so all such cases share one entry.
     */
    private String maskedCacheKey(final String key, final MaskImageView cnv) {
        Bitmap mask = null;
        String cacheKey = "";
        if (cnv != null) {
            mask = cnv.getMaskImageBitmap();
        }
        if (mask != null) {
            cacheKey = mask.getWidth() + "/" + mask.getHeight();
        }
        return CacheFactory.StringUtils.encodeKey(key) + OptMask + cacheKey;
    }

    /**
     * 更新view显示进度百分比
     */
    private void updateViewProgress(View itemView, int progress) {
        // For a round bar a reported 100 is drawn as 99, and only values from 1 to 99 switch on
        // the cancel icon. Text and circle widgets show the value unchanged.
        if (itemView != null) {
            View cnvView = getProgressView(itemView);
            if (cnvView != null && cnvView instanceof TextView) {
                ((TextView) cnvView).setText(progress + "%");
            } else if (cnvView != null && cnvView instanceof CirCleProgressView) {
                ((CirCleProgressView) cnvView).setProgress(progress);
            } else if (cnvView != null && cnvView instanceof RoundProgressBar) {
                RoundProgressBar progressView = (RoundProgressBar) cnvView;
                if (progress == 100) {
                    progress = 99;
                } else if (progress > 0 && progress < 100) {
                    progressView.showCancelIcon();
                }
                ((RoundProgressBar) cnvView).setStartProgress(true);
                ((RoundProgressBar) cnvView).setProgress(progress);

            }
        }
    }

    /**
     * Applies the end state to every view bound to the URI and, on success, flushes the pending
     * objects. onComplete removes the bindings afterwards only on success, so after a failure the
     * views stay bound.
     */
    private void finishUrl(final String uri, boolean isSuccessed) {
        Set<View> views = viewsByUrl.get(uri);
        for (View itemView : views) {
            updateFileLoadState(isSuccessed, itemView);
        }
        //如果isSuccessed是true就发送缓存广播
        if (isSuccessed) {
            flushPendingObjects(uri);
        }
    }

    /**
     * The tag is turned into a string before the check, so a tag of any type works, and a missing
     * tag counts as false.
     */
    private boolean isFromChatRoom(final View cnv) {
        final Object tag = cnv.getTag(R.id.downloader_view_fromchatroom);
        return tag != null && CacheFactory.StringUtils.isTrueString(
                String.valueOf(tag));
    }

    /**
     * 获取占位图
     */
    private Bitmap getPlaceholderBitmap() {
        // The placeholder is decoded from resources on first use and kept in a static field from
        // then on.
        if (placeholderBitmap == null) {
            placeholderBitmap = BitmapFactory.decodeResource(
                    ContextUtils.getSharedContext().getResources(),
                    R.drawable.received_image_holder);
        }
        return placeholderBitmap;
    }

    /**
     * For atype 1106 loads, reaching 100 ends the bar's progress state and shows the play icon,
     * the same state onDownloadError sets on success.
     */
    private void updateRoundProgress(View itemView, int progress) {
        if (itemView != null) {
            View cnvView = getProgressView(itemView);
            if (cnvView != null && cnvView instanceof RoundProgressBar) {
                RoundProgressBar progressView = (RoundProgressBar) cnvView;
                progressView.setStartProgress(true);
                progressView.setProgress(progress);
                if (progress == 100) {
                    progressView.setStartProgress(false);
                    progressView.showPlayIcon();
                }
            }
        }
    }

    /**
     * 是否跳过动画
     */
    private boolean isSkipTransition(final ImageView cnv) {
        // Works the same way as isFromChatRoom: a missing tag means the transition is kept.
        final Object tag = cnv.getTag(R.id.downloader_view_skiptransition_key);
        return tag != null && CacheFactory.StringUtils.isTrueString(
                String.valueOf(tag));
    }

    /**
     * 移除url绑定的View
     */
    private void removeViewsForUrl(String url) {
        // removeAll returns the removed views, and each one is then dropped from urlByView so both
        // maps stay in step.
        Set<View> views = viewsByUrl.removeAll(url);
        for (View itemView : views) {
            urlByView.remove(itemView);
        }
    }

    /**
     * Passing -1 for either dimension selects the unsized cache key.
     */
    public Bitmap loadBitmapSized(String url, int width, int height) {
        return loadBitmap(url, width, height, false);
    }

    /**
     * Decoding order: the memory cache under cacheKey (only when a target is given), rotation by
     * the file's orientation, then a full decode of the bytes. The decoded bitmap is cached under
     * cacheKey when there is a target. For a MaskImageView the plain bitmap is then masked and
     * cached again under the mask-size key; every other target gets the plain bitmap.
     */
    public Bitmap decodeBytes(byte[] data, String cacheKey, Object target) {
        Bitmap mBitmap = null;
        if (cacheKey != null) {
            if (target != null) {
                mBitmap = ImageCache2.getInstance().getBitmap(cacheKey);
            }
            mBitmap = ImageUtils.rotateBitmapFromFile(mBitmap, cacheKey);
        }
        if (mBitmap == null) {
            try {
                // Any exception here, including one from a null data array, is only logged and
                // leaves the bitmap null.
                mBitmap = ImageUtils.decodeJpegWithOrientation(data, 0, data.length);
                if (target != null) {
                    ImageCache2.getInstance().putBitmap(cacheKey, mBitmap);
                }
            } catch (Exception e) {
                Logger.logInfo("DownloadManager.safeDecodeBitmapByteAndSaveToMemCache() error");
            }
        }

        Bitmap maskedBitmap = null;
        if (target != null && target instanceof MaskImageView) {
            String key = maskedCacheKey(cacheKey, (MaskImageView) target);
            maskedBitmap = ImageCache2.getInstance().getBitmap(key);
            if (maskedBitmap == null) {
                maskedBitmap = applyMask(mBitmap, ((MaskImageView) target).maskBitmap);
                if (maskedBitmap != null) {
                    ImageCache2.getInstance().putBitmap(key, maskedBitmap);
                }
            }
        } else {
            maskedBitmap = mBitmap;
        }
        return maskedBitmap;
    }

    /**
     * Queues the optional pending object under the key before anything else. If the cache file
     * already exists, the view's downloader binding and observer are cleared, the queue is
     * broadcast at once, and null is returned. Otherwise the progress widget is bound and an atype
     * 1106 load starts, whose completion reaches onDownloadError.
     */
    public DownloadTask2 download(String cacheKey, View itemView, View button, long messageId, Optional<Object> pending) {
        DownloadTask2 task = null;

        if (pending.isPresent()) {
            synchronized (this) {
                pendingObjects.put(cacheKey, pending.get());
            }
        }

        // The argument is treated as a URL and mapped to its cache file path to test whether the
        // file exists.
        if (new File(getCacheKey(cacheKey)).exists()) {
            downloader.clearBindKey(itemView);

            downloader.unbindObserver(itemView);

            flushPendingObjects(cacheKey);
        } else {
            bindProgressView(itemView, button, cacheKey);
            task = downloader.load(cacheKey, itemView, null, 1106, false, messageId);
        }

        return task;
    }

    /**
     * 创建下载任务
     */
    public ImageDownloader createDownloadTask(String url, Object target, Object cacheKey, int atype, ImageDownloader.DownloadListener2 l, boolean showAnim) {
        // Passes the downloader's unset-position value as the size argument.
        return createDownloadTaskWithSize(url, target, cacheKey, atype, l, showAnim, DownloadTask2.unsetPosition);
    }

    /**
     * 创建下载任务
     */
    public ImageDownloader createDownloadTaskWithSize(String url, Object target,
                                                      Object cacheKey, int atype, ImageDownloader.DownloadListener2 l,
                                                      boolean showAnim, long inSampleSize) {
        // Each task gets its own ImageDownloader, which reports only to the listener given here.
        ImageDownloader downloader = new ImageDownloader();
        downloader.setListener(l);
        downloader.load(url, target, cacheKey, atype, showAnim, inSampleSize);
        return downloader;

    }

    @Override
    public Object onDecode(String url, boolean isFullBitmap, String key, int atype, byte[] datas, Object awaiting) {
        // For atype 1104 with data and a target, this returns a decoded and possibly masked
        // bitmap. For atype 1105 it only stores the raw bytes in memory under the key. Every other
        // case returns null.
        switch (atype) {
            case 1104:
                if (datas != null && awaiting != null) {
                    return decodeBytes(datas, key, awaiting);
                }
                break;

            case 1105:
                if (key != null && datas != null) {
                    ImageCache2.getInstance().putBytes(key, datas);
                }
                break;

            default:
                break;
        }
        return null;
    }

    /**
     * Produces the same key that decodeBytes and onDownloadComplete use for the masked bitmap of
     * this URL.
     */
    public String getMaskedCacheKey(String url, MaskImageView msv) {
        String cacheKey = getCacheKey(url);
        return maskedCacheKey(cacheKey, msv);
    }

    /**
     * 显示进度值
     * 让加载的View和进度View绑定
     */
    public void bindProgressView(View fv, View progressView, String url) {
        // Nothing is bound unless both views are non-null. After the widget is attached and the
        // URL bound, the current progress from ImageDownloader is replayed to every view on the
        // URL, so a view bound mid-download shows the current percentage. A negative value leaves
        // the widgets unchanged.
        if (null != fv && null != progressView) {
            fv.setTag(R.id.imageview_progressview, progressView);
            bindViewToUrl(fv, url);
            int progress = ImageDownloader.getProgress(url);

            Set<View> views = viewsByUrl.get(url);
            for (View itemView : views) {
                if (progress >= 0) {
                    updateProgress(getProgressView(itemView), progress);
                }
            }
        }
    }

    public void cancelNetworkTask(String uri) {
        // Unregisters and forgets the listener waiting for this URI, so its runnable will not run
        // when the network returns.
        if (uri != null && pendingListeners.containsKey(uri)) {
            NetworkChangeReceiver.removeListener(pendingListeners.remove(uri));
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 before saving it under the URL's cache path, so
     * any transparency is lost.
     */
    public void cacheBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            String key = getCacheKey(url);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            byte[] datas = outputStream.toByteArray();
            CachePathResolver.getInstance().saveBytes(key, datas);
        }
    }

    @Override
    public void onProgress(String aUri, Object target, Object cacheKey, int type, long loaded, long total) {
        // Computes a whole percentage from bytes. For example, 3000 loaded of 12000 total gives
        // 25; the multiplication is done in long, so large byte counts do not overflow before the
        // division.
        int progress = (int) (loaded * 100 / total);
        // The type is the atype given when the load started. 1104 and 1106 update the single
        // target view, while 1107 updates all views bound to the URI.
        switch (type) {
            case 1104:
                updateViewProgress((View) target, progress);
                break;
            case 1106:
                updateRoundProgress((View) target, progress);
                break;
            case 1107:
                updateFileProgress(aUri, loaded, progress);
                break;

            default:
                break;
        }
    }

    /**
     * Runs the runnable immediately when online. Otherwise it registers a NetworkRetryListener and
     * remembers it by URI, so cancelNetworkTask or cancelAll can withdraw it.
     */
    public void whenNetworkReady(String uri, Runnable onready) {
        if (NetworkUtils.isOnline()) {
            // 网络已连接，直接执行
            onready.run();
        } else {
            // 网络恢复后再执行
            NetworkChangeReceiver.NetworkListener listener =
                    new NetworkRetryListener(this, onready, uri);
            NetworkChangeReceiver.addListener(listener);
            pendingListeners.put(uri, listener);
        }
    }

    public void sendMultimediaBroadcast(final String aUri, final ArrayList<Object> array) {
        // Nothing is sent for an empty list. The list goes in as a parcelable array list through a
        // raw cast, so each element must be Parcelable for the intent to be sent.
        if (!array.isEmpty()) {
            Intent intents = new Intent("MULTIMEDIA_DOWNLOAD_TAG");
            intents.putExtra("FILE_LOAD_URL", aUri);
            intents.putParcelableArrayListExtra("FILE_LOAD_UUID", (ArrayList) array);
            ContextUtils.getSharedContext().sendBroadcast(intents);
        }
    }

    @Override
    public void onComplete(String aUri, boolean isFullBitmap, Object target, Object cacheKey,
                           int atype, String key, byte[] datas, Object decoded, Exception e, boolean outOfSize) {
        // Routes by atype: 592 to onFileFailed, 1104 to onDownloadComplete, 1106 to
        // onDownloadError and 1107 to finishUrl, with isFullBitmap passed on as the success flag.
        // The finish broadcast follows for every atype.
        switch (atype) {
            case 592:
                onFileFailed(aUri, isFullBitmap, target, key, e, outOfSize);
                break;

            case 1104:
                onDownloadComplete(aUri, isFullBitmap, target, key, datas, (Bitmap) decoded, e);
                break;

            case 1106:
                onDownloadError(aUri, isFullBitmap, target, e);
                break;

            case 1107:
                finishUrl(aUri, isFullBitmap);
                break;

            default:
                break;
        }

        sendDownloadFinishBroadcast(aUri, isFullBitmap);
        // Only a successful 1107 file download drops its view bindings; failed ones keep them.
        if (isFullBitmap) {
            if (atype == 1107) {
                removeViewsForUrl(aUri);
            }
        }

    }


    /**
     * Separates the encoded key from the mask size in maskedCacheKey.
     */
    private static final String OptMask = "Mask";

    public String getCacheKey(String url) {
        return ImageDownloader.getCachePath(url);
    }

    public interface DownloadCallback {
        void onComplete(String url, View view, boolean isSuccessed);
    }

    /**
     * Unregisters every listener still waiting for the network. Downloads that are already running
     * are left alone.
     */
    public void cancelAll() {
        for (NetworkChangeReceiver.NetworkListener listener : pendingListeners.values()) {
            NetworkChangeReceiver.removeListener(listener);
        }
        pendingListeners.clear();
    }

    /**
     * Performs an unsized lookup by passing -1, -1.
     */
    public Bitmap getBitmap(final String key) {
        return loadBitmapSized(key, -1, -1);
    }

    public boolean isTaskRunning(String cacheKey) {
        return downloader.isLoading(cacheKey);
    }

    /**
     * Copies and clears the queue for the key while holding the lock, then broadcasts outside it.
     * A second call for the same key finds an empty list and sends nothing.
     */
    public void flushPendingObjects(String cacheKey) {
        ArrayList<Object> list = new ArrayList<>();
        synchronized (this) {
            list.addAll(pendingObjects.get(cacheKey));
            pendingObjects.removeAll(cacheKey);
        }
        if (!list.isEmpty()) {
            sendMultimediaBroadcast(cacheKey, list);
        }
    }
}
