/*
 * Lets a user send a corrected number for one court phone entry. build keeps the entry both in a
 * field and as JSON in the arguments. onSubmit checks that a number was typed, shows a loading
 * view and hands off to doReport on a background thread. doReport sends the report and, on
 * success, passes to afterReport on the UI thread, which thanks the user and closes the host
 * activity.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo.CourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.publicnumner_report_error)
public class ReportErrorFrgmt extends Fragment {

	@ViewById
	TextView numberErrorCourtName;
	@ViewById
	EditText numberET;
	
	private CourtPhoneVo vo;
	private LoadingView loadingV;
	/**
	 * Sent as the error description with every report; no shown code changes it.
	 */
	private String errorMsg = "号码错误";
	
	@AfterInject
	void initData(){
		// A fragment that the system re-creates gets vo back from its arguments.
		if (vo == null) vo = new Gson().fromJson(getArguments().getString("vo"), CourtPhoneVo.class);
		loadingV = new LoadingView(getActivity());
	}
	@AfterViews
	void initView(){
		// A null courtName shows as "null" instead of throwing. For example, "null-" is followed
		// by the phone type name.
		numberErrorCourtName.setText(AccountVo.courtName + "-" + vo.getPhoneTypeName());
	}
	
	@Click(R.id.submitBT)
	void onSubmit(){
		// Only an empty field is refused; any non-empty text counts as a number.
		if(TextUtils.isEmpty(numberET.getText())){
			ToastUI.toast(getActivity(), "请填写正确的号码");
		}else{
			loadingV.show(true);
			doReport();
		}
	}
	@Background
	void doReport(){
		LoginVo lv = MainApp.getLogin();
		// Sends, in this order: the account, the fixed code "103", the user's default court, the
		// entry's current number, errorMsg and the typed correction.
		BaseVo result = CourtPhoneService.doCallPhoneErr(lv.getUserAccount(), "103",
				lv.getDefaultCourt().getCourt(), vo.getPhonenumber(),
				errorMsg, numberET.getText().toString());
		loadingV.show(false);
		// A correction that the server did not take keeps the form open.
		if (!BaseVo.isRequestOK(result)) {
			ToastUI.toast(getActivity(), "提交失败");
			return;
		}
		afterReport();
	}
	@UiThread
	void afterReport(){
		ToastUI.toast(getActivity(), "感谢您的参与");
		getActivity().finish();
	}
	public static ReportErrorFrgmt build(CourtPhoneVo vo){
		ReportErrorFrgmt f = ReportErrorFrgmt_.builder().build();
		f.vo = vo;
		// Writing the JSON copy needs getArguments() to return a bundle, so the builder's fragment
		// must already have one.
		f.getArguments().putString("vo", new Gson().toJson(vo));
		return f;
	}
}
