/*
 * Form fragment for publishing an offer with a title, content, phone number, start and end dates,
 * and images chosen in a child ImageSelectorFrgmt. Submitting reads the selected images, and
 * publish then runs on a background thread. It checks that there is at least one image or some
 * content and sends everything through CommService.doIssuePreferQr, and afterPublish handles the
 * result on the UI thread. Both dates start as today and change through date pickers, which write
 * the selStartDate and selEndDate fields that the request reads.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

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
import java.util.Calendar;
import java.util.List;

@EFragment(R.layout.prefer_publish_frgmt)
public class PublishPreferFrgmt extends Fragment {
	@ViewById
	public EditText titleET;
	@ViewById
	EditText contentET;
	@ViewById
	EditText etPhone;
	private ImageSelectorFrgmt imgFrag;
	private LoadingView loadingV;
	@ViewById(R.id.tvStartDate)
	TextView tvStartDate;
	@ViewById(R.id.tvEndDate)
	TextView tvEndDate;

	/**
	 * curMonth is 1-based because it is Calendar.MONTH plus one, and it is turned back to 0-based
	 * when passed to the date picker.
	 */
	private int curYear;
	private int curMonth;
	private int curDay;
	private String selStartDate;
	private String selEndDate;

	@AfterInject
	void initData() {
		loadingV = new LoadingView(getActivity());
		Calendar cal = Calendar.getInstance();
		curYear = cal.get(Calendar.YEAR);
		curMonth = cal.get(Calendar.MONTH) + 1;
		curDay = cal.get(Calendar.DAY_OF_MONTH);
		// The date string is not zero padded, so month 3 and day 5 give a string ending in -3-5.
		// Both dates start as today.
		selEndDate = selStartDate = curYear + "-" + curMonth + "-" + curDay;
	}

	@AfterViews
	void initView() {
		initTitleEditText();
		tvStartDate.setText(selEndDate);
		tvEndDate.setText(selEndDate);
	}

	private void initTitleEditText() {
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// This key must match the one read in onCreate, so that the same image selector, with its
		// chosen images, comes back after a restart.
		getChildFragmentManager().putFragment(savedInstanceState,
				"PublishNoticeFrgmt_imgFrag", imgFrag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			imgFrag = (ImageSelectorFrgmt) getChildFragmentManager()
					.getFragment(savedInstanceState,
							"PublishNoticeFrgmt_imgFrag");
		}

		if (imgFrag != null) {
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
		// Looks the image selector up by its container id instead of relying on the field. If none
		// is attached, a new one is added and still receives the result.
		imgFrag = (ImageSelectorFrgmt) getChildFragmentManager()
				.findFragmentById(R.id.img_selector_frgmt);
		if (imgFrag == null) {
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
		List<String> imgList = imgFrag.getSelected();
		publish(imgList);
	}

	@Background
	void publish(List<String> imgList) {
		String[] imgs;
		// A null or empty selection becomes an empty array, so the check below and the request
		// always get an array.
		if (imgList == null || imgList.isEmpty()) {
			imgs = new String[0];
		} else {
			imgs = imgList.toArray(new String[imgList.size()]);
		}

		// Requires at least one image or non-empty content, so a title on its own is not enough.
		if (imgs.length == 0
				&& TextUtils.isEmpty(contentET.getText().toString())) {
			ToastUI.toast(getActivity(), "请至少选择一张图片或填写内容");
			return;
		}
		loadingV.show(true);
		// The path of a temporary directory, passed to the request together with the image paths.
		File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");
		String tempImagePath = imageFile.getPath();
		LoginVo lvo = MainApp.getLogin();

		BaseIssueNoticeQrVo vo = CommService.doIssuePreferQr(
				lvo.getUserAccount(), lvo.getDefaultCourt().getCourt(), "3",
				titleET.getText().toString(), contentET.getText().toString(),
				imgs, tempImagePath, selStartDate, selEndDate,
				etPhone.getText().toString());
		afterPublish(vo);
	}

	@UiThread
	void afterPublish(BaseIssueNoticeQrVo vo) {
		loadingV.show(false);
		// On success the activity closes and PreferFrgmt.isReload is set to true. On failure the
		// form stays open with its input.
		if (BaseVo.isRequestOK(vo)) {
			ToastUI.toast(getActivity(), "发布成功");
			getActivity().finish();
			PreferFrgmt.isReload = true;
		} else {
			ToastUI.toast(getActivity(), "发布失败");
		}
	}

	@Click(R.id.tvEndDate)
	void onTvEndDateClick() {
		showDatePick(1);
	}

	@Click(R.id.tvStartDate)
	void onTvStartDateClick() {
		showDatePick(0);
	}

	/**
	 * A flag of 1 sets the end date and 0 sets the start date. The picker always opens on today
	 * rather than on the current selection, and its 0-based month is converted to 1-based.
	 */
	private void showDatePick(final int flag) {
		new DatePickerDialog(getActivity(), new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				int month = monthOfYear + 1;
				if (flag == 1) {
					selEndDate = year + "-" + month + "-" + dayOfMonth;
					tvEndDate.setText(selEndDate);
				} else if (flag == 0) {
					selStartDate = year + "-" + month + "-" + dayOfMonth;
					tvStartDate.setText(selStartDate);
				}
			}
		}, curYear, curMonth - 1, curDay).show();
	}

}
