/*
 * Checks the same package as QQ but fails with this package's QQClientNotExistException.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone platform (see Platform:
 * nothing leaves the process).
 */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq");
    }

    @Override
    protected Throwable newClientNotExistException() {
        return new QQClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
