/*
 * Checks a phone number for registration (mode 1) or password reset (mode 2) and, after a server
 * check, opens CaptchaAct with the number and mode. In mode 1 the next button is enabled only
 * while the agreement box is ticked, and onNext refuses without it; mode 2 hides the agreement and
 * enables the button at once. Server calls run in @Background methods whose results are handled in
 * @UiThread methods. The agreement dialog opens at once in a loading state and receives its text
 * when pullAgreement returns.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.AlertDlg;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@EFragment(R.layout.newaccount_add_phone_frgmt)
public class AddNumberFrgmt extends Fragment {

	@ViewById
	EditText numberET;
	@ViewById(R.id.agree_cb)
	CheckBox agreeCB;
	@ViewById
	View agreementL;
	@ViewById(R.id.next_btn)
	Button nextBtn;
	/**
	 * Defaults to 1 and is overwritten by build; a fragment created another way stays in
	 * registration mode.
	 */
	private int mode = 1;

	@AfterViews
	void initView() {
		// Mode 2 has no agreement to accept, so the button is enabled as soon as the views exist.
		if (mode == 2) {
			agreementL.setVisibility(View.GONE);
			nextBtn.setClickable(true);
			nextBtn.setBackgroundResource(R.drawable.selector_btn_orange);

		}
	}

	@Click(R.id.agree_cb)
	void onAgree() {
		if (agreeCB.isChecked()) {
			nextBtn.setClickable(true);
			nextBtn.setBackgroundResource(R.drawable.selector_btn_orange);

		} else {
			nextBtn.setClickable(false);
			nextBtn.setBackgroundResource(R.drawable.app_btn_disable);

		}
	}

	@Click(R.id.next_btn)
	void onNext() {
		// The checkbox is tested again here, so a tap reaching this method without the agreement
		// does nothing.
		if (mode == 1 && !agreeCB.isChecked()) {
			return;
		}
		if (numberET.getText().toString().trim().equals(""))
			ToastUI.toast(getActivity(), "手机号码不能为空");
		else if (!isMobileNO(numberET.getText().toString()))
			ToastUI.toast(getActivity(), "手机号码不正确");
		else
			checkUserAccount();
	}

	@Background
	void checkUserAccount() {
		BaseVo vo = UserService.checkUserAccount(numberET.getText().toString()
				.trim());
		checkUserAccountAfter(vo);
	}

	@UiThread
	void checkUserAccountAfter(BaseVo vo) {

		// Mode 1 continues only on iResult 0; mode 2 continues only on a nonzero iResult, since
		// for 0 the toast says the number is not registered.
		if (mode == 1) {
			if (vo.getiResult() != 0) {
				ToastUI.toast(getActivity(), vo.getMsg());
				return;
			}
		} else if (mode == 2) {
			if (vo.getiResult() == 0) {
				ToastUI.toast(getActivity(), "该手机号未登记");
				return;
			}
		} else {
			ToastUI.toast(getActivity(), "手机号码不正确");
		}
		CaptchaAct.start(getActivity(), numberET.getText().toString(), mode);
	}

	@Click(R.id.agreement_tv)
	void onAgreement() {

		// Created with empty content, and its left button is hidden so the right button is the
		// only way to close it.
		final AlertDlg dlg = AlertDlg.build(getActivity(), "使用条款", "");
		dlg.getLeftBtn().setVisibility(View.GONE);
		dlg.getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		dlg.showLoading(true);
		dlg.show();
		// Called after show, so the loading state is visible until showAgreement replaces it with
		// the text.
		pullAgreement(dlg);
	}

	@Background
	void pullAgreement(AlertDlg dlg) {
		String agreement = CommService.getAgreement();
		showAgreement(dlg, agreement);
	}

	@UiThread
	void showAgreement(AlertDlg dlg, String agreement) {
		dlg.showLoading(false);
		dlg.setContent(agreement);
	}

	public static AddNumberFrgmt build(int mode) {
		AddNumberFrgmt f = AddNumberFrgmt_.builder().build();
		// Set before the fragment is attached, so initView and the click handlers see the chosen
		// mode.
		f.mode = mode;
		return f;
	}

	/**
	 * 验证手机格式
	 */
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits that start with 13x or 18x, 145 to 147, or 15 followed by any
		// digit but 4. For example, 13812345678 passes, while 15412345678 and 12812345678 fail.
		String telRegex = "^((13[0-9])|(14[5-7])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		System.out.println(m.matches() + "---");
		return m.matches();
	}

}
