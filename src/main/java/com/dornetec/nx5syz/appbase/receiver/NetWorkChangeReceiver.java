/*
 * Reads from each connectivity broadcast whether Wi-Fi and mobile data are connected. When the
 * previous broadcast saw Wi-Fi but this one sees only mobile, it posts a NetChangeEvent and shows
 * a toast. Both fields carry state from one broadcast to the next.
 */
package com.dornetec.nx5syz.appbase.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.NetChangeEvent;

public class NetWorkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager connectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectionManager == null) {
			return;
		}
		NetworkInfo networkInfo = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWIFI = (networkInfo == null ? false : networkInfo.isConnected());

		networkInfo = connectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean is2Gor3G = (networkInfo == null ? false : networkInfo.isConnected());

		if (lastNetType == ConnectivityManager.TYPE_WIFI && !isWIFI && is2Gor3G) {
			// The time is stored even when the post is skipped, so switches spaced under 3000 ms
			// apart keep silencing each other.
			if (System.currentTimeMillis() - lastEventTime > 3000) {
				EventBusProvider.post(new NetChangeEvent(isWIFI, is2Gor3G));
				Toast.makeText(context, "你正在使用流量", Toast.LENGTH_SHORT).show();
			}
			lastEventTime = System.currentTimeMillis();
		}

		// -1 when there is no connection.
		if (isWIFI) {
			lastNetType = ConnectivityManager.TYPE_WIFI;
		} else if (is2Gor3G) {
			lastNetType = ConnectivityManager.TYPE_MOBILE;

		}else{
			
			lastNetType = -1;
		}
	}

	/**
	 * Starts at 0, which is not TYPE_WIFI, so a fresh instance never posts on its first broadcast.
	 */
	private int lastNetType;
	private long lastEventTime;
}
