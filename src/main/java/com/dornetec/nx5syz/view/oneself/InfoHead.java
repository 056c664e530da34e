/*
 * Shows the profile header for a logged-in user. init fills the avatar, nickname, credit, level
 * and hot number from a login record, then starts a background re-login with the stored account
 * and password; updateUserInfo puts the fresh credit, level and hot number back on the UI thread.
 * Tapping the avatar offers gallery or camera, and the results return to the hosting activity
 * through startActivityForResult with request codes 1 and 2; that activity can then call
 * setHead(Bitmap) or reloadHeadImg. Other taps open the nickname editor, the ranking list and the
 * help page.
 */
package com.dornetec.nx5syz.view.oneself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.hotsort.HotSortAct;
import com.dornetec.nx5syz.view.web.WebViewAct;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@EViewGroup(R.layout.oneself_infohead)
public class InfoHead extends FrameLayout {

	@ViewById
	ImageView headIV;
	
	@ViewById
	TextView usernameTV;
	
	@ViewById
	TextView jingyanTV;
	
	@ViewById
	TextView levelTV;
	
	@ViewById(R.id.tvRxzs)
	TextView tvRxzs;
	
	/**
	 * Login record from the last non-null init; setHead() reads its photo URL, so it needs init to
	 * have run first.
	 */
	private LoginVo mLv;

	public void init(LoginVo lv) {
		// A null record leaves every field as inflated and starts no refresh.
		if(lv != null) {
			mLv = lv;
			setHead();
			usernameTV.setText(lv.getNickname());
			jingyanTV.setText(lv.getUserCredit());
			levelTV.setText(lv.getUserLevel());
			tvRxzs.setText(lv.getHotNumber());
			// Runs after the fields are filled, so the values from the record stay on screen until
			// the refresh replaces them.
			getRealTimeUserInfo(lv);
		}
	}
	
	@Background
	public void getRealTimeUserInfo(LoginVo lv) {
		// Runs off the UI thread through the generated subclass; only credit, level and hot number
		// are taken from the result.
		BaseLoginVo bVo = UserService.doLogin(lv.getUserAccount(), lv.getPwd());
    	updateUserInfo(bVo);
	}
	
	@Click(R.id.ll_sort_list)
	void llSortClick() {
		// Casts the context to Activity, so this view has to be inflated inside an activity.
		HotSortAct.start((Activity)getContext());
	}
	
	@UiThread
	void updateUserInfo(BaseLoginVo bVo) {
		// A null response or null data leaves the values from init untouched; the nickname is
		// never refreshed here.
		if(bVo != null && bVo.getData() != null) {
			jingyanTV.setText(bVo.getData().getUserCredit());
			levelTV.setText(bVo.getData().getUserLevel());
			tvRxzs.setText(bVo.getData().getHotNumber());
		}
	}
	
	private void setHead() {
		DisplayImageOptions dio = 
		new DisplayImageOptions.Builder()
								.showImageForEmptyUri(R.drawable.app_icon_userhead_default)
								.showImageOnFail(R.drawable.app_icon_userhead_default)
								.cacheInMemory(false)
								.cacheOnDisc(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.build();
		ImageLoader.getInstance().displayImage(mLv.getHeadPhoto(), headIV,dio);
	}
	
	public InfoHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public InfoHead(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InfoHead(Context context) {
		super(context);
	}
	
	@Click(R.id.changeusernameRL)
	void onChangeName() {// 修改昵称
		LoginVo lv = MainApp.getLogin();
		// Without a login the tap does nothing.
		if(lv != null) {
			ChangeNameAct_.intent(getContext()).start();
		} 
	}
	
	@Click(R.id.headIV)
	void onSetHead() {// 更换头像
		if(MainApp.isLogin()) {
			DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index into the item array below: 0 for the first entry
					// (gallery), 1 for the second (camera).
					if(which == 0) {// 图库
						openGallery();
					} else if(which ==1) {// 拍照
						openCamera();
					}
				}
			};
			new AlertDialog.Builder(getContext())
			.setItems(new String[]{"图库", "拍照"}, lis).show();
		}
	}
	
	@Click(R.id.ll_help)
	void goHelp(){
		WebViewAct.start(getContext());
	}
	
	
	private void openCamera(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		((Activity)getContext()).startActivityForResult(intent, 2);
    }
    private void openGallery(){
        //通过intent.ACTION_GET_CONTENT选择图片
		Intent intent = new Intent();  
        intent.setType("image/*");  
        intent.setAction(Intent.ACTION_GET_CONTENT);  
        ((Activity)getContext()).startActivityForResult(intent, 1);  
    }
    
    void setHead(Bitmap d) {
    	headIV.setImageBitmap(d);
    }

	void reloadHeadImg() {
		// post queues the load on this view's message queue, so callers on other threads can use
		// it; it reads AccountVo.headPhoto, not mLv.
		post(new Runnable() {

			@Override
			public void run() {
				ImageLoader.getInstance().displayImage(AccountVo.headPhoto, headIV);
			}
		});
	}
	
}
