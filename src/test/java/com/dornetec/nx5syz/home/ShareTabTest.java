/*
 * Tests the share tab (index 2, opened through SettingTest.tab). The SMS and mail buttons must
 * start intents carrying TEXT, and each platform button must end in the toast that share() reads.
 * Installing package records through the package manager shadow turns the WeChat and Yixin buttons
 * from their missing-app results to success. The system property nx5syz.shareCancel is set to get
 * the cancel toast and is cleared in finally so later shares succeed again.
 */
package com.dornetec.nx5syz.home;

import static com.dornetec.nx5syz.home.HomeTabTest.idle;
import static com.dornetec.nx5syz.home.SettingTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 分享: SMS and mail intents, and the five platforms through ShareSDK. */
public class ShareTabTest extends AppTestBase {

	private static final String TEXT = "小区便民手机软件《我是业主》网址：http://www.app.example/";

	/**
	 * Pops the oldest started activity intent.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void smsAndMailHandTheTextToThePhonesApps() throws Exception {
		Activity a = tab(2);
		a.findViewById(R.id.share_sms).performClick();
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(TEXT, sms.getStringExtra("sms_body"));

		a.findViewById(R.id.share_mail).performClick();
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Mail goes through a chooser, and the actual send intent is carried in its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("我是业主", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void platformsReportSuccessCancelOrMissingWechat() throws Exception {
		Activity a = tab(2);
		assertEquals("分享成功", share(a, R.id.share_weibo));
		// no client apps installed: WeChat asks for its app, Yixin's error shows nothing
		assertEquals("请安装微信app后再分享", share(a, R.id.share_weixin));
		assertEquals("请安装微信app后再分享", share(a, R.id.share_wxMoments));
		// Without the Yixin app no toast appears, so share() returns null.
		assertNull(share(a, R.id.share_yx));
		assertNull(share(a, R.id.share_yxMoment));
		install("com.tencent.mm");
		install("im.yixin");
		for (int id : new int[] {R.id.share_weixin, R.id.share_wxMoments, R.id.share_yx, R.id.share_yxMoment}) {
			assertEquals("分享成功", share(a, id));
		}
		System.setProperty("nx5syz.shareCancel", "true");
		try {
			assertEquals("取消分享", share(a, R.id.share_weibo));
		} finally {
			System.clearProperty("nx5syz.shareCancel");
		}
	}

	private static String share(Activity a, int id) {
		// Resetting first means a null result shows this click gave no toast, not that an older
		// toast was missed.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void install(String pkg) {
		// Only the package name is filled in, in both the PackageInfo and its ApplicationInfo.
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}
}
