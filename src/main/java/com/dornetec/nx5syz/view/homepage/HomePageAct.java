/*
 * Runs the app's main screen: a FragmentTabHost of four fragment tabs, plus a version check when
 * the screen starts. initData runs after injection; it builds the tab list, starts the share SDK,
 * stores the application context in a static field and launches CheckUpdate. initTab runs after
 * the views are bound and turns that list into tabs, so the list must exist first. Activity
 * results and court-selected events are passed on only to the fragment of the "个人" tab at index 1.
 * CheckUpdate reads the installed version code off the UI thread and asks the server about it.
 * Back on the UI thread it may show a dialog that starts UpdateService with the download URL.
 */
package com.dornetec.nx5syz.view.homepage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.CourtSelectedEvent;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.comm.UpdateService;
import com.dornetec.nx5syz.view.login.LoginAct;
import com.dornetec.nx5syz.view.oneself.MyPageFrgmt;
import com.dornetec.nx5syz.view.oneself.MyPageFrgmt_;
import com.dornetec.nx5syz.view.setting.SettingFrgmt_;
import com.dornetec.nx5syz.view.share.ShareFrgmt_;
import com.dornetec.nx5syz.vo.comm.BaseCheckVerVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.ViewById;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 * 
 */
@EActivity(R.layout.homepage_act)
public class HomePageAct extends FragmentActivity implements TabHost.OnTabChangeListener {

	/**
	 * Set in initData to the application context, not the activity, so it outlives this screen; it
	 * stays null until the first instance is injected.
	 */
	public static Context appContext;

	// 退出间隔
	private static long mExitInterval = 2000;
	/**
	 * Static, so the value is shared by every instance; the starting 0 makes the first back press
	 * always count as outside the interval.
	 */
	private static long exitLastKeyBack = 0;

	@ViewById(android.R.id.tabhost)
	FragmentTabHost tabhost;

	private EventListener eventLis;

	/**
	 * The list order fixes tab indexes: 0 首页, 1 个人, 2 分享, 3 设置. The index-1 and "个人" checks in
	 * onActivityResult and EventListener depend on that order.
	 */
	private List<TabItem> tabItems;

	private LayoutInflater inf;

	String appName = "我是业主";
	/**
	 * Written by showUpdatePopup and read by the dialog's positive button, so it holds the URL
	 * from the most recent popup.
	 */
	String downUrl = "";

	@AfterInject
	void initData() {
		inf = LayoutInflater.from(this);
		initTabItem();
		// 初始化分享SDK
		ShareSDK.initSDK(this);
		// 取得当前app的context
		appContext = getApplicationContext();
		
		// 检测应用升级
		new CheckUpdate().execute();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 释放分享SDK
		ShareSDK.stopSDK(this);
		EventBusProvider.unregister(eventLis);
	}

	@AfterViews
	void initTab() {
		// setup must run before any addTab call; fragments are placed in the
		// android.R.id.tabcontent container.
		tabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		tabhost.setOnTabChangedListener(this);
		addTab();
	}

	private void addTab() {
		for (int i = 0; i < tabItems.size(); i++) {
			TabItem item = tabItems.get(i);
			// The title serves as both label and tab tag, and FragmentTabHost adds each fragment
			// under its tab's tag. That is why findFragmentByTag("个人") finds the personal tab's
			// fragment.
			tabhost.addTab(tabhost.newTabSpec(item.title).setIndicator(createTabItemV(item)), item.fragment, item.args);
		}
	}

	private View createTabItemV(TabItem item) {
		// Inflated with no parent, then handed to the tab host as the tab's indicator view.
		View v = inf.inflate(R.layout.widget_tab_item, null, false);
		ImageView imgv = (ImageView) v.findViewById(R.id.iv);
		imgv.setImageResource(item.imgRes);
		TextView txtv = (TextView) v.findViewById(R.id.tv);
		txtv.setText(item.title);
		return v;
	}

