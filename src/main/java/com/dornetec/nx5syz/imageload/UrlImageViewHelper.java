/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader instance. One
 * placeholder resource covers loading, an empty URL and failure, and images are cached in memory
 * and on disk. A static flag, read again on every call, chooses power-of-two downsampling or
 * full-size decoding.
 */
package com.dornetec.nx5syz.imageload;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 按URL给ImageView加载图片，交给 Universal Image Loader 完成
 */
public final class UrlImageViewHelper {

	private static boolean useBitmapScaling = true;

	/**
	 * 全局设置，影响之后的所有加载：true 按控件大小缩小图片，false 按原图解码
	 */
	public static void setUseBitmapScaling(boolean useScaling) {
		useBitmapScaling = useScaling;
	}

	/**
	 * 加载中、URL为空或加载失败时显示 defaultResource
	 */
	public static void setUrlDrawable(ImageView imageView, String url, int defaultResource) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResource)
				.showImageForEmptyUri(defaultResource)
				.showImageOnFail(defaultResource)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(useBitmapScaling ? ImageScaleType.IN_SAMPLE_POWER_OF_2 : ImageScaleType.NONE)
				.build();
		// Returns at once, and the image arrives asynchronously.
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
