/*
 * Shows a notice's detail as a header above the list of its replies, taking the replies from the
 * detail object rather than from a further request. A user tapping their own reply can confirm
 * deleting it; the delete runs in the background and then asks the hosting PreferDetailAct to
 * reload, which replaces this fragment with a new one. onResume tells the header whether the
 * current user wrote the notice.
 */
package com.dornetec.nx5syz.view.prefer;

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
public class PreferDetailFrgmt extends Fragment {

	private DetailHeadView dv;
	private NoticeDetailVo detail;

	private ListPagerFrgmt listF;

	/**
	 * Account of the logged-in user, stored by prepareDelete and read later by deleteComment.
	 */
	String userAccount;

	private ListPagerFrgmt.PagePuller pp = new ListPagerFrgmt.PagePuller() {

		// Returns the whole reply list for any page number, so paging never brings new rows.
		@Override
		public List getData(int page) {
			return detail.getReplyList();

		}
	};

	@AfterInject
	void initData() {
		// A fragment that the system re-creates gets detail back from its arguments.
		if (detail == null) detail = new Gson().fromJson(getArguments().getString("detail"), NoticeDetailVo.class);
		// The list fragment is created here so initView can reach its list view before it is
		// attached.
		listF = ListPagerFrgmt.instantiate(new ListAdp(), pp, getActivity());

	}

	@AfterViews
	void initView() {
		PullToRefreshListView rListView = listF.getListView();
		dv = DetailHeadView.build(getActivity(), detail);
		
		// The header is added before the list fragment is committed below; with the two leading
		// rows, a tap on position 3 selects reply index 1.
		listF.getListView().getRefreshableView().addHeaderView(dv);
		listF.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first two rows are the list header and the detail head view
				if(position >= 2)
				prepareDelete(position - 2);
			}
		});
		rListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listF).commit();
	}

	/**
	 * Offers deletion only when a user is logged in and their account equals the reply's author;
	 * other taps only log.
	 */
	private void prepareDelete(final int i) {
		NoticeDetailReplyVo nrv = detail.getReplyList().get(i);
		
		if(MainApp.isLogin()){
			LoginVo lvo = MainApp.getLogin();
			if(null != lvo){
				userAccount= lvo.getUserAccount();
				if(userAccount!=null && nrv.getRepUserAccount()!=null && userAccount.equals(nrv.getRepUserAccount())){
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
				else{
					Log.v("tag", "delete skip");
				}
				
			}
		}
		
	}
	
	/**
	 * The result of delReport is not checked; the success toast and reload always follow.
	 */
	@Background
	void deleteComment(int index) {

		CommService.delReport(userAccount, detail.getReplyList().get(index).getReportId());
		updateCommentUi(index);
	}
	
	/**
	 * Casting to PreferDetailAct requires this fragment to be hosted by that activity; its
	 * initData fetches the detail again.
	 */
	@UiThread
	void updateCommentUi(int i) {
		ToastUI.toast(getActivity(), "删除成功");
		((PreferDetailAct)getActivity()).initData();
	}

	public void refresh() {
		
	}
	
	/**
	 * dv is built in initView, which runs before this; isVisible is true only for the logged-in
	 * author of the notice.
	 */
	@Override
	public void onResume() {
		super.onResume();

		boolean isVisible = false;
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (null != lvo) {
				String userAccount = lvo.getUserAccount();
				if (userAccount != null && detail.getUserAccount() != null
						&& userAccount.equals(detail.getUserAccount())) {
					isVisible = true;
				}

			}
		}
		dv.initImg(getChildFragmentManager().beginTransaction(),
				isVisible);

	}

	/**
	 * Keeps detail both in the field and as JSON in the arguments so a re-created fragment can
	 * rebuild it; it relies on the builder giving the fragment an arguments Bundle.
	 */
	public static PreferDetailFrgmt build(NoticeDetailVo detail) {
		PreferDetailFrgmt f = PreferDetailFrgmt_.builder().build();
		f.detail = detail;
		f.getArguments().putString("detail", new Gson().toJson(detail));
		return f;
	}

	/**
	 * Passes no layout resource because getView builds each row itself, reusing a recycled
	 * DiscussItemView when one is given.
	 */
	private class ListAdp extends ArrayAdapter<NoticeDetailReplyVo> {
		public ListAdp() {
			super(getActivity(), 0, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiscussItemView v;
			if (convertView == null) {
				v = DiscussItemView_.build(getContext());
			} else {
				v = (DiscussItemView) convertView;
			}
			v.init(getItem(position));
			return v;
		}
	}

}
