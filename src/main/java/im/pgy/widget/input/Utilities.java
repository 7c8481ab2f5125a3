/*
 * Declares two static native routines: one takes frame and output ByteBuffers with widths, heights
 * and a bitrate, the other a Bitmap and radius.
 */
package im.pgy.widget.input;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Utilities {
    public static native int convertVideoFrame(ByteBuffer frame, ByteBuffer output, int currentWidth, int originalWidth, int currentHeight, int originalHeight, int originalBitrate);

    public static native void blurBitMap(Bitmap bitmap, int radius);
}
