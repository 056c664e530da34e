/*
 * One row of the phone number list. It shows an entry's type name, number and remark, and offers
 * dial and report buttons. build creates the inflated subclass and then calls init, since the text
 * views exist only after inflation. Dialing sends a call-count request in the background without
 * waiting for or reading its result.
 */
package com.dornetec.nx5syz.view.publicnumber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.publicnumner_list_item)
public class NumberItemView extends RelativeLayout {

	@ViewById
	TextView nameTV, tvPhoneRemark, numberTV;

	private BaseCourtPhoneVo.CourtPhoneVo vo;

	public NumberItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NumberItemView(Context context) {
		super(context);
	}

	@Click(R.id.call_btn)
	void onCall() {
		doCountsAdd("1");
		Uri uri = Uri.parse("tel:" + vo.getPhonenumber());
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		getContext().startActivity(intent);
	}

	@Background
	void doCountsAdd(String addType) {
		// Unlike the detail screen, the reply is ignored and the row shows no count.
		CourtPhoneService.doCountsAdd(AccountVo.currentCourtId,
				vo.getPhonenumber(), addType);
	}

	@Click(R.id.report_btn)
	void onReport() {
		ReportErrorAct.start(getContext(), vo);
	}

	public void init(BaseCourtPhoneVo.CourtPhoneVo vo) {
		// A null vo leaves both the texts and the stored entry as they were.
		if (vo != null) {
			this.vo = vo;
			nameTV.setText(vo.getPhoneTypeName());
			numberTV.setText(vo.getPhonenumber());
			tvPhoneRemark.setText(vo.getPhoneRemark());
		}
	}

	public static NumberItemView build(Context con, BaseCourtPhoneVo.CourtPhoneVo vo) {
		NumberItemView v = NumberItemView_.build(con);
		v.init(vo);
		return v;
	}
}
