// Stand-in for ShareSDK (cn.sharesdk.yixin.friends.Yixin): the Yixin friends platform (its name and share params).
package cn.sharesdk.yixin.friends;

import cn.sharesdk.framework.Platform;

public class Yixin {

    public static final String NAME = "Yixin";

    public static class ShareParams extends Platform.ShareParams {
    }
}
