/*
 * Tests the 一键呼叫 screens and provides the static helpers openFromHome, rows and row, which
 * PhoneAddDeleteTest also uses. Call and thank counts are read from the server through
 * CourtPhoneService before each action and compared afterwards, so each action must raise them by
 * exactly one. Logged-in users see the list, while guests see the help image and a login entry.
 * The report test checks the form's checks, a failed send and the record the server stores.
 */
package com.dornetec.nx5syz.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.view.login.LoginAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberDetailAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberItemView;
import com.dornetec.nx5syz.view.publicnumber.NumberListAct_;
import com.dornetec.nx5syz.view.publicnumber.ReportErrorAct_;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo.CourtPhoneVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 一键呼叫: the list from the home tile, calling, the detail with thanks, and reporting a wrong number. */
public class PhoneListTest extends AppTestBase {

	/** The app's start (launcher, then the screen it opens), then the home tile 一键呼叫. */
	static ActivityController<NumberListAct_> openFromHome() throws Exception {
		Activity home = launch().get();
		home.findViewById(R.id.pan_item_mynumber).performClick();
		// The home tile must start NumberListAct_, and that intent is then set up as a real
		// activity so the tests can drive it.
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(NumberListAct_.class.getName(), list.getComponent().getClassName());
		return Robolectric.buildActivity(NumberListAct_.class, list).setup();
	}

	/** The list's rows, as the adapter makes them. */
	static List<NumberItemView> rows(Activity listAct) {
		ListView lv = (ListView) listAct.findViewById(android.R.id.list);
		ListAdapter a = lv.getAdapter();
		List<NumberItemView> out = new ArrayList<NumberItemView>();
		// The range skips header and footer positions, so only data rows come back; with 1 header,
		// 0 footers and 4 adapter items, i runs from 1 to 3, giving 3 rows.
		for (int i = lv.getHeaderViewsCount(); i < a.getCount() - lv.getFooterViewsCount(); i++) {
			out.add((NumberItemView) a.getView(i, null, lv));
		}
		return out;
	}

	static NumberItemView row(Activity listAct, String number) {
		for (NumberItemView v : rows(listAct)) {
			// The match is on the exact numberTV text, and a missing number fails the test through
			// the AssertionError naming it.
			if (number.equals(((TextView) v.findViewById(R.id.numberTV)).getText().toString())) return v;
		}
		throw new AssertionError("no row " + number);
	}

