/*
 * Runs the same list, search, detail and publish flows for two kinds of posts whose screens mirror
 * each other; a subclass supplies its tile, infoType, screen package, detail bar ids, seed texts,
 * publish route and extra form fields through the abstract methods. Each flow opens the launcher,
 * clicks the kind's tile and builds every screen the previous one started, keeping its controller
 * in opened so controller() can pause and resume a screen and finishScreens can finish them all
 * after each test. Rows are read from the list adapters, the detail's head from the second list
 * header, and popups from the window manager's views, newest window first. Login state,
 * AccountVo.locCity and the latest toast or dialog are shared, so a flow sets them before the
 * click that reads them.
 */
package com.dornetec.nx5syz.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.MyGallery;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.tipoff.TipOffAct_;
import com.dornetec.nx5syz.vo.notice.NoticeDetailReplyVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The 优惠 and 二手 jobs run through twin screens: each subclass names its own, the flows are here.
 * Seed: 13800000000 in 锦绣花园 (101, 玄武区), 13700000000 in 清凉山庄 (103, 鼓楼区), all in 南京市.
 */
public abstract class DealsTest extends AppTestBase {

	/** Home tile that opens the list. */
	abstract int tile();

	/** infoType of the kind: "3" or "4". */
	abstract String kind();

	/** Package of the kind's screens under view/. */
	abstract String pkg();

	/** Detail bar: like, comment, share, report. */
	abstract int[] bar();

	/** Seed post in 锦绣花园 with one photo; its head texts, the phone last. */
	abstract List<String> seedHead();

	/** Publishes a post of the kind through CommService; returns its id. */
	abstract String issue(String account, String court, String title, String... images) throws Exception;

	/** The view of the list screen that opens the publish form. */
	abstract int publishOpener();

	/** Fills what only this kind's form has; returns the head texts it adds to the detail. */
	List<String> fillExtra(Activity form) {
		// By default nothing extra is filled and the empty list adds no head texts to check.
		return new ArrayList<String>();
	}

