/*
 * Starts Tinker patch loading with every patch type enabled, then hands the app lifecycle to the
 * named delegate class.
 */
package im.pgy;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

public class application extends TinkerApplication {
    public application() {
        super(ShareConstants.TINKER_ENABLE_ALL, "im.pgy.mainview.PGYApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
