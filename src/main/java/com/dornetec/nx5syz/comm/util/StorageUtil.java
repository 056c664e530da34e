/*
 * Picks storage locations and measures free space, preferring external storage when it is mounted
 * and falling back on the app's internal files directory. The private folder .vkt at the external
 * root is created on demand with a .nomedia marker, and the getFilesDir overloads and
 * getFilesDirFreeSize build on it.
 */
package com.dornetec.nx5syz.comm.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class StorageUtil {

    private static final String appCacheRoot = ".vkt";

    private StorageUtil() {
    }

    /**
     * 判断是否有外部存储空间。
     * 
     * @return <code>true</code>: 可读可写, <code>false</code>: 不可读不可写
     */
    public static boolean canUseExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 获取外部存储剩余空间
     * 
     * @return (单位:字节)
     */
    public static long getExternalStorageFreeSpace() {
        long result;
        if (!canUseExternalStorage()) {
            // -1 marks unmounted external storage, as distinct from 0 free bytes.
            result = -1;
        } else {
            StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            long blockSize = sf.getBlockSize();
            long availableBlocks = sf.getAvailableBlocks();
            // Both factors are long, so a large card does not overflow int; for example 1,000,000
            // blocks of 4096 bytes give 4,096,000,000.
            result = availableBlocks * blockSize;
        }
        return result;
    }

    /**
     * 获取filesDir路径剩余空间
     * 
     * @return -1表示没取到剩余空间
     */
    public static long getFilesDirFreeSize(Context context) {
        long result = -1;
        if (context != null) {
            // Space is measured on whichever directory getFilesDir chose, external or internal.
            File filesDir = getFilesDir(context);
            if (filesDir != null) {
                StatFs sf = new StatFs(filesDir.getPath());
                long availableBlocks = sf.getAvailableBlocks();
                long blockSize = sf.getBlockSize();
                result = availableBlocks * blockSize;
            }
        }
        return result;
    }

    /**
     * 获取手机存储目录。<br>
     * 如果能使用SD卡，则返回SD卡上的私有目录；否则返回手机内部存储目录。
     */
    public static File getFilesDir(Context context) {
        File filesDir = null;

        if (canUseExternalStorage()) {
            filesDir = getExternalDir();
        }
        // Covers both an unmounted card and a failed mkdirs, since getExternalDir returns null in
        // that case.
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        return filesDir;
    }

    /**
     * 创建你自己的目录。<br>
     * 优先在SD卡上创建指定的私有目录;如果SD卡不可用，则使用手机内部存储空间。
     */
    public static File getFilesDir(Context context, String yourDir) {
        File filesDir = null;

        if (canUseExternalStorage()) {
            filesDir = new File(getExternalDir(), yourDir);
        }

        // && binds before ||, so the fallback runs when no external path was built or when it is
        // missing and cannot be created; the fallback is the internal files directory itself,
        // without yourDir appended.
        if (filesDir == null || !filesDir.exists() && !filesDir.mkdirs()) {
            filesDir = context.getFilesDir();
        }

        return filesDir;
    }

    /**
     * 创建自己的目录。<br>
     * 并且此目录位于SD卡公共目录中
     * 
     * @param relativePath
     *            相对SD卡路径
     */
    public static File getOwnFilesDir(Context context, String relativePath) {
        File filesDir = null;

        if (canUseExternalStorage()) {
            filesDir = new File(Environment.getExternalStorageDirectory(),
                    relativePath);
        }

        if (filesDir == null || !filesDir.exists() && !filesDir.mkdirs()) {
            // Unlike the other overload, this fallback keeps relativePath under internal storage
            // and tries to create it.
            filesDir = new File(context.getFilesDir(), relativePath);
            filesDir.mkdirs();
        }

        return filesDir;
    }

    /**
     * 获取SD卡上的私有目录
     */
    private static File getExternalDir() {
        File filesDir = new File(Environment.getExternalStorageDirectory(),
                appCacheRoot);

        if (!filesDir.exists()) {
            if (!filesDir.mkdirs()) {
                // A failed mkdirs yields null so that callers fall back on internal storage.
                filesDir = null;
            } else {
                try {
                    // The .nomedia file is written only when the folder is newly made, and a
                    // failure to write it is ignored.
                    new File(filesDir, ".nomedia").createNewFile();// 图库BUG
                                                                   // 预防手机软件图片显示到相册中
                } catch (IOException e) {
                }
            }
        }

        return filesDir;
    }

}
