package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's cn.sharesdk.tencent.qq.QQClientNotExistException (not served by any
 * public registry): the share failed because the QQ client app is not installed.
 */
public class QQClientNotExistException extends Exception {
}
