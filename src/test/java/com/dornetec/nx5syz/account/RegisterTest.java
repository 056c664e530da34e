/*
 * Drives sign-up and password reset screen by screen under Robolectric, checking each screen's
 * toasts and the account the app ends up logged in as. A flow starts with a click; follow then
 * waits for the intent that click started, checks its class and builds that screen, so each step
 * runs against the screen the previous one opened. listIn, clickRow, pick and chooseCourt reach
 * rows of list dialogs and of the community list, while captcha and passwords fill the two forms.
 * The SMS code comes from the inherited server's lastSmsCode, so a code must be sent before it is
 * read. newAccount sets up an existing account through UserService alone, for the reset flow.
 */
package com.dornetec.nx5syz.account;

import static com.dornetec.nx5syz.account.LoginTest.shown;
import static com.dornetec.nx5syz.account.LoginTest.tab;
import static com.dornetec.nx5syz.account.LoginTest.text;
import static com.dornetec.nx5syz.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.PopupList;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct_;
import com.dornetec.nx5syz.view.newaccount.CaptchaAct_;
import com.dornetec.nx5syz.view.newaccount.SearchCommunityAct_;
import com.dornetec.nx5syz.view.newaccount.SelectCommunityAct_;
import com.dornetec.nx5syz.view.newaccount.SetPwdAct_;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo.BdCourtVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Jobs 3 and 4: register, reset password. */
public class RegisterTest extends AppTestBase {

	/**
	 * Eleven digits: the four-digit prefix plus a random 0 to 9,999,999 padded to seven places, so
	 * nextInt returning 4821 gives 15840004821.
	 */
	static String freshPhone() {
		return "1584" + String.format("%07d", new Random().nextInt(10000000));
	}

	/** Registers a number bound to 锦绣花园 through UserService and logs it in as LoginFrgmt does. */
	static LoginVo newAccount(String phone, String pwd) throws Exception {
		// The service calls run as one inBackground block, which returns null because the block
		// has to yield a value and nothing here uses it.
		inBackground(() -> {
			// sendPncode comes first so that the server holds an SMS code for this phone for
			// lastSmsCode to pass to doUserRegin; an iResult of 0 is the success the registration
			// must report.
			UserService.sendPncode(phone);
			assertEquals(0, UserService.doUserRegin(RuntimeEnvironment.getApplication(), phone, "新邻居", pwd,
					server.lastSmsCode(phone), "江苏省", "南京市", "玄武区", "锦绣花园", "北京东路68号",
					"b7a1c0e2d3f4a5b6c7d8e9f0", "", "").getiResult());
			return null;
		});
		// The new account is then logged in through the base class's login, whose LoginVo is
		// returned.
		return login(phone, pwd);
	}

	/** Builds the screen that the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
		// A one-element array lets the polling lambda store the intent, since a captured local
		// cannot be reassigned.
		final Intent[] next = new Intent[1];
		// Polls until from has started a screen; getNextStartedActivity hands each started intent
		// out only once, so a second follow on the same screen needs a second start.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// setup() takes the new screen through create, start and resume with the intent it was
		// started with.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/**
	 * Depth-first search of the view tree: the view itself, then each child in order; the first
	 * ListView found wins and null means there is none.
	 */
	static ListView listIn(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = listIn(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	/** Clicks the row of the list whose item is the given one (a name, or a court of that name). */
	static boolean clickRow(ListView lv, String name) {
		// A null adapter or zero rows gives false, which lets chooseCourt's waitFor keep polling
		// until the rows have loaded.
		Adapter a = lv.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Courts and popup items are compared by their names, any other item as it is;
			// name.equals never matches a null item.
			if (o instanceof BdCourtVo) o = ((BdCourtVo) o).getName();
			if (o instanceof PopupList.Item) o = ((PopupList.Item) o).getName();
			if (name.equals(o)) {
				// The row is built fresh by getView and clicked itself, so this reaches a click
				// listener on the row view, not the list's item-click listener.
				a.getView(i, null, lv).performClick();
				return true;
			}
		}
		return false;
	}

	/** Picks an item of the list dialog shown last. */
	static void pick(String item) {
		// assertTrue fails the test when the latest dialog's first list has no such item.
		assertTrue(clickRow(listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()), item));
	}

	/** Clicks a court of the community list, then the dialog's confirm button. */
	static void chooseCourt(Activity select, String name) throws Exception {
		// The pull-to-refresh widget wraps the real ListView whose adapter holds the courts.
		ListView lv = ((PullToRefreshListView) select.findViewById(R.id.listview)).getRefreshableView();
		// Retries until the rows have loaded and the named one has been clicked; that click brings
		// up a dialog that still needs confirming.
		waitFor(() -> clickRow(lv, name));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
	}

