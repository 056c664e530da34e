/*
 * Shows the logged-in user's bound communities in up to three rows; these are held as the court
 * list of the saved login. The user can make one of them current, unbind the second or third, add
 * another, or change the password. Each server call reads the list from MainApp.getLogin(); on
 * success it edits that same list, saves the login and calls initCourt to redraw. setCourt and
 * deleteCourt do network work off the main thread while initCourt touches views, so the
 * InfoLogined_ subclass supplies the threads and binds the views and clicks.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.push.BasePushService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.newaccount.SelectCommunityAct;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.Collections;
import java.util.List;

@EViewGroup(R.layout.oneself_logined)
public class InfoLogined extends FrameLayout {

	@ViewById
	TextView xiaoqu1TV,xiaoqu2TV,xiaoqu3TV;
	@ViewById
	View xiaoqu1RL,xiaoqu2RL,xiaoqu3RL,addXiaoquRL;
	
	@Click(R.id.actionChangePwd)
	void onChangePwd(){
		ChangePwdAct_.intent(getContext()).start();
	}
	
	/**
	 * The first row, index 0, has no delete handler; only the second and third rows can be
	 * unbound.
	 */
	@Click(R.id.xiaoqu2DelIV)
	void onDel2(){
		deleteCourt(1);
	}
	
	@Click(R.id.xiaoqu3DelIV)
	void onDel3(){
		deleteCourt(2);
	}

	/**
	 * Index must be 1 or 2 and inside the list. On failure it toasts the server message, or a
	 * default text when the reply is null.
	 */
	@Background
	void deleteCourt(int index){
		loadingV.show(true);
		List<CourtVo> courtList = MainApp.getLogin().getCourtArray();
		String courtId=courtList.get(index).getCourt();
		BaseVo result = UserService.doCourtUnband(AccountVo.userAccount,courtId);
		if (BaseVo.isRequestOK(result)) {
			loadingV.show(false);
			afterDeleteCourt(index);
			ToastUI.toast(getContext(), "解绑成功");
			BasePushService.delPushTags(courtId);
		}else{
			loadingV.show(false);
			ToastUI.toast(getContext(), result!=null?result.getMsg():"解绑失败");
		}
	}
	/**
	 * Example: [A,B,C] with index 1 becomes [A,C], so the third row hides and the add row shows
	 * again.
	 */
	private void afterDeleteCourt(int index) {
		LoginVo lv = MainApp.getLogin();
		lv.getCourtArray().remove(index);
		MainApp.saveLogin(lv);
		UserService.saveLoginState(MainApp.getLogin());
		initCourt();
	}
	
	@Click(R.id.addXiaoquRL)
	void addCourt(){
		SelectCommunityAct.startForLocation((Activity)getContext(), MyPageFrgmt.requestGetCourt);
	}
	
	private LoadingView loadingV;
	
	/**
	 * Entries past the third are never shown, and the add row hides once a third entry exists.
	 * With no login or no list it returns without touching any view.
	 */
	@UiThread
	@AfterViews
	void initCourt(){
		LoginVo lv=MainApp.getLogin();
		if(lv==null||lv.getCourtArray()==null)return;
		xiaoqu1RL.setVisibility(GONE);
		xiaoqu2RL.setVisibility(GONE);
		xiaoqu3RL.setVisibility(GONE);
		addXiaoquRL.setVisibility(VISIBLE);
		List<CourtVo> list = lv.getCourtArray();
		if(list==null||list.isEmpty()){
			xiaoqu1RL.setVisibility(GONE);
			xiaoqu2RL.setVisibility(GONE);
			xiaoqu3RL.setVisibility(GONE);
			addXiaoquRL.setVisibility(VISIBLE);
			return;
		}else{
			for (int i = 0; i < list.size(); i++) {
				CourtVo vo=list.get(i);
				if(i==0){
					xiaoqu1RL.setVisibility(VISIBLE);
					xiaoqu1TV.setText(vo.getCourtName());
				}else if(i==1){
					xiaoqu2RL.setVisibility(VISIBLE);
					xiaoqu2TV.setText(vo.getCourtName());
				}else if(i==2){	
					xiaoqu3RL.setVisibility(VISIBLE);
					xiaoqu3TV.setText(vo.getCourtName());
					addXiaoquRL.setVisibility(GONE);
				}
			}
		}
	}
	
	@Click(R.id.xiaoqu1TV)
	void onTv1Click(){
		setCourt(0);
	}
	
	@Click(R.id.xiaoqu2TV)
	void onTv2Click(){
		setCourt(1);
	}
	
	@Click(R.id.xiaoqu3TV)
	void onTv3Click(){
		setCourt(2);
	}
	
	/**
	 * The swap keeps the current court at index 0, which is the first row: [A,B,C] with index 2
	 * becomes [C,B,A].
	 */
	@Background
	void setCourt(int index){
		LoginVo lv=MainApp.getLogin();
		List<CourtVo> courtList = lv.getCourtArray();
		BaseVo result = CommService.changeCourt(AccountVo.userAccount,courtList.get(index).getCourt());
		if (!BaseVo.isRequestOK(result)) {
			ToastUI.toast(getContext(), result!=null?result.getMsg():"切换失败");
		}else{
			ToastUI.toast(getContext(), "切换成功");
			Collections.swap(courtList, index, 0);
			MainApp.saveLogin(lv);
			initCourt();
		}
	}
	
	/**
	 * Runs before the views are bound, so loadingV exists before any click; the context must be an
	 * Activity for the cast to hold.
	 */
	@AfterInject
	void initData(){
		loadingV = new LoadingView((Activity)getContext());
	}

	public InfoLogined(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InfoLogined(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoLogined(Context context) {
		super(context);
	}

}
