/*
 * Collects phone number and password, rejects blank fields, then logs in on a background thread
 * and handles the reply on the UI thread. On success it saves the login with the password
 * attached, starts push, and returns the LoginVo as JSON under "loginvo" with RESULT_OK before
 * closing the host activity. Each failure case shows a toast and leaves the screen open.
 */
package com.dornetec.nx5syz.view.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.push.BasePushService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.newaccount.AddNumberAct;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.login_frgmt)
public class LoginFrgmt extends Fragment {

	@ViewById(R.id.login_uname_et)
	EditText unameET;
	@ViewById(R.id.login_pswd_et)
	EditText pswdET;

	@Click(R.id.login_btn)
	void onLogin() {

		// Both fields are trimmed first, so input made only of spaces counts as empty.
		if (unameET.getText().toString().trim().equals("")) {
			ToastUI.toast(getActivity(), "手机号不能为空");
		} else if (pswdET.getText().toString().trim().equals("")) {
			ToastUI.toast(getActivity(), "密码不能为空");
		} else {
			actionLogin();
		}
	}

	@Click(R.id.forget_pswd_tv)
	void onForgetPswd() {
		// Mode 2 opens the number-entry flow as password reset.
		AddNumberAct.start(getActivity(), 2);
		getActivity().fileList();
	}

	@Background
	void actionLogin() {
		// The fields are read again here and trimmed the same way as in onLogin.
		String uname = unameET.getText().toString().trim();
		String pwd = pswdET.getText().toString().trim();
		BaseLoginVo vo = UserService.doLogin(uname, pwd);
		afterLogin(vo);
	}

	@UiThread
	void afterLogin(BaseLoginVo bVo) {
		// A null reply is reported as a network failure, a nonzero iResult shows the server's
		// message, and iResult 0 without data is reported as server maintenance.
		if (bVo == null) {
			ToastUI.toast(getActivity(), "登录失败，请检查网络连接。");

		} else if (bVo.getiResult() != 0) {
			ToastUI.toast(getActivity(), bVo.getMsg());
		} else {
			LoginVo vo = bVo.getData();
			if (vo == null) {
				ToastUI.toast(getActivity(), "登录失败，服务器正在维护，请稍候重试。");
				return;
			}
			// The password is copied from the field into the LoginVo before saving, so the stored
			// and returned object carry it.
			vo.setPwd(pswdET.getText().toString().trim());
			// 保存登录信息到本地
			MainApp.saveLogin(vo);
			// 启动推送
			BasePushService.startPush(getActivity());
			// 返回
			Intent data = new Intent();
			data.putExtra("loginvo", new Gson().toJson(vo));
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}
}
