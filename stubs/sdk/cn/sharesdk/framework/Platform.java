// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one social platform. No network is
// reached: share() reports success to the listener on the main thread, except that a WeChat or
// Yixin share reports an error when that client app is not installed on the device, and every
// share reports a cancel while the system property nx5syz.shareCancel is "true" (the user backed out).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class Platform {

    private static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        final Throwable error;
        final boolean cancel = Boolean.getBoolean("nx5syz.shareCancel");
        if (("Wechat".equals(name) || "WechatMoments".equals(name)) && !installed("com.tencent.mm")) {
            error = new WechatClientNotExistException();
        } else if (("Yixin".equals(name) || "YixinMoments".equals(name)) && !installed("im.yixin")) {
            error = new Exception("YixinClientNotExistException");
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (cancel) {
                    listener.onCancel(Platform.this, ACTION_SHARE);
                } else if (error != null) {
                    listener.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private boolean installed(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public int shareType;
        public Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
