/*
 * Drives the 说吧 screens under Robolectric against the test server, mostly through helpers imported
 * from NoticeTest and inherited from AppTestBase. The two static readers here give the scope label
 * and the latest popup, and pickScope uses them to switch between community and city scope. Each
 * test starts from the list opened with judge_item_discuss and then follows each started activity
 * in turn. The tests cover guest limits and paging, search into a detail, a logged-in round of
 * like, comment, share, report and delete, and publishing with only a photo. Posts are created
 * through CommService first, so the list has known content.
 */
package com.dornetec.nx5syz.notice;

import static com.dornetec.nx5syz.notice.NoticeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.shuoba.SearchResultAct_;
import com.dornetec.nx5syz.view.shuoba.ShuobaDetailAct_;
import com.dornetec.nx5syz.view.tipoff.TipOffAct_;
import com.dornetec.nx5syz.vo.notice.NoticeDetailReplyVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** 说吧: list and scope, search, detail, comment, like, share, report, delete, publish. */
public class ShuobaTest extends AppTestBase {

	/**
	 * Robolectric's application shadow keeps the most recently shown popup window, so a call made
	 * right after a click reads the popup that click opened.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The btn_city label shows the current scope, 小区内 or 全市, and the tests compare it after each
	 * pick.
	 */
	static String scope(Activity act) {
		return ((TextView) act.findViewById(R.id.btn_city)).getText().toString();
	}

	/** Opens the scope popup from btn_city and picks 小区内 or 全市. */
	static void pickScope(Activity act, int item) {
		act.findViewById(R.id.btn_city).performClick();
		assertTrue(popup().isShowing());
		// The item is looked up in the popup's own content view, because the scope items live
		// there and not in the activity's layout.
		popup().getContentView().findViewById(item).performClick();
	}

	@Test
	public void scopePopupPagingAndEmptyList() throws Exception {
		// A guest starts in city scope (全市) and sees the seeded 栀子花 post.
		Activity guest = open(R.id.judge_item_discuss).get();
		assertEquals("全市", scope(guest));
		waitFor(() -> titles(guest).toString().contains("栀子花"));
		// Both the title button and btn_publish must show the login toast and start LoginAct_, so
		// the loop checks each one.
		for (int id : new int[] { R.id.title_action_btn, R.id.btn_publish }) {
			guest.findViewById(id).performClick();
			assertEquals("请登录后再发布通知", toast());
			assertEquals(LoginAct_.class.getName(), started(guest));
		}
		// A guest is refused community scope: the toast and the login start follow, and the label
		// stays 全市.
		pickScope(guest, R.id.tv_area);
		assertEquals("请先登录", toast());
		assertEquals(LoginAct_.class.getName(), started(guest));
		assertEquals("全市", scope(guest));

		String me = newAccount("152");
		// A new account's community has no posts yet, so the list opens in 小区内 scope with the
		// no-data panel and the scope popup already showing.
		Activity act = open(R.id.judge_item_discuss).get();
		assertEquals("小区内", scope(act));
		waitFor(() -> act.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, act.findViewById(R.id.content_list_frgmt).getVisibility());
		assertTrue(popup().isShowing());
		String court = MainApp.getLogin().getDefaultCourt().getCourt();
		// Eight posts are issued in the account's default court, one more than the first page
		// holds.
		for (int i = 1; i <= 8; i++) {
			String n = "说说" + i;
			assertNotNull(inBackground(() -> CommService.doIssueShuobaQr(me, court, "2", "", n, null, null)));
		}
		pickScope(act, R.id.tv_city);
		assertEquals("全市", scope(act));
		waitFor(() -> titles(act).toString().contains("栀子花"));
		assertEquals(View.VISIBLE, act.findViewById(R.id.content_list_frgmt).getVisibility());
		pickScope(act, R.id.tv_area);
		assertEquals("小区内", scope(act));
		// The first page shows 7 of the 8 posts; pullUp loads the next page, which brings the
		// count to 8.
		waitFor(() -> count(act) == 7 && titles(act).toString().contains("说说1"));
		pullUp(act);
		waitFor(() -> count(act) == 8);
	}

	@Test
	public void guestSearchesAndSeesDetailWithRepliesAndPhoto() throws Exception {
		Activity list = open(R.id.judge_item_discuss).get();
		// tipTV opens the search screen, which is followed as the next activity.
		list.findViewById(R.id.tipTV).performClick();
		Activity act = follow(list).get();
		assertTrue(act instanceof SearchResultAct_);
		((EditText) act.findViewById(R.id.keywordET)).setText("羽毛球或网球");
		// A keyword that matches nothing ends in the 未搜索到信息 toast.
		act.findViewById(R.id.searchBtn).performClick();
		waitToast("未搜索到信息");
		((EditText) act.findViewById(R.id.keywordET)).setText("栀子花");
		act.findViewById(R.id.searchBtn).performClick();
		// 栀子花 matches exactly one post, which is then opened.
		waitFor(() -> count(act) == 1);
		tapRow(act, "栀子花");
		ActivityController<? extends Activity> c = follow(act);
		Activity d = c.get();
		assertTrue(d instanceof ShuobaDetailAct_);
		waitFor(() -> count(d) == 1);
		// The detail header must hold the author with level, the time, the body and the reply
		// count.
		String head = text(d, R.id.content_frgmt);
		for (String s : new String[] { "老王(3级)", "2014-06-17 07:50", "栀子花开得正好", "评论（1）条" }) {
			assertTrue(head, head.contains(s));
		}
		assertNotNull(((NoticeDetailReplyVo) rows(d).getItem(0)).reportContent);
		ViewGroup photos = (ViewGroup) d.findViewById(R.id.img_selector_frgmt);
		assertEquals(1, photos.getChildCount());
		photoOpensTheGallery(c, photos, "/files/shuoba1.png");
		// A guest sees no delete_tv, and the discuss and tip-off buttons must both send to login.
		assertEquals(View.GONE, d.findViewById(R.id.delete_tv).getVisibility());
		guestIsSentToLogin(d, R.id.btn_notice_detail_discuss, R.id.btn_notice_detail_tipoff);
	}

