/*
 * Publish task with type code 1854 for posts that carry photos or a video, plus text, location,
 * categories and flags. buildParams writes these into a JSON string, which getFields parses lazily
 * and the getters read, and setPath drops the cached map. createUploadTask picks an upload type
 * for each file. For a video it probes the MP4 with mp4parser and fills an UploadState with target
 * size, rotation and bitrate. execute sends a Query built from the first uploaded URL and the
 * fields, and onPublishResult maps the result code to a status, message and toast.
 */
package com.lanvevo.android.publish;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.google.common.base.Optional;
import com.googlecode.mp4parser.util.Matrix;
import com.googlecode.mp4parser.util.Path;
import com.lanvevo.android.cache.CachePathResolver;
import com.lanvevo.android.cache.CancelableTask;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.util.JsonUtils;
import com.lanvevo.android.cache.util.JsonUtils.JsonPair;
import com.lanvevo.android.cache.PreferenceStore;
import com.lanvevo.android.upload.UploadApi.MediaType;
import com.lanvevo.android.upload.UploadState;
import com.lanvevo.android.upload.UploadTask2;
import com.d.b.a.facade.DataStoreFacade;
import com.app.client.core.account.chat.Address;
import com.app.client.core.account.chat.ImageContent;
import com.app.client.core.account.chat.ImageWithTextContent;
import com.app.client.core.account.chat.MessageContent;
import com.app.client.core.service.remote.api.transport.request.param.Query;
import com.d.b.a.l.a.b.b.a.a.CardHolderDetailState;
import com.d.a.b.a.model.GeoPoint;
import com.d.a.b.a.model.GeoPointImpl;
import com.d.a.b.a.model.a.Size;
import com.d.a.b.a.o.c.b.a.NetEvent;
import com.d.a.b.a.util.Action;
import com.d.a.b.a.util.Logger;
import com.d.a.b.a.util.StringUtils;

