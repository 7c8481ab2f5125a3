/*
 * Needs no client, so share always reports completion to a set listener.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform. It needs no
 * client app (see Platform: nothing leaves the process).
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, null);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