	private void initTabItem() {
		tabItems = new ArrayList<TabItem>(4);
		tabItems.add(new TabItem("首页", R.drawable.selector_homepage_tab_house, HomePageFrgmt_.class, null));
		tabItems.add(new TabItem("个人", R.drawable.selector_homepage_tab_user, MyPageFrgmt_.class, null));
		tabItems.add(new TabItem("分享", R.drawable.selector_homepage_tab_share, ShareFrgmt_.class, null));
		tabItems.add(new TabItem("设置", R.drawable.selector_homepage_tab_setting, SettingFrgmt_.class, null));
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	// ////////////////////////////////////////////////////////////////////////
	// / Srart
	// ////////////////////////////////////////////////////////////////////////

	public static void start(Activity from) {
		// Goes through the generated HomePageAct_ intent builder so the annotated injection and
		// view binding take place.
		HomePageAct_.intent(from).start();
	}

	/**
	 * One tab: its title is both label and tag, imgRes is a drawable selector for the icon, and
	 * fragment is the class the tab host creates with args. All four tabs pass null args.
	 */
	private static class TabItem {
		String title;
		int imgRes;
		Class<?> fragment;
		Bundle args;

		TabItem(String title, int imgRes, Class<?> frag, Bundle b) {
			this.title = title;
			this.imgRes = imgRes;
			this.fragment = frag;
			this.args = b;
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// / Result
	// ////////////////////////////////////////////////////////////////////////

	@OnActivityResult(LoginAct.RequestCode)
	void onLoginBack(int resultCode, Intent data) {
		// Any result code other than RESULT_OK does nothing here.
		if (resultCode == Activity.RESULT_OK) {
			MainApp.isLogin();
		}
	}

	// 获得Tab选中的界面
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int curTab = tabhost.getCurrentTab();
		String curTabTag = tabhost.getCurrentTabTag();
		// Both the index and the tag must match, e.g. index 1 with tag "个人"; on any other tab the
		// result is not passed on.
		if (curTab == 1 && "个人".equals(curTabTag)) {
			Fragment f = getSupportFragmentManager().findFragmentByTag(curTabTag);
			if (f != null) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void setCurTab(int index) {
		// The index follows initTabItem's order, so setCurTab(2) selects 分享.
		tabhost.setCurrentTab(index);
	}

	// ////////////////////////////////////////////////////////////////////////
	// / Event
	// ////////////////////////////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy(), so events reach this activity until it
		// is destroyed, with or without finish().
		eventLis = new EventListener();
		EventBusProvider.register(eventLis);
	}

	/**
	 * 加入Event消息
	 */
	public class EventListener {

		// ////////////////////////////////////////////////////////////////////////
		// / 小区的已经被选中
		// ////////////////////////////////////////////////////////////////////////

		@Subscribe
		public void onCourtSelected(CourtSelectedEvent e) {
			// Uses the same check as onActivityResult. The court is added only while the 个人 tab is
			// showing and its fragment is a MyPageFrgmt; otherwise the event is dropped.
			int curTab = tabhost.getCurrentTab();
			String curTabTag = tabhost.getCurrentTabTag();
			if (curTab == 1 && "个人".equals(curTabTag)) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(curTabTag);
				if (f instanceof MyPageFrgmt) {
					((MyPageFrgmt) f).addCourt(e.court);
				}
			}
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// / Click
	// ////////////////////////////////////////////////////////////////////////

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms after a press at 7000 ms (gap 3000 > 2000) only shows the
		// toast. A second press at 11500 ms (gap 1500) falls through to the normal back action.
		if (needTip()) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	private boolean needTip() {
		long now = System.currentTimeMillis();
		long sinceLastPress = now - exitLastKeyBack;
		// The timestamp is updated on every press, so each toast-only press starts a new 2000 ms
		// window.
		exitLastKeyBack = now;
		return sinceLastPress > mExitInterval;
	}

	private void showUpdatePopup(BaseCheckVerVo.CheckVerVo checkVerVo) {
		final AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("发现新版本");
		// The "\r\n" puts the confirm question on its own line below the server's version notes.
		adb.setMessage(checkVerVo.getVersionInfo() + "\r\n立即更新吗?");
		downUrl = checkVerVo.getUploadUrl();
		adb.setPositiveButton("更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The app name and download URL reach UpdateService through intent extras under
				// these two keys.
				Intent intent = new Intent(HomePageAct.this, UpdateService.class);
				intent.putExtra("Key_App_Name", appName);
				intent.putExtra("Key_Down_Url", downUrl);
				startService(intent);
			}
		});
		// A null listener means the button just dismisses the dialog.
		adb.setNegativeButton("稍后更新", null);
		adb.create().show();
	}

	private int getVersionCode(Context context) {

		// Stays -1 if the package lookup throws; CheckUpdate then skips the server call.
		int versionCode = -1;

		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String packageName = info.packageName;
			// The second lookup uses the package name from the first, so it returns the same
			// package's versionCode.
			versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	class CheckUpdate extends AsyncTask<Void, Void, Void> {

		BaseCheckVerVo bcVo;


		@Override
		protected Void doInBackground(Void... params) {
			int currVer = getVersionCode(HomePageAct.this);
			if (currVer >= 0) {
				// bcVo stays null when the version is below 0 or the call returns null.
				// onPostExecute shows the "cannot fetch version" toast for either case.
				bcVo = CommService.checkVer(String.valueOf(currVer));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// iResult 0 counts as success. A non-null result with any other code shows nothing.
			// Only newFlag "Y" opens the popup, and only while this screen is not finishing; a
			// missing flag or any other value is silently ignored.
			if(bcVo!=null && bcVo.iResult==0){
				BaseCheckVerVo.CheckVerVo checkVerVo = bcVo.getData();
				// A successful response with no data also shows the failure toast.
				if(checkVerVo == null){
					ToastUI.toast(HomePageAct.this, "无法获取服务器版本信息，请稍候再试或询问客服。");
				}else if (!isFinishing() && checkVerVo.getNewFlag()!=null && checkVerVo.getNewFlag().equals("Y")) {
					showUpdatePopup(checkVerVo);
				}
			}else if(bcVo == null){
				ToastUI.toast(HomePageAct.this, "无法获取服务器版本信息，请稍候再试或询问客服。");
			}
			super.onPostExecute(result);
		}
	}
}
