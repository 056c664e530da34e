/*
 * Starts and stops Baidu push and manages its tags. The tags are the court ids of the logged-in
 * user's compounds. Tag calls use the MainApp instance rather than a passed context.
 */
package com.dornetec.nx5syz.service.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.user.LoginVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度推送：以小区id作为推送标签
 */
public class BasePushService {

	private static final String API_KEY = "nx9svkRhqlPplIou";

	/**
	 * 启动推送，并以已登录用户的各小区id设置标签
	 */
	public static void startPush(Context context) {
		PushManager.startWork(context.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
		LoginVo login = MainApp.getLogin();
		// A guest, or a login with no compound list, starts push without setting tags.
		if (login != null && login.getCourtArray() != null) {
			List<String> tags = new ArrayList<String>();
			for (CourtVo court : login.getCourtArray()) {
				tags.add(court.getCourt());
			}
			setPushTags(tags);
		}
	}

	public static void stopPush(Context context) {
		PushManager.stopWork(context.getApplicationContext());
	}

	public static void setPushTags(List<String> tags) {
		PushManager.setTags(MainApp.instance(), tags);
	}

	public static void delPushTags(String tag) {
		List<String> tags = new ArrayList<String>();
		tags.add(tag);
		PushManager.delTags(MainApp.instance(), tags);
	}
}