	/** From the nearby list, searches 江苏省 南京市 for the keyword; returns the search screen. */
	static SearchCommunityAct_ searchCourts(Activity near, String keyword) throws Exception {
		near.findViewById(R.id.searchCommunityBtn).performClick();
		SearchCommunityAct_ search = follow(near, SearchCommunityAct_.class);
		// The search needs a province and a city as well as the keyword; with a keyword alone it
		// only shows a toast, as codePasswordAndSearchRules checks.
		search.findViewById(R.id.provinceLL).performClick();
		pick("江苏省");
		search.findViewById(R.id.cityLL).performClick();
		pick("南京市");
		type(search, R.id.keyWordET, keyword);
		// The search opens a new community list holding the results, which the caller follows.
		search.findViewById(R.id.searchBtn).performClick();
		return search;
	}

	static void captcha(CaptchaAct_ cap, String phone) throws Exception {
		cap.findViewById(R.id.getCaptcha_btn).performClick();
		// The click sends the code; polling until the server holds it for this phone makes sure
		// the code typed is the one just sent.
		waitFor(() -> server.lastSmsCode(phone) != null);
		type(cap, R.id.captcha_et, server.lastSmsCode(phone));
		cap.findViewById(R.id.submit_btn).performClick();
	}

	static void passwords(Activity a, String pwd, String again) {
		// Fills password and confirmation, then clicks next; the screen's own checks decide what
		// follows, so callers read the toast or follow the next screen.
		type(a, R.id.pwdTV, pwd);
		type(a, R.id.pwdConfirmTV, again);
		a.findViewById(R.id.resetpwd_next_step).performClick();
	}

	@Test
	public void registerFromThePersonalTabThenAddACommunityThere() throws Exception {
		// tab(home, 1) is the personal tab; its view is kept and read again after the home screen
		// comes back.
		Activity home = LoginTest.launchHome();
		View me = tab(home, 1);
		me.findViewById(R.id.newaccountBtn).performClick();
		AddNumberAct_ add = follow(home, AddNumberAct_.class);
		String phone = freshPhone();
		type(add, R.id.numberET, phone);
		add.findViewById(R.id.agreement_tv).performClick();
		// The terms dialog fills its text asynchronously, so it is closed only once content_tv is
		// no longer empty.
		Dialog terms = ShadowDialog.getLatestDialog();
		waitFor(() -> !text(terms.getWindow().getDecorView(), R.id.content_tv).isEmpty());
		terms.findViewById(R.id.btnOk).performClick();
		// Ticking the box is required: without it next does nothing, as phoneNumberRules shows.
		add.findViewById(R.id.agree_cb).performClick();
		add.findViewById(R.id.next_btn).performClick();

		CaptchaAct_ cap = follow(add, CaptchaAct_.class);
		captcha(cap, phone);
		SetPwdAct_ set = follow(cap, SetPwdAct_.class);
		type(set, R.id.unameTV, "梅园新人");
		passwords(set, "abcd", "abcd");

		SelectCommunityAct_ near = follow(set, SelectCommunityAct_.class);
		// The nearby list gives way to a keyword search, which opens a second community list with
		// the results.
		SearchCommunityAct_ search = searchCourts(near, "梅园");
		SelectCommunityAct_ found = follow(search, SelectCommunityAct_.class);
		chooseCourt(found, "梅园新村小区");

		// the manifest keeps one home: it comes back with the new login and the sign-up screens close
		Intent again = nextStarted(found);
		// Checked through the package manager's ActivityInfo for the started component: it must be
		// the home screen, declared single-task.
		ActivityInfo info = home.getPackageManager().getActivityInfo(again.getComponent(), 0);
		assertEquals(HomePageAct_.class.getName(), info.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
		// The test finishes the sign-up screens itself and hands the intent to the existing home
		// through newIntent, which is what a single-task launch does on a device.
		for (Activity a : new Activity[] {found, search, near, set, cap, add}) a.finish();
		LoginTest.homeCtrl.newIntent(again);
		LoginTest.backHome();
		// Login, stored password and personal tab must now all show the new account.
		assertEquals(phone, MainApp.getLogin().getUserAccount());
		assertEquals("abcd", UserService.loadLoginState().getPwd());
		assertEquals("梅园新人", text(me, R.id.usernameTV));
		// The court name arrives asynchronously, so this line polls rather than asserts.
		waitFor(() -> "梅园新村小区".equals(text(me, R.id.xiaoqu1TV)));

		// a community added there is bound once
		waitFor(() -> AccountVo.bdCourtVoList != null);
		// The add button is clicked only once the account's court list has loaded; it starts a
		// community list from home.
		me.findViewById(R.id.addXiaoquRL).performClick();
		chooseCourt(follow(home, SelectCommunityAct_.class), "锦绣花园");
		waitFor(() -> "锦绣花园".equals(text(me, R.id.xiaoqu2TV)));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The server's own record lists both courts in the order they were bound, and the home tab
		// still shows the first one as the default.
		assertEquals(java.util.Arrays.asList("梅园新村小区", "锦绣花园"), MyPageTest.courts(MyPageTest.fromServer(phone, "abcd")));
		assertEquals("梅园新村小区", text(tab(home, 0), R.id.courtTV));
	}

	@Test
	public void phoneNumberRules() throws Exception {
		// extraMode 1 is the sign-up path, with the terms checkbox; extraMode 2 below is the reset
		// path, without it.
		Activity add = Robolectric.buildActivity(AddNumberAct_.class,
				new Intent().putExtra("extraMode", 1)).setup().get();
		View next = add.findViewById(R.id.next_btn);
		type(add, R.id.numberET, "13800000000");
		next.performClick(); // the terms are not accepted yet
		// No toast at all: next is ignored until the terms are accepted.
		assertNull(ShadowToast.getLatestToast());
		add.findViewById(R.id.agree_cb).performClick();
		// A lone space counts as empty, so the number is trimmed before the checks.
		type(add, R.id.numberET, " ");
		next.performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		// Eleven digits are not enough: this prefix is refused with a toast at once.
		type(add, R.id.numberET, "15412345678");
		next.performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		type(add, R.id.numberET, "13800000000");
		next.performClick();
		// 13800000000 is already registered; that answer comes from the server, so the toast is
		// awaited, and no next screen is started.
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(add).getNextStartedActivity());

		Activity reset = Robolectric.buildActivity(AddNumberAct_.class,
				new Intent().putExtra("extraMode", 2)).setup().get();
		// In reset mode the terms block is hidden and the check is reversed: a number that is not
		// registered is refused.
		assertFalse(shown(reset.getWindow().getDecorView(), R.id.agreementL));
		type(reset, R.id.numberET, freshPhone());
		reset.findViewById(R.id.next_btn).performClick();
		waitFor(() -> "该手机号未登记".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(reset).getNextStartedActivity());
	}

