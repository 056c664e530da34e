// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare): the one-click share
// panel. show() opens no panel: it keeps what was set, readable through getLastShown().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {

    private static HashMap<String, Object> lastShown;

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void setNotification(int icon, String title) {
        params.put("notificationIcon", icon);
        params.put("notificationTitle", title);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void show(Context context) {
        lastShown = new HashMap<String, Object>(params);
    }

    /** What the last show() was given, keyed by the setter's name without "set" (title, text, imageUrl, ...). */
    public static HashMap<String, Object> getLastShown() {
        return lastShown;
    }
}
