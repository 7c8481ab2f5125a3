package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QQClientNotExistException (not served by any
 * public registry): the share failed because the QQ (for QZone) client app is not installed.
 */
public class QQClientNotExistException extends Exception {
}
