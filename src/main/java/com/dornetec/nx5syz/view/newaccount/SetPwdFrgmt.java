/*
 * Collects a nickname and a password entered twice, then acts by mode. Mode 1 passes the data to
 * SelectCommunityAct in locate mode with the "newaccount" request, so picking a community
 * registers the account. Mode 2 hides the nickname row, resets the password on a background
 * thread, and updates the saved login on the UI thread. The factory sets the number, SMS code and
 * mode before the fragment is shown.
 */
package com.dornetec.nx5syz.view.newaccount;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.PwdResetEvent;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.newaccount_setpwd_frgmt)
public class SetPwdFrgmt extends Fragment {

    @ViewById
    TextView titleTipTV;
    @ViewById
    EditText unameTV;
    @ViewById
    EditText pwdTV;
    @ViewById
    EditText pwdConfirmTV;
    @ViewById
    View dividerV1;
    @ViewById
    View unameL;

    private String number;
    private String smsCode;
    private int mode;

    //********   life cycle *************

    @AfterViews
    void initView() {
        // In reset mode no nickname is asked for, so its row and divider are hidden.
        if (mode == 2) {
            unameL.setVisibility(View.GONE);
            dividerV1.setVisibility(View.GONE);
            titleTipTV.setText("请输入新的密码");
        }
    }

    //********   event handler  *************

    @Click(R.id.resetpwd_next_step)
    void onNextStep() {

        // The checks run in this order: nickname (mode 1 only), then password, then match. A
        // password of only spaces trims to "" and fails, but the untrimmed text is what is
        // compared and sent.
        if (mode == 1 && unameTV.getText().toString().trim().equals("")) {
            ToastUI.toast(getActivity(), "昵称不能为空");
        } else if (pwdTV.getText().toString().trim().equals("")) {
            ToastUI.toast(getActivity(), "密码不能为空");
        } else if (checkPwd()) {
            if (mode == 2) {
                resetPwd();
            } else {
                SelectCommunityAct.start(getActivity(), number, unameTV.getText().toString(),
                        pwdTV.getText().toString(), smsCode,
                        SelectCommunityFrgmt.Mode.Locate, "newaccount");

            }
        } else {
            ToastUI.toast(getActivity(), "两次密码不一致");
        }
    }

    //********   main logic  *************

    @Background
    void resetPwd() {
        // Runs off the UI thread; the result is passed to afterResetPwd, which touches views.
        BaseVo bv = UserService.resetPw(number, pwdTV.getText().toString());
        afterResetPwd(bv);
    }
    @UiThread
    void afterResetPwd(BaseVo bv) {

        // On success the stored login keeps the new password only if one is saved. The event is
        // posted before the activity finishes.
        if (BaseVo.isRequestOK(bv)) {
            ToastUI.toast(getActivity(), "修改成功");
            LoginVo lv = MainApp.getLogin();
            if (lv != null) {
                lv.setPwd(pwdTV.getText().toString());
                MainApp.saveLogin(lv);
            }
            EventBusProvider.post(new PwdResetEvent());
            getActivity().finish();
        } else {
            ToastUI.toast(getActivity(), "修改失败");
        }
    }
    //********   helper methods  *************

    private boolean checkPwd(){
        // An exact, untrimmed comparison, so a trailing space in either field fails the match.
        return pwdTV.getText().toString().equals(pwdConfirmTV.getText().toString());
    }

    //********   factories *************

    public static SetPwdFrgmt build(String number, String smsCode, int mode) {
        SetPwdFrgmt f = SetPwdFrgmt_.builder().build();
        f.number = number;
        f.smsCode = smsCode;
        f.mode = mode;
        return f;
    }
}
