/*
 * Implements FrameConverter by passing every argument unchanged to Utilities.convertVideoFrame and
 * returning its result. If that call throws UnsatisfiedLinkError, the error is logged and 1 is
 * returned.
 */
package im.pgy.video;

import com.lanvevo.android.media.FrameConverter;
import com.d.a.b.a.util.Logger;

import im.pgy.widget.input.Utilities;

import java.nio.ByteBuffer;

public class VideoFrameConverter implements FrameConverter {
    @Override
    public int convertFrame(ByteBuffer ist, ByteBuffer ost, int format, int width, int height, int padding, int swap) {
        int ret;
        try {
            ret = Utilities.convertVideoFrame(ist, ost, format, width, height, padding, swap);
        } catch (UnsatisfiedLinkError error) {
            Logger.logException(error);
            ret = 1;
        }
        return ret;
    }
}
