/*
 * Collects a notice title, body text and images chosen in a nested ImageSelectorFrgmt, and posts
 * them through NoticeService. A click disables the submit button and reads the selection on the UI
 * thread. publish then checks the input and makes the service call on a background thread, and
 * afterPublish reports the result on the UI thread. The selector fragment is saved and restored
 * through the child fragment manager so that chosen images survive recreation.
 */
package com.dornetec.nx5syz.view.notice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ImageSelectorFrgmt;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.notice.NoticeService;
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
import java.util.List;

@EFragment(R.layout.notice_publish_frgmt)
public class PublishNoticeFrgmt extends Fragment {
	@ViewById
	Button submit_btn;
	@ViewById
	public EditText titleET;
	@ViewById
	EditText contentET;

	private LoadingView loadingV;
	
	@AfterInject
	void initData() {
		loadingV = new LoadingView(getActivity());
	}
	
	@AfterViews
	void initView() {
		initTitleEditText();
	}

	private void initTitleEditText() {
	}

	private ImageSelectorFrgmt imgFrag;
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under a key that onCreate reads back after recreation.
		getChildFragmentManager().putFragment(outState, "PublishNoticeFrgmt_imgFrag", imgFrag);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imgFrag = (ImageSelectorFrgmt) getChildFragmentManager().getFragment(savedInstanceState, "PublishNoticeFrgmt_imgFrag");
		}
		
		// A restored selector is reattached and AccountVo is re-initialised; otherwise a new
		// selector is built.
		if (imgFrag != null) {
			getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
			AccountVo.init(getActivity(), MainApp.getLogin());
		} else {
			imgFrag = ImageSelectorFrgmt.build();
			getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looks the selector up again instead of trusting the field, which may be stale after
		// recreation; if the slot is empty, a new one is added before the result is forwarded.
		imgFrag = (ImageSelectorFrgmt) getChildFragmentManager().findFragmentById(R.id.img_selector_frgmt);
		if (imgFrag == null) {
			imgFrag = ImageSelectorFrgmt.build();
			getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
			imgFrag.onActivityResult(requestCode, resultCode, data);
		} else {
			imgFrag.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Click(R.id.submit_btn)
	public void onSubmit() {
		// Blocks repeat taps while a publish is running. Each path in publish clickable again.
		submit_btn.setClickable(false);
		List<String> imgList = imgFrag.getSelected();
		publish(imgList);
	}

	@Background
	void publish(List<String> imgList) {
		String[] imgs;
		// A null or empty selection becomes a zero-length array, so the check below and the
		// service get the same shape.
		if (imgList == null || imgList.isEmpty()) {
			imgs = new String[0];
		} else {
			imgs = imgList.toArray(new String[imgList.size()]);
		}

		// A notice needs at least one image or non-empty content; the title alone is not enough,
		// and it may be empty.
		if (imgs.length == 0 && TextUtils.isEmpty(contentET.getText().toString())) {
			ToastUI.toast(getActivity(), "请至少选择一张图片或填写通知内容");
			submit_btn.setClickable(true);
		} else {
			loadingV.show(true);
	        // The app-private "tempImage" directory is passed to the service as a working path for
	        // the images.
	        File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");  
			String tempImagePath = imageFile.getPath();
			LoginVo lvo = MainApp.getLogin();
			BaseIssueNoticeQrVo vo = NoticeService.doIssueNoticeQr(
					lvo.getUserAccount(), 
					lvo.getDefaultCourt().getCourt(),
					"1",
					titleET.getText().toString(),
					contentET.getText().toString(),
					imgs,
					tempImagePath
				);
			// Runs once the service call has returned, whatever its outcome.
			submit_btn.setClickable(true);
			afterPublish(vo);
		}
	}

	@UiThread
	void afterPublish(BaseIssueNoticeQrVo vo) {
		loadingV.show(false);
		// On success the screen closes and NoticeFrgmt.isReload is set, so the notice list can
		// reload; on failure the form stays open for another try.
		if (BaseVo.isRequestOK(vo)) {
			ToastUI.toast(getActivity(), "发布成功"); 
			getActivity().finish();
			NoticeFrgmt.isReload = true;
		} else {
			ToastUI.toast(getActivity(), "发布失败"); 
		}
	}
}
