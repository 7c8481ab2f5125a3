/*
 * Base for uploads run on a worker thread. run first prepares the file to send: photos are
 * decoded, rotated per EXIF and recompressed to a temp file, GIFs are copied, and finished videos
 * are processed and size-checked. It then calls the subclass's request, caches the uploaded file
 * under the returned url and posts the outcome to a main-looper UploadHandler. Progress goes out
 * as message 2 and the result as message 1. While a request is running, the task is registered for
 * network-state callbacks and calls execute again when the connection state changes.
 */
package com.lanvevo.android.upload;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import com.d.b.a.connection.NetworkState;
import com.app.feature.card.task.kind.UploadTaskKind;
import com.im.core.base.api.model.network.State;
import com.sdk.core.common.lib.net.request.response.model.UploadResult;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.media.VideoProcessor;
import com.lanvevo.android.runtime.ImageSizes;
import com.lanvevo.android.runtime.NetworkUtils;
import com.lanvevo.android.runtime.ServiceRef;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public abstract class UploadTask implements UploadApi, ServiceRef.ResultCallback {
	
	private String filePath;
	/**
	 * Holds the media type that getType and every is...Type check read. Subclasses may write it
	 * directly.
	 */
	protected MediaType listener;
	private UploadState state;
	private Object payload;

	String taskId = UploadTaskKind.getInstance().newTaskId();
	/**
	 * Snapshot of the network state taken just before the request starts. onResult ignores
	 * callbacks while this is null and compares new states against it.
	 */
	protected State networkType = null; // 网络切换，重新上传
	WeakReference<UploadListener> listenerRef;
	/**
	 * A non-null error makes UploadHandler report failure, even when a result object was also
	 * produced.
	 */
	protected Exception error;
	protected int resultCode = -1;
	protected int retryCount = 0;
	protected long costTime;
	protected String tag;

	/**
	 * Bound to the main looper at construction, so listener callbacks run on the main thread
	 * whichever thread calls run.
	 */
	Handler handler = new UploadHandler(this, Looper.getMainLooper());

	private boolean running = false;
	protected boolean cancelled;
	private boolean compressed;// 已经压缩
	private boolean skipCompress;

	protected boolean uploaded = false;

	protected Thread worker;

	private long startTime = 0; // 记录耗时

	/**
	 * Stays null unless preparation writes a temp copy; getUploadPath then falls back to filePath.
	 */
	private String uploadPath;// 待上传的目标路径
	
	public UploadState getSource() {
		return state;
	}

	public void setListener(UploadListener listener) {
		this.listenerRef = new WeakReference<UploadListener>(listener);
	}

	public void setType(MediaType type) {
		this.listener = type;
	}

	public void setState(UploadState state) {
		this.state = state;
	}

	public void setSource(Object payload) {
		this.payload = payload;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setSkipCompress(boolean skipCompress) {
		this.skipCompress = skipCompress;
	}

	public boolean isSkipCompress() {
		return skipCompress;
	}

	protected void log2(String msg) {
		if (msg != null) {
			Logger.logInfo("[http " + hashCode() + " upload]-> " + msg);
		}
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}

    public Object getPayload() {
		return this.payload;
	}

	public MediaType getType() {
		return listener;
	}

    public String getFilePath() {
		return filePath;
	}

    public String getTaskId() {
		return taskId;
	}

    String getUploadPath() {
		return StringUtils.isEmpty(uploadPath) ? getFilePath() : uploadPath;

	}

    /**
     * Returns -1 only when building the File throws, for example on a null path. A missing file
     * yields 0.
     */
    long getUploadLength() {
		try {
			return new File(getUploadPath()).length();
		} catch (Exception e) {
			Logger.logException(e);
		}

		return -1;
	}

    /**
     * Videos encode the state's message rather than the file's bytes. The result is null when
     * reading or encoding fails.
     */
    String readContentBase64() {
		String base64 = null;
		File file = null;
		try {
			file = new File(getUploadPath());
			InputStream ins = null;
			if (isVideoType()) {
				base64 = CacheFactory.Encoder.encode(state.getMessage());
			} else {
				ins = new FileInputStream(file);
				base64 = CacheFactory.Encoder.encode(ins);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return base64;
	}

    public boolean isCompressed() {
		return compressed;
	}

	public boolean isFileType() {
		return getType() == MediaType.file;
	}

    public boolean isPhotoType() {
		return getType() == MediaType.chatphoto
				|| getType() == MediaType.photo
				|| getType() == MediaType.photocenter;
	}

	public boolean isGifType() {
		return getType() == MediaType.gif;
	}

	public boolean isVideoType() {
		// A video-typed task with no state counts as not video, so run skips video processing for
		// it.
		return getType() == MediaType.video && state != null;
	}


	@Override
	public void run() {
		this.worker = Thread.currentThread();
		// 图片压缩
		if (isPhotoType()) {
			if (getFilePath() != null) {
				if (isCompressed()) {
					uploadCompressed();
				} else {
					Bitmap bitmap = null;
					// A stored preference decides whether decoding is bounded by the configured
					// maximum width and height or done at full size.
					if (CacheFactory.PreferenceStore.limitDecodeSize()) {
						bitmap = CacheFactory.Bitmaps.decodeBounded(getFilePath(),
								ImageSizes.maxWidth(), ImageSizes.maxHeight());
					} else {
						bitmap = CacheFactory.Bitmaps.decode(getFilePath());
					}

					bitmap = fixOrientation(bitmap, getFilePath());
					compressAndCache(bitmap);
				}
			}
		} else if (isGifType()) {
			// The GIF is copied unchanged to a new temp path ending in _up, and that copy becomes
			// the upload path.
			uploadPath = CachePathResolver.getInstance().newTempPath() + "_up";
			CacheFactory.FileIO.copy(getFilePath(), uploadPath);
		} else if (isVideoType() && state.isFinished()) {
			uploaded = VideoProcessor.getInstance().process(state);
			if (uploaded) {
				uploadPath = state.getMimeType();
				long size = new File(uploadPath).length();
				// The limit is 40 MB, which is 41,943,040 bytes. The error is recorded but the
				// request below still runs, so UploadHandler then reports failure.
				if (size > 40 * 1024 * 1024) {
					error = new Exception("上传视频大小超限");
				}
			}
		}

		// The baseline network state is set before registering the callback, so onResult has
		// something to compare against from the first call.
		networkType = NetworkState.getState();
		running = true;
		ServiceRef.getInstance().registerCallback(this);

		startTime = System.currentTimeMillis();

		Object object = tryUpload();

		// resultCode stays -1 unless the subclass's request sets it.
		reportCost(resultCode);

		// Clearing this stops onResult from calling execute after the request has returned.
		running = false;

		// map the uploaded file into the cache under its url
		if (object != null && object instanceof UploadResult) {
			UploadResult resp = (UploadResult) object;
			if (resp.getUrl() != null) {
				String uploadPath = getUploadPath();
				// Secured sound caches the original audio file rather than any prepared copy.
				if (getType() == UploadApi.MediaType.securedsound) {
					uploadPath = getFilePath(); // use the original audio file
				}
				String key = Urls.resolveUrl(resp.getUrl());
				// The second argument is true only for the file media type.
				String to = CachePathResolver.getInstance().getCachePath(key, listener == MediaType.file);
				
				CachePathResolver.getInstance().putFile(uploadPath, to);

				// The same full bitmap, rotated per EXIF, is saved under four derived thumbnail
				// keys without resizing.
				if (isPhotoType()) {

					// pre-cache the thumbnail variants
					Bitmap bmpOriginal = fixOrientation(
							CacheFactory.Bitmaps.decode(uploadPath), uploadPath);
					String card = center160Path(key);
					String scaled = scale160Path(key);
					String smallCard = center90Path(key);
					String smallScaled = scale90Path(key);

					to = CachePathResolver.getInstance().getCachePath(card, false);
					CacheFactory.Bitmaps.save(bmpOriginal, to);

					to = CachePathResolver.getInstance().getCachePath(scaled, false);
					CacheFactory.Bitmaps.save(bmpOriginal, to);

					to = CachePathResolver.getInstance().getCachePath(smallCard, false);
					CacheFactory.Bitmaps.save(bmpOriginal, to);

					to = CachePathResolver.getInstance().getCachePath(smallScaled, false);
					CacheFactory.Bitmaps.save(bmpOriginal, to);
				}
			}
		}

		// Covers paths that return null without recording a reason, such as a cancelled task, so
		// the handler still sees an error.
		if (object == null && error == null) {
			error = new Exception("Error not define");
		}

		postResult(object);

	}

	// the further the size exceeds 200 KB, the lower the quality
	private int computeJpegQuality(Bitmap bitmap, long length) {
		// For example, a 250 KB file (256000 bytes) gives sub 51200 and quo exactly 0.2, which is
		// not below 0.2, so the quality is 88. A non-positive length is first measured by
		// compressing at quality 100.
		int quality = 100;
		long maxSize = 200 * 1024;
		long balance = length <= 0 ? CacheFactory.Bitmaps.compress(bitmap,
						100).length : length;
		long sub = balance - maxSize;
		if (sub > 0) {
			quality = 72;
			double quo = (double) sub / (double) balance;
			if (quo < 0.1) {
				quality = 95;
			} else if (quo < 0.2) {
				quality = 90;
			} else if (quo < 0.3) {
				quality = 88;
			} else if (quo < 0.4) {
				quality = 85;
			} else if (quo < 0.5) {
				quality = 80;
			} else if (quo < 0.6) {
				quality = 75;
			}
		}

		return quality;
	}

	/**
	 * Returns null when the length is 200 KB or less. The caller then keeps whatever upload path
	 * it already has.
	 */
	private byte[] compressForUpload(Bitmap bitmap, long length, int quality) {
		byte[] bytes = null;
		long maxSize = 200 * 1024;
		long sub = length - maxSize;
		if (sub > 0) {
			bytes = CacheFactory.Bitmaps.compress(bitmap, quality);
		}

		return bytes;
	}

	/**
	 * Only the 90, 180 and 270 EXIF orientations rotate the bitmap, which returns a new bitmap.
	 * Mirrored orientations and unreadable EXIF leave it as is.
	 */
	public static Bitmap fixOrientation(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}

		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (ori != -1) {
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}

		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		}

		return bitmap;
	}

	private Bitmap resizeBitmap(Bitmap bitmap) {
		return CacheFactory.Bitmaps.scale(bitmap,
				1280, 1280);
	}

	/**
	 * The method works in two passes. First, a quality below 85 (quo of 0.4 or more, which means
	 * roughly 333 KB and up) resizes the bitmap to 1280 by 1280 and writes it at quality 100.
	 * Second, the quality is recomputed from that new length and the bitmap is recompressed only
	 * if it is still over 200 KB; in that case a fresh temp path replaces the first one.
	 */
	private void compressAndCache(Bitmap bitmap) {
		byte[] bytes = null;
		if (bitmap != null) {
			File file = new File(getFilePath());
			long length = file.length();
			int quality = computeJpegQuality(bitmap, length);

			if (quality < 85) {
				bitmap = resizeBitmap(bitmap);

				bytes = CacheFactory.Bitmaps.compress(bitmap, 100);
				if (bytes != null) {// 压缩的图片
					uploadPath = CachePathResolver.getInstance().newTempPath() + "_up";
					CacheFactory.FileIO.write(uploadPath, bytes);
				}
			}
			// After the resize pass, the length of the new bytes drives the second pass; otherwise
			// the original file length does.
			length = bytes != null ? bytes.length : file.length();
			quality = computeJpegQuality(bitmap, length);
			bytes = compressForUpload(bitmap, length, quality);
			if (bytes != null) {// 压缩的图片
				uploadPath = CachePathResolver.getInstance().newTempPath() + "_up";
				CacheFactory.FileIO.write(uploadPath, bytes);
			}
		}
	}

	private void postResult(Object result) {
		// 1: result message
		CacheFactory.Messages.send(handler, result, 1);
	}

	/**
	 * Files over 20 MB are decoded with the size ratio as the sample factor; for example, a 30 MB
	 * file gives 1.5. They are then rotated and written at quality 100. Smaller files are copied
	 * as is.
	 */
	private void uploadCompressed() {
		uploadPath = CachePathResolver.getInstance().newTempPath() + "_up";
		File file = new File(getFilePath());
		long maxSize = 20 * 1024 * 1024;
		if (file.length() > maxSize) {
			float ratio = file.length() / (maxSize * 1.0f);
			Bitmap bitmap = CacheFactory.Bitmaps.decodeSampled(
					getFilePath(), ratio);
			bitmap = fixOrientation(bitmap, getFilePath());
			byte[] bytes = CacheFactory.Bitmaps.compress(
					bitmap, 100);
			CacheFactory.FileIO.write(uploadPath, bytes);
		} else {
			CacheFactory.FileIO.copy(getFilePath(), uploadPath);
		}

	}

	/**
	 * Being offline records an error, but being cancelled returns null with no error, which leaves
	 * run to supply one.
	 */
	private Object tryUpload() {
		Object result = null;
		if (!NetworkUtils.isOnline()) {
			error = new Exception("网络未连接");
			return null;
		}

		if (cancelled) {
			return null;
		}

		retryCount = 0;
		result = request();

		return result;

	}

	/**
	 * Called from onResult on the callback's thread when the network state changes mid-request.
	 */
	abstract void execute();

	/**
	 * The result is cached by url and thumbnailed only if it is an UploadResult with a url.
	 * Whatever it is, it is posted to the handler.
	 */
	abstract Object request();

	/**
	 * Connect timeouts and unknown hosts are recorded as -2; every other failure uses resultCode.
	 * Both paths also submit a cost report.
	 */
	void handleFailure() {
		if (error instanceof ConnectTimeoutException
				|| error instanceof UnknownHostException) {
			UploadTaskKind.getInstance().setResult(taskId, -2);
			reportCost(-2);
		} else {
			UploadTaskKind.getInstance().setResult(taskId, resultCode);
			reportCost(resultCode);
		}
	}

	/**
	 * Values travel as strings in a map under the handler's keys, and UploadHandler parses them
	 * back into ints.
	 */
	void publishProgress(int total, long payload) {

		Map<String, String> param = new HashMap<String, String>();
		param.put(UploadHandler.key_Progress, String.valueOf(total));
		param.put(UploadHandler.key_Payload, String.valueOf(payload));
		// 2: progress message
		CacheFactory.Messages.send(handler, param, 2);

	}

	/**
	 * Does nothing before run sets startTime, so failures reported earlier carry no cost report.
	 */
	private void reportCost(int result) {
		if (startTime != 0) {
			long endPoint = System.currentTimeMillis();
			long timeCost = endPoint - startTime;
			ServiceRef.getInstance().forwardRequest(
					new UploadStatsReporter(this, timeCost, result));
		}
	}

	// inserts the suffix before the file extension, or appends it when there is none
	private String appendSuffix(String key, String suffix) {
		if (key == null) {
			return null;
		}
		int index = key.lastIndexOf(".");
		int slash = key.lastIndexOf("/");
		// For example, "a/b.jpg" becomes "a/b_scale_160_160.jpg". "a.b/c" has its dot before the
		// slash, so the result is "a.b/c_scale_160_160".
		if (index >= 0 && (slash <= 0 || slash <= index)) {
			return key.substring(0, index) + suffix + key.substring(index);
		}
		return key + suffix;
	}

	String scale160Path(String key) {
		return appendSuffix(key, "_scale_160_160");
	}

	String center160Path(String key) {
		return appendSuffix(key, "_center_160_160");
	}

	String scale90Path(String key) {
		return appendSuffix(key, "_scale_90_90");
	}

	String center90Path(String key) {
		return appendSuffix(key, "_center_90_90");
	}

    @Override
    public void onResult(State nt) {
		// Ignores callbacks that arrive before a baseline exists, null states and the
		// not-connected state.
		if (this.networkType == null || nt == null
				|| nt == State.NOT_CONNECTED) {
			return;
		}

		// Restarts only on an actual change of state while a request is in progress, and adopts
		// the new state as the baseline.
		if (nt != this.networkType && running) {
			this.networkType = nt;
			execute();
		}

	}

}
