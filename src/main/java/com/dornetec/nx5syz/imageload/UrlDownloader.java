package com.dornetec.nx5syz.imageload;

import android.content.Context;

import java.io.InputStream;

public interface UrlDownloader {
    public interface UrlDownloaderCallback {
        /**
         * Gets the downloaded stream together with the filename passed to download().
         */
        void onDownloadComplete(UrlDownloader downloader, InputStream in, String filename);
    }

    /**
     * Should this file be cached?
     */
    boolean allowCache();

    /**
     * Does this UrlDownloader handle this url?
     */
    boolean canDownloadUrl(String url);

    /**
     * Download the specified Url.
     */
    void download(Context context, String url, String filename, UrlDownloaderCallback callback, Runnable onFailure);
}
