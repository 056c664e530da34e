/*
 * Form for publishing a new post: text plus images picked in a child ImageSelectorFrgmt placed in
 * img_selector_frgmt. onCreate restores that child from saved state or creates a new one, and
 * onSaveInstanceState stores it under a fixed key. Activity results are forwarded to the child.
 * Submitting reads the selected images and publishes on a background thread with type "2" and an
 * empty title. afterPublish then runs on the UI thread; on success it closes the activity and sets
 * ShuobaFrgmt.isReload.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ImageSelectorFrgmt;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.BaseIssueNoticeQrVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

@EFragment(R.layout.shuoba_publish_frgmt)
public class PublishShuobaFrgmt extends Fragment {
	private static final String TAG = "PublishNoticeFrgmt";

	/**
	 * Evaluates to "PublishNoticeFrgmt_imgFrag"; it is the same key for both saving and restoring.
	 */
	private static final String KEY_IMGS_FRGMT = TAG + "_imgFrag";

	private LoadingView loadingV;
	@ViewById
	EditText contentET;
	private ImageSelectorFrgmt imgFrag;

	@AfterInject
	void initData() {
		loadingV = new LoadingView(getActivity());
	}

	@AfterViews
	void initView() {
		initTitleEditText();
	}

	@SuppressLint("SimpleDateFormat")
	private void initTitleEditText() {
		new SimpleDateFormat("yyyy-MM-dd");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores a reference to the child fragment so onCreate can retrieve the same instance
		// after recreation.
		getChildFragmentManager().putFragment(outState,
				KEY_IMGS_FRGMT, imgFrag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a restored state can hold the saved child; on a fresh start imgFrag is still null
		// here.
		if (null != savedInstanceState) {
			imgFrag = (ImageSelectorFrgmt) getChildFragmentManager()
					.getFragment(savedInstanceState, KEY_IMGS_FRGMT);
		}
		// In both branches the child is placed into the container; only the restored path also
		// calls AccountVo.init with the current login.
		if (null != imgFrag) {
			getChildFragmentManager().beginTransaction()
					.replace(R.id.img_selector_frgmt, imgFrag).commit();
			AccountVo.init(getActivity(), MainApp.getLogin());
		} else {
			imgFrag = ImageSelectorFrgmt.build();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.img_selector_frgmt, imgFrag).commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looks up the fragment actually in the container rather than trusting the field. If none
		// is there, it creates and commits a new one before forwarding the result.
		imgFrag = (ImageSelectorFrgmt) getChildFragmentManager()
				.findFragmentById(R.id.img_selector_frgmt);
		if (null == imgFrag) {
			imgFrag = ImageSelectorFrgmt.build();
			getChildFragmentManager().beginTransaction()
					.replace(R.id.img_selector_frgmt, imgFrag).commit();
			imgFrag.onActivityResult(requestCode, resultCode, data);
		} else {
			imgFrag.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Click(R.id.submit_btn)
	public void onSubmit() {
		// Reads the selection on the UI thread, then hands the list to the background publish
		// method.
		List<String> imgList = imgFrag.getSelected();
		publish(imgList);
	}

	@Background
	void publish(List<String> imgList) {
		String[] imgs;
		// A null or empty selection becomes a zero-length array; for example, two selected paths
		// give an array of length 2.
		if (null == imgList || imgList.isEmpty()) {
			imgs = new String[] {};
		} else {
			imgs = imgList.toArray(new String[imgList.size()]);
		}

		// With no images and blank text, the method shows a toast and returns before any request
		// is made or the loading view is shown.
		if (imgs.length == 0
				&& TextUtils.isEmpty(contentET.getText().toString())) {
			ToastUI.toast(getActivity(), "请至少选择一张图片或填写内容");
			return;
		}

		loadingV.show(true);
		// tempImage is a directory under the app's own files; its path is passed to the service
		// along with the image paths.
		File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");
		String tempImagePath = imageFile.getPath();
		
		LoginVo lvo = MainApp.getLogin();
		// The post is issued under the court from the login's default court and under the login
		// account.
		String court = lvo.getDefaultCourt().getCourt();
		String loginName = lvo.getUserAccount();
		String noticeType = "2";
		String noticeTitle = "";
		String content = contentET.getText().toString();

		BaseIssueNoticeQrVo vo = CommService.doIssueShuobaQr(loginName, court,
				noticeType, noticeTitle, content, imgs, tempImagePath);

		afterPublish(vo);
	}

	@UiThread
	void afterPublish(BaseIssueNoticeQrVo vo) {
		loadingV.show(false);
		// BaseVo.isRequestOK decides success; on failure the activity stays open with the text and
		// images still in place.
		if (BaseVo.isRequestOK(vo)) {
			ToastUI.toast(getActivity(), "发布成功");
			getActivity().finish();
			// Tells ShuobaFrgmt to reload its list the next time it checks the flag.
			ShuobaFrgmt.isReload = true;
		} else {
			ToastUI.toast(getActivity(), "发布失败");
		}
	}

}
