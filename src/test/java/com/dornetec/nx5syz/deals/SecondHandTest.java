/*
 * Fills in the same per-kind values for the 二手 screen, with kind code "4", publishing from the
 * list's btn_publish and a publish call that takes no dates. It reuses PreferTest.pickDate to
 * check how the date labels behave.
 */
package com.dornetec.nx5syz.deals;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.comm.CommService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 二手: home tile judge_item_used → SecondHandAct; publishing from the list's button btn_publish. */
public class SecondHandTest extends DealsTest {

	int tile() { return R.id.judge_item_used; }
	String kind() { return "4"; }
	String pkg() { return "secondhand"; }
	int[] bar() { return new int[] { R.id.btn_info_good, R.id.btn_info_discuss, R.id.btn_info_share, R.id.btn_info_report }; }
	int publishOpener() { return R.id.btn_publish; }

	List<String> seedHead() {
		return Arrays.asList("出售九成新自行车", "老王(3级)", "2014-06-13 18:00", "锦绣花园", "捷安特山地车，骑了半年，二百元。",
				"13800000000");
	}

	String issue(String account, String court, String title, String... images) throws Exception {
		// Unlike the 优惠 call, this one carries only a phone number after the temp directory path,
		// with no date range.
		return inBackground(() -> CommService.doIssueSecondHandQr(account, court, "4", title, "测试二手", images,
				MainApp.getTempDir().getPath(), "13700000000")).getNoticeId();
	}

	/** The form's dates are not sent for 二手; each label takes its own pick. */
	@Override
	List<String> fillExtra(Activity form) {
		// Month 6 from the zero-based picker must read back as "2014-7-1", and the end label must
		// stay empty after the start pick.
		PreferTest.pickDate(form, R.id.tvStartDate, 2014, 6, 1);
		assertEquals("2014-7-1", text(form, R.id.tvStartDate));
		assertEquals("", text(form, R.id.tvEndDate));
		// The empty list adds no expected text for the detail screen.
		return new ArrayList<String>();
	}
}
