/*
 * Form for publishing a second-hand notice with a title, text, phone number and images chosen in a
 * child ImageSelectorFrgmt. Submitting reads the selected image paths on the UI thread. publish
 * then sends everything through CommService on a background thread, and afterPublish returns to
 * the UI thread to hide the loading view and report the result. The image selector survives
 * recreation because it is saved under a fixed key and restored in onCreate, and activity results
 * are forwarded to it. Start and end dates picked in dialogs are shown in their two labels.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.app.DatePickerDialog;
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

@EFragment(R.layout.second_hand_publish_frgmt)
public class PublishSecondHandFrgmt extends Fragment {

	@ViewById
	public EditText titleET;
	@ViewById
	EditText contentET;
	private ImageSelectorFrgmt imgFrag;
	private LoadingView loadingV;
	/**
	 * Today's date, read once after injection. curMonth is 1-based, so it is lowered by one again
	 * when the picker opens.
	 */
	private int curYear;
	private int curMonth;
	private int curDay;

	@ViewById
	EditText etPhone;

	@ViewById(R.id.tvStartDate)
	TextView tvStartDate;

	@ViewById(R.id.tvEndDate)
	TextView tvEndDate;

	private String selStartDate;
	private String selEndDate;

	@AfterInject
	void initData() {
		loadingV = new LoadingView(getActivity());

		curYear = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January reads 0 and is stored as 1.
		curMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		curDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	@AfterViews
	void initView() {
		initTitleEditText();
	}

	private void initTitleEditText() {
		titleET.setText("");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		/* 将状态保存起来，在activity重新创建时恢复 */
		this.getChildFragmentManager().putFragment(outState, "PublishNoticeFrgmt_imgFrag", imgFrag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 恢复保存的图片选择Fragment
		if (savedInstanceState != null) {
			// Uses the same key as onSaveInstanceState; with a different key the saved selector
			// would not be found.
			this.imgFrag = (ImageSelectorFrgmt) this.getChildFragmentManager().getFragment(savedInstanceState, "PublishNoticeFrgmt_imgFrag");
		}

		// A restored selector is put back in the container; otherwise a fresh one is built, so
		// imgFrag is set once onCreate returns.
		if (imgFrag != null) {
			this.getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
			AccountVo.init(getActivity(), MainApp.getLogin());
		} else {
			imgFrag = ImageSelectorFrgmt.build();
			this.getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, imgFrag).commit();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 通过findFragmentById获取图片选择Fragment，再把结果转交给它
		this.imgFrag = (ImageSelectorFrgmt) getChildFragmentManager().findFragmentById(R.id.img_selector_frgmt);
		// Re-reads the child from the manager so the result reaches the instance now in the
		// container. If none is there, a new selector is attached and given the result.
		if (this.imgFrag == null) {
			this.imgFrag = ImageSelectorFrgmt.build();
			this.getChildFragmentManager().beginTransaction().replace(R.id.img_selector_frgmt, this.imgFrag).commit();
			imgFrag.onActivityResult(requestCode, resultCode, data);
		} else {
			imgFrag.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Click(R.id.btn_action)
	public void onSubmit() {
		List<String> imgList = imgFrag.getSelected();
		publish(imgList);
	}

	@Background
	void publish(List<String> imgList) {

		String[] imgs = null;
		// A null or empty selection becomes an empty array, so imgs is never null for the check
		// below or the service call.
		if (imgList != null && !imgList.isEmpty())
			imgs = imgList.toArray(new String[imgList.size()]);
		else
			imgs = new String[0];

		// Rejects a post with no images and blank content before the loading view appears; a title
		// alone is not enough.
		if (imgs.length == 0 && TextUtils.isEmpty(contentET.getText().toString())) {
			ToastUI.toast(getActivity(), "请至少选择一张图片或填写内容");
			return;
		}

		loadingV.show(true);

		File imageFile = StorageUtil.getOwnFilesDir(getActivity(), "tempImage");
		String tempImagePath = imageFile.getPath();

		LoginVo lvo = MainApp.getLogin();

		BaseIssueNoticeQrVo vo = CommService.doIssueSecondHandQr(lvo.getUserAccount(), lvo.getDefaultCourt().getCourt(), "4", titleET.getText().toString(), contentET.getText().toString(), imgs, tempImagePath, etPhone.getText().toString());

		afterPublish(vo);
	}

	@UiThread
	void afterPublish(BaseIssueNoticeQrVo vo) {
		loadingV.show(false);
		// On success the hosting activity is closed and SecondHandFrgmt.isReload is set. On
		// failure the form stays open for another try.
		if (BaseVo.isRequestOK(vo)) {
			ToastUI.toast(getActivity(), "发布成功");
			// finish this activity
			getActivity().finish();
			SecondHandFrgmt.isReload = true;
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

	private void showDatePick(final int flag) {
		DatePickerDialog dateDlg = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The dialog reports months from 0. Adding one turns month 0, day 5 into the text
				// year-1-5, with no zero padding.
				monthOfYear += 1;
				// flag 1 fills the end date and 0 the start date; any other value changes nothing.
				if (flag == 1) {
					selEndDate = year + "-" + monthOfYear + "-" + dayOfMonth;
					tvEndDate.setText(selEndDate);
				} else if (flag == 0) {
					selStartDate = year + "-" + monthOfYear + "-" + dayOfMonth;
					tvStartDate.setText(selStartDate);
				}
			}
		}, curYear, curMonth - 1, curDay);
		dateDlg.show();
	}

}
