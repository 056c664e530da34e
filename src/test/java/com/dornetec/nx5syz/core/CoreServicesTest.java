/*
 * Calls the service layer and two helpers directly, with no screens, and checks what they return
 * against the inherited server and its records. Each service call runs inside inBackground, which
 * hands back whatever its block returns. The cases cover UserService's saved login,
 * NoticeService's paged list and details, and CommService's publishing, weather fallback,
 * parameter cache and award applications. UnZiper and GsonHttpResponseHandler are then tested on
 * their own.
 */
package com.dornetec.nx5syz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.util.GsonHttpResponseHandler;
import com.dornetec.nx5syz.comm.util.UnZiper;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseCommParamVo.CommParamVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo.WeatherVo;
import com.dornetec.nx5syz.vo.notice.BaseIssueNoticeQrVo;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The service layer against the server stand-in. */
public class CoreServicesTest extends AppTestBase {

	@Test
	public void loginIsSavedAndReadBack() throws Exception {
		inBackground(() -> {
			// A wrong password is refused before the real login is made.
			assertFalse(BaseLoginVo.isRequestOK(UserService.doLogin("13800000000", "wrong")));
			BaseLoginVo bVo = UserService.doLogin("13800000000", "123456");
			assertEquals(0, bVo.getiResult());
			LoginVo vo = bVo.getData();
			// The password is put on the vo before saving, and loadLoginState gives it back.
			vo.setPwd("123456");
			MainApp.saveLogin(vo);
			// Dropping the in-memory login makes loadLoginState read what saveLogin stored.
			MainApp.setLogin(null);

			LoginVo saved = UserService.loadLoginState();
			assertEquals("13800000000", saved.getUserAccount());
			assertEquals("123456", saved.getPwd());
			assertEquals("锦绣花园", saved.getDefaultCourt().getCourtName());

			// After clearLoginState nothing is loaded and the app no longer counts as logged in.
			UserService.clearLoginState();
			assertNull(UserService.loadLoginState());
			assertFalse(MainApp.isLogin());
			return null;
		});
	}

	@Test
	public void guestListsPostsOfOneKind() throws Exception {
		inBackground(() -> {
			List<NoticeVo> list = NoticeService.getNoticeList(1, "1");
			assertFalse(list.isEmpty());
			assertTrue(list.size() <= 7);
			// Page 1 holds at most seven posts, and each listed post must also open as a detail.
			for (NoticeVo n : list) {
				assertNotNull(NoticeService.getNoticeDetail(n.getNoticeId()));
			}
			return null;
		});
	}

