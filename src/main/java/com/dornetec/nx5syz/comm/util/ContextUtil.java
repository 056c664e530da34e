package com.dornetec.nx5syz.comm.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ContextUtil {

	/**
	 * Adding 0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5, and 4.5 +
	 * 0.5 = 5.0, giving 5 px.
	 */
	public static int dipTopx(DisplayMetrics metrics, float dpValue) {
		final float scale = metrics.density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * This method converts dp unit to equivalent pixels, depending on device
	 * density.
	 * 
	 * @param dip
	 *            A value in dp (density independent pixels) unit. Which we need
	 *            to convert into pixels
	 * @param context
	 *            Context to get resources and device specific display metrics
	 * @return A int value to represent px equivalent to dp depending on device
	 *         density
	 */

	public static int dipToPixels(Context context, float dip) {

		// The cast truncates instead of rounding, so 3dp at density 1.5 gives 4 here but 5 from
		// dipTopx.
		int pixel = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
						.getDisplayMetrics());
	
		return pixel;
	}

	public static int dipTopx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int pxTodip(DisplayMetrics metrics, float pxValue) {
		final float scale = metrics.density;
		// 5 px at density 1.5 is 3.33, and 3.33 + 0.5 = 3.83, which truncates to 3dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public static boolean isEmulator(Context context) {

		// 获取手机的IMEI
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String imei = tm.getDeviceId();

		// Any device reporting no IMEI, or fifteen zeros, counts as an emulator.
		if (imei == null || imei.equals("000000000000000")) {

			return true;
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		try {

			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// A null content throws here, and the catch absorbs it.
			cmb.setText(content.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
