/*
 * Defines the upload contract as a cancelable task. It includes a listener that receives progress
 * and completion callbacks with the task, the media types with their labels, and a start/end pair
 * of longs.
 */
package com.lanvevo.android.upload;

import com.sdk.core.common.lib.net.request.response.model.UploadResult;
import com.lanvevo.android.cache.CancelableTask;

public interface UploadApi extends CancelableTask {	
	
	interface UploadListener {

		void onProgress(UploadTask task, int progress, int uploadSize);

		void onFinish(UploadTask task, boolean success, UploadResult result, Exception e);
	}

    enum MediaType {

        chatphoto("chatphoto"), gif("gif"), photo("photo"), sound("sound"), photocenter("photocenter"),
        log("log"), video("video"), securedsound("securedsound"), file("file");

        private String label;

        MediaType(String label) {
            this.label = label;
        }

        /**
         * Returns the label. For every constant here, the label equals the constant's name, so it
         * is also the name used in any string built from the type.
         */
        @Override
        public String toString() {
            return label;
        }

    }

    class ProgressRange {

        public ProgressRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        long end;
        long start;
    }
}
