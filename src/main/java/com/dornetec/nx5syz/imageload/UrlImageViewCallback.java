/*
 * Declares one callback reporting a bitmap loaded into an ImageView, its URL, and whether the
 * cache supplied it.
 */
package com.dornetec.nx5syz.imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface UrlImageViewCallback {
    void onLoaded(ImageView imageView, Bitmap loadedBitmap, String url, boolean loadedFromCache);
}
