/*
 * Exercises the personal tab of the home screen and the screens it opens, reusing LoginTest's
 * helpers for tabs and texts and RegisterTest's helpers for accounts and community choice. Most
 * tests start from newAccount(freshPhone(), "1111"), open the home screen through
 * LoginTest.launchHome, and keep the personal tab in the static field me. After each action they
 * wait for the view to change, then log in again through fromServer to check what the server kept.
 * Local state is compared too: MainApp's login, the copy that UserService stores, static AccountVo
 * fields, and the push tags read from PushManager.
 */
package com.dornetec.nx5syz.account;

import static com.dornetec.nx5syz.account.LoginTest.backHome;
import static com.dornetec.nx5syz.account.LoginTest.shown;
import static com.dornetec.nx5syz.account.LoginTest.tab;
import static com.dornetec.nx5syz.account.LoginTest.text;
import static com.dornetec.nx5syz.account.LoginTest.type;
import static com.dornetec.nx5syz.account.RegisterTest.chooseCourt;
import static com.dornetec.nx5syz.account.RegisterTest.clickRow;
import static com.dornetec.nx5syz.account.RegisterTest.follow;
import static com.dornetec.nx5syz.account.RegisterTest.freshPhone;
import static com.dornetec.nx5syz.account.RegisterTest.newAccount;
import static com.dornetec.nx5syz.account.RegisterTest.searchCourts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.baidu.android.pushservice.PushManager;
import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.baidu.BaiduService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.hotsort.HotSortAct_;
import com.dornetec.nx5syz.view.newaccount.SelectCommunityAct_;
import com.dornetec.nx5syz.view.oneself.ChangeNameAct_;
import com.dornetec.nx5syz.view.oneself.ChangePwdAct_;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.hotsort.HotSortVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs 5 to 10: the personal page, nickname, password, head photo, hidden nickname, communities, ranking. */
public class MyPageTest extends AppTestBase {

	/**
	 * Shared with the waitFor lambdas; it is set by myPage or directly and read until the next
	 * time it is set.
	 */
	static View me;

	/** Opens the home screen (the session already set) on the personal tab. */
	static Activity myPage() throws Exception {
		// A login must already be in place, through newAccount or login, for the tab to show a
		// user.
		Activity home = LoginTest.launchHome();
		me = tab(home, 1);
		return home;
	}

	static LoginVo fromServer(String phone, String pwd) throws Exception {
		// Runs a fresh login through the service via inBackground and returns its data; the tests
		// use it to read back what the server stored.
		return inBackground(() -> UserService.doLogin(phone, pwd).getData());
	}

	static List<String> courts(LoginVo vo) {
		List<String> l = new ArrayList<String>();
		// Keeps the order of the court array, so the equality checks also compare order, and
		// get(0) is the first community listed.
		for (CourtVo c : vo.getCourtArray()) l.add(c.getCourtName());
		return l;
	}

	static android.app.Application app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	static Bitmap bitmap() {
		// A 40 by 40 bitmap filled with one opaque colour, enough to write a PNG file and to pass
		// as a "data" extra.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3399cc);
		return b;
	}

	@Test
	public void headerIsRefreshedFromTheServer() throws Exception {
		newAccount(freshPhone(), "1111");
		Activity home = LoginTest.launchHome();
		MainApp.getLogin().setUserCredit("99");
		MainApp.getLogin().setUserLevel("9");
		me = tab(home, 1);
		assertEquals("新邻居", text(me, R.id.usernameTV));
		waitFor(() -> "0".equals(text(me, R.id.jingyanTV)));
		assertEquals("1", text(me, R.id.levelTV));
		assertEquals("0", text(me, R.id.tvRxzs));
		assertEquals("锦绣花园", text(me, R.id.xiaoqu1TV));
		// With one community, the second slot is hidden and the add row is shown.
		assertFalse(shown(me, R.id.xiaoqu2RL));
		assertTrue(shown(me, R.id.addXiaoquRL));
	}

