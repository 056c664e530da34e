/*
 * Settings page: it shows or hides the logout button and syncs the push toggle by login state, and
 * routes taps to help, about, feedback, version check and a home tab switch. Push changes and
 * version checks run on background threads through CommService, and the version reply comes back
 * to the UI thread through checkVerUI. The push flag is shared state: setPushMsg writes it to both
 * the login record and AccountVo.flgPush, and initView reads AccountVo.flgPush back. initView runs
 * after view injection and again after logout.
 */
package com.dornetec.nx5syz.view.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.comm.UpdateService;
import com.dornetec.nx5syz.service.push.BasePushService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.homepage.HomePageAct;
import com.dornetec.nx5syz.view.web.WebViewAct;
import com.dornetec.nx5syz.vo.comm.BaseCheckVerVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.setting_frgmt)
public class SettingFrgmt extends Fragment {
	@ViewById TitleBar titlebar;
	@ViewById Button logoutBtn;
	@ViewById ToggleButton tbSendMsg;

	/**
	 * Passed to UpdateService as the Key_App_Name extra when an update is started.
	 */
	String appName = "我是业主";
	/**
	 * Set by showUpdatePopup and read only when the update button is tapped, so it holds the URL
	 * from the most recent popup.
	 */
	String downUrl = "";
	
	
	/**
	 * Push is stopped before the login state is cleared, and initView is run again so the logout
	 * button disappears for the now-guest user.
	 */
	@Click(R.id.logoutBtn)
	void onLogout() {
        BasePushService.stopPush(getActivity());
		UserService.clearLoginState();
		ToastUI.toast(getActivity(), "你已登出成为游客");
		initView();
	}
	
	@Click(R.id.setting_help_rl)
	void goHelp() {
		WebViewAct.start(getActivity());
	}
	
	/**
	 * Guests can flip the toggle, but nothing is saved for them, and initView does not reset it
	 * while logged out.
	 */
	@Click(R.id.tbSendMsg)
	void onFlgSendMsg() {
		if (MainApp.isLogin()) {
			setPushMsg(tbSendMsg.isChecked());
		}
	}
	
	/**
	 * Runs on a background thread. Each branch sends Y or N for the account and then copies the
	 * same flag into the login record and AccountVo.flgPush, which initView reads later; turning
	 * push off also stops the push service first.
	 */
	@Background
	void setPushMsg(boolean blnPush) {
		if (blnPush) {
			CommService.setPushMsg(AccountVo.userAccount, "Y");
			MainApp.getLogin().setPushFlag("Y");
			AccountVo.flgPush = blnPush;
		} else {
            BasePushService.stopPush(getActivity());
			CommService.setPushMsg(AccountVo.userAccount, "N");
			MainApp.getLogin().setPushFlag("N");
			AccountVo.flgPush = blnPush;
		}
	}
	
	@AfterViews
	void initView() {
		// When logged out the logout button is GONE, and the toggle is synced from
		// AccountVo.flgPush only when logged in.
		boolean isLogin = MainApp.isLogin();
		logoutBtn.setVisibility(isLogin ? View.VISIBLE : View.GONE);
		titlebar.setTitle("设 置");
		// INVISIBLE hides the back button but keeps its space in the title bar.
		titlebar.getBackBtn().setVisibility(View.INVISIBLE);

		if (isLogin) {
			tbSendMsg.setChecked(AccountVo.flgPush);
		}
	}
	
	@Click(R.id.backBtn)
	void onBackClick() {
	
	}
	
	@Click(R.id.setting_about_rl)
	void onAbout() {
		AboutUsAct_.intent(getActivity()).start();
	}
	
	@Click(R.id.setting_voice_customer_rl)
	void onVocRLClick() {
		VocAct_.intent(getActivity()).start();
	}
	
	
	@Click(R.id.setting_checkver_rl)
	void onCheckVerClick() {
        // getVersionCode returns -1 when the package lookup fails, so the server is only asked
        // when a real version code was found.
        int currVer = getVersionCode(getActivity());
        if(currVer >= 0) {
                getServerVer(currVer);
        }
	}
	
    /**
     * Runs on a background thread: the version code is sent to the server as a string, and the
     * reply is handed to checkVerUI on the UI thread.
     */
    @Background
    void getServerVer(int currVer) {
    	BaseCheckVerVo bcVo = CommService.checkVer(String.valueOf(currVer));
    	
        checkVerUI(bcVo);
    }
    
    @UiThread 
    public void checkVerUI(BaseCheckVerVo bcVo) {
            // Outcomes: a null reply or null data shows the fetch-failed toast; a nonzero iResult
            // shows the server's message; a newFlag of exactly "Y" opens the update popup;
            // anything else, including a null newFlag, reports that this is the latest version.
            if(bcVo != null && bcVo.iResult == 0) {
                    BaseCheckVerVo.CheckVerVo  checkVerVo = bcVo.getData();
                    
                    if(checkVerVo == null) {
                        ToastUI.toast(getActivity(), "无法获取服务器版本信息，请稍候再试或询问客服。");
                    } else if(checkVerVo.getNewFlag()!=null && checkVerVo.getNewFlag().equals("Y")) {
                            this.showUpdatePopup(checkVerVo);
                    } else {
                        ToastUI.toast(getActivity(), "当前已经是最新版本。");
                    }
            } else if (bcVo == null) {
                ToastUI.toast(getActivity(), "无法获取服务器版本信息，请稍候再试或询问客服。");
            } else {
                ToastUI.toast(getActivity(), bcVo.getMsg());
            }
    }
    
    /**
     * The download URL is stored in downUrl instead of being captured, and the listener reads it
     * at tap time; the negative button only dismisses the dialog.
     */
    private void showUpdatePopup(final BaseCheckVerVo.CheckVerVo  checkVerVo) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle("发现新版本");
        adb.setMessage(checkVerVo.getVersionInfo()+"\r\n立即更新吗?");
        downUrl = checkVerVo.getUploadUrl();

        adb.setPositiveButton("更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(),UpdateService.class);

                        intent.putExtra("Key_App_Name", appName);
                        intent.putExtra("Key_Down_Url", downUrl);
                        getActivity().startService(intent);
                }
        });

        adb.setNegativeButton("稍后更新", null);

        adb.create().show();
    }
    
    
    /**
     * Returns the app's versionCode, or -1 if the package cannot be found.
     */
    private int getVersionCode(Context context) {
            //获取packagemanager的实例
    int versionCode = -1;
    try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String packageName = info.packageName;

            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
    }
            return versionCode;
    }
    
    /**
     * Assumes the host activity is HomePageAct, since any other host makes the cast fail; it
     * switches the home screen to tab 2.
     */
    @Click(R.id.setting_pmgtwindow_rl)
    void share() {
    	((HomePageAct)getActivity()).setCurTab(2);
    }
	
}
