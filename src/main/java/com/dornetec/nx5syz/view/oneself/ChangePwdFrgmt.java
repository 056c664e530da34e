/*
 * Changes the logged-in user's password. Submit reads the old password and the new one typed
 * twice, and checks them locally in a fixed order. It then hands the account and both passwords to
 * a background call to the user service. On success it only shows a toast and closes the hosting
 * activity, with no local state changed. On failure it shows the server's message.
 */
package com.dornetec.nx5syz.view.oneself;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.oneself_change_pwd_frgmt)
public class ChangePwdFrgmt extends Fragment {

	@ViewById
	EditText oldPwdET;
	
	@ViewById
	EditText newPwdET;
	
	@ViewById
	EditText newPwdET2;
	
	@Click(R.id.submitBtn)
	void onSubmit() {// 提交
		String oldPwd = oldPwdET.getText().toString();
		String newPwd = newPwdET.getText().toString();
		String newPwd2 = newPwdET2.getText().toString();
		
		// The checks run in order, so the first failing rule is the one reported. For example,
		// "abc" typed twice passes the empty and match checks, then fails the length check because
		// 3 < 4.
		if(TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(newPwd2)) {
			ToastUI.toast(getActivity(), "请完整的输入信息");
		} else if(!newPwd.equals(newPwd2)) {
			ToastUI.toast(getActivity(), "两次输入的新密码不一致");
		} else if(newPwd.length()<4) {
			ToastUI.toast(getActivity(), "新密码不能小于4个字");
		} else {
			LoginVo lv = MainApp.getLogin();
			if(lv == null) {
				ToastUI.toast(getActivity(), "您还未登录，不能修改密码");
				} else {
					updatePwd(lv.getUserAccount(), oldPwd, newPwd);
			}
		}
	}
	
	@Background
	void updatePwd(String userAccount,String oldpw,String newpw) {
			BaseVo bv = UserService.updatePw(userAccount,newpw,oldpw);
			if(BaseVo.isRequestOK(bv)) {
				ToastUI.toast(getActivity(), "修改成功");
				getActivity().finish();
			} else {
				ToastUI.toast(getActivity(), bv.getMsg());
			}
	}
}
