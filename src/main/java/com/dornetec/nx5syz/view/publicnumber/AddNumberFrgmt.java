/*
 * Collects a phone number, a description and a category chosen from the "PHONE_KIND" parameter
 * list, then submits them for the current court on a background thread. doAdd refuses to send
 * without a login and a category, so the category dialog must be used first. On a success answer
 * it posts a NoticeDetailEvent, thanks the user and closes the host activity. Otherwise it shows
 * the server's message or a generic failure toast.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.NoticeDetailEvent;
import com.dornetec.nx5syz.comm.util.ToastUI;
import com.dornetec.nx5syz.comm.widget.AlertDlg;
import com.dornetec.nx5syz.comm.widget.LoadingView;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.vo.comm.BaseCommParamVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.publicnumner_add_number)
public class AddNumberFrgmt extends Fragment {

	@ViewById
	EditText numberET, numberDesc;
	@ViewById
	TextView numberCourtName, fenleiTV;

	private LoadingView loadingV;

	private List<BaseCommParamVo.CommParamVo> fenleiList;// 分类列表
	/**
	 * Stays null until an item is chosen in the category dialog, and doAdd checks it before
	 * sending.
	 */
	private BaseCommParamVo.CommParamVo param;// 选中的分类

	@AfterInject
	void initData() {
		loadingV = new LoadingView(getActivity());
	}

	@AfterViews
	void initView() {
		numberCourtName.setText(AccountVo.courtName);
	}

	@Click(R.id.btnRegist)
	public void onSubmit() {
		doAdd();
	}

	@Background
	void doAdd() {
		LoginVo account = MainApp.getLogin();
		if (account == null) {
			ToastUI.toast(getActivity(), "请先登录");
		} else if (param == null) {
			ToastUI.toast(getActivity(), "请选择分类");
		} else {
			// The loading view wraps only the blocking service call. afterAdd then receives the
			// result on the UI thread.
			loadingV.show(true);
			BaseVo baseVo = CourtPhoneService.doCourtPhoneAdd(
					account.getUserAccount(), AccountVo.courtId, numberET
							.getText().toString(), param.getParamCode(),
					numberDesc.getText().toString());
			loadingV.show(false);
			afterAdd(baseVo);
		}
	}

	@UiThread
	void afterAdd(BaseVo baseVo) {
		if (BaseVo.isRequestOK(baseVo)) {
			EventBusProvider.post(new NoticeDetailEvent());
			ToastUI.toast(getActivity(), "感谢您的参与");
			getActivity().finish();
		} else {
			// The server's message is preferred, and the fixed failure text covers both a null
			// reply and a null message.
			if (baseVo != null && baseVo.getMsg() != null) {
				ToastUI.toast(getActivity(), baseVo.getMsg());
			} else {
				ToastUI.toast(getActivity(), "发布失败");
			}
		}
	}

	@Click(R.id.fenleiLL)
	void onSelectType() {
		// The list is reloaded each time the dialog opens and kept in the field, so FenLeiClick
		// can map the chosen index back to its parameter.
		fenleiList = CommService.getCommonParamList("PHONE_KIND");
		List<String> list = new ArrayList<String>(fenleiList.size());
		for (int i = 0, s = fenleiList.size(); i < s; i++) {
			list.add(fenleiList.get(i).getParamName());
		}
		AlertDlg.build(getActivity(), "选择类型", list)
				.setOnItemClick(new FenLeiClick()).show();
	}

	private class FenLeiClick implements AlertDlg.OnItemClick {

		@Override
		public void onClick(int index, String str) {
			// index refers to the name list built in onSelectType, which has the same order as
			// fenleiList.
			param = fenleiList.get(index);
			fenleiTV.setText(param.getParamName());
		}
	}
}
