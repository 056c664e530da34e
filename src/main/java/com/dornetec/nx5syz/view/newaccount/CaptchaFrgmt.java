/*
 * Asks for the SMS code sent to callNumber. The get-code button sends a request in the background
 * and starts a countdown. The submit button checks the code and, when the check succeeds, opens
 * SetPwdAct with the number, code and mode. A TextWatcher keeps submit enabled only while the
 * field has text, and mHandler re-posts itself each second until it restores the get-code button.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.newaccount_captcha_frgmt)
public class CaptchaFrgmt extends Fragment {

	@ViewById(R.id.captcha_et)
	EditText captchaET;
	@ViewById(R.id.getCaptcha_btn)
	Button getCaptchaBtn;
	@ViewById(R.id.submit_btn)
	Button submitBtn;
	@ViewById
	TextView tipTV;
	private String callNumber;
	private int mode;

	private TextWatcher tw = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty or null text greys out submit and makes it unclickable; any text enables it.
			if (s == null || s.length() == 0) {
				submitBtn.setBackgroundResource(R.drawable.app_btn_disable);
				submitBtn.setClickable(false);
			} else {
				submitBtn.setBackgroundResource(R.drawable.selector_btn_orange);
				submitBtn.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@AfterViews
	void initView() {
		captchaET.addTextChangedListener(tw);
		// callNumber is already set here, because build assigns it before the fragment's views
		// exist.
		tipTV.setText("点击获取验证码，系统将以短信形式将验证码发送至" + callNumber + ",请注意查收，有效期一小时。");
	}

	@Click(R.id.submit_btn)
	void onSubmit() {
		// Empty input returns early even if a click gets through.
		if (captchaET.getText() == null || captchaET.getText().length() == 0)
			return;
		doCheck();
	}

	@Background
	void doCheck() {
		BaseVo vo = UserService.checkPncode(callNumber, captchaET.getText()
				.toString());
		// BaseVo.isRequestOK decides success; otherwise the message carried by vo is shown.
		if (BaseVo.isRequestOK(vo))
			afterCheck();
		else
			ToastUI.toast(getActivity(), vo.getMsg());
	}

	@UiThread
	void afterCheck() {
		// The code is read again from the field and passed on with the number and mode.
		SetPwdAct.start(getActivity(), callNumber, captchaET.getText()
				.toString(), mode);
	}

	@Click(R.id.getCaptcha_btn)
	void onGetCaptcha() {
		ToastUI.toast(getActivity(), "验证码请求已发送");
		doGetCaptcha();
		// The button is disabled right after the request, so it cannot be tapped again until the
		// countdown ends.
		getCaptchaBtn.setBackgroundResource(R.drawable.app_btn_disable);
		getCaptchaBtn.setClickable(false);
		// Starts at 50: messages 50 down to 0 each show a label one second apart, and the -1
		// message, about 51 seconds after the tap, restores the button.
		mHandler.sendEmptyMessage(50);
	}

	@Background
	void doGetCaptcha() {
		UserService.sendPncode(callNumber);
	}

	// Counts down once per second using msg.what as the remaining seconds
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message with what of 0 or more schedules the next lower value one second later;
			// -1 ends the chain.
			if (msg.what > -1) {
				getCaptchaBtn.setText(msg.what + "秒后重发");
				mHandler.sendEmptyMessageDelayed(msg.what - 1, 1000);
			} else {
				getCaptchaBtn.setText("获取验证码");
				getCaptchaBtn.setBackgroundResource(R.drawable.selector_btn_orange);
				getCaptchaBtn.setClickable(true);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown's delayed messages would keep reaching the views of a closed screen.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The fields are set on the new instance and are read later by initView and doCheck.
	 */
	public static CaptchaFrgmt build(String callNumber, int mode) {
		CaptchaFrgmt f = CaptchaFrgmt_.builder().build();
		f.callNumber = callNumber;
		f.mode = mode;
		return f;
	}
}
