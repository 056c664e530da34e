/*
 * Static helpers for building requests: a daily check string, the device IMSI, JPEG re-encoding of
 * an image before upload, and a connectivity check. Each one catches its own failures and returns
 * a fallback (an empty string, the source path, or false) instead of throwing.
 */
package com.dornetec.nx5syz.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 业务请求用到的工具方法
 */
public class ServiceUtil {

	/**
	 * 请求校验串：服务名加当天日期(yyyyMMdd)的MD5，32位小写十六进制
	 */
	public static String getMD5CheckInfo(String serviceName) {
		// The date uses the device's default time zone, so the string changes at local midnight.
		String s = serviceName + new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff";
				// the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * 手机的IMSI，取不到时返回空串
	 */
	public static String getImsi(Context context) {
		String imsi = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (SecurityException e) {
		}
		return imsi == null ? "" : imsi;
	}

	/**
	 * 上传前把图片另存为JPEG（建好目标目录），返回写出的路径；失败时返回原路径
	 */
	public static String saveJPEG_Before(String src, String dest) {
		// A file that cannot be decoded gives back the source path unchanged.
		Bitmap bm = BitmapFactory.decodeFile(src);
		if (bm == null) {
			return src;
		}
		FileOutputStream os = null;
		try {
			File f = new File(dest);
			if (f.getParentFile() != null) {
				f.getParentFile().mkdirs();
			}
			os = new FileOutputStream(f);
			// Quality 80 on a 0–100 scale; if compress reports failure, the source path is
			// returned.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, 80, os)) {
				return src;
			}
			return f.getPath();
		} catch (IOException e) {
			return src;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
			// Runs on every path after decoding, so the bitmap is freed even when writing fails.
			bm.recycle();
		}
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
