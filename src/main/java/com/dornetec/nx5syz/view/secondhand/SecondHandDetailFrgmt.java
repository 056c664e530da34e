/*
 * Shows one second-hand post with its replies, and lets the logged-in author of a reply delete it.
 * The post arrives through build, which stores it both in a field and as JSON in the arguments, so
 * initData can restore it after re-creation. initData wraps the reply list in a ListPagerFrgmt,
 * and initView adds DetailHeadView as the list header and embeds the list. A tapped reply row goes
 * through prepareDelete, which checks ownership and asks for confirmation. deleteComment then
 * calls the service in the background, and updateCommentUi asks the hosting SecondHandDetailAct to
 * reload.
 */
package com.dornetec.nx5syz.view.secondhand;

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

/**
 * 
 *	二手信息的详细页面
 */
@EFragment(R.layout.notice_detail_frgmt)
public class SecondHandDetailFrgmt extends Fragment {

	private NoticeDetailVo detail;
	private ListPagerFrgmt listF;
	/**
	 * Hands back the post's whole reply list whatever page is asked for, so the list shows every
	 * reply as one page.
	 */
	private ListPagerFrgmt.PagePuller pp = new ListPagerFrgmt.PagePuller() {
		public List getData(int currentPage) {
			return detail.getReplyList();
		}
	};
	

	@AfterInject
	void initData() {
		// A fragment that the system re-creates gets detail back from its arguments.
		if (detail == null) detail = new Gson().fromJson(getArguments().getString("detail"), NoticeDetailVo.class);
		// Must run after detail is set, because the pager's puller reads detail.
		listF = ListPagerFrgmt.instantiate(new ListAdp(), pp, getActivity());
	}

	private DetailHeadView dv;

	@AfterViews
	void initView() {
		PullToRefreshListView rListView = listF.getListView();
		dv = DetailHeadView.build(getActivity(), detail);
		listF.getListView().getRefreshableView().addHeaderView(dv);
		listF.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows 0 and 1 are not reply rows, so list position 2 maps to reply index 0 and
				// lower positions do nothing.
				if (position>=2) {
					prepareDelete(position-2);
				}
			}
			
		});
		
		  // Pull-to-refresh is off because the replies come from the already loaded detail and are
		  // not fetched again here.
		  rListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 替换掉主页基本数据
		getChildFragmentManager().beginTransaction()
				.replace(R.id.content_list_frgmt, listF).commit();
	}
	

	/**
	 * Opens the confirmation dialog only when the logged-in account equals the reply's poster
	 * account; otherwise the tap only logs.
	 */
	private void prepareDelete(int position) {
		NoticeDetailReplyVo nrv= detail.getReplyList().get(position);
		
		// 只有评论的发布者可以删除
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo!=null)
			{
				 // Stored in a field because deleteComment, which runs later from the dialog,
				 // sends this account with the delete request.
				 userAccount = lvo.getUserAccount();
				if (userAccount != null && nrv.getRepUserAccount() != null
						&& userAccount.equals(nrv.getRepUserAccount()))
				{
					// Copied into a final local so the anonymous dialog listener can capture it.
					final int index=position;
					AlertDialog ad = new AlertDialog.Builder(getActivity())
					.setTitle("删除确认")
					.setMessage("您确定删除此条评论么？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteComment(index);
						}
					}).create();
					ad.show();
					Log.v("tag", "start delete");
				} else
					Log.v("tag", "delete skip");
			}
		}
}
/**
 * Set by prepareDelete and read by deleteComment, so a delete must always be preceded by a
 * prepareDelete for the same reply.
 */
String userAccount;
	@Background	
	void deleteComment(int position)
	{
		// Looks the reply up again by index; the list must not have changed since the dialog was
		// confirmed.
		NoticeDetailReplyVo nrv= detail.getReplyList().get(position);
		CommService.delReport(userAccount,nrv.getReportId());		
		updateCommentUi(position);
		
	}
	
	/**
	 * Runs on the UI thread because deleteComment calls it from a background thread; the hosting
	 * activity must be a SecondHandDetailAct or the cast throws.
	 */
	@UiThread
	void updateCommentUi(int position)
	{
		ToastUI.toast(getActivity(), "删除成功");
		((SecondHandDetailAct)getActivity()).initData();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		boolean isVisible = false;
		// The header's image controls are shown only when the logged-in account equals the account
		// that published the post.
		if (MainApp.isLogin()) {
			LoginVo lvo = MainApp.getLogin();
			if (lvo != null) {
				String userAccount = lvo.getUserAccount();
				if (userAccount != null && detail.getUserAccount() != null
						&& userAccount.equals(detail.getUserAccount()))
					isVisible = true;
			}
		}
		
		dv.initImg(getChildFragmentManager().beginTransaction(),isVisible);
	}

	public void refresh() {
	}

	/**
	 * Keeps the detail in the field for immediate use and as JSON in the arguments, which survive
	 * when the system re-creates the fragment.
	 */
	public static SecondHandDetailFrgmt build(NoticeDetailVo detail) {
		SecondHandDetailFrgmt f= SecondHandDetailFrgmt_.builder().build();
		f.detail=detail;
		f.getArguments().putString("detail", new Gson().toJson(detail));
		return f;
	}
	
	private class ListAdp extends ArrayAdapter<NoticeDetailReplyVo> {

		public ListAdp() {
			// The adapter starts empty; its rows are filled from the puller's list.
			super(getActivity(), 0, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DiscussItemView d;
			// Reuses a recycled row view when the list offers one and builds a new DiscussItemView
			// otherwise.
			if (convertView == null) {
				d = DiscussItemView_.build(getContext());
			} else {
				d = (DiscussItemView) convertView;
			}

			d.init(getItem(position));
			return d;
		}
	}


}
