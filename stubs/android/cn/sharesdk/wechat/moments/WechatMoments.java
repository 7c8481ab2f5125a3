/*
 * Checks the same package as Wechat and fails with the same exception.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments platform (see Platform:
 * nothing leaves the process).
 */
public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }

    @Override
    protected Throwable newClientNotExistException() {
        return new WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
