package com.lanvevo.android.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.d.a.b.a.util.Logger;
import com.lanvevo.android.codec.CodecRegistry;
import com.lanvevo.android.upload.UploadState;

import java.nio.ByteBuffer;

/**
 * Re-encodes a video for upload at the size and bitrate the publish step chose: the frames are
 * decoded, read back as RGBA, turned into the encoder's YUV layout by the registered
 * FrameConverter and encoded as H.264; the audio track is copied as it is. The state carries the
 * job: message is the source file, mime type the target file, retry count and max retries the
 * target width and height, response code the rotation and error code the bitrate.
 */
public final class VideoProcessor {
	private static final String VIDEO_MIME = "video/avc";
	private static final long TIMEOUT_US = 10000;
	private static final VideoProcessor instance = new VideoProcessor();

	private VideoProcessor() {
	}

	public static VideoProcessor getInstance() {
		return instance;
	}

	/**
	 * True when the target file was written; false when there is no converter, the source cannot
	 * be read or any codec step fails.
	 */
	public boolean process(UploadState state) {
		FrameConverter converter = CodecRegistry.getInstance().getConverter();
		if (converter == null) {
			return false;
		}
		MediaExtractor extractor = new MediaExtractor();
		MediaMuxer muxer = null;
		try {
			extractor.setDataSource(state.getMessage());
			int videoTrack = findTrack(extractor, "video/");
			int audioTrack = findTrack(extractor, "audio/");
			if (videoTrack < 0) {
				return false;
			}
			muxer = new MediaMuxer(state.getMimeType(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			muxer.setOrientationHint(state.getResponseCode());
			int muxerAudioTrack = audioTrack < 0 ? -1 : muxer.addTrack(extractor.getTrackFormat(audioTrack));
			transcodeVideo(extractor, videoTrack, muxer, converter, state.getRetryCount(), state.getMaxRetries(),
					state.getErrorCode());
			if (audioTrack >= 0) {
				copyTrack(extractor, audioTrack, muxer, muxerAudioTrack);
			}
			return true;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		} finally {
			extractor.release();
			if (muxer != null) {
				try {
					muxer.release();
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
		}
	}

	private static int findTrack(MediaExtractor extractor, String prefix) {
		for (int i = 0; i < extractor.getTrackCount(); i++) {
			String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
			if (mime != null && mime.startsWith(prefix)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A YUV 4:2:0 layout the H.264 encoder takes in byte buffers: planar (19) or semi-planar (21).
	 */
	private static int pickColorFormat(MediaCodec encoder) {
		MediaCodecInfo.CodecCapabilities caps = encoder.getCodecInfo().getCapabilitiesForType(VIDEO_MIME);
		for (int format : caps.colorFormats) {
			if (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
					|| format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
				return format;
			}
		}
		return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	}

	private void transcodeVideo(MediaExtractor extractor, int track, MediaMuxer muxer, FrameConverter converter,
			int width, int height, int bitrate) throws Exception {
		extractor.selectTrack(track);
		MediaFormat inputFormat = extractor.getTrackFormat(track);
		MediaCodec encoder = MediaCodec.createEncoderByType(VIDEO_MIME);
		int colorFormat = pickColorFormat(encoder);
		MediaFormat outputFormat = MediaFormat.createVideoFormat(VIDEO_MIME, width, height);
		outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
		outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate > 0 ? bitrate : 900000);
		outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
		outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
		encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();
		FrameReader reader = new FrameReader(width, height);
		MediaCodec decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
		decoder.configure(inputFormat, reader.getSurface(), null, 0);
		decoder.start();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int muxerTrack = -1;
		boolean inputDone = false;
		boolean decoderDone = false;
		boolean encoderDone = false;
		try {
			while (!encoderDone) {
				if (!inputDone) {
					int index = decoder.dequeueInputBuffer(TIMEOUT_US);
					if (index >= 0) {
						int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
						if (size < 0) {
							decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							inputDone = true;
						} else {
							decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
							extractor.advance();
						}
					}
				}
				if (!decoderDone) {
					int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
					if (index >= 0) {
						boolean render = info.size > 0;
						long time = info.presentationTimeUs;
						boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
						decoder.releaseOutputBuffer(index, render);
						if (render) {
							ByteBuffer rgba = reader.readFrame();
							if (rgba != null) {
								encodeFrame(encoder, converter, rgba, colorFormat, width, height, time, false);
							}
						}
						if (end) {
							encodeFrame(encoder, converter, null, colorFormat, width, height, 0, true);
							decoderDone = true;
						}
					}
				}
				int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
				if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					muxerTrack = muxer.addTrack(encoder.getOutputFormat());
					muxer.start();
				} else if (index >= 0) {
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerTrack >= 0) {
						muxer.writeSampleData(muxerTrack, encoder.getOutputBuffer(index), info);
					}
					encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
					encoder.releaseOutputBuffer(index, false);
				}
			}
		} finally {
			decoder.stop();
			decoder.release();
			encoder.stop();
			encoder.release();
			reader.release();
			extractor.unselectTrack(track);
		}
	}

	/**
	 * Hands one frame to the encoder, converted by the converter; a null frame ends the stream.
	 */
	private void encodeFrame(MediaCodec encoder, FrameConverter converter, ByteBuffer rgba, int colorFormat,
			int width, int height, long time, boolean end) {
		int index;
		do {
			index = encoder.dequeueInputBuffer(TIMEOUT_US);
		} while (index < 0);
		if (end) {
			encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return;
		}
		ByteBuffer input = encoder.getInputBuffer(index);
		input.clear();
		int result = converter.convertFrame(rgba, input, colorFormat, width, height, 0, 0);
		int size = width * height + ((width + 1) / 2) * ((height + 1) / 2) * 2;
		encoder.queueInputBuffer(index, 0, result == 0 ? size : 0, time, 0);
	}

	private static void copyTrack(MediaExtractor extractor, int track, MediaMuxer muxer, int muxerTrack) {
		extractor.selectTrack(track);
		extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		while (true) {
			int size = extractor.readSampleData(buffer, 0);
			if (size < 0) {
				break;
			}
			info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
			muxer.writeSampleData(muxerTrack, buffer, info);
			extractor.advance();
		}
		extractor.unselectTrack(track);
	}
}
