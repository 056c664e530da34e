// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat friends platform (its name and share params).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