	@Test
	public void hotRankingFromTheHeader() throws Exception {
		login("13800000000", "123456");
		Activity home = myPage();
		me.findViewById(R.id.ll_sort_list).performClick();
		Activity hot = follow(home, HotSortAct_.class);
		ListView lv = ((PullToRefreshListView) hot.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
		int first = 0;
		while (!(lv.getAdapter().getItem(first) instanceof HotSortVo)) first++;
		// A null convertView makes the adapter inflate a fresh row for that position.
		View row = lv.getAdapter().getView(first, null, lv);
		assertEquals("1", text(row, R.id.tv_num));
		assertTrue(text(row, R.id.tv_level).endsWith("级业主"));
		List<String> names = new ArrayList<String>();
		for (int i = first; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof HotSortVo) names.add(((HotSortVo) lv.getAdapter().getItem(i)).getNickname());
		// containsAll ignores order and any other names, so only the presence of both nicknames is
		// checked.
		assertTrue(names.containsAll(java.util.Arrays.asList("物业小李", "老王")));
	}

	@Test
	public void changeNickname() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		Activity home = myPage();
		me.findViewById(R.id.changeusernameRL).performClick();
		Activity act = follow(home, ChangeNameAct_.class);
		assertEquals("新邻居", text(act.getWindow().getDecorView(), R.id.newNkName));
		type(act, R.id.newNkName, "");
		act.findViewById(R.id.submitBtn).performClick();
		assertEquals("请完整的输入信息", ShadowToast.getTextOfLatestToast());
		type(act, R.id.newNkName, "老邻居");
		act.findViewById(R.id.submitBtn).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(act.isFinishing());
		backHome();
		assertEquals("老邻居", text(me, R.id.usernameTV));
		assertEquals("老邻居", fromServer(phone, "1111").getNickname());
	}

