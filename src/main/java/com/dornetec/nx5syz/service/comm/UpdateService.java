/*
 * Android service that downloads an APK from the URL in its start intent into the app's temp
 * directory, then opens the system installer on it. The work runs on a new thread, and the service
 * stops itself afterwards whether or not the download succeeded.
 */
package com.dornetec.nx5syz.service.comm;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.dornetec.nx5syz.appbase.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并交给系统安装，启动时传入 Key_App_Name 和 Key_Down_Url
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final String appName = intent.getStringExtra("Key_App_Name");
		final String downUrl = intent.getStringExtra("Key_Down_Url");
		new Thread(new Runnable() {
			@Override
			public void run() {
				File apk = download(appName, downUrl);
				if (apk != null) {
					install(apk);
				}
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private File download(String appName, String downUrl) {
		// Named after the app, so a later download overwrites the earlier file.
		File apk = new File(MainApp.getTempDir(), appName + ".apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downUrl).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.close();
			is.close();
			return apk;
		} catch (Exception e) {
			Log.e("------", "下载新版本失败：" + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required because the activity is started from a service, which has no task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
