/*
 * Uploads a file to a server in byte-range chunks with OkHttp, resuming from a cached offset and
 * retrying with a host switch when chunks fail. request calls uploadCompressed, which works out
 * the size, content key, session id, query string and start offset; it then calls tryUpload, which
 * repeats uploadChunk until that returns false, parses the last stored response body and saves the
 * result. Two static maps keyed by the content key are shared by all instances, so a later task
 * for the same content can reuse the same session id and resume within an hour. uploadChunk reads
 * the upload URL fresh for each chunk and creates the HTTP client lazily before the first call.
 */
package com.lanvevo.android.upload;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.lanvevo.android.cache.CacheFactory;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.NetworkHelper;
import com.lanvevo.android.cache.UploadManager;
import com.lanvevo.android.cache.FileUtils;
import com.lanvevo.android.cache.util.JsonUtils;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.sdk.EncryptionKeyStore;
import com.lanvevo.android.crypto.AesCipher;
import com.lanvevo.android.crypto.GzipCodec;
import com.d.a.b.a.g.DeviceInfo;
import com.sdk.core.common.lib.net.request.response.model.UploadResult;
import com.app.sdk.client.core.model.types.ConnectionType;
import com.platform.base.common.kit.net.server.ServiceType;
import com.im.core.base.api.model.network.State;
import com.d.a.b.a.util.AssetLoader;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;
import com.d.a.b.a.util.Urls;
import com.app.client.core.account.AccountManager;
import com.example.app.core.model.user.CurrentUserManager;
import com.d.b.a.connection.NetworkState;
import com.app.feature.card.task.kind.UploadTaskKind;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class UploadTask2 extends UploadTask {

	/**
	 * File key to the start offset and send time of the latest chunk; set to null once the final
	 * chunk succeeds, so a null entry means nothing to resume.
	 */
	private static final Map<String, UploadApi.ProgressRange> progressCache = new HashMap();
	/**
	 * File key to a random UUID, so repeated uploads of the same content derive the same session
	 * id; saveResult replaces the UUID when parsing yields no result.
	 */
	private static final Map<String, String> uuidCache = new HashMap();

	/**
	 * 256 KiB by default; updateChunkSize raises it to 512 KiB on Wi-Fi for files over 1 MiB.
	 */
	private long chunkSize = 256 * 1024L;
	/**
	 * Reset to false at the start of each chunk and set by execute; handleError stores an error
	 * only while it is false.
	 */
	private boolean canceled;
	/**
	 * Body of the latest successful chunk response; tryUpload parses it once the loop ends.
	 */
	private String responseBody;
	/**
	 * Offset of the next chunk to send, moved forward by the server's reported range or by the
	 * chunk end.
	 */
	private long startIndex;
	private long totalSize;
	private String fileKey;
	private String sessionId;
	private Call call;
	private String queryParams;
	private OkHttpClient client;
	/**
	 * Set once the host has been switched to the resource upload service, so a later exhausted
	 * retry budget stops the upload instead of switching again.
	 */
	private boolean resourceUploadRequested = false;

	public UploadTask2() {
		this.canceled = false;
		this.responseBody = "";
		this.startIndex = 0L;
		this.totalSize = 0L;
	}

	private Request.Builder buildRequest(long start, long end, String sessionId, long totalSize) {
		Request.Builder builder = new Request.Builder().addHeader("phoneModel", android.os.Build.MODEL)
				.addHeader("systemVersion", android.os.Build.VERSION.RELEASE)
				.addHeader("Charset", "UTF-8")
				.addHeader("Content-Disposition", "attachment; name=\"payload\"; filename=\"" + getFileType() + "\"")
				.addHeader("Content-Type", "application/octet-stream")
				.addHeader("X-Session-ID", sessionId);
		// The range header is sent only for totals above one byte, e.g. "bytes 0-262143/1000000".
		if (totalSize > 1L) {
			builder.addHeader("X-Content-Range", "bytes " + start + "-" + end
					+ "/" + totalSize);
		}

		return builder;
	}

	private String describeResponse(Response response) {
		// Returns null for a null response; otherwise one "name : value" line per header, which is
		// also printed to standard output.
		if (response == null) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			Headers headers = response.headers();

			for (int i = 0; i < headers.size(); ++i) {
				System.out.println(headers.name(i) + ": " + headers.value(i));
				sb.append(headers.name(i) + " : " + headers.value(i) + "\n");
			}
			return sb.toString();
		}
	}

	private String buildQuery(Map<String, String> params) {
		String output = "";
		Set set = params.keySet();
		int i = 0;
		// Pairs come out in the map's key order, each value passed through String.valueOf and
		// URL-encoded as UTF-8; {uid=5} gives "uid=5", and an empty map gives "".
		for (Object key : set) {
			try {
				if (i == 0) {
					output += key + "="
							+ URLEncoder.encode(String.valueOf(params.get(key)), "utf-8");
				} else {
					output += "&" + key + "="
							+ URLEncoder.encode(String.valueOf(params.get(key)), "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			i++;
		}

		if (output.length() == 0) {
			output = "";
		}

		return output;
	}

	private void updateChunkSize(long totalLength) {
		// Only files over 1048576 bytes change the chunk size; smaller ones keep the current
		// value.
		if(totalLength > 1024 * 1024){
			ConnectionType type = NetworkHelper.getInstance().getNetworkType();
			switch (type) {
				case WIFI:
					chunkSize = 512 * 1024L;
					break;
				default:
					chunkSize = 256 * 1024L;
					break;
			}
		}
	}

	private boolean reportCost(int responseStatus) {
		// Only 200 and 201 count as success; uploadChunk treats every other status as a failed
		// chunk.
		return responseStatus == 200 || responseStatus == 201;
	}

	private long sizeWithOverhead(long payloadSize) {
		long payloadAddonSize = 0L;
		ByteArrayOutputStream byteArrayOutputStream = null;
		DataOutputStream dataOutputStream = null;

		try {
			byteArrayOutputStream = new ByteArrayOutputStream();
			dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			// Nothing is written to the stream, so the buffer size is 0 and the result equals
			// payloadSize, e.g. 262144 stays 262144.
			dataOutputStream.flush();
			dataOutputStream.close();
		} catch (Exception e) {
			this.error = e;
			Logger.logException(e);
		}

		payloadAddonSize = byteArrayOutputStream.size();
		long finalSize = payloadSize + payloadAddonSize;
		return finalSize;
	}

	// Keeps the last chunk from holding a single byte.
	private long chunkEnd(long startIndex, long maxLimit) {
		// Inclusive end index, capped at the last byte of the file.
		long lastByte = Math.min(this.chunkSize + startIndex - 1L, maxLimit - 1L);
		// With chunkSize 262144, startIndex 0 and maxLimit 262145, lastByte is 262143, which
		// equals maxLimit - 2, so 262142 is returned and the next chunk carries the final two
		// bytes.
		return lastByte == maxLimit - 2L && startIndex < lastByte ? maxLimit - 3L : lastByte;
	}

	private boolean isSslError(Exception error) {
		String errorTypeName = error.getClass().getSimpleName().toLowerCase();
		// The preference is checked first; if it is enabled, the exception's class name decides,
		// e.g. SSLHandshakeException or UnknownHostException match.
		return PreferenceStore.isSslFallbackEnabled(ContextUtils.getSharedContext()) && (
				errorTypeName.contains("ssl") ||
				errorTypeName.contains("host") ||
				errorTypeName.contains("tls") ||
				errorTypeName.contains("https"));
	}

	private UploadResult parseResponse(String response) {
		// Encrypted responses are decrypted with the stored key and then gzip-decompressed; any
		// failure sets an error and returns null before JSON parsing.
		if (EncryptionKeyStore.enabled) {
			try {
				AesCipher cipher =
						new AesCipher(AesCipher.createKey(EncryptionKeyStore.getInstance().getKey()));
				byte bytes[] = AssetLoader.readBytes(response);
				byte[] bytes2 = cipher.decrypt(bytes, 0, bytes.length);
				response = (new GzipCodec()).decompressToString(bytes2);
			} catch (Exception localException) {
				this.error = new Exception("decrypt error");
				return null;
			}
		}

		log2("response data: " + response);
		UploadResult parsedResponse = null;
		if (response == null) {
			this.error = new Exception("网络超时");
		} else {
			Map resultMap = null;
			try {
				resultMap = JsonUtils.parse(response);
			} catch (Exception localException) {
				Logger.logException(localException);
			}

			if (resultMap == null) {
				this.error = new Exception("parse error:" + response);
			} else {
				int rCode = StringUtils.parseInt((String) resultMap.get("r"));
				Object dataValue = resultMap.get("data");
				// A result is built only when "r" parses to 0 and "data" is a map; every other
				// outcome stores an error and returns null.
				if (rCode == 0) {
					if (dataValue instanceof Map) {
						parsedResponse = new UploadResult();
						String url = (String) ((Map) dataValue).get("url");
						String bpp = (String) ((Map) dataValue).get("bpp");
						String icon = (String) ((Map) dataValue).get("icon");
						parsedResponse.setCode(0);
						parsedResponse.setUrl(url);
						parsedResponse.setBpp(bpp);
						parsedResponse.setIcon(icon);
					} else {
						this.error = new Exception("解析错误");
					}
				} else {
					this.error = new Exception("上传文件失败:" + rCode);
				}
			}
		}

		return parsedResponse;
	}

	private String appendQuery(String url) {
		// Appends the query only when both parts are non-empty; "u" with "uid=5" becomes
		// "u?uid=5".
		if (!StringUtils.isEmpty(this.queryParams) && !StringUtils.isEmpty(url)) {
			url = url + "?" + this.queryParams;
		}

		return url;
	}

	private String hashedUuid(String fileKey) {
		String key = null;
		// Returns null for a null key; the first call for a key stores a new UUID, and later calls
		// reuse it, so the encoded UUID plus file path stays stable for the life of the process.
		if (fileKey != null) {
			String value = (String) uuidCache.get(fileKey);
			if (value != null) {
				key = StringUtils.encodeKey(value + this.getFilePath());
			} else {
				key = UUID.randomUUID().toString();
				uuidCache.put(fileKey, key);
				key = StringUtils.encodeKey(key + this.getFilePath());
			}
		}

		return key;
	}

	private boolean uploadChunk() {
		boolean continueUpload = false;

		try {
			this.error = null;
			this.canceled = false;
			String url = this.getTaskId();
			// Records this chunk's start and the current time before sending, so a later task can
			// resume from here within an hour even if this request fails.
			long endIndex = this.chunkEnd(this.startIndex, this.totalSize);
			progressCache.put(this.fileKey, new UploadApi.ProgressRange(this.startIndex, System.currentTimeMillis()));
			String destUrl = this.appendQuery(url);
			this.log2(url + " startIndex " + this.startIndex + " X-Content-Range bytes " + this.startIndex + "-" + endIndex + "/" + this.totalSize);
			RequestBody body = this.createChunkBody(this.startIndex, endIndex);
			Request request = this.buildRequest(this.startIndex, endIndex, this.sessionId, this.totalSize).url(destUrl).post(body).build();
			// Creates the client on first use; it must run before newCall below.
			this.handleFailure();
			this.call = this.client.newCall(request);
			Response response = this.call.execute();
			this.resultCode = response.code();
			this.log2("responseStatus: " + this.resultCode);
			// A failed status is retried three times (retryCount 0 to 2, one second apart,
			// restarting from offset 0 on a 500). The host is then switched with retryCount reset
			// for three more tries, and after those an HTTP error is stored and the loop stops.
			if (!this.reportCost(this.resultCode)) {
				if (this.retryCount <= 2) {
					String message = "retry:" + this.resultCode + "\n" + this.describeResponse(response);
					UploadManager.getInstance().reportException(message);
					this.log2(message);
					this.error = null;
					++this.retryCount;
					Thread.sleep(1000L);
					if (this.resultCode == 500) {
						this.startIndex = 0L;
					}

					continueUpload = true;
				} else if (this.retryCount <= 2 || this.resourceUploadRequested) {
					String message = "retry:" + this.resultCode + "\n" + this.describeResponse(response);
					UploadManager.getInstance().reportException(message);
					this.log2(message);
					this.error = new Exception("HTTP:" + this.resultCode);
				} else {
					this.retryCount = 0;
					this.resourceUploadRequested = true;
					UploadTaskKind.getInstance().switchHost(ServiceType.RESOURCE_UPLOAD);
					continueUpload = true;
				}
			} else {
				this.retryCount = 0;
				this.responseBody = response.body().string();
				// The final chunk clears the resume entry and reports 100 percent; otherwise the
				// body is read as "start-end/total", so "0-262143/1000000" moves startIndex to
				// 262144, and a body that does not match falls back to endIndex + 1.
				if (endIndex >= this.totalSize - 1L) {
					progressCache.put(this.fileKey, null);
					this.publishProgress(100, this.costTime);
				} else {
					ContentRange contentRange = new ContentRange();
					contentRange.parseRange(this.responseBody);
					if (contentRange.lastByte >= 0L) {
						this.startIndex = contentRange.lastByte + 1L;
					} else {
						this.startIndex = endIndex + 1L;
					}

					continueUpload = true;
				}
			}
		} catch (Exception localException) {
			// Exceptions from building, sending or waiting go to handleError, whose return value
			// decides whether the loop continues.
			continueUpload = this.handleError(localException);
		}

		return continueUpload;
	}

	private Map<String, String> buildUploadParams() {
		HashMap params = new HashMap();
		HashMap metaParams = new HashMap();

		try {
			// The uid is added only for a positive user id; the metadata map is serialised to
			// JSON, AES-encrypted and encoded into the "data" parameter.
			if (CurrentUserManager.getInstance().getUserId() > 0L) {
				params.put("uid", String.valueOf(CurrentUserManager.getInstance().getUserId()));
			}

			params.put("uuid", DeviceInfo.getInstance().getUuid());
			if (!StringUtils.isEmpty(AccountManager.getInstance().getToken())) {
				metaParams.put("tk", AccountManager.getInstance().getToken());
			}

			if (this.isCompressed()) {
				metaParams.put("origin", "1");
			}

			if (this.isSkipCompress()) {
				metaParams.put("phswm", "1");
			}

			if (this.isFileType()) {
				metaParams.put("fn", this.tag);
			}

			metaParams.put("ver", PreferenceStore.getAppVersion(ContextUtils.getSharedContext()));
			metaParams.put("fn", FileUtils.getFileName(this.getUploadPath()));

			switch (this.getType()) {
				case gif:
				case chatphoto:
					metaParams.put("pttp", "geometric_scaling");
					break;
				default:
					metaParams.put("pttp", "default_and_scale");
			}

			String p = JsonUtils.toJson(metaParams);
			AesCipher is =
					new AesCipher(AesCipher.createKey(EncryptionKeyStore
							.getInstance()
							.getKey()));
			byte[] bytes2 = is.encrypt(p);
			params.put("data", EncryptionKeyStore
					.getInstance()
					.encode(bytes2));
			params.put("time", String.valueOf(System.currentTimeMillis()));
		} catch (Exception localException) {
			Logger.logDebug("The error is set params for upload file.");
		}

		return params;
	}

	private String getFileType() {
		String result = null;
		// Maps the media type to the category sent as the Content-Disposition filename; photo-like
		// types give "photo", securedsound and file give "normal", and types not listed give null,
		// which concatenates as "null".
		switch (this.getType()) {
			case photo:
			case photocenter:
			case gif:
			case chatphoto:
				result = "photo";
				break;
			case sound:
				result = "sound";
				break;
			case securedsound:
				result = "normal";
				break;
			case video:
				result = "video";
				break;
			case log:
				result = "log";
				break;
			case file:
				result = "normal";
				break;
			default:
				result = null;
				break;
		}
		return result;
	}

	public RequestBody createChunkBody(long startByte, long endByte) {
		// The reported length is the inclusive chunk size: bytes 0 to 262143 give 262144.
		long fileSize = sizeWithOverhead(endByte - startByte + 1L);
		okhttp3.MediaType mediaType = okhttp3.MediaType.parse("application/octet-stream");
		return new ChunkRequestBody(this, mediaType, fileSize, startByte, endByte);
	}

	public void saveResult(UploadResult result) {
		// A null result replaces the cached UUID and logs it, so the next upload of this content
		// uses a new session id instead of resuming the failed one.
		if (result == null) {
			String value = UUID.randomUUID().toString();
			CachePathResolver.getInstance().writeTaggedLog(this.fileKey + "\nuuid:" + value, "uploadmd5");
			uuidCache.put(this.fileKey, value);
		}

		// On success, the uploaded file is copied to the cache path for the returned URL, videos
		// also copy to the matching ".jpg" path, and a temporary upload path ending in "_up" is
		// deleted unless the task is a file upload.
		if (result != null && !StringUtils.isEmpty(result.getUrl())) {
			boolean uiUrl = this.getType() == UploadApi.MediaType.file;
			String cachePath = CachePathResolver.getInstance().getCachePath(
					Urls.resolveUrl(result.getUrl()), uiUrl);
			FileUtils.copy(UploadTask2.this.getFilePath(), cachePath);
			if (this.isVideoType()) {
				String thumbUrl = CachePathResolver.getInstance().getCachePath(Urls.resolveUrl(result.getUrl().replace(".mp4", ".jpg")), false);
				FileUtils.copy(UploadTask2.this.getSource().getSessionId(), thumbUrl);
			}

			if (!isFileType() && this.getUploadPath().endsWith("_up")) {
				FileUtils.delete(this.getUploadPath());
			}
		}

	}

	/**
	 * Waits one second unless offline. Unless canceled, an SSL-like error switches host and
	 * returns true to retry, at most three times in a row. Other errors are stored, using toString
	 * when there is no message, and stop the loop.
	 */
	public boolean handleError(Exception ex) {
		boolean retryImmediately = true;

		try {
			this.log2("error: " + StringUtils.getStackTraceString(ex));
			this.networkType = NetworkState.getState();
			if (this.networkType != State.NOT_CONNECTED) {
				Thread.sleep(1000L);
			}
		} catch (Exception localException1) {
			this.log2("sleepError: " + StringUtils.getStackTraceString(localException1));
		}

		// SSL-like retries share retryCount with the status retries in uploadChunk, and setting
		// resourceUploadRequested makes the next exhausted status-retry budget stop the upload.
		if (!this.canceled) {
			if (this.isSslError(ex) && this.retryCount <= 2) {
				++this.retryCount;
				UploadTaskKind.getInstance().switchHost(ServiceType.RESOURCE_UPLOAD);
				this.resourceUploadRequested = true;
			} else {
				retryImmediately = false;
				if (ex.getMessage() == null) {
					this.error = new Exception(ex.toString());
				} else {
					this.error = ex;
				}
			}
		}

		return retryImmediately;
	}

	@Override
	public void cancel() {
		// Sets the inherited cancelled flag, which is separate from canceled, aborts the in-flight
		// call, interrupts the worker, keeps any earlier error, and sends message code 3 to the
		// handler with no payload.
		this.cancelled = true;
		if (this.call != null) {
			try {
				this.call.cancel();
			} catch (Exception localException) {
				Logger.logException(localException);
			}
		}

		if (this.worker != null) {
			this.worker.interrupt();
		}

		if (this.error == null) {
			this.error = new Exception("上传取消");
		}

		CacheFactory.MessageUtils.send(this.handler, null, 3);
	}

	@Override
	public String getTaskId() {
		// Read again for each chunk, so a host switch takes effect on the next request.
		return UploadTaskKind.getInstance().getUploadUrl();
	}

	@Override
	void execute() {
		// Aborts only the current HTTP call; setting canceled makes handleError skip storing the
		// exception that call then raises.
		this.canceled = true;
		if (this.call != null) {
			try {
				this.call.cancel();
			} catch (Exception localException) {
				Logger.logException(localException);
			}
		}

	}

	@Override
	Object request() {
		return this.uploadCompressed();
	}

	UploadResult uploadCompressed() {
		// The content key, type, upload path and a positive size are all required; if any is
		// missing, a generic error is stored and null is returned without any request.
		this.totalSize = this.getUploadLength();

		if (isVideoType()) {
			getSource().setEndTime(totalSize);
		}

		this.fileKey = this.readContentBase64();
		UploadResult response = null;
		if (this.getType() != null && this.getUploadPath() != null
				&& this.totalSize > 0L && this.fileKey != null) {
			this.sessionId = this.hashedUuid(this.fileKey);
			UploadApi.ProgressRange progressRange =
					(UploadApi.ProgressRange) progressCache.get(this.fileKey);
			Map queryParams = this.buildUploadParams();
			this.queryParams = this.buildQuery(queryParams);
			this.startIndex = 0L;
			// Resumes only from an entry less than 3600000 ms old; an offset beyond the file size
			// restarts at 0, and a cached offset of 500000 in a 1000000-byte file reports 50
			// percent.
			if (progressRange != null
					&& System.currentTimeMillis() - progressRange.end < 3600000L) {
				this.startIndex = progressRange.start > this.totalSize ? 0L:progressRange.start;
				this.publishProgress((int) (progressRange.start * 100L / this.totalSize), (int) this.totalSize);
			}

			this.retryCount = 0;
			this.updateChunkSize(this.totalSize);
			UploadTaskKind.getInstance().setActiveHost(this.getTaskId());
			return this.tryUpload();
		} else {
			this.error = new Exception("Error");
			return response;
		}
	}

	public UploadResult tryUpload() {
		// Each call sends or retries one chunk and returns false once the upload has finished or
		// failed.
		while (this.uploadChunk()) {
			;
		}

		// Parses the body kept from the last successful chunk; saveResult also handles a null
		// result.
		UploadResult response = this.parseResponse(this.responseBody);
		this.saveResult(response);
		return response;
	}

	public void handleFailure() {
		// Builds the client once with 20-second connect, write and read timeouts; later calls
		// reuse it.
		if (this.client == null) {
			this.client = new OkHttpClient.Builder().connectTimeout(20000L,
					TimeUnit.MILLISECONDS).writeTimeout(20000L,
					TimeUnit.MILLISECONDS).readTimeout(20000L,
					TimeUnit.MILLISECONDS).build();
		}

	}

	// Reads the end index from a "start-end/total" range.
	static class ContentRange {
		/**
		 * -1 when the text cannot be read as a range; uploadChunk uses the value only when it is 0
		 * or more.
		 */
		long lastByte;

		ContentRange() {
		}

		void parseRange(String range) {
			if (range == null) {
				this.lastByte = -1L;
			} else {
				// The whole string must be digits, a dash, digits, a slash and digits;
				// "0-262143/1000000" yields 262143.
				boolean isValidRange = Pattern.compile("[0-9]*-[0-9]*/[0-9]*")
						.matcher(range).matches();
				if (!isValidRange) {
					this.lastByte = -1L;
				} else {
					int i = range.indexOf("-");
					int j = range.indexOf("/");
					if (i >= 0 && j >= 0) {
						this.lastByte =
								StringUtils.parseLong(range.substring(i + 1, j));
					} else {
						this.lastByte = -1L;
					}
				}
			}
		}
	}
}
