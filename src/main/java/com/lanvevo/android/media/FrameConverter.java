package com.lanvevo.android.media;

import java.nio.ByteBuffer;

/**
 * Converts one RGBA video frame into the YUV 4:2:0 layout of a video encoder's colour format.
 */
public interface FrameConverter {
	/**
	 * src holds width * height RGBA pixels; dst receives the Y plane, padding bytes, then the
	 * chroma (swap non-zero exchanges U and V). Both buffers are direct. Returns 0 on success.
	 */
	int convertFrame(ByteBuffer src, ByteBuffer dst, int format, int width, int height, int padding, int swap);
}