	@Test
	public void codePasswordAndSearchRules() throws Exception {
		String phone = freshPhone();
		Activity cap = Robolectric.buildActivity(CaptchaAct_.class,
				new Intent().putExtra("callnumber", phone).putExtra("extraMode", 1)).setup().get();
		View submit = cap.findViewById(R.id.submit_btn);
		submit.performClick(); // no code typed
		// No code was sent for this fresh phone, so 0000 is rejected once the server has answered.
		type(cap, R.id.captcha_et, "0000");
		submit.performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(cap).getNextStartedActivity());

		Activity set = Robolectric.buildActivity(SetPwdAct_.class, new Intent().putExtra("callnumber", phone)
				.putExtra("smscode", "1234").putExtra("extraMode", 1)).setup().get();
		// The nickname is checked before the passwords, so matching passwords still fail while it
		// is empty.
		passwords(set, "abcd", "abcd");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(set, R.id.unameTV, "某人");
		// Blank passwords, then a mismatch, are refused in turn; none of the three checks starts a
		// screen.
		passwords(set, " ", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		passwords(set, "abcd", "abce");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(set).getNextStartedActivity());

		Activity search = Robolectric.buildActivity(SearchCommunityAct_.class).setup().get();
		// Without a keyword the search asks for one first; with one, it still needs a province and
		// a city.
		search.findViewById(R.id.searchBtn).performClick();
		assertEquals("请输入查询关键字", ShadowToast.getTextOfLatestToast());
		type(search, R.id.keyWordET, "花园");
		search.findViewById(R.id.searchBtn).performClick();
		assertEquals("请选择省和城市", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		String phone = freshPhone();
		// An account with password 1111 is made and then logged out, so the login screen opens as
		// a guest.
		newAccount(phone, "1111");
		MainApp.setLogin(null);
		Activity login = Robolectric.buildActivity(LoginAct_.class).setup().get();
		login.findViewById(R.id.forget_pswd_tv).performClick();
		AddNumberAct_ add = follow(login, AddNumberAct_.class);
		type(add, R.id.numberET, phone);
		add.findViewById(R.id.next_btn).performClick();
		CaptchaAct_ cap = follow(add, CaptchaAct_.class);
		captcha(cap, phone);
		SetPwdAct_ set = follow(cap, SetPwdAct_.class);
		// Reset mode hides the nickname row; only the passwords are asked for.
		assertFalse(shown(set.getWindow().getDecorView(), R.id.unameL));
		passwords(set, "2222", "2222");
		// On success the password screen finishes, and the number and code screens before it
		// finish too.
		waitFor(set::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing() && cap.isFinishing());

		// The first login screen is still open: logging in on it with the new password must
		// succeed and close it.
		type(login, R.id.login_uname_et, phone);
		type(login, R.id.login_pswd_et, "2222");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		assertEquals(phone, MainApp.getLogin().getUserAccount());
	}
}