import im.pgy.utils.CommonFunc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class VideoPublishHandler extends PublishTask {
	/**
	 * video meta data
	 */
	private int rotation = 0;
	/**
	 * The metadata fields are written only by probeVideo and read by createUploadTask. They
	 * persist between probes, so a value a probe does not reach keeps its earlier setting.
	 */
	private int originalWidth = 0;
	private int originalHeight = 0;
	private int width = 0;
	private int height = 0;
	private int bitrate = 0;
	/**
	 * Holds seconds while the bitrate is computed and is multiplied by 1000 into milliseconds only
	 * when the probe succeeds.
	 */
	private float duration = 0;
	/**
	 * Set from the created card's id after a successful publish.
	 */
	private String tag;

	/**
	 * The first file path from the most recent video upload task.
	 */
	File videoFile;

	public VideoPublishHandler() {
	}

	/**
	 * video parameters
	 */
	private Map<String, String> fields;

	/**
	 * Plain setter and getter for the tag, which onPublishResult fills from the card id.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagValue() {
		return tag;
	}

	@Override
	public int getTypeCode() {
		return 1854;
	}

	private Map<String, String> getFields() {
		if (fields == null) {
			try {
				fields = JsonUtils.parseJsonMap(getFieldsJson());
			} catch (Exception e) {
				// The exception is logged and fields stays null, so the next call parses again and
				// meanwhile callers get an empty map.
				Logger.logException(e);
			}
		}

		return (fields != null) ? fields : new HashMap<String, String>();
	}

	/**
	 * build parameters to json string
	 */
	public static String buildParams(List<String> datalist,
			String videopath, int videoDuration, String message, int width,
			int height, double lat, double lon, String country, String province,
			String city, String district, boolean isOriginal,
			boolean canDownload, boolean isWaterMark, List<String> categoryIds) {
		// An empty string comes back if building throws. The photo array and the video path are
		// written as keys, with photo and video as their values, which is how isVideo tests a
		// path. For example, video path /v.mp4 yields the entry /v.mp4 -> video. String.valueOf
		// stores a null country, province, city or district as the text null.
		String extra = "";
		try {
			extra = JsonUtils.buildJsonObject(
					new JsonPair(JsonUtils.buildJsonArray(datalist), "photo"),
					new JsonPair("width", String.valueOf(width)),
					new JsonPair("height", String.valueOf(height)),
					new JsonPair("country", String.valueOf(country)),
					new JsonPair("province", String.valueOf(province)),
					new JsonPair("latitude", String.valueOf(lat)),
					new JsonPair("longitude", String.valueOf(lon)),
					new JsonPair("city", String.valueOf(city)),
					new JsonPair("district", String.valueOf(district)),
					new JsonPair(String.valueOf(videopath), "video"),
					new JsonPair("video_duration",
							String.valueOf(videoDuration)), new JsonPair(
							"message", message), new JsonPair(
							"is_original", String.valueOf(isOriginal)),
					new JsonPair("is_can_download", String.valueOf(canDownload)), new JsonPair(
							"is_water_mark", String.valueOf(isWaterMark)), new JsonPair(
							"category_ids",
							JsonUtils.buildJsonArray(categoryIds)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra;
	}

	/**
	 * reads rotation, size, bitrate and duration of the video tracks
	 * 
	 * @param path
	 * @return false if the file has no audio track or cannot be used
	 */
	private boolean probeVideo(String path) {
		try {
			// The file is opened as an IsoFile, and every trak box under moov is visited later.
			IsoFile isoFile = new IsoFile(path);

			List<Box> boxes = Path.getPaths(isoFile, "/moov/trak/");
			TrackHeaderBox trackHeaderBox = null;

			// A file with no mp4a sample entry is rejected before any track is read.
			boolean verifyAudio = (Path.getPath(isoFile,
					"/moov/trak/mdia/minf/stbl/stsd/mp4a/") != null);

			if (!verifyAudio) {
				// does not contains audio
				return false;
			}

			// A missing avc1 entry does not reject the file here; it is checked after scaling.
			boolean verifyVideo = (Path.getPath(isoFile,
					"/moov/trak/mdia/minf/stbl/stsd/avc1/") != null);
			for (Box box : boxes) {
				TrackBox trackBox = (TrackBox) box;
				long trackLength = 0;
				long bitsPerSeconds = 0;
				try {
					MediaBox mediaBox = trackBox.getMediaBox();
					MediaHeaderBox headerBox = mediaBox.getMediaHeaderBox();
					long[] sampleSizes = mediaBox.getMediaInformationBox()
							.getSampleTableBox().getSampleSizeBox()
							.getSampleSizes();
					// The track's byte count is the sum of its sample sizes. For example, duration
					// 30000 over timescale 3000 gives 10 s, and 2,500,000 bytes over 10 s give
					// 2,000,000 bits per second. duration is overwritten by every track, so it
					// ends up holding the last track read.
					for (long len : sampleSizes) {
						trackLength += len;
					}

					duration = (float) headerBox.getDuration()
							/ headerBox.getTimescale();
					bitsPerSeconds = (int) ((8 * trackLength) / duration);
				} catch (Exception e) {
					// When a track's tables cannot be read, the error is logged and bitsPerSeconds
					// stays 0 for that track.
					Logger.logException(e);
				}

				// only tracks with a size are video tracks
				TrackHeaderBox headerBox = trackBox.getTrackHeaderBox();
				if (headerBox.getWidth() != 0 && headerBox.getHeight() != 0) {
					trackHeaderBox = headerBox;

					// Rounds down to a multiple of 100000 and caps at 900000, so 2,034,567 becomes
					// 2,000,000 and then 900000. If several tracks have a size, the last one sets
					// the header and the bitrate.
					bitrate = (int) (bitsPerSeconds / 100000 * 100000);
					if (bitrate > 900000) {
						bitrate = 900000;
					}
				}

			}

			if (trackHeaderBox == null) {
				return false;
			}

			// When the matrix matches none of the three rotations, rotation keeps its previous
			// value.
			Matrix matrix = trackHeaderBox.getMatrix();
			if (matrix.equals(Matrix.ROTATE_90)) {
				rotation = 90;
			} else if (matrix.equals(Matrix.ROTATE_180)) {
				rotation = 180;
			} else if (matrix.equals(Matrix.ROTATE_270)) {
				rotation = 270;
			}
			width = originalWidth = (int) trackHeaderBox.getWidth();
			height = originalHeight = (int) trackHeaderBox.getHeight();

			// scale down to at most 640 on the longer side
			if (width > 640 || height > 640) {
				// Scales so the longer side becomes 640, and the int fields truncate the products.
				// For example, 1920×1080 gives scale 1/3 and 640×360. The bitrate is scaled by the
				// same factor but never below 0.5, so 900000 becomes 450000.
				float scale = width > height ? 640f / width : 640f / height;
				width *= scale;
				height *= scale;
				if (bitrate != 0) {
					bitrate *= Math.max(0.5f, scale);
				}
			}

			if (!verifyVideo) {
				// Without avc1, the file is accepted only if scaling changed both dimensions.
				if (width == originalWidth || height == originalHeight) {
					return false;
				}
			}

		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}

		duration *= 1000;

		return true;
	}

	@Override
	public Action execute(PublishController publishFragment, List<String> urls) {
		Action action = null;
		if (publishFragment == null) {
			return null;
		}

		// Status 98 is saved before the request is built.
		setStatus(98);
		publishFragment.saveItem(this);

		String message = getMessage();
		Size size = getSize();
		// Missing width and height fields fall back to 400×400.
		if (size == null) {
			size = new Size(400, 400);
		}

		MessageContent imageGsonContent;

		// urls must hold at least one entry, since the first is read in both branches. The message
		// decides between plain image content and image content with text.
		if (StringUtils.isEmpty(getMessage())) {
			imageGsonContent = new ImageContent(urls.get(0), size,
					isOriginal(), canDownload(), isWaterMark(), Optional.of(getFileSize()));
		} else {
			imageGsonContent = new ImageWithTextContent(urls.get(0), message,
					size, isOriginal(), canDownload(), isWaterMark(), Optional.of(getFileSize()));
		}

		List<MessageContent> list = new ArrayList<MessageContent>();
		list.add(imageGsonContent);
		Query data = null;
		// Category ids are passed only when present, which selects the Query constructor.
		if (getCategoryIds().isEmpty()) {

			data = new Query(getPath(), getGeoLocation(), getLocation(), list);

		} else {

			data = new Query(getPath(),
					getGeoLocation(), getLocation(), list, getCategoryIds());

		}

		action = DataStoreFacade.getInstance().queryByGroup(data, publishFragment);
		return action;

	}

	@Override
	public CancelableTask createUploadTask(PublishController publishFragment,
			String originUrl) {
		if (publishFragment == null) {
			return null;
		}

		// Relies on buildParams having stored the path as a key whose value is video.
		boolean isVideo = isVideo(originUrl);
		UploadTask2 task = new UploadTask2();
		task.setFilePath(originUrl);
		if (isVideo) {

			UploadState state = new UploadState(0);
			// The probe and the state always use the first of getFilePaths, not originUrl.
			state.setMessage(getFilePaths().get(0));
			state.setFileName(getFilePaths().get(0));

			videoFile = new File(getFilePaths().get(0));
			// Settings are filled only when the file exists, the probe succeeds and scaling
			// changed the size. In that case retry count gets the target width and max retries the
			// target height, and response code gets the rotation. Success and fail counts get the
			// original size, error code the bitrate, and mime type a new temp path ending .mp4. A
			// 640×480 source is never scaled, so it gets finished false.
			if (videoFile.exists() && probeVideo(getFilePaths().get(0))
					&& width > 0 && width != originalWidth
					&& height != originalHeight) {
				state.setRetryCount(width);
				state.setMaxRetries(height);
				state.setResponseCode(rotation);
				state.setSuccessCount(originalWidth);
				state.setFailCount(originalHeight);
				state.setErrorCode(bitrate);
				state.setMimeType(CachePathResolver.getInstance().newTempPath()
						+ ".mp4");
				state.setFinished(true);
			} else {
				state.setFinished(false);
			}
			task.setState(state);
			task.setType(MediaType.video);
		} else {
			String newLoad = originUrl;
			// Files ending in gif upload as gif. All others upload as photocenter, with
			// skip-compress following the watermark flag and compressed following the original
			// flag.
			if (newLoad.endsWith("gif")) {
				task.setType(MediaType.gif);
			} else {
				task.setType(MediaType.photocenter);
				task.setSkipCompress(isWaterMark());
				task.setCompressed(isOriginal());
			}
		}

		task.setListener(publishFragment);
		task.setSource(this);
		return task;
	}

	@Override
	public void onStart(PublishController publishFragment) {
	}

	@Override
	public void onPublishResult(PublishController publishFragment, NetEvent evt) {
		if (publishFragment == null) {
			return;
		}
		Context context = ContextUtils.getSharedContext();
		if (evt.isSuccess()) {
			// Only a CardHolderDetailState carries a card, whose id becomes the tag.
			if (evt instanceof CardHolderDetailState) {
				setTag(String.valueOf(((CardHolderDetailState) evt).getCard().getId()));
			}
			setStatus(100);
			saveState();
			PreferenceStore.showToast(context, "发布成功");
		} else {
			String message;
			switch (evt.getCode()) {
			case 5:
				message = "参数错误";
				break;
			case 8:
				message = "无此操作权限";
				break;
			case 12:
				message = "您提交的内容含有敏感词，请修改后提交";
				break;
			case 30013:
				message = "您被禁止发帖";
				if (evt instanceof CardHolderDetailState) {
					// The parent id is read as the ban end in milliseconds, defaulting to 0. The
					// remaining time is appended only when that end lies in the future.
					long banEndTime = (Long) ((CardHolderDetailState) evt)
							.getParentId().or(Long.valueOf(0L));
					if (banEndTime - System.currentTimeMillis() > 0L) {
						message = String.format("您被禁止发帖。解禁时间\n%s之后",
								CommonFunc.formatDuration(banEndTime - System.currentTimeMillis()));
					}
				}
				break;
			case 30016:
				message = "内容过多";
				break;
			default:
				message = "创建失败";
				break;
			}
			// The chosen text is both stored and toasted before status 99 is saved.
			setMessage(message);
			PreferenceStore.showToast(context, message);
			setStatus(99);
			saveState();
		}

		publishFragment.saveItem(this);
	}

	public String getMessage() {
		return getFields().get("message");
	}

	public Optional<Address> getLocation() {
		String city = getFields().get("city");
		String district = getFields().get("district");
		String country = getFields().get("country");
		String province = getFields().get("province");

		// A location exists only when city is non-empty, and the other parts may be null.
		return StringUtils.isEmpty(city) ? Optional.<Address>absent() : Optional
				.of(new Address(country, province, city, district));
	}

	/**
	 * @return the isOriginal
	 */
	public boolean isOriginal() {
		String signed = getFields().get("is_original");
		// Boolean.valueOf yields true only for the text true, ignoring case. A missing key gives
		// false here and in isWaterMark, and true in canDownload.
		return StringUtils.isEmpty(signed) ? false : Boolean.valueOf(signed);
	}

 
	/**
	 * @return the size of the first file, 0 if it does not exist
	 */
	public Integer getFileSize() {
		// Reads the first file path, so getFilePaths must be non-empty.
		File referenceFile = new File(getFilePaths().get(0));
		return Integer.valueOf( referenceFile.exists() ? (int) referenceFile.length() : 0 );
	}

	/**
	 * @return whether download is allowed, true if not set
	 */
	public boolean canDownload() {
		String signed = getFields().get("is_can_download");
		return StringUtils.isEmpty(signed) ? true : Boolean.valueOf(signed);
	}
	
	/**
	 * @return the isWaterMark
	 */
	public boolean isWaterMark() {
		String signed = getFields().get("is_water_mark");
		return StringUtils.isEmpty(signed) ? false : Boolean.valueOf(signed);
	}

	public Optional<GeoPoint> getGeoLocation() {
		String longitude = getFields().get("longitude");
		String latitude = getFields().get("latitude");

		// Presence is decided by longitude alone, so a missing or non-numeric latitude then throws
		// NumberFormatException.
		return StringUtils.isEmpty(longitude) ? Optional.<GeoPoint>absent()
				: Optional.<GeoPoint>of(new GeoPointImpl(
						Double.valueOf(latitude), Double.valueOf(longitude)));
	}

	/**
	 * @return parsed size
	 */
	public Size getSize() {
		String width = getFields().get("width");
		String height = getFields().get("height");
		// Presence is decided by width alone, so height must then parse as an integer.
		return StringUtils.isEmpty(width) ? null : new Size(
				Integer.valueOf(width), Integer.valueOf(height));
	}

	/**
	 * @return the categoryIds
	 */
	public List<Long> getCategoryIds() {
		String gsonArray = getFields().get("category_ids");
		List<Long> result = new ArrayList<Long>();
		try {
			// Any exception is logged, and the ids converted so far are returned, so bad input
			// gives a partial or empty list.
			List<String> ids = JsonUtils.parseJsonArray(gsonArray);
			for (String id : ids) {
				result.add(Long.valueOf(id));
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return result;
	}

	/**
	 * @param filePath
	 * @return
	 */
	public boolean isVideo(String filePath) {
		return "video".equals(getFields().get(filePath));
	}

	@Override
	public void setPath(String path) {
		super.path = path;
		// Clearing fields forces every getter to reparse on its next call.
		fields = null;
	}

}
