/*
 * Tests the 通知 notice screens end to end against the server that AppTestBase provides: list,
 * paging, search, detail, comments, likes, sharing, reports, deleting and publishing. Helpers open
 * screens from home tiles, follow started intents, read list rows past the PullToRefresh header,
 * drag for the next page, create fresh accounts and feed images to the picker. Tests mix UI steps
 * with direct NoticeService and UserService calls in inBackground to set up data or to check what
 * the server holds afterwards. One test drives ListPagerFrgmt on a bare FragmentActivity to check
 * which page numbers it asks for around a failed refresh.
 */
package com.dornetec.nx5syz.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.MyGallery;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct_;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.notice.NoticeDetailAct_;
import com.dornetec.nx5syz.view.notice.SearchResultAct_;
import com.dornetec.nx5syz.view.tipoff.TipOffAct_;
import com.dornetec.nx5syz.vo.notice.NoticeDetailReplyVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** 通知: list, search, detail, comment, like, report, share, delete, publish. */
public class NoticeTest extends AppTestBase {

	// ------------------------------------------------------------ helpers (ShuobaTest uses them too)

	/** Opens a home tile and the screen it starts. */
	static ActivityController<? extends Activity> open(int tile) throws Exception {
		Activity home = Robolectric.buildActivity(HomePageAct_.class).setup().get();
		home.findViewById(tile).performClick();
		// The next started intent after the tile click is the screen to build.
		return follow(home);
	}

	/** Builds the activity that from started last. */
	static ActivityController<? extends Activity> follow(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", i);
		// Returns the controller, not the activity, so callers can pause and resume it later.
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
	}

