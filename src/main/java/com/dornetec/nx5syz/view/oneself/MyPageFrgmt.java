/*
 * Personal-centre screen that shows either the logged-in or the logged-out panel, lets the user
 * hide their nickname, replace their head photo and add a court. A photo from the gallery or
 * camera goes through the system crop screen, comes back as a small bitmap, is saved to a file and
 * uploaded. A court comes back from another screen as JSON, is bound on the server, added to the
 * in-memory login and saved. Shared state sits in MainApp's login object and AccountVo's static
 * fields. MyPageFrgmt_ runs the @Background methods on a worker thread and the @UiThread method on
 * the main thread.
 */
package com.dornetec.nx5syz.view.oneself;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ToggleButton;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.push.BasePushService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseHeadPhotoVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.comm.CourtVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The layout named here is the one MyPageFrgmt_ inflates in onCreateView.
 */
@EFragment(R.layout.oneself_mypage_frgmt)
public class MyPageFrgmt extends Fragment {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	@ViewById ToggleButton btnHiddenNickName;
	@ViewById InfoLoginNo infoLoginNo;

	@ViewById InfoHead infoHead;
    @ViewById
    InfoLogined infoLogined;
	/**
	 * Empty hook, called from onCreate before any view exists.
	 */
	@AfterInject
	void initData(){

	}
	
	/**
	 * Runs once the views are bound and again on every onResume, so panel visibility follows login
	 * changes made on other screens.
	 */
	@AfterViews
	void initView(){
		boolean logined = MainApp.isLogin();
        infoLogined.setVisibility(logined ? View.VISIBLE : View.GONE);
        infoLoginNo.setVisibility(!logined ? View.VISIBLE : View.GONE);
		initTitleBar();
		if (MainApp.isLogin()) {
            infoHead.init(MainApp.getLogin());
			// Restores the toggle from the static AccountVo flag, not from the server.
			btnHiddenNickName.setChecked(AccountVo.flgHiddenNickName);
		}
	}

    /**
     * After re-running initView, a logged-in user also gets the court list reloaded, so courts
     * added elsewhere appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        initView();
        if (MainApp.isLogin()){
            infoHead.init(MainApp.getLogin());
            infoLogined.initCourt();
        }
    }

    private void initTitleBar(){
		titlebar.setTitle("个人中心");
		titlebar.getBackBtn().setVisibility(View.INVISIBLE);
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
	}
	

	/**
	 * The click listener is attached in MyPageFrgmt_, and by then the ToggleButton has already
	 * flipped, so isChecked is the new state.
	 */
	@Click void btnHiddenNickName(){
		hiddenNickName(btnHiddenNickName.isChecked());
	}
	
	/**
	 * Runs on a worker thread. A checked toggle maps to "Y" and unchecked to "N", in the static
	 * flag, the in-memory login and the server call alike. The login is then saved so the choice
	 * outlives the process.
	 */
	@Background void hiddenNickName(boolean blnHidden){
		
		AccountVo.flgHiddenNickName = blnHidden;
		LoginVo lv = MainApp.getLogin();
		
		if (blnHidden) {
			lv.setShowFlag("Y");
			CommService.showNickname(AccountVo.userAccount, "Y");
		}else {
			lv.setShowFlag("N");
			CommService.showNickname(AccountVo.userAccount, "N");
		}

    	UserService.saveLoginState(lv);
    }

    /**
     * These values must match the literal cases in MyPageFrgmt_.onActivityResult (1, 2, 3, 99).
     * Changing one without the other stops that result from being handled.
     */
    private final static int requestGallery = 1;
    private final static int requestCamera = 2;
    private final static int requestCurImg = 3;
    public final static int requestGetCourt = 99;

    /**
     * The picked image's URI goes straight to the crop step. A null intent is skipped.
     */
    @OnActivityResult(requestGallery)
    void onGalleryResult(int resultCode,Intent data){
        if (data != null) {
            startPhotoZoom(data.getData());
        }
    }

    /**
     * The camera returns a Bitmap in the "data" extra. It is written to a file because the crop
     * intent takes a URI.
     */
    @OnActivityResult(requestCamera)
    void onCameraResult(int resultCode,Intent data){
        if (data != null && data.hasExtra("data")) {
            Object obj = data.getExtras().get("data");
            if (obj instanceof Bitmap){
                Bitmap photo = (Bitmap)obj;
                File f = saveBitmap(photo);
                startPhotoZoom(Uri.fromFile(f));
            }

        }
    }