	/**
	 * Every controller built through openList or build, in order; controller() can only find
	 * screens kept here.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@After
	public void finishScreens() {
		for (ActivityController<?> c : opened) c.get().finish(); // detail screens leave the bus in finish()
		// Idling the main looper lets the work queued by those finish calls run before the next
		// test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ------------------------------------------------------------------ the jobs

	@Test
	public void listFollowsTheScopePopup() throws Exception {
		Activity list = openList();
		// The default scope is the whole city, so a post from 清凉山庄 is listed.
		assertEquals("全市", text(list, R.id.btn_city));
		assertTrue(courts(list).contains("清凉山庄"));

		list.findViewById(R.id.btn_city).performClick();
		// As a guest the area choice only toasts and starts the login screen.
		shown(R.id.tv_area).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNext(list, LoginAct_.class);

		login("13800000000", "123456");
		// Logged in with the 锦绣花园 account, the nearby choice narrows the list to that court and
		// 梅园新村小区.
		shown(R.id.ll_near_by).performClick();
		waitFor(() -> !courts(list).isEmpty() && !courts(list).contains("清凉山庄"));
		assertTrue(Arrays.asList("锦绣花园", "梅园新村小区").containsAll(courts(list)));
		assertEquals("附近", text(list, R.id.btn_city));

		list.findViewById(R.id.btn_city).performClick();
		// The area choice keeps only the account's own court, labels the button with 小区 and closes
		// the popup, so no window holds tv_area any more.
		shown(R.id.tv_area).performClick();
		waitFor(() -> new HashSet<String>(courts(list)).equals(Collections.singleton("锦绣花园")));
		assertTrue(text(list, R.id.btn_city).startsWith("小区"));
		assertNull(shown(R.id.tv_area));
	}

	@Test
	public void listPagesAndShowsEmptyState() throws Exception {
		// Posts on the first two pages are counted and topped up to eight, so more than one page
		// of seven exists; with five already there, 翻页5 to 翻页7 are issued.
		int n = inBackground(() -> NoticeService.getNoticeList(1, kind()).size() + NoticeService.getNoticeList(2, kind()).size());
		for (; n < 8; n++) issue("13700000000", "103", "翻页" + n);
		Activity list = openList();
		List<NoticeVo> page1 = rows(list);
		assertEquals(7, page1.size());
		// The next page is appended, and none of its posts repeat an id from page 1.
		pullUp(list);
		waitFor(() -> rows(list).size() > 7);
		for (NoticeVo v : DealsTest.<NoticeVo>rows(list).subList(7, rows(list).size())) assertFalse(ids(page1).contains(v.getNoticeId()));

		AccountVo.locCity = "上海市"; // the phone is elsewhere: no posts there
		list.findViewById(R.id.btn_city).performClick();
		// The city choice now asks for 上海市 posts and gets none, so the no-data view replaces the
		// list and the hint shows in one of the windows.
		shown(R.id.tv_city).performClick();
		waitFor(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.content_list_frgmt).getVisibility());
		assertTrue(windowTexts().contains("这里还没有信息，点这里换个范围看看"));
		// Opening the scope popup again removes the hint and shows the area choice.
		list.findViewById(R.id.btn_city).performClick();
		assertFalse(windowTexts().contains("这里还没有信息，点这里换个范围看看"));
		assertNotNull(shown(R.id.tv_area));
	}

	@Test
	public void searchFindsOnlyThisKind() throws Exception {
		Activity list = openList();
		// tipTV opens this kind's search screen.
		list.findViewById(R.id.tipTV).performClick();
		Activity search = follow(list);
		assertTrue(search.getClass().getName().startsWith("com.dornetec.nx5syz.view." + pkg() + ".SearchResultAct"));
		String title = seedHead().get(0);
		// The first three characters of the seed title find it, and its row opens this kind's
		// detail screen.
		search(search, title.substring(0, 3));
		waitFor(() -> titles(search).contains(title));
		clickRow(search, titles(search).indexOf(title));
		String detail = shadowOf(search).getNextStartedActivity().getComponent().getClassName();
		assertTrue(detail.startsWith("com.dornetec.nx5syz.view." + pkg() + ".") && detail.endsWith("DetailAct_"));
		// Reset so that the toast awaited next comes from the second search.
		ShadowToast.reset();
		search(search, "停水"); // a notice's word
		waitFor(() -> "未搜索到信息".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows(search).isEmpty());
	}

	@Test
	public void detailShowsThePostAndItsPhoto() throws Exception {
		Activity d = openDetail(openList(), seedHead().get(0));
		View head = head(d);
		assertTrue(texts(head).containsAll(seedHead()));
		assertTrue(texts(head).contains("评论（0）条"));
		// The delete button stays hidden here.
		assertEquals(View.GONE, head.findViewById(R.id.delete_tv).getVisibility());
		ViewGroup photos = (ViewGroup) head.findViewById(R.id.img_selector_frgmt);
		// A single photo is one child of img_selector_frgmt, and clicking it opens MyGallery.
		assertEquals(1, photos.getChildCount());
		photos.getChildAt(0).performClick();
		Intent gallery = assertNext(d, MyGallery.class);
		// Gallery URLs are the server's base URL with its wsyz_server segment replaced by files.
		assertTrue(gallery.getStringArrayListExtra("url").get(0).startsWith(server.baseUrl().replace("wsyz_server", "files")));
		// Pausing and resuming, as on return from the gallery, must not add the photo again.
		controller(d).pause().resume(); // back from the gallery: still one photo
		assertEquals(1, photos.getChildCount());

		String title = "多图" + System.nanoTime(); // two photos go to the image selector
		issue("13800000000", "101", title, picture(d), picture(d));
		Activity d2 = openDetail(openList(), title);
		waitFor(() -> head(d2).findViewById(R.id.imgs_gl) != null);
		ViewGroup grid = (ViewGroup) head(d2).findViewById(R.id.imgs_gl);
		// Both photos are in the grid, and the second one opens the gallery at index 1 with both
		// URLs.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).performClick();
		gallery = assertNext(d2, MyGallery.class);
		assertEquals(2, gallery.getStringArrayListExtra("url").size());
		assertEquals(1, gallery.getIntExtra("currentIndex", -1));
	}

	@Test
	public void callLikeAndShare() throws Exception {
		Activity d = openDetail(openList(), seedHead().get(0));
		// The seed's phone is the last of its head texts; clicking it starts ACTION_CALL with a
		// tel: URI.
		String phone = seedHead().get(seedHead().size() - 1);
		head(d).findViewById(R.id.tvPhone).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());

		// The like count is the tv text inside the first bar button.
		int before = Integer.parseInt(text(d.findViewById(bar()[0]), R.id.tv));
		d.findViewById(bar()[0]).performClick();
		waitFor(() -> text(d.findViewById(bar()[0]), R.id.tv).equals(String.valueOf(before + 1)));
		d.findViewById(bar()[0]).performClick(); // one like per visit
		// A second click gets about a second of polling to change the count, which must stay one
		// above the start.
		idleAWhile();
		assertEquals(String.valueOf(before + 1), text(d.findViewById(bar()[0]), R.id.tv));

		// Sharing hands the seed title, a loopback image URL and a link carrying infoid= to
		// OnekeyShare.
		d.findViewById(bar()[2]).performClick();
		assertEquals(seedHead().get(0), OnekeyShare.getLastShown().get("title"));
		assertTrue(((String) OnekeyShare.getLastShown().get("imageUrl")).startsWith("http://127.0.0.1:"));
		assertTrue(((String) OnekeyShare.getLastShown().get("url")).contains("infoid="));
	}

	@Test
	public void commentThenDeleteOnlyOwnReply() throws Exception {
		String title = "评论" + System.nanoTime();
		String id = issue("13700000000", "103", title);
		// 13900000000 replies first, so its reply is row 0 and the author's own one row 1.
		assertNotNull(inBackground(() -> NoticeService.sendNoticeComm("13900000000", id, "别人的评论", null)));
		login("13700000000", "111111");
		Activity d = openDetail(openList(), title);
		d.findViewById(bar()[1]).performClick();
		Activity form = follow(d);
		assertTrue(form.getClass().getName().startsWith("com.dornetec.nx5syz.view." + pkg() + ".DiscussFormAct"));
		((TextView) form.findViewById(R.id.contentET)).setText("我的评论");
		form.findViewById(R.id.submit_btn).performClick();
		// The form finishes and the detail reloads to two replies.
		waitFor(() -> form.isFinishing() && rows(d).size() == 2);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking someone else's reply opens no dialog: the latest one is still the same object.
		clickRow(d, 0); // someone else's reply
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		clickRow(d, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定删除此条评论么？", shadowOf(confirm).getMessage());
		// Confirming deletes only the author's reply, on screen and on the server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(d).size() == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("别人的评论", ((NoticeDetailReplyVo) rows(d).get(0)).reportContent);
		assertEquals(1, inBackground(() -> NoticeService.getNoticeDetail(id)).getReplyList().size());
	}

	@Test
	public void reportClosesTheDetail() throws Exception {
		String title = "举报" + System.nanoTime();
		// The post is by 13700000000 and viewed by 13800000000, so no delete button shows.
		issue("13700000000", "101", title);
		login("13800000000", "123456");
		Activity d = openDetail(openList(), title);
		assertEquals(View.GONE, head(d).findViewById(R.id.delete_tv).getVisibility()); // not the author
		d.findViewById(bar()[3]).performClick();
		Activity tipoff = follow(d);
		assertTrue(tipoff instanceof TipOffAct_);
		// Submitting without a report type only toasts; with a type and text, both the report form
		// and the detail close.
		tipoff.findViewById(R.id.tipoff_tv).performClick();
		waitFor(() -> "请选择举报类型".equals(ShadowToast.getTextOfLatestToast()));
		tipoff.findViewById(R.id.cbXuJia).performClick();
		((TextView) tipoff.findViewById(R.id.contentTV)).setText("价格不实");
		tipoff.findViewById(R.id.tipoff_tv).performClick();
		waitFor(() -> tipoff.isFinishing() && d.isFinishing());
		assertEquals("感谢您的举报", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void authorDeletesOwnPost() throws Exception {
		String title = "删除" + System.nanoTime();
		String id = issue("13700000000", "103", title);
		login("13700000000", "111111");
		Activity list = openList();
		Activity d = openDetail(list, title);
		View delete = head(d).findViewById(R.id.delete_tv);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// The confirm dialog appears after a wait, so both its presence and its message are
		// polled.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "真的要删除当前信息吗？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(d::isFinishing);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// The server no longer has the post.
		assertNull(inBackground(() -> NoticeService.getNoticeDetail(id)));
		controller(list).pause().resume(); // back on the list, which reloads
		// The reload must bring rows back without the deleted title.
		waitFor(() -> !rows(list).isEmpty() && !titles(list).contains(title));
	}

	@Test
	public void guestMustLogInToPublishCommentOrReport() throws Exception {
		Activity list = openList();
		// Both publish openers send a guest to login with the same toast; the comment and report
		// bar buttons are checked by guestIsSentToLogin.
		for (int opener : new int[] { R.id.title_action_btn, R.id.btn_publish }) {
			list.findViewById(opener).performClick();
			assertEquals("请登录后再发布通知", ShadowToast.getTextOfLatestToast());
			assertNext(list, LoginAct_.class);
		}
		Activity d = openDetail(list, seedHead().get(0));
		guestIsSentToLogin(d, bar()[1], bar()[3]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishWithPhoneAndImageShowsInTheList() throws Exception {
		// Logged in as 13800000000, so the detail shows 锦绣花园 as the post's court.
		login("13800000000", "123456");
		Activity list = openList();
		list.findViewById(publishOpener()).performClick();
		Activity form = follow(list);
		assertTrue(form.getClass().getName().startsWith("com.dornetec.nx5syz.view." + pkg() + "."));
		String title = "发布" + System.nanoTime();
		((TextView) form.findViewById(R.id.titleET)).setText(title);
		form.findViewById(R.id.title_action_btn).performClick(); // a title alone: no image, no text
		waitFor(() -> "请至少选择一张图片或填写内容".equals(ShadowToast.getTextOfLatestToast()));

		((TextView) form.findViewById(R.id.contentET)).setText("九五折");
		((TextView) form.findViewById(R.id.etPhone)).setText("02580001111");
		// Text, phone and the kind's extras are filled before the photo is added and the form is
		// sent.
		List<String> extra = fillExtra(form);
		addPhoto(form);
		form.findViewById(R.id.title_action_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		controller(list).pause().resume(); // back on the list
		waitFor(() -> titles(list).contains(title));
		Activity d = openDetail(list, title);
		List<String> head = texts(head(d));
		assertTrue(head.containsAll(Arrays.asList(title, "九五折", "02580001111", "锦绣花园")));
		assertTrue(head.containsAll(extra));
		// The one photo shows as one child of img_selector_frgmt.
		assertEquals(1, ((ViewGroup) head(d).findViewById(R.id.img_selector_frgmt)).getChildCount());
	}

	// ------------------------------------------------------------------ helpers

	/** The launcher activity, followed to the home screen, then the kind's tile. */
	Activity openList() throws Exception {
		// launch() comes from the base class; its controller is kept so finishScreens ends it.
		ActivityController<? extends Activity> started = launch();
		opened.add(started);
		Activity home = started.get();
		home.findViewById(tile()).performClick();
		Activity list = follow(home);
		// Loading is asynchronous: the list is ready once it has rows or shows its no-data view.
		waitFor(() -> !rows(list).isEmpty() || list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		return list;
	}

	Activity openDetail(Activity list, String title) throws Exception {
		// The detail is ready only when its head header exists, which needs both list headers.
		waitFor(() -> titles(list).contains(title));
		clickRow(list, titles(list).indexOf(title));
		Activity d = follow(list);
		waitFor(() -> head(d) != null);
		return d;
	}

	Activity follow(Activity from) throws Exception {
		// Unlike RegisterTest's follow there is no waiting: the started intent must already be
		// there, and whatever class it names is built.
		Intent i = shadowOf(from).getNextStartedActivity();
		return build(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	private Activity build(Class<? extends Activity> c, Intent i) {
		// setup() runs create through resume; the controller is kept in opened.
		ActivityController<? extends Activity> ctl = Robolectric.buildActivity(c, i).setup();
		opened.add(ctl);
		return ctl.get();
	}

	private ActivityController<?> controller(Activity a) {
		// Matched by identity; null for a screen not built through openList or build.
		for (ActivityController<?> c : opened) if (c.get() == a) return c;
		return null;
	}

	static Intent assertNext(Activity from, Class<?> expected) {
		// getNextStartedActivity hands each intent out once, so this consumes it.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@SuppressWarnings("unchecked")
	static <T> List<T> rows(Activity a) {
		List<T> l = new ArrayList<T>();
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		// No list or no adapter gives an empty list.
		Adapter ad = lv == null ? null : lv.getAdapter();
		// The header wrapper is removed so items are the posts alone; T is unchecked, and titles
		// and courts cast each item to NoticeVo.
		if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) l.add((T) ad.getItem(i));
		return l;
	}

	static void clickRow(Activity a, int index) {
		ListView lv = (ListView) a.findViewById(android.R.id.list);
		// Item positions count the headers, so index 0 under two headers is position 2;
		// performItemClick gets a null view and id 0.
		lv.performItemClick(null, index + lv.getHeaderViewsCount(), 0);
	}

	static List<String> titles(Activity list) {
		List<String> l = new ArrayList<String>();
		for (Object n : rows(list)) l.add(((NoticeVo) n).getNoticeTitle());
		return l;
	}

	static List<String> courts(Activity list) {
		List<String> l = new ArrayList<String>();
		for (Object n : rows(list)) l.add(((NoticeVo) n).getCourtName());
		return l;
	}

	static List<String> ids(List<NoticeVo> rows) {
		List<String> l = new ArrayList<String>();
		for (NoticeVo n : rows) l.add(n.getNoticeId());
		return l;
	}

	/** The detail's head: the list header after the pull-to-refresh one. */
	static View head(Activity d) {
		ListView lv = (ListView) d.findViewById(android.R.id.list);
		// Position 1 of the full adapter is the second header; until the screen adds it there are
		// fewer than two headers and null comes back.
		return lv == null || lv.getHeaderViewsCount() < 2 ? null : lv.getAdapter().getView(1, null, lv);
	}

	/** Pulls the list up, as a finger does at its end. */
	static void pullUp(Activity list) throws Exception {
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) list.findViewById(R.id.listview);
		// Reflection reads the widget's private OnRefreshListener2 and calls onPullUpToRefresh, as
		// a pull at the end would; the screen must have set a listener of that type.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		PullToRefreshBase.OnRefreshListener2 lis = (PullToRefreshBase.OnRefreshListener2) f.get(ptr);
		lis.onPullUpToRefresh(ptr);
	}

	static void search(Activity search, String word) {
		((TextView) search.findViewById(R.id.keywordET)).setText(word);
		search.findViewById(R.id.searchBtn).performClick();
	}

	/** A view with this id in the topmost window (popups included) that has one. */
	static View shown(int id) {
		List<View> ws = WindowManagerGlobal.getInstance().getWindowViews();
		// Windows are scanned from the last added, so a popup is searched before the screen
		// beneath it; null means no window has the id.
		for (int i = ws.size() - 1; i >= 0; i--) {
			View v = ws.get(i).findViewById(id);
			if (v != null) return v;
		}
		return null;
	}

	static List<String> windowTexts() {
		List<String> l = new ArrayList<String>();
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) l.addAll(texts(w));
		return l;
	}

	static String text(Object in, int id) {
		// Takes an Activity or a View; the view found must be a TextView.
		View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idleAWhile() throws Exception {
		// Polls through waitFor for about a second of wall time.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static void writePicture(File f) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// A 40 by 30 JPEG at quality 90 is enough for the photo checks.
		bmp.eraseColor(0xffcc3300);
		try (FileOutputStream os = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
	}

	static String picture(Activity a) throws Exception {
		// The picture goes into the screen's cache folder; its path is what issue() takes as an
		// image.
		File f = File.createTempFile("pic", ".jpg", a.getCacheDir());
		writePicture(f);
		return f.getPath();
	}

	/** Picks 拍照 in the image selector and answers the camera with a real picture. */
	static void addPhoto(Activity form) throws Exception {
		ViewGroup grid = (ViewGroup) form.findViewById(R.id.imgs_gl);
		// The grid's last child is the add button; item 1 of its dialog starts the camera for a
		// result.
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		// The picture is written where the camera intent's EXTRA_OUTPUT points, then RESULT_OK is
		// delivered, which must add one child to the grid.
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs(); // the camera app writes the picture there
		writePicture(out);
		int before = grid.getChildCount();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(before + 1, grid.getChildCount());
	}
}
