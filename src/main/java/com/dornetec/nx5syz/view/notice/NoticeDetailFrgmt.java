/*
 * Shows a notice's detail as a header above a list of its replies that has pull-to-refresh turned
 * off. build() sets the detail, and the arguments restore it when the system re-creates the
 * fragment. initData creates a ListPagerFrgmt whose puller returns the detail's reply list.
 * initView adds the DetailHeadView header and nests that list as a child fragment. Tapping a reply
 * written by the logged-in user asks for confirmation, deletes it on a background thread and makes
 * the host NoticeDetailAct reload everything. onResume tells the header whether the viewer owns
 * the notice.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.vo.notice.NoticeDetailReplyVo;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

@EFragment(R.layout.notice_detail_frgmt)
public class NoticeDetailFrgmt extends Fragment {

	private DetailHeadView dv;
	// session------------------------------
	private NoticeDetailVo detail;
	private ListPagerFrgmt listF;
	/**
	 * Returns the same reply list for any page number, since all replies arrive with the detail.
	 */
	private ListPagerFrgmt.PagePuller pp = new ListPagerFrgmt.PagePuller(){
		@Override public List getData(int page) {
			return detail.getReplyList();
		}
	};
	@AfterInject void initData() {
		// A fragment that the system re-creates gets detail back from its arguments.
		if (detail == null) detail = new Gson().fromJson(getArguments().getString("detail"), NoticeDetailVo.class);
		listF = ListPagerFrgmt.instantiate(new ListAdp(), pp, getActivity());
	}
	@AfterViews void initView() {
		PullToRefreshListView rListView = listF.getListView();
		dv = DetailHeadView.build(getActivity(), detail);
		listF.getListView().getRefreshableView().addHeaderView(dv);
		listF.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows below position 2 are not replies; subtracting 2 maps a row to a reply
				// index, so position 5 is reply 3.
				if (position >= 2) {
					prepareDelete(position - 2);
				}
			}
		});
		// Pull-to-refresh is off because the replies come with the detail.
		rListView.setMode(PullToRefreshBase.Mode.DISABLED);
		getChildFragmentManager().beginTransaction()
			.replace(R.id.content_list_frgmt, listF)
			.commit();
	}
	private void prepareDelete(final int position) {
		NoticeDetailReplyVo nrv = detail.getReplyList().get(position);
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo != null) {
				// Stored in the field so deleteComment, which runs later on a background thread,
				// sends the same account.
				userAccount = lvo.getUserAccount();
				// Only the reply's own author gets the confirm dialog; every other tap is just
				// logged.
				if (userAccount != null && nrv.getRepUserAccount() != null &&userAccount.equals(nrv.getRepUserAccount())) {
					AlertDialog ad = new AlertDialog.Builder(this.getActivity())
					.setTitle("删除确认")
					.setMessage("您确定删除此条评论么？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							NoticeDetailFrgmt.this.deleteComment(position);
						}
					}).create();
					ad.show();
					Log.v("tag", "start delete");
				} else {
					Log.v("tag", "delete skip");
				}
			}
		}
	}
	String userAccount;
	@Background void deleteComment(int index) {
		// Sends the account saved by prepareDelete and the reply's report id, then hands UI work
		// to updateCommentUi.
		CommService.delReport(userAccount, detail.getReplyList().get(index).getReportId());
		updateCommentUi(index);
	}
	@UiThread void updateCommentUi(int index) {
		// The host must be a NoticeDetailAct for the cast below; its initData fetches the detail
		// again and replaces this fragment with a fresh one.
		ToastUI.toast(getActivity(), "删除成功");
		((NoticeDetailAct) getActivity()).initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// True only when the logged-in account equals the notice owner's; the header gets a new
		// transaction on each resume.
		boolean isVisible = false;
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo != null) {
				String userAccount = lvo.getUserAccount();
				if (userAccount != null && detail.getUserAccount() != null &&userAccount.equals(detail.getUserAccount())) {
					isVisible = true;
				}
			}
		}
		dv.initImg(getChildFragmentManager().beginTransaction(), isVisible);
	}

	public void refresh() {

	}
	
	/**
	 * Sets detail on the generated fragment, and a copy in its arguments for a re-created one.
	 */
	public static NoticeDetailFrgmt build(NoticeDetailVo detail) {
		NoticeDetailFrgmt frgmt = NoticeDetailFrgmt_.builder().build();
		frgmt.detail = detail;
		frgmt.getArguments().putString("detail", new Gson().toJson(detail));
		return frgmt;
	}
	// adp--------------------------------
	private class ListAdp extends ArrayAdapter<NoticeDetailReplyVo> {
		public ListAdp() {
			// getView below builds its own rows, so the ids passed here are not used for list
			// rows.
			super(NoticeDetailFrgmt.this.getActivity(), 0, 0);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one, otherwise builds a new
			// DiscussItemView.
			if (convertView == null) {
				convertView = DiscussItemView_.build(getContext());
			} 
			
			((DiscussItemView) convertView).init(getItem(position));
			return convertView;
		}
	}
}
