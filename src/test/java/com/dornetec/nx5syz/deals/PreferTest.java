/*
 * Fills in the per-kind values that DealsTest works with for the 优惠 screen: the home tile, kind
 * code "3", the screen package, the detail bar's button ids, the title-bar publish button, the
 * seeded row's expected texts and a publish call made straight through CommService. The form also
 * needs a start and an end date, picked through pickDate, which SecondHandTest reuses.
 */
package com.dornetec.nx5syz.deals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.comm.CommService;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** 优惠: home tile judge_item_takeaway → PreferAct; publishing from the title bar, with validity dates. */
public class PreferTest extends DealsTest {

	int tile() { return R.id.judge_item_takeaway; }
	String kind() { return "3"; }
	String pkg() { return "prefer"; }
	int[] bar() { return new int[] { R.id.btn_info_good, R.id.discuss_layout, R.id.share_layout, R.id.tipoff_layout }; }
	int publishOpener() { return R.id.title_action_btn; }

	List<String> seedHead() {
		return Arrays.asList("洗衣店八折优惠", "物业小李(5级)", "2014-06-12 10:00", "锦绣花园", "小区东门洗衣店凭业主卡八折。",
				"2014-06-01 至 2014-12-31", "02584560001");
	}

	String issue(String account, String court, String title, String... images) throws Exception {
		// Publishes off the main thread with fixed content, a June date range and a phone number,
		// and returns the new notice's id.
		return inBackground(() -> CommService.doIssuePreferQr(account, court, "3", title, "测试优惠", images,
				MainApp.getTempDir().getPath(), "2014-6-1", "2014-6-30", "02500000000")).getNoticeId();
	}

	@Override
	List<String> fillExtra(Activity form) {
		pickDate(form, R.id.tvStartDate, 2014, 6, 1);
		pickDate(form, R.id.tvEndDate, 2014, 7, 31);
		// The picks June 1 and July 31 are made in zero-based months, so the form shows 6+1=7 and
		// 7+1=8, giving this text.
		return Arrays.asList("2014-7-1 至 2014-8-31"); // DatePicker months count from 0
	}

	/**
	 * Clicks the date label, takes the newest dialog as the picker it opened, sets the date and
	 * confirms. Idling the main looper lets the dialog's listener write the label before the
	 * caller reads it. The month m counts from 0.
	 */
	static void pickDate(Activity form, int id, int y, int m, int d) {
		form.findViewById(id).performClick();
		DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateDate(y, m, d);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(form.getMainLooper()).idle();
	}
}