	@Test
	public void commentLikeShareReportAndDeleteOwn() throws Exception {
		login("13800000000", "123456");
		// The post is issued as 13800000000 in court 101, and its notice id is kept for the server
		// checks below.
		String id = inBackground(() -> CommService.doIssueShuobaQr("13800000000", "101", "2", "", "旧自行车谁要", null, null)).getNoticeId();
		Activity list = open(R.id.judge_item_discuss).get();
		waitFor(() -> titles(list).toString().contains("旧自行车谁要"));
		tapRow(list, "旧自行车谁要");
		Activity act = follow(list).get();
		// A fresh post has no replies and zero likes.
		waitFor(() -> count(act) == 0 && text(act, R.id.btn_info_good).contains("0"));
		// like once
		act.findViewById(R.id.btn_info_good).performClick();
		waitFor(() -> text(act, R.id.btn_info_good).contains("1"));
		// A second like must not count: after a short pause the server still reports 1.
		act.findViewById(R.id.btn_info_good).performClick();
		Thread.sleep(300);
		assertEquals(1, inBackground(() -> NoticeService.getNoticeDetail(id)).getGoodNums());
		// comment, then delete it
		act.findViewById(R.id.btn_notice_detail_discuss).performClick();
		Activity form = follow(act).get();
		((EditText) form.findViewById(R.id.contentET)).setText("我要");
		form.findViewById(R.id.submit_btn).performClick();
		waitToast("回复成功");
		waitFor(() -> count(act) == 1);
		assertEquals("我要", ((NoticeDetailReplyVo) rows(act).getItem(0)).reportContent);
		((ListView) act.findViewById(android.R.id.list)).performItemClick(null, 2, 0);
		confirm("您确定删除此条评论么？");
		waitToast("删除成功");
		waitFor(() -> count(act) == 0);
		// share
		act.findViewById(R.id.btn_notice_detail_share).performClick();
		// The share sheet is filled with the post's text.
		assertEquals("旧自行车谁要", OnekeyShare.getLastShown().get("text"));
		// report: the detail closes once it is sent
		act.findViewById(R.id.btn_notice_detail_tipoff).performClick();
		Activity tip = follow(act).get();
		assertTrue(tip instanceof TipOffAct_);
		// reports holds the record count before sending, so the new report is the record at that
		// index.
		int reports = server.records().size();
		tip.findViewById(R.id.cbQiTa).performClick();
		tip.findViewById(R.id.tipoff_tv).performClick();
		waitToast("感谢您的举报");
		// Sending the report closes the detail as well as the report form.
		waitFor(() -> act.isFinishing());
		assertEquals(id, server.records().get(reports).get("noticeId"));
		assertEquals("4", server.records().get(reports).get("informKind"));
		// delete the post
		tapRow(list, "旧自行车谁要");
		Activity again = follow(list).get();
		waitFor(() -> again.findViewById(R.id.delete_tv).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.delete_tv).performClick();
		confirm("真的要删除当前信息吗？");
		waitToast("删除成功！");
		waitFor(() -> again.isFinishing());
		// After the delete the detail lookup on the server returns null.
		assertNull(inBackground(() -> NoticeService.getNoticeDetail(id)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishNeedsTextOrImage() throws Exception {
		newAccount("152");
		ActivityController<? extends Activity> lc = open(R.id.judge_item_discuss);
		Activity list = lc.get();
		waitFor(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.title_action_btn).performClick();
		Activity act = follow(list).get();
		// Publishing with neither text nor a picture is refused.
		act.findViewById(R.id.title_action_btn).performClick();
		waitToast("请至少选择一张图片或填写内容");
		// a picked picture that nothing resolves adds nothing
		shadowOf(act).receiveResult(startPick(act, 0), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
		assertEquals(1, ((GridLayout) act.findViewById(R.id.imgs_gl)).getChildCount());
		// one photo and no text
		addImage(act, false);
		act.findViewById(R.id.title_action_btn).performClick();
		waitToast("发布成功");
		assertTrue(act.isFinishing());
		// Pausing and resuming the list controller makes the list show the new post, together with
		// the list panel.
		lc.pause().resume();
		waitFor(() -> count(list) == 1);
		// The row carries a first picture URL even though the post has no text.
		assertNotNull(((NoticeVo) rows(list).getItem(0)).getFirstPicUrl());
		assertEquals(View.VISIBLE, list.findViewById(R.id.content_list_frgmt).getVisibility());
	}
}