	static CourtPhoneVo onServer(final String court, final String number) throws Exception {
		// The first entry the server returns for this court and number is used; get(0) throws if
		// the list is empty.
		return inBackground(() -> CourtPhoneService.getCourtPhoneDetail(court, number)).get(0);
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void listCallDetailAndThankFromStart() throws Exception {
		login("13800000000", "123456");
		MainApp.setLogin(null);
		final Activity list = openFromHome().get();
		// The expected row count comes from the server's list for court 101.
		final int count = inBackground(() -> CourtPhoneService.getCourtPhoneList("101")).size();
		waitFor(() -> rows(list).size() == count);
		// A logged-in user sees the content view and not the help image.
		assertEquals(View.VISIBLE, list.findViewById(R.id.contentV).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.helpIV).getVisibility());

		// call from the row: counted on the server, dialler on the number
		String number = "02584562222";
		// The server keeps the call count as a string, so it is parsed before comparing.
		final int calls = Integer.parseInt(onServer("101", number).getCallCounts());
		NumberItemView row = row(list, number);
		assertEquals("门卫保安", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
		row.findViewById(R.id.call_btn).performClick();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getDataString());
		// A call from the row starts the dialler and raises the server count by one, for example
		// from 5 to 6.
		waitFor(() -> Integer.parseInt(onServer("101", number).getCallCounts()) == calls + 1);

		// the detail, from the row; another's number has no delete
		row.performClick();
		Intent di = shadowOf(list).getNextStartedActivity();
		final Activity detail = Robolectric.buildActivity(NumberDetailAct_.class, di).setup().get();
		waitFor(() -> detail.findViewById(R.id.callCountTV) != null);
		assertEquals("门卫保安", text(detail, R.id.numberNameTV));
		assertEquals(number, text(detail, R.id.numberTV));
		assertEquals("锦绣花园东门门卫", text(detail, R.id.numberDetailTV));
		assertEquals(String.valueOf(calls + 1), text(detail, R.id.callCountTV));
		CourtPhoneVo vo = onServer("101", number);
		// The author line is the nickname followed by the level in full-width brackets.
		assertEquals(vo.getNickname() + "（" + vo.getLevel() + "级）", text(detail, R.id.usernameTV));
		// The number belongs to someone else, so delete_tv stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.delete_tv).getVisibility());

		detail.findViewById(R.id.call_btn).performClick();
		assertEquals("tel:" + number, shadowOf(detail).getNextStartedActivity().getDataString());
		// A second call from the detail raises both the shown count and the server count to calls
		// + 2.
		waitFor(() -> text(detail, R.id.callCountTV).equals(String.valueOf(calls + 2)));
		assertEquals(calls + 2, Integer.parseInt(onServer("101", number).getCallCounts()));

		// thank once
		final int thanks = Integer.parseInt(text(detail, R.id.thanksCountTV));
		detail.findViewById(R.id.thanksCountLL).performClick();
		waitFor(() -> "感谢成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(thanks + 1), text(detail, R.id.thanksCountTV));
		// After one thank the button is disabled, and the server count has risen by one.
		assertFalse(detail.findViewById(R.id.thanksCountLL).isEnabled());
		assertEquals(thanks + 1, Integer.parseInt(onServer("101", number).getThankCounts()));
	}

	@Test
	public void guestSeesHelpAndLogin() throws Exception {
		Activity list = openFromHome().get();
		assertEquals(View.GONE, list.findViewById(R.id.contentV).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.helpIV).getVisibility());
		list.findViewById(R.id.newaccountIV).performClick();
		// Login is started for a result, so the list can react when it returns.
		Intent login = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(LoginAct_.class.getName(), login.getComponent().getClassName());

		login("13800000000", "123456");
		// The test logs in, then hands RESULT_OK back; the list switches to content and hides
		// newaccountIV.
		shadowOf(list).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.contentV).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.newaccountIV).getVisibility());

		MainApp.setLogin(null);
		// With the login cleared, a fresh list shows help, and tapping helpIV closes it.
		list = Robolectric.buildActivity(NumberListAct_.class).setup().get();
		list.findViewById(R.id.helpIV).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void reportWrongNumberNeedsTheNewNumber() throws Exception {
		login("13800000000", "123456");
		final Activity list = Robolectric.buildActivity(NumberListAct_.class).setup().get();
		waitFor(() -> rows(list).size() > 0);
		row(list, "02584561111").findViewById(R.id.report_btn).performClick();
		Intent ri = shadowOf(list).getNextStartedActivity();
		final Activity report = Robolectric.buildActivity(ReportErrorAct_.class, ri).setup().get();
		// The report form shows the community and the number's name joined by a hyphen.
		assertEquals("锦绣花园-物业服务", text(report, R.id.numberErrorCourtName));

		// Submitting with no new number is refused with a toast, and the form stays.
		report.findViewById(R.id.submitBT).performClick();
		assertEquals("请填写正确的号码", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		((EditText) report.findViewById(R.id.numberET)).setText("02584569999");
		// with no server to take it, the form stays
		serverDown(() -> {
			report.findViewById(R.id.submitBT).performClick();
			waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
			return null;
		});
		assertFalse(report.isFinishing());
		// Once the server is back, the same submit succeeds and closes the form.
		report.findViewById(R.id.submitBT).performClick();
		waitFor(report::isFinishing);
		assertEquals("感谢您的参与", ShadowToast.getTextOfLatestToast());
		// The newest server record must carry the report kind, the old and new numbers, the
		// account and the court.
		Map<String, String> last = server.records().get(server.records().size() - 1);
		assertEquals("号码纠错", last.get("kind"));
		assertEquals("02584561111", last.get("phonenumber"));
		assertEquals("02584569999", last.get("newPhone"));
		assertEquals("13800000000", last.get("userAccount"));
		assertEquals("101", last.get("courtId"));
	}
}
