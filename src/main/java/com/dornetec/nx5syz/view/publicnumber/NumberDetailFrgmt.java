/*
 * Displays one phone entry and lets the user dial it, thank its poster, report an error, or delete
 * it if they are the poster. Dialing and thanking both call doCountsAdd on a background thread
 * with type "1" or "2". The result goes back to the matching UI-thread method, which raises the
 * shown count by one. The entry must be set through build before the view is created, since
 * initView and every click handler read vo. Delete appears only when the logged-in account matches
 * the entry's account, and it goes through a confirm dialog before the response handler takes
 * over.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.GsonHttpResponseHandler;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.publicnumber_detail_frgmt)
public class NumberDetailFrgmt extends Fragment {

	@ViewById
	TextView numberNameTV, numberTV, numberDetailTV,thanksCountTV,usernameTV,callCountTV;
	@ViewById
	View delete_tv;
	@ViewById
	LinearLayout thanksCountLL;

	@ViewById
	ImageView zan_iv, error_iv;

	/**
	 * Set only by build. If it is null, initView leaves every field empty.
	 */
	private BaseCourtPhoneVo.CourtPhoneVo vo;

	/**
	 * After a successful delete the host activity is closed. A failure is told in a toast.
	 */
	private GsonHttpResponseHandler<Object> handler = new GsonHttpResponseHandler<Object>(
			Object.class) {

		@Override
		public void onSuccess(int statusCode, String content, Object jsonResponse) {
			Log.v("tag", content);
			getActivity().finish();
		}

		@Override
		public void onFailure(String exp) {
			ToastUI.toast(getActivity(), "删除失败");
		}
	};
		
	@Click(R.id.errorLL)
	void onReport(){
		ReportErrorAct.start(getActivity(),vo);
	}
	
	@Click(R.id.call_btn)
	void onCall(){
		// The counter request is sent before the dialer opens. ACTION_DIAL only fills in the
		// number and does not place the call.
		doCountsAdd("1");
		Uri uri = Uri.parse("tel:"+vo.getPhonenumber());  
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		getActivity().startActivity(intent);  
	}
	
	@Background
	void doCountsAdd(String addType){
		BaseVo bvo =CourtPhoneService.doCountsAdd(AccountVo.currentCourtId,vo.getPhonenumber(),addType);
		// The addType string picks the UI update: "1" for calls, "2" for thanks. Any other value
		// still sends the request but updates nothing.
		if(addType.equals("1")){
			uiCountsAdd(bvo);
		}else if(addType.equals("2")){
			uiThanksAdd(bvo);
		}
	}
	
	@Click(R.id.thanksCountLL)
	void onThanksCountTVCall(){
		doCountsAdd("2");
	}
	
	@UiThread
	void uiThanksAdd(BaseVo bvo){
		// As with calls, the thanks counts only when the server answers with iResult 0.
		if(bvo==null || bvo.iResult!=0){
			ToastUI.toast(getActivity(), "感谢失败");
			return;
		}
		ToastUI.toast(getActivity(), "感谢成功！");
		// Counts are held as strings, so they are parsed, incremented and stored back, for example
		// "7" becomes "8".
		vo.setThankCounts(String.valueOf(Integer.parseInt(vo.getThankCounts())+1));
		thanksCountTV.setText(vo.getThankCounts());
		// 不可点击，第二次点击无效
		thanksCountLL.setEnabled(false);
	}
	
	@UiThread
	void uiCountsAdd(BaseVo bvo){
		// Unlike thanks, a failed call count is silent, and the text changes only on iResult 0.
		if(bvo!=null && bvo.iResult==0){
			vo.setCallCounts( String.valueOf(Integer.parseInt(vo.getCallCounts())+1));
			callCountTV.setText(vo.getCallCounts());
		}
	}
	
	@AfterViews
	void initView() {
		if (vo != null) {
			numberNameTV.setText(vo.getPhoneTypeName());
			numberTV.setText(vo.getPhonenumber());
			callCountTV.setText(vo.getCallCounts());
			usernameTV.setText(vo.getNickname()+"（"+vo.getLevel()+"级）");
			thanksCountTV.setText(vo.getThankCounts());
			numberDetailTV.setText(vo.getPhoneRemark());
			// Every check must pass for delete to show: logged in, a login record present, both
			// account names non-null, and the names equal.
			boolean isVisible = false;
			if (MainApp.isLogin()) {
				LoginVo lvo = MainApp.getLogin();
				if (lvo != null) {
					String loginName = lvo.getUserAccount();
					String publicName = vo.getUserAccount();
					if (loginName != null && publicName != null) {
						if (loginName.equals(publicName)) {
							isVisible = true;
						}
					}
				}
			}
			if (isVisible) {
				delete_tv.setVisibility(View.VISIBLE);
			} else {
				delete_tv.setVisibility(View.GONE);
			}
		}
	}

	@Click(R.id.delete_tv)
	void delete() {
		showDeleteConfirm();
	}

	private void showDeleteConfirm() {
		AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
		adb.setTitle("删除信息");
		adb.setMessage("真的要删除当前信息吗？");
		adb.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// On success the handler closes the activity, so nothing else follows the request
				// here.
				CommService.deletePhoneInfo(vo.getPhoneId(),vo.getPhonenumber(),handler);
			}
		});
		adb.setNegativeButton("取消", null);
		adb.create().show();
	}
	
	
	/**
	 * vo is assigned right after construction, before the fragment is attached, so initView can
	 * read it.
	 */
	public static NumberDetailFrgmt build(BaseCourtPhoneVo.CourtPhoneVo vo) {
		NumberDetailFrgmt f=NumberDetailFrgmt_.builder().build();
		f.vo = vo;
		return f;
	}
}
