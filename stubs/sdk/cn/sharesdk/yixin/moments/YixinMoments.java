// Stand-in for ShareSDK (cn.sharesdk.yixin.moments.YixinMoments): the Yixin moments platform (its name and share params).
package cn.sharesdk.yixin.moments;

import cn.sharesdk.framework.Platform;

public class YixinMoments {

    public static final String NAME = "YixinMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
