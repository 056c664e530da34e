/*
 * Collects feedback text and a contact, checks that both are non-empty, and sends them with the
 * current account on a background thread; on success the hosting activity is closed.
 */
package com.dornetec.nx5syz.view.setting;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.setting_voice_customer_frgmt)
public class VocFrgmt extends Fragment {
	@ViewById EditText voc_customerVoice;
	@ViewById EditText voc_contact;

	@AfterViews
	void initView() {
	}
	
	@Click(R.id.voc_submit_btn)
	void onSubmit() {
		String strCV = voc_customerVoice.getText().toString();
		String strCT = voc_contact.getText().toString();
		// TextUtils.isEmpty treats only zero-length text as missing, so input made only of spaces
		// passes this check.
		if (TextUtils.isEmpty(strCV) || TextUtils.isEmpty(strCT)) {
			ToastUI.toast(getActivity(), "请完整的输入信息");
			return;
		} else {
			sendCV(strCV, strCT);
		}
	}
	
	/**
	 * Runs on a background thread. On success it shows a toast and finishes the host activity,
	 * returning to the previous screen; on failure it shows the server's message and leaves the
	 * typed input in place.
	 */
	@Background
	void sendCV(String strCV, String strCT) {
		BaseVo bv = UserService.doUseFeedBack(AccountVo.userAccount, strCV, strCT);
		
		if (BaseVo.isRequestOK(bv)) {
			ToastUI.toast(getActivity(), "提交成功");
			getActivity().finish();
		} else {
			ToastUI.toast(getActivity(), bv.getMsg());
		}
	}
}
