/*
 * Fails with WechatClientNotExistException when the com.tencent.mm package is absent.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat platform (see Platform:
 * nothing leaves the process).
 */
public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }

    @Override
    protected Throwable newClientNotExistException() {
        return new WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