	@Test
	public void changePassword() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		Activity home = myPage();
		me.findViewById(R.id.actionChangePwd).performClick();
		Activity act = follow(home, ChangePwdAct_.class);
		View submit = act.findViewById(R.id.submitBtn);
		submit.performClick();
		assertEquals("请完整的输入信息", ShadowToast.getTextOfLatestToast());
		type(act, R.id.oldPwdET, "9999");
		type(act, R.id.newPwdET, "abc");
		type(act, R.id.newPwdET2, "abd");
		submit.performClick();
		assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
		type(act, R.id.newPwdET2, "abc");
		submit.performClick();
		assertEquals("新密码不能小于4个字", ShadowToast.getTextOfLatestToast());
		type(act, R.id.newPwdET, "abcd");
		type(act, R.id.newPwdET2, "abcd");
		submit.performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(act.isFinishing());
		type(act, R.id.oldPwdET, "1111");
		submit.performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(act.isFinishing());
		assertEquals(phone, fromServer(phone, "abcd").getUserAccount());
	}

	/**
	 * The gallery path is followed through crop and upload to the stored URL and the new drawable.
	 * The camera path is followed only as far as the crop it starts.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void headPhotoFromTheGalleryAndTheCamera() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		Activity home = myPage();
		ImageView head = (ImageView) me.findViewById(R.id.headIV);
		Drawable before = head.getDrawable();
		head.performClick();
		// Item 0 of the dialog leads to the gallery and item 1 to the camera, as the intents
		// started below show.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		File img = File.createTempFile("head", ".png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The gallery result carries the file's Uri, and the screen must answer with a crop
		// request on that same Uri.
		shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(Uri.fromFile(img), crop.intent.getData());
		// The crop result carries the bitmap under "data"; the test then waits until MainApp's
		// login has a non-empty head photo URL.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		waitFor(() -> MainApp.getLogin().getHeadPhoto() != null && !MainApp.getLogin().getHeadPhoto().isEmpty());
		String url = MainApp.getLogin().getHeadPhoto();
		assertTrue(url.startsWith("http://127.0.0.1:" + server.port() + "/files/"));
		assertEquals(url, AccountVo.headPhoto);
		assertEquals(url, fromServer(phone, "1111").getHeadPhoto());
		// Identity comparison, so any new Drawable set on the ImageView counts as the photo having
		// loaded.
		waitFor(() -> head.getDrawable() != before);

		// the camera's picture is saved to a file and goes to the same crop
		me.findViewById(R.id.headIV).performClick();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result holds only a bitmap extra, so the crop must be given a file the screen
		// wrote from it, and that file must not be empty.
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
		crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertTrue(new File(crop.intent.getData().getPath()).length() > 0);
	}

	@Test
	public void hideNickname() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		myPage();
		ToggleButton toggle = (ToggleButton) me.findViewById(R.id.btnHiddenNickName);
		assertFalse(toggle.isChecked());
		toggle.performClick();
		waitFor(() -> "Y".equals(UserService.loadLoginState().getShowFlag()));
		assertTrue(AccountVo.flgHiddenNickName);
		assertEquals("Y", fromServer(phone, "1111").getShowFlag());
		toggle.performClick();
		waitFor(() -> "N".equals(UserService.loadLoginState().getShowFlag()));
		assertEquals("N", fromServer(phone, "1111").getShowFlag());
	}

	@Test
	public void addAndRemoveCommunities() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		Activity home = myPage();
		// Waits until AccountVo.bdCourtVoList is set before the first add is tried.
		waitFor(() -> AccountVo.bdCourtVoList != null);
		// Removes push tag "102" first, so the later contains check depends on the add.
		PushManager.delTags(app(), java.util.Arrays.asList("102"));

		// from the nearby list: one already bound is refused by the server, a new one is added
		me.findViewById(R.id.addXiaoquRL).performClick();
		// "锦绣花园" is already bound, so the server refuses it with a toast and nothing is added.
		chooseCourt(follow(home, SelectCommunityAct_.class), "锦绣花园");
		waitFor(() -> "您已绑定该小区".equals(ShadowToast.getTextOfLatestToast()));
		me.findViewById(R.id.addXiaoquRL).performClick();
		chooseCourt(follow(home, SelectCommunityAct_.class), "梅园新村小区");
		waitFor(() -> "梅园新村小区".equals(text(me, R.id.xiaoqu2TV)));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(PushManager.getTags().contains("102"));

		// by search
		me.findViewById(R.id.addXiaoquRL).performClick();
		Activity near = follow(home, SelectCommunityAct_.class);
		Activity search = searchCourts(near, "清凉");
		chooseCourt(follow(search, SelectCommunityAct_.class), "清凉山庄");
		// Choosing from the search results must close both the search screen and the nearby list
		// beneath it.
		waitFor(() -> shown(me, R.id.xiaoqu3RL));
		assertTrue(near.isFinishing() && search.isFinishing());
		assertEquals("清凉山庄", text(me, R.id.xiaoqu3TV));
		// With three communities the add row is hidden.
		assertFalse(shown(me, R.id.addXiaoquRL));
		// The stored login must list the same communities in the same order as the one in memory.
		assertEquals(courts(MainApp.getLogin()), courts(UserService.loadLoginState()));

		// remove the second
		me.findViewById(R.id.xiaoqu2DelIV).performClick();
		waitFor(() -> !shown(me, R.id.xiaoqu3RL));
		assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
		assertEquals("清凉山庄", text(me, R.id.xiaoqu2TV));
		assertFalse(PushManager.getTags().contains("102"));
		assertEquals(java.util.Arrays.asList("锦绣花园", "清凉山庄"), courts(fromServer(phone, "1111")));
		assertEquals(courts(MainApp.getLogin()), courts(UserService.loadLoginState()));
	}

	@Test
	public void switchCommunityHereAndOnTheHomeTab() throws Exception {
		String phone = freshPhone();
		newAccount(phone, "1111");
		// Binds the first entry that BaiduService returns for "梅园" in "南京市".
		inBackground(() -> UserService.doCourtBand(app(), BaiduService.getBdCourtByCity("梅园", "南京市").get(0)));
		login(phone, "1111");
		Activity home = myPage();
		me.findViewById(R.id.xiaoqu2TV).performClick();
		waitFor(() -> "梅园新村小区".equals(text(me, R.id.xiaoqu1TV)));
		assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
		assertEquals("梅园新村小区", courts(fromServer(phone, "1111")).get(0));
		assertEquals("梅园新村小区", courts(UserService.loadLoginState()).get(0));

		View page = tab(home, 0);
		assertEquals("梅园新村小区", text(page, R.id.courtTV));
		page.findViewById(R.id.courtV).performClick();
		// The picker is a PopupWindow whose content view is a ListView; assertTrue fails when
		// clickRow reports false for that name.
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertTrue(clickRow((ListView) popup, "锦绣花园"));
		waitFor(() -> "锦绣花园".equals(text(page, R.id.courtTV)));
		assertEquals("锦绣花园", courts(fromServer(phone, "1111")).get(0));
	}
}
