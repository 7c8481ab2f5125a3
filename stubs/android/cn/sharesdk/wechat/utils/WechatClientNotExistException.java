package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (not served by any
 * public registry): the share failed because the WeChat client app is not installed.
 */
public class WechatClientNotExistException extends Exception {
}
