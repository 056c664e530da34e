/*
 * Lays out a notice's detail as a header view above its replies: a ListPagerFrgmt is fed by a
 * puller that returns the whole reply list for any page, with pull-to-refresh turned off. Tapping
 * a reply written by the logged-in user asks to delete it; after the background delete, the host
 * ShuobaDetailAct reloads the detail and replaces this fragment with a new one. onResume tells the
 * header whether the viewer wrote the notice.
 */
package com.dornetec.nx5syz.view.shuoba;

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
public class ShuobaDetailFrgmt extends Fragment {
	private ListPagerFrgmt listF;
	private NoticeDetailVo detail;
	private DetailHeadView dv;

	@AfterInject
	void initData() {
		// A fragment that the system re-creates gets detail back from its arguments.
		if (detail == null) detail = new Gson().fromJson(getArguments().getString("detail"), NoticeDetailVo.class);
		// pp and a new ListAdp are handed over here; the list fragment asks pp for its rows.
		listF = ListPagerFrgmt.instantiate(new ListAdp(), pp, getActivity());
	}

	@AfterViews
	void initView() {
		PullToRefreshListView rListView = listF.getListView();
		dv = DetailHeadView.build(getActivity(), detail);
		// dv becomes a list header, so reply rows come after the header rows in item positions.
		listF.getListView().getRefreshableView().addHeaderView(dv);
		listF.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions below 2 are header rows; a tap at position 5 opens deletion
						// for reply 3.
						if (position >= 2)
							prepareDelete(position - 2);
					}
				});
		rListView.setMode(PullToRefreshBase.Mode.DISABLED);
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listF).commit();
	}

	/**
	 * Set by prepareDelete before the dialog shows and read by deleteComment when the delete runs.
	 */
	String userAccount;

	private void prepareDelete(final int i) {
		final NoticeDetailReplyVo nrv = detail
				.getReplyList().get(i);
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo == null) {
				return;
			}
			userAccount = lvo.getUserAccount();
			// Only the author of a reply may delete it; a missing account on either side also
			// skips it.
			if (userAccount == null || nrv.getRepUserAccount() == null
					|| !userAccount.equals(nrv.getRepUserAccount())) {
				Log.v("tag", "delete skip");
				return;
			}

			AlertDialog ad = new AlertDialog.Builder(getActivity())
					.setTitle("删除确认").setMessage("您确定删除此条评论么？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteComment(i);
						}
					}).create();
			ad.show();
			Log.v("tag", "start delete");

		}

	}

	@Background
	void deleteComment(final int index) {
		// The reply is looked up again by index in the same detail object that prepareDelete used.
		NoticeDetailReplyVo nrv = detail.getReplyList()
				.get(index);
		CommService.delReport(userAccount, nrv.getReportId());
		updateCommentUi(index);
	}

	@UiThread
	void updateCommentUi(int i) {
		ToastUI.toast(getActivity(), "删除成功");
		((ShuobaDetailAct) getActivity()).initData();

	}

	@Override
	public void onResume() {
		super.onResume();
		// isVisible becomes true only for a logged-in user whose account equals the notice's
		// author account.
		boolean isVisible = false;
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo != null) {
				String userAccount = lvo.getUserAccount();
				if (userAccount != null && detail.getUserAccount() != null
						&& userAccount.equals(detail.getUserAccount())) {
					isVisible = true;
				}
			}
		}
		// Runs on each resume with a fresh child transaction, so a login or logout made on another
		// screen shows on return.
		dv.initImg(getChildFragmentManager().beginTransaction(), isVisible);
	}

	private class ListAdp extends ArrayAdapter<NoticeDetailReplyVo> {

		public ListAdp() {
			// The resource ids of 0 are never used because getView builds its own rows.
			super(getActivity(), 0, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiscussItemView itemView;
			// Recycled rows are reused as DiscussItemView; new rows come from the generated
			// DiscussItemView_.
			if (convertView == null)
				itemView = DiscussItemView_.build(getContext());
			else
				itemView = (DiscussItemView) convertView;
			itemView.init(getItem(position));
			return itemView;
		}
	}

	public void refresh() {

	}

	private ListPagerFrgmt.PagePuller pp = new ListPagerFrgmt.PagePuller() {
		@Override
		public List getData(int page) {
			// The page number is ignored: every request returns the same full reply list carried
			// by detail.
			return detail.getReplyList();
		}
	};

	/**
	 * detail is held in a field, and a copy in the arguments for a re-created fragment.
	 */
	public static ShuobaDetailFrgmt build(NoticeDetailVo detail) {
		ShuobaDetailFrgmt f = ShuobaDetailFrgmt_.builder().build();
		f.detail = detail;
		// This JSON is what initData parses when the detail field is null.
		f.getArguments().putString("detail", new Gson().toJson(detail));
		return f;
	}
}