    /**
     * Because startPhotoZoom set return-data, the crop result carries a bitmap of up to 150x150 in
     * "data" rather than a file. It is saved and then uploaded.
     */
    @OnActivityResult(requestCurImg)
    void onCurImgResult(int resultCode,Intent data){
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap photo = bundle.getParcelable("data");
                if (photo != null) {
                    File imgFile = saveBitmap(photo);
                    setUserHead(imgFile);
                }
            }
        }
    }

    @OnActivityResult(requestGetCourt)
    void onGetCourtResult(int resultCode,Intent data){
        if (data != null) {
            String jsn = data
                    .getStringExtra("resultvo");
            // The other screen returns the chosen court as Gson-compatible JSON under "resultvo".
            BaiduCourtVo.BdCourtVo bdCourtVo = new Gson().fromJson(jsn,BaiduCourtVo.BdCourtVo.class);
            addCourt(bdCourtVo);
        }
    }

    /**
     * Reached on the main thread through MyPageFrgmt_'s Handler. On failure the server's own
     * message is shown.
     */
    @UiThread
    void afterAddCourt(BaseCourtVo result){
        if (BaseVo.isRequestOK(result)){
            ToastUI.toast(getActivity(),"添加成功");
            infoLogined.initCourt();
        }else{
            ToastUI.toast(getActivity(),result.getMsg());
        }
    }

    /**
     * Runs on a worker thread. Only the first returned court entry is used, for its id, its intake
     * count and the single push tag. The court is added to the in-memory login even when the
     * server returned no entries. afterAddCourt runs in both the success and the failure case.
     */
    @Background
    public void addCourt(BaiduCourtVo.BdCourtVo courtVo){

        BaseCourtVo result = UserService.doCourtBand(getActivity(),courtVo);
        if (BaseVo.isRequestOK(result)){

            CourtVo nCourtVo = CourtVo.from(courtVo);
            ArrayList<BaseCourtVo.CourtIdVo> courts = result.getData();
            if (courts != null && !courts.isEmpty()){
                nCourtVo.setCourt(courts.get(0).getCourtId());
                nCourtVo.setIntakeNums(courts.get(0).getIntakeNums());

                List<String> tags = new ArrayList<String>();
                tags.add(courts.get(0).getCourtId());
                BasePushService.setPushTags(tags);
            }

            MainApp.getLogin().getCourtArray().add(nCourtVo);
            UserService.saveLoginState(MainApp.getLogin());
        }
        afterAddCourt(result);
    }

    /**
     * Uploads the saved file, passing the path of the "tempImage" directory to CommService. On
     * success the first returned head-photo value is stored in the login, the login is saved, and
     * the head view reloads.
     */
    @Background
    void setUserHead(File file){

        File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");
        String tempImagePath = imageFile.getPath();
        BaseHeadPhotoVo result = CommService.setHeadPhoto(AccountVo.userAccount,
                file.getAbsolutePath(),tempImagePath);
        if (!BaseVo.isRequestOK(result)){
            ToastUI.toast(getActivity(),"更新头像失败");
        }else{
            LoginVo lv = MainApp.getLogin();
            lv.setHeadPhoto(result.getData().get(0));
            MainApp.saveLogin(lv);
            infoHead.reloadHeadImg();
        }
    }

    /**
     * Asks the system crop activity for a square (aspectX = aspectY = 1) 150x150 image returned
     * inline. The result comes back under requestCurImg.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCurImg);

    }

    /**
     * Each call writes a new JPEG at quality 80 with a random UUID name under the "wsyz"
     * directory. The bitmap is recycled in finally, so callers must not use it afterwards.
     */
    private File saveBitmap(Bitmap b) {
        final File dir = StorageUtil.getOwnFilesDir(getActivity(),"wsyz");
        final File f = new File(dir, UUID.randomUUID() + ".jpg");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(f);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            b.compress(format, 80, os);
        } catch (final FileNotFoundException e) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (final IOException e) {
            }

            b.recycle();
        }
        return f;
    }
}