	/**
	 * Native graphics make Bitmap.compress write real image bytes, which the upload and the
	 * download check need.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishWithOneImage() throws Exception {
		inBackground(() -> {
			File img = new File(MainApp.getTempDir(), "photo.png");
			// The temp folder may not exist yet.
			img.getParentFile().mkdirs();
			Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(0xff3366cc);
			try (FileOutputStream out = new FileOutputStream(img)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			BaseIssueNoticeQrVo vo = CommService.doIssueShuobaQr("13800000000", "101", "2", "", "楼下花开了",
					new String[] {img.getPath()}, MainApp.getTempDir().getPath());
			assertNotNull(vo);

			// The post's text finds it by search, and its detail lists exactly one photo.
			List<NoticeVo> found = CommService.searchShuoba("楼下花开了", "1");
			assertEquals(1, found.size());
			NoticeDetailVo detail = NoticeService.getNoticeDetail(found.get(0).getNoticeId());
			assertEquals(1, detail.getNoticePhoto().size());
			// The photo is fetched from its URL; 0xff 0xd8 is the JPEG start-of-image marker, so
			// the served file is a JPEG though a PNG was uploaded.
			try (InputStream in = new URL(detail.getNoticePhoto().get(0)).openStream()) {
				byte[] head = new byte[3];
				assertEquals(3, in.read(head));
				assertEquals((byte) 0xff, head[0]);
				assertEquals((byte) 0xd8, head[1]);
			}
			return null;
		});
	}

	@Test
	public void weatherFallsBackToItsCachedRow() throws Exception {
		// the app's start-up asks for the located city's weather too: let it finish writing its row first
		final WeatherVo[] startUp = new WeatherVo[1];
		// An otto subscriber on the app's bus catches the start-up weather event; once it arrives,
		// that request has written its row.
		EventBusProvider.register(new Object() {
			@Subscribe
			public void onWeather(WeatherVo w) {
				startUp[0] = w;
			}
		});
		waitFor(() -> startUp[0] != null);
		inBackground(() -> {
			WeatherVo fresh = CommService.searchCityWeather("南京市");
			assertEquals("南京市", fresh.getCity());
			// A city with no weather falls back to the cached row, which is the 南京市 one the fresh
			// request just wrote.
			WeatherVo cached = CommService.searchCityWeather("没有天气的城市");
			assertEquals("南京市", cached.getCity());
			assertEquals(fresh.getWeather(), cached.getWeather());
			return null;
		});
	}

	@Test
	public void commonParamsAreCachedAfterTheFirstRequest() throws Exception {
		inBackground(() -> {
			List<CommParamVo> first = CommService.getCommonParamList("PHONE_KIND");
			assertFalse(first.isEmpty());
			// serverDown runs the call while the server cannot be reached, so the same list must
			// come from the cache.
			List<CommParamVo> again = serverDown(() -> CommService.getCommonParamList("PHONE_KIND"));
			assertEquals(first.size(), again.size());
			assertEquals(first.get(0).getParamName(), again.get(0).getParamName());
			// the cached list is of its own type only: the server has no parameters of this one
			assertTrue(CommService.getCommonParamList("OTHER_KIND").isEmpty());
			return null;
		});
	}

	@Test
	public void anAwardApplicationReachesTheServer() throws Exception {
		// The new record sits right after those present before the call, whatever was recorded
		// earlier.
		int before = server.records().size();
		BaseVo vo = inBackground(() -> CommService.applyAward("13800000000", "1", "10", "13800000000", "王", "210000", "梅园新村1号"));
		assertEquals(0, vo.getiResult());
		assertEquals("申请奖项", server.records().get(before).get("kind"));
	}

	@Test
	public void unzipMakesMissingFoldersAndReportsACancel() throws Exception {
		File zip = new File(MainApp.getTempDir(), "t.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("docs/a.txt")); // no entry of its own for docs/
			out.write("甲".getBytes("UTF-8"));
			out.closeEntry();
		}
		File dest = new File(MainApp.getTempDir(), "unzipped");
		// hasSpace is answered true so the free-space check does not depend on the machine running
		// the test.
		UnZiper unZiper = new UnZiper() {
			@Override public boolean hasSpace(String path, long fileSize) { return true; }
		};
		// docs/ has no entry of its own, yet unzip creates the folder for a.txt.
		assertEquals(UnZiper.State.OK, unZiper.unzip(zip, dest.getPath()));
		assertEquals("甲", new String(java.nio.file.Files.readAllBytes(new File(dest, "docs/a.txt").toPath()), "UTF-8"));
		// the file is there now: an answer of cancel for the last entry is a cancel, not OK
		unZiper.onFileExistListener = f -> UnZiper.OnFileExist.CANCLE;
		assertEquals(UnZiper.State.CANCLE, unZiper.unzip(zip, dest.getPath()));
	}

	@Test
	public void aReplyThatIsNoJsonIsOnlyAFailure() {
		List<String> calls = new ArrayList<String>();
		// Only the three-argument onSuccess and onFailure are overridden, to record which one
		// fires.
		GsonHttpResponseHandler<BaseVo> h = new GsonHttpResponseHandler<BaseVo>(BaseVo.class) {
			@Override public void onSuccess(int statusCode, String content, BaseVo response) { calls.add("success"); }
			@Override public void onFailure(String content) { calls.add(content); }
		};
		// The two-argument onSuccess parses the body; a body that is not JSON reaches only
		// onFailure, with 网络异常, and never the success callback.
		h.onSuccess(200, "<html>502 Bad Gateway</html>");
		assertEquals(Arrays.asList("网络异常"), calls);
	}
}
