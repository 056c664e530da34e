/*
 * Notice list screen: sets a blue title bar with a publish button, hides the guest tip once the
 * user is logged in, and puts a NoticeFrgmt into the content container. Publishing goes through
 * ProcessHub when logged in. Otherwise it shows a toast and opens LoginAct for a result, which
 * onLoginBack receives without acting on. Tapping the guest tip closes this screen and opens
 * login. Page statistics start in onResume and stop in onPause.
 */
package com.dornetec.nx5syz.view.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.ProcessHub;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(R.layout.notice_act)
public class NoticeAct extends FragmentActivity {

    	@ViewById(R.id.titlebar) TitleBar titlebar;
    	@ViewById View youkeTipV;
    	
    	@AfterViews void initView(){
    		initTitleBar();
    		
    		// The login state is read once, when the views are set up, so logging in later does
    		// not hide the tip on this instance.
    		if(MainApp.isLogin()){
    			youkeTipV.setVisibility(View.GONE);
    		}
    		
    		// Each call replaces whatever fragment sits in content_frgmt with a new NoticeFrgmt.
    		NoticeFrgmt f = NoticeFrgmt_.builder().build();
    		getSupportFragmentManager().beginTransaction()
    			.replace(R.id.content_frgmt, f)
    			.commit();
    		
    	}
   
    	private void initTitleBar() {
		titlebar.setTitle("通知 办事指南");
		
		titlebar.setBackgroundResource(R.color.titlebarBlue);
		// The title bar's action button serves as the publish button, and its clicks reach
		// onPublish through title_action_btn.
		titlebar.getActionBtn().setBackgroundResource(R.drawable.notice_icon_publish);
	}

	@Override
		protected void onResume() {
			super.onResume();
			StatService.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			StatService.onPause(this);
		}
    	
    	//========================== 点击 ==============================
    	@Click(R.id.title_action_btn) void onPublish(){
    		// Logged-in users go straight to publishing; guests are sent to login first.
    		if(MainApp.isLogin()){
    			ProcessHub.noticePublish(this);
    		}else{
    			ToastUI.toast(this, "请登录后再发布通知");
    			// Started for a result under LoginAct.RequestCode, so the result comes back to
    			// onLoginBack.
    			LoginAct.startForResult(this);
    		}
    	}
    	
    	@Click(R.id.youke_tip_tv) void goLogin(){
    		// Calls finish before starting login, so this screen is gone rather than waiting
    		// underneath the login screen.
    		finish();
    		LoginAct.start(this);
    	}
    	
    	/**
    	 * Matches the request code used in onPublish; the result code and data are currently
    	 * ignored.
    	 */
    	@OnActivityResult(LoginAct.RequestCode)
    	void onLoginBack(int resultCode, Intent data){
    		
    	}
    	
    	
    	//============================= 启动 ===========================
    	public static void start(Activity from){
    		// Targets the generated NoticeAct_ class, which performs the view binding and click
    		// wiring.
    		Intent i = new Intent(from, NoticeAct_.class);
    		from.startActivity(i);
    	}

}
