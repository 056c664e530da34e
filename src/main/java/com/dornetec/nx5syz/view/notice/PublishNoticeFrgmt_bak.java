/*
 * An earlier notice form: on each view binding it pre-fills the title with the current date plus a
 * suffix and adds a fresh ImageSelectorFrgmt. Submit reads the selected images and publishes on a
 * background thread, taking the account and court from static AccountVo fields. The result toast
 * and closing of the screen happen on the UI thread.
 */
package com.dornetec.nx5syz.view.notice;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.util.StorageUtil;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.ImageSelectorFrgmt;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.BaseIssueNoticeQrVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@EFragment(R.layout.notice_publish_frgmt)
public class PublishNoticeFrgmt_bak extends Fragment {
	@ViewById
	EditText titleET;
	@ViewById
	EditText contentET;

	@AfterViews
	void initView() {
		initTitleEditText();
		// A new selector replaces whatever was in the slot, so images picked before a recreation
		// are not kept.
		imgFrag = ImageSelectorFrgmt.build();
		getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
	}

	private void initTitleEditText() {
		// The pattern gives four-digit year, month and day joined by hyphens, followed by a space
		// and the notice suffix.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		titleET.setText(sf.format(new Date()) + " 小区通知");
	}

	private ImageSelectorFrgmt imgFrag;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to whatever fragment is in the selector slot.
		getChildFragmentManager().findFragmentById(R.id.img_selector_frgmt).onActivityResult(requestCode, resultCode, data);
	}

	@Click(R.id.submit_btn)
	void onSubmit() {
		List<String> imgList = imgFrag.getSelected();
		publish(imgList);
	}

	@Background
	void publish(List<String> imgList) {
		String[] imgs;
		if (imgList == null || imgList.isEmpty()) {
			imgs = new String[0];
		} else {
			imgs = imgList.toArray(new String[imgList.size()]);
		}

		// Same rule as the current form: at least one image or some content. The submit button is
		// never disabled here.
		if (imgs.length == 0 && TextUtils.isEmpty(contentET.getText().toString())) {
			ToastUI.toast(getActivity(), "请至少选择一张图片或填写通知内容");
		} else {
	        File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");  
			String tempImagePath = imageFile.getPath();
			// Account and court come from static AccountVo fields rather than from the current
			// LoginVo.
			BaseIssueNoticeQrVo vo = NoticeService.doIssueNoticeQr(
					AccountVo.userAccount, 
					AccountVo.courtId,
					"1",
					titleET.getText().toString(),
					contentET.getText().toString(),
					imgs,
					tempImagePath
				);
			afterPublish(vo);
		}
	}

	@UiThread
	void afterPublish(BaseIssueNoticeQrVo vo) {
		if (BaseVo.isRequestOK(vo)) {
			ToastUI.toast(getActivity(), "发布成功"); 
			getActivity().finish();
		} else {
			ToastUI.toast(getActivity(), "发布失败"); 
		}
	}
}
