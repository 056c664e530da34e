/*
 * Lets a logged-in user change their nickname. The field starts with the cached nickname. Submit
 * rejects empty text or a missing login, then sends the name to the user service on a background
 * thread. On success it rewrites both the static AccountVo nickname and the current login record,
 * so other screens show the new name, and closes the hosting activity. On failure it shows the
 * server's message.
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
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.oneself_change_name_frgmt)
public class ChangeNameFrgmt extends Fragment {

	@ViewById
	EditText newNkName;
	
	@AfterViews
	void initView() {
		// Prefills from the static AccountVo cache, which updateName overwrites after a successful
		// change.
		newNkName.setText(AccountVo.nickName);
	}
	
	@Click(R.id.submitBtn)
	void onSubmit() {// 提交
		String strNickName = newNkName.getText().toString();
		
		// TextUtils.isEmpty only rejects zero length, so a name made of spaces is still submitted.
		if(TextUtils.isEmpty(strNickName)) {
			ToastUI.toast(getActivity(), "请完整的输入信息");
		} else {
			LoginVo lv = MainApp.getLogin();
			if(lv == null) {
				ToastUI.toast(getActivity(), "您还未登录，不能修改昵称");
				} else {
					// Only the account id comes from the login record; the nickname is sent
					// exactly as typed.
					updateName(lv.getUserAccount(), strNickName);
			}
		}
	}
	
	@Background
	void updateName(String userAccount,String newNkName) {
			BaseVo bv = UserService.setNickName(userAccount,newNkName);
			if(BaseVo.isRequestOK(bv)) {
				ToastUI.toast(getActivity(), "修改成功");
				AccountVo.nickName = newNkName;
				LoginVo lv = MainApp.getLogin();
				lv.setNickname(newNkName);
				getActivity().finish();
			} else {
				ToastUI.toast(getActivity(), bv.getMsg());
			}
		
	}
}