	static String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	static ListAdapter rows(Activity act) {
		ListView lv = (ListView) act.findViewById(android.R.id.list);
		// The ListView's adapter is a HeaderViewListAdapter because of the header row, and the
		// wrapped adapter gives item positions from 0. It returns null until the list and its
		// adapter exist.
		return lv == null || lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static int count(Activity act) {
		ListAdapter a = rows(act);
		// -1 keeps conditions such as count(act) > 0 false while the list is not up yet.
		return a == null ? -1 : a.getCount();
	}

	static List<String> titles(Activity act) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < count(act); i++) {
			NoticeVo n = (NoticeVo) rows(act).getItem(i);
			// Each row becomes "title|body", so tapRow can match words in either part.
			l.add(n.getNoticeTitle() + "|" + n.getInfoBody());
		}
		return l;
	}

	/** Taps the list row (one PullToRefresh header above it) whose text holds the given words. */
	static void tapRow(Activity act, String words) {
		List<String> t = titles(act);
		for (int i = 0; i < t.size(); i++) {
			if (t.get(i).contains(words)) {
				((ListView) act.findViewById(android.R.id.list)).performItemClick(null, i + 1, 0);
				return;
			}
		}
		fail(words + " not in " + t);
	}

	/** Drags the list up until it is at its end, then once more past it, as a finger does for the next page. */
	static void pullUp(Activity act) throws Exception {
		View ptr = act.findViewById(R.id.listview);
		ListView lv = (ListView) act.findViewById(android.R.id.list);
		// Touch coordinates need a laid-out view, so the test waits for a height.
		waitFor(() -> ptr.getHeight() > 0);
		for (int k = 0; k < 10; k++) {
			// The end is recorded before dragging, so the pass that starts at the end is the extra
			// drag past it that asks for the next page.
			boolean end = lv.getLastVisiblePosition() == lv.getCount() - 1;
			long t = SystemClock.uptimeMillis();
			float x = ptr.getWidth() / 2f, y = ptr.getHeight() * 0.9f;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			// 30 moves of 20 px, 50 ms apart, drag the finger 600 px up from 90% of the view's
			// height. The up event lands at y - 600 at 1600 ms.
			for (int i = 1; i <= 30; i++) {
				ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
			}
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y - 600, 0));
			// One second of looper time lets the scroll, the loading and its result run.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
			if (end) return;
		}
		fail("the list does not reach its end");
	}

	static String text(Activity act, int id) {
		return texts(act.findViewById(id)).toString();
	}

	/**
	 * Counts accounts made in this JVM, so phone numbers do not repeat. With prefix "151" the
	 * first is "15100000001".
	 */
	private static int seq;

	/** Registers and logs in a new account whose new community (in 苏州) has no posts yet. */
	static String newAccount(String prefix) throws Exception {
		String phone = prefix + String.format("%08d", ++seq);
		inBackground(() -> UserService.sendPncode(phone));
		// The code that sendPncode made the server issue is read back from it. Each account gets
		// its own community named 小区 plus its phone, so its list starts empty.
		assertEquals(0, inBackground(() -> UserService.doUserRegin(RuntimeEnvironment.getApplication(), phone, "新邻居",
				"123456", server.lastSmsCode(phone), "江苏省", "苏州市", "姑苏区", "小区" + phone, "", "", "", "")).getiResult());
		login(phone, "123456");
		return phone;
	}

	static File image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8x8 PNG is enough to stand for a photo.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Taps the selector's add button and picks item 0 (the gallery) or 1 (the camera); returns what that started. */
	static Intent startPick(Activity act, int item) {
		GridLayout grid = (GridLayout) act.findViewById(R.id.imgs_gl);
		// The add button is the grid's last child.
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(pick).clickOnItem(item);
		return shadowOf(act).getNextStartedActivity();
	}

	/** Adds one image through the selector's add button: from the gallery, else from the camera. */
	static void addImage(Activity act, boolean gallery) throws Exception {
		// Registers MediaProvider under test.gallery, the authority of the URI handed back below.
		Robolectric.setupContentProvider(MediaProvider.class, "test.gallery");
		Intent i = startPick(act, gallery ? 0 : 1);
		if (gallery) {
			assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
			Uri u = Uri.parse("content://test.gallery/1?path=" + image("g.png").getPath());
			// receiveResult delivers the result to the activity's onActivityResult as if the
			// picker had answered.
			shadowOf(act).receiveResult(i, Activity.RESULT_OK, new Intent().setData(u));
		} else {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, i.getAction());
			Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The app chose where the camera should write. The test moves a PNG to that path and
			// reports OK with no data intent.
			File shot = new File(out.getPath());
			shot.getParentFile().mkdirs();
			assertTrue(image("c.png").renameTo(shot));
			shadowOf(act).receiveResult(i, Activity.RESULT_OK, null);
		}
	}

	/** Waits for the dialog that asks this and answers yes. */
	static void confirm(String question) throws Exception {
		// Polls until the latest dialog's message equals the question, then presses its positive
		// button.
		waitFor(() -> question.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The detail's one photo opens MyGallery on the file, and is still one photo once back. */
	static void photoOpensTheGallery(ActivityController<? extends Activity> c, ViewGroup photos, String file) {
		photos.getChildAt(0).performClick();
		Intent g = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(MyGallery.class.getName(), g.getComponent().getClassName());
		assertTrue(g.getStringArrayListExtra("url").get(0).endsWith(file));
		// A second child here would mean the photo was added again on resume.
		c.pause().resume(); // back from the gallery: still one photo
		assertEquals(1, photos.getChildCount());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String s) throws Exception {
		waitFor(() -> s.equals(toast()));
	}

	// ------------------------------------------------------------ jobs

	@Test
	public void guestSeesFirstPageAndBanner() throws Exception {
		Activity act = open(R.id.pan_item_notice).get();
		waitFor(() -> count(act) > 0);
		assertTrue(titles(act).toString(), titles(act).toString().contains("停水通知"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.youkeTipV).getVisibility());
		assertEquals(View.GONE, act.findViewById(R.id.searchBar).getVisibility());
		int n = count(act);
		pullUp(act);
		// A guest gets no second page: dragging past the end only shows this toast, and the row
		// count stays the same.
		waitToast("查看更多信息请先登录");
		assertEquals(n, count(act));
		// publishing asks for login, from the title bar or the floating icon
		for (int id : new int[] { R.id.title_action_btn, R.id.icon_publish }) {
			act.findViewById(id).performClick();
			assertEquals("请登录后再发布通知", toast());
			assertEquals(LoginAct_.class.getName(), started(act));
		}
		act.findViewById(R.id.youke_tip_tv).performClick();
		// The guest tip closes the list and opens the login screen.
		assertTrue(act.isFinishing());
		assertEquals(LoginAct_.class.getName(), started(act));
	}


	@Test
	public void pagingStartsAgainFromPageOneAfterAFailedRefresh() throws Exception {
		FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		boolean[] online = { true };
		List<Integer> asked = new ArrayList<Integer>();
		ArrayAdapter<String> adp = new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1);
		// The loader gives 7 items per page, named like "2-0", and returns null while online is
		// false. asked records every page number requested.
		ListPagerFrgmt f = ListPagerFrgmt.instantiate(adp, page -> {
			asked.add(page);
			List<String> l = new ArrayList<String>();
			for (int i = 0; i < 7; i++) l.add(page + "-" + i);
			return online[0] ? l : null;
		}, act);
		act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		waitFor(() -> adp.getCount() == 7);
		pullUp(act);
		waitFor(() -> adp.getCount() == 14);
		online[0] = false;
		f.refreshPage();
		// The refresh asks for page 1, and the null answer empties the list.
		waitFor(() -> adp.getCount() == 0);
		online[0] = true;
		pullUp(act);
		waitFor(() -> adp.getCount() == 7);
		// Traced: the first load asks for page 1 (7 rows) and the drag for page 2 (14 rows). The
		// failed refresh asks for page 1 (0 rows), and the next drag asks for page 1 again rather
		// than page 3, giving 7 rows.
		assertEquals(Arrays.asList(1, 2, 1, 1), asked);
	}
	@Test
	public void loggedInPagesOnAndEmptyListSaysSo() throws Exception {
		String me = newAccount("151");
		Activity empty = open(R.id.pan_item_notice).get();
		// The new account's community has no posts, so the no-data view shows instead of the list.
		waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.content_list_frgmt).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.youkeTipV).getVisibility());
		String court = MainApp.getLogin().getDefaultCourt().getCourt();
		// Eight notices make the first page show 7 and the drag bring in the eighth.
		for (int i = 1; i <= 8; i++) {
			String n = "" + i;
			assertNotNull(inBackground(() -> NoticeService.doIssueNoticeQr(me, court, "1", "第" + n + "号通知", "内容", null, null)));
		}
		Activity act = open(R.id.pan_item_notice).get();
		waitFor(() -> count(act) == 7);
		pullUp(act);
		waitFor(() -> count(act) == 8);
	}

	@Test
	public void searchListsMatchesOrSaysNone() throws Exception {
		login("13800000000", "123456");
		Activity list = open(R.id.pan_item_notice).get();
		list.findViewById(R.id.tipTV).performClick();
		Activity act = follow(list).get();
		assertTrue(act instanceof SearchResultAct_);
		((EditText) act.findViewById(R.id.keywordET)).setText("停水");
		act.findViewById(R.id.searchBtn).performClick();
		// Exactly one seeded notice matches 停水.
		waitFor(() -> count(act) == 1);
		assertTrue(titles(act).get(0).startsWith("停水通知"));
		tapRow(act, "停水通知");
		assertEquals(NoticeDetailAct_.class.getName(), started(act));
		((EditText) act.findViewById(R.id.keywordET)).setText("没有这个词");
		act.findViewById(R.id.searchBtn).performClick();
		waitToast("未搜索到信息");
		// No match gives the toast and empties the list.
		waitFor(() -> count(act) == 0);
	}

	@Test
	public void detailShowsNoticeRepliesAndPhoto() throws Exception {
		Activity list = open(R.id.pan_item_notice).get();
		waitFor(() -> count(list) > 0);
		tapRow(list, "停水通知");
		ActivityController<? extends Activity> c = follow(list);
		Activity act = c.get();
		waitFor(() -> count(act) == 1);
		// text(...) gathers every text under the header fragment, so each expected part is checked
		// with contains.
		String head = text(act, R.id.content_frgmt);
		for (String s : new String[] { "停水通知", "物业小李(5级)", "2014-06-18 09:30", "因管网检修", "评论（1）条" }) {
			assertTrue(head, head.contains(s));
		}
		assertNotNull(((NoticeDetailReplyVo) rows(act).getItem(0)).reportContent);
		// The viewer does not own this notice, so no delete button is shown.
		assertEquals(View.GONE, act.findViewById(R.id.delete_tv).getVisibility());
		ViewGroup photos = (ViewGroup) act.findViewById(R.id.img_selector_frgmt);
		assertEquals(1, photos.getChildCount());
		photoOpensTheGallery(c, photos, "/files/notice1.png");
		guestIsSentToLogin(act, R.id.btn_discussion, R.id.btn_report);
	}

	@Test
	public void commentLikeShareAndReport() throws Exception {
		login("13800000000", "123456");
		Activity list = open(R.id.pan_item_notice).get();
		waitFor(() -> count(list) > 0);
		tapRow(list, "电梯年检");
		Activity act = follow(list).get();
		waitFor(() -> text(act, R.id.content_frgmt).contains("电梯年检"));
		// The seeded 电梯年检 notice is taken to have id "202", which the share URL and the report
		// record are checked against.
		String id = "202";
		int good = inBackground(() -> NoticeService.getNoticeDetail(id)).getGoodNums();
		waitFor(() -> text(act, R.id.btn_info_good).contains("" + good));
		// like: once
		act.findViewById(R.id.btn_info_good).performClick();
		waitFor(() -> text(act, R.id.btn_info_good).contains("" + (good + 1)));
		act.findViewById(R.id.btn_info_good).performClick();
		// The second tap must not add a like. The pause gives any request it makes time to reach
		// the server before the count is read.
		Thread.sleep(300);
		assertEquals(good + 1, inBackground(() -> NoticeService.getNoticeDetail(id)).getGoodNums());
		// comment
		int replies = count(act);
		act.findViewById(R.id.btn_discussion).performClick();
		Activity form = follow(act).get();
		((EditText) form.findViewById(R.id.contentET)).setText("收到，谢谢");
		form.findViewById(R.id.submit_btn).performClick();
		waitToast("回复成功");
		assertTrue(form.isFinishing());
		waitFor(() -> count(act) == replies + 1);
		// The new reply is added at the end, at index replies.
		assertEquals("收到，谢谢", ((NoticeDetailReplyVo) rows(act).getItem(replies)).reportContent);
		// share
		act.findViewById(R.id.btn_share).performClick();
		Map<String, Object> shared = OnekeyShare.getLastShown();
		assertEquals("电梯年检", shared.get("title"));
		// The share carries the notice title and a link ending with the notice's id.
		assertTrue(((String) shared.get("url")).endsWith("infoid=" + id));
		// report: a kind must be chosen
		act.findViewById(R.id.btn_report).performClick();
		Activity tip = follow(act).get();
		assertTrue(tip instanceof TipOffAct_);
		tip.findViewById(R.id.tipoff_tv).performClick();
		waitToast("请选择举报类型");
		assertFalse(tip.isFinishing());
		// The report will be the record at this index, since it is written after the ones already
		// there.
		int reports = server.records().size();
		tip.findViewById(R.id.cbFalv).performClick();
		((EditText) tip.findViewById(R.id.contentTV)).setText("不实");
		tip.findViewById(R.id.tipoff_tv).performClick();
		waitToast("感谢您的举报");
		assertTrue(tip.isFinishing());
		// A sent report also closes the detail screen.
		waitFor(() -> act.isFinishing());
		Map<String, String> r = server.records().get(reports);
		assertEquals(id, r.get("noticeId"));
		assertEquals("3", r.get("informKind"));
		assertEquals("不实", r.get("informContent"));
	}

	@Test
	public void deleteOwnNoticeAndOwnReplyOnly() throws Exception {
		// 13800000000's notice with a reply from someone else and one of its own
		String id = inBackground(() -> NoticeService.doIssueNoticeQr("13800000000", "101", "1", "车位出租", "地下车位出租", null, null)).getNoticeId();
		inBackground(() -> NoticeService.sendNoticeComm("13700000000", id, "别人的评论", null));
		inBackground(() -> NoticeService.sendNoticeComm("13800000000", id, "自己的评论", null));
		login("13800000000", "123456");
		Activity list = open(R.id.pan_item_notice).get();
		waitFor(() -> titles(list).toString().contains("车位出租"));
		tapRow(list, "车位出租");
		ActivityController<? extends Activity> c = follow(list);
		Activity act = c.get();
		waitFor(() -> count(act) == 2);
		assertEquals(View.VISIBLE, act.findViewById(R.id.delete_tv).getVisibility());
		ListView lv = (ListView) act.findViewById(android.R.id.list);
		// someone else's reply: nothing happens
		Dialog before = ShadowDialog.getLatestDialog();
		// With two header rows above the replies, position 2 is the other person's reply and 3 is
		// one's own.
		lv.performItemClick(null, 2, 0);
		// No new dialog means the latest dialog is still the same object.
		assertSame(before, ShadowDialog.getLatestDialog());
		lv.performItemClick(null, 3, 0);
		confirm("您确定删除此条评论么？");
		waitToast("删除成功");
		waitFor(() -> count(act) == 1);
		// Only the other person's reply is left on the server.
		assertEquals(1, inBackground(() -> NoticeService.getNoticeDetail(id)).getReplyList().size());
		// the notice itself
		act.findViewById(R.id.delete_tv).performClick();
		confirm("真的要删除当前信息吗？");
		waitToast("删除成功！");
		waitFor(() -> act.isFinishing());
		// Once the notice is deleted, getNoticeDetail returns null.
		assertNull(inBackground(() -> NoticeService.getNoticeDetail(id)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishWithTitleTextAndImages() throws Exception {
		login("13800000000", "123456");
		ActivityController<? extends Activity> lc = open(R.id.pan_item_notice);
		Activity list = lc.get();
		waitFor(() -> count(list) > 0);
		list.findViewById(R.id.title_action_btn).performClick();
		Activity act = follow(list).get();
		// nothing to send
		act.findViewById(R.id.title_action_btn).performClick();
		waitToast("请至少选择一张图片或填写通知内容");
		((EditText) act.findViewById(R.id.titleET)).setText("周末大扫除");
		((EditText) act.findViewById(R.id.contentET)).setText("请清理楼道杂物");
		addImage(act, true);
		addImage(act, false);
		// Two picked images plus the add button.
		assertEquals(3, ((GridLayout) act.findViewById(R.id.imgs_gl)).getChildCount());
		act.findViewById(R.id.title_action_btn).performClick();
		waitToast("发布成功");
		assertTrue(act.isFinishing());
		// Pausing and resuming the list brings the new notice in.
		lc.pause().resume();
		waitFor(() -> titles(list).toString().contains("周末大扫除"));
		// its detail shows both photos in the selector
		tapRow(list, "周末大扫除");
		Activity d = follow(list).get();
		waitFor(() -> ((ViewGroup) d.findViewById(R.id.img_selector_frgmt)).findViewById(R.id.imgs_gl) != null);
		GridLayout grid = (GridLayout) d.findViewById(R.id.imgs_gl);
		// The detail's grid holds the two photos and no add button.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(1).performClick();
		Intent g = shadowOf(d).getNextStartedActivity();
		assertEquals(MyGallery.class.getName(), g.getComponent().getClassName());
		// Tapping the second photo opens the gallery at index 1.
		assertEquals(1, g.getIntExtra("currentIndex", -1));
	}
}
