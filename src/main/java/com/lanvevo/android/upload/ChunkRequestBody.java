/*
 * Streams one inclusive byte range of the task's upload file as an OkHttp request body, reading
 * 2048 bytes at a time and reporting progress to the task after each write. The content length and
 * media type it reports are the values the caller passed in; UploadTask2.createChunkBody builds
 * one of these per chunk.
 */
package com.lanvevo.android.upload;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class ChunkRequestBody extends RequestBody {
	final UploadTask2 task;
	final MediaType mediaType;
	final long contentLength;
	final long endByte;
	final long startByte;

	ChunkRequestBody(UploadTask2 task, MediaType contentType, long contentSize, long rangeStart, long rangeEnd) {
		this.task = task;
		this.mediaType = contentType;
		this.contentLength = contentSize;
		this.startByte = rangeStart;
		this.endByte = rangeEnd;
	}

	@Override
	public MediaType contentType() {
		return this.mediaType;
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		try {
			File file = new File(task.getUploadPath());
			// The whole file length is stored on the task and used below as the divisor for the
			// percentage, so progress shows the position in the file, not within this chunk.
			task.costTime = file.length();
			FileInputStream stream = new FileInputStream(file);
			byte[] bytes = new byte[2048];
			long tmpStartByte = stream.skip(this.startByte);

			while (true) {
				int readBytes = stream.read(bytes);
				if (readBytes <= 0) {
					break;
				}

				// Trims the last read so nothing past endByte is sent: at position 262000 with
				// endByte 262143, a 2048-byte read is cut to 144 bytes.
				if ((long) readBytes + tmpStartByte > this.endByte + 1L) {
					readBytes = (int) (this.endByte - tmpStartByte + 1L);
				}

				if (readBytes <= 0) {
					break;
				}

				sink.write(bytes, 0, readBytes);
				tmpStartByte += (long) readBytes;
				int percentage = (int) (100L * tmpStartByte / task.costTime);
				task.publishProgress(percentage, (int) tmpStartByte);
				if (tmpStartByte > this.endByte) {
					break;
				}
			}

			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public long contentLength() {
		return this.contentLength;
	}
}
