/*
 * Lets the user pick one report reason, add text, and send the report for the given notice. The
 * four radio buttons share one listener, which checks the tapped button, clears the rest and
 * records its tag as the reason. Submitting shows a loader and hands the work to a background
 * call. The result comes back on the UI thread, and the screen closes when a result is returned.
 */
package com.dornetec.nx5syz.view.tipoff;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.notice.NoticeService;
import com.dornetec.nx5syz.view.notice.NoticeDetailAct;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.tipoff_frgmt)
public class TipOffFrgmt extends Fragment {

	@ViewById
	RadioButton cbXuJia;
	@ViewById
	RadioButton cbBaoLiSeQing;
	@ViewById
	RadioButton cbFalv;
	@ViewById
	RadioButton cbQiTa;
	@ViewById
	EditText contentTV;
	@ViewById
	TextView titleTV;

	private LoadingView loadingV;
	private NoticeVo vo;
	/**
	 * Tag of the checked radio button, sent to the server as the report type. It is null until the
	 * user taps one.
	 */
	private String selected;

	/**
	 * Filled in initView; until then the listener has nothing to loop over.
	 */
	private List<RadioButton> radioList = new ArrayList<RadioButton>();
	private View.OnClickListener onSelect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (RadioButton r : radioList) {
				if (r.getId() == v.getId()) {
					r.setChecked(true);
					// Each radio button needs a tag in the layout, or this call throws.
					selected = r.getTag().toString();
				} else {
					r.setChecked(false);
				}
			}
		}
	};

	@AfterInject
	void initData() {
		// A fragment that the system re-creates gets vo back from its arguments.
		if (vo == null) vo = new Gson().fromJson(getArguments().getString("vo"), NoticeVo.class);
		loadingV = new LoadingView(getActivity());
	}

	@AfterViews
	void initView() {
		cbXuJia.setOnClickListener(onSelect);
		cbBaoLiSeQing.setOnClickListener(onSelect);
		cbFalv.setOnClickListener(onSelect);
		cbQiTa.setOnClickListener(onSelect);

		// The order here does not matter, because the listener matches buttons by view id.
		radioList.add(cbXuJia);
		radioList.add(cbBaoLiSeQing);
		radioList.add(cbFalv);
		radioList.add(cbQiTa);
		//如果没有标题则用内容代替
		titleTV.setText(vo.getNoticeTitle()==null||vo.getNoticeTitle().equals("")?vo.getInfoBody():vo.getNoticeTitle());
	}

	/**
	 * vo is set only here, in a field and a copy in the arguments for a re-created fragment, so
	 * build is the way to create this fragment. initView reads vo.
	 */
	public static TipOffFrgmt build(NoticeVo vo) {
		TipOffFrgmt f = TipOffFrgmt_.builder().build();
		f.vo = vo;
		f.getArguments().putString("vo", new Gson().toJson(vo));
		return f;
	}

	@Click(R.id.tipoff_tv)
	void onSubmit() {
		// 提交举报
		loadingV.show(true);
		doTipoff();
	}

	@Background
	void doTipoff() {
		// Checked first, so nothing is posted or sent until a reason is picked.
		if (TextUtils.isEmpty(selected)) {
			ToastUI.toast(getActivity(), "请选择举报类型");
			loadingV.show(false);
			return;
		}
		EventBusProvider.post(new NoticeDetailAct.EventTipoff());
		
		String content = contentTV.getText().toString();
		// Sends the logged-in account, the notice id, the free text (which may be empty) and the
		// chosen reason. The last argument is passed as null.
		BaseVo result = NoticeService.informNotice(MainApp.getLogin()
				.getUserAccount(), vo.getNoticeId(), content,selected,null);

		// The loader is hidden whether or not the call returned a result.
		loadingV.show(false);
		afterTipoff(result);
	}

	@UiThread
	void afterTipoff(BaseVo result) {
		// A report that the server did not take keeps the screen open.
		if (result == null) {
			ToastUI.toast(getActivity(), "举报失败");
			return;
		}
		ToastUI.toast(getActivity(), "感谢您的举报");
		getActivity().finish();
	}

}
