// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): no push server is
// reached; the started state and the tags are kept in memory, readable through isPushEnabled and
// getTags.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static boolean started;
    private static final Set<String> tags = new LinkedHashSet<String>();

    public static synchronized void startWork(Context context, int loginType, String apiKey) {
        started = true;
    }

    public static synchronized void stopWork(Context context) {
        started = false;
    }

    public static synchronized void setTags(Context context, List<String> tagList) {
        tags.addAll(tagList);
    }

    public static synchronized void delTags(Context context, List<String> tagList) {
        tags.removeAll(tagList);
    }

    public static synchronized boolean isPushEnabled(Context context) {
        return started;
    }

    /** The tags set and not yet deleted. */
    public static synchronized Set<String> getTags() {
        return new LinkedHashSet<String>(tags);
    }
}
