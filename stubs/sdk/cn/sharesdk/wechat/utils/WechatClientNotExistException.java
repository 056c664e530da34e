// Stand-in for ShareSDK (cn.sharesdk.wechat.utils.WechatClientNotExistException): the error reported when the WeChat app is not installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
