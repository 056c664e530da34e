/*
 * Registers a fresh user in a new community, then drives the 一键呼叫 list from the app's start
 * through adding a number and deleting it. The add form is checked in order: missing type, then
 * bad number, then a good submit. The type choices come from the PHONE_KIND cache, so the test
 * waits for that cache before opening the picker. Server state is read back through
 * CourtPhoneService at the end.
 */
package com.dornetec.nx5syz.phone;

import static com.dornetec.nx5syz.phone.PhoneListTest.openFromHome;
import static com.dornetec.nx5syz.phone.PhoneListTest.row;
import static com.dornetec.nx5syz.phone.PhoneListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornetec.nx5syz.AppTestBase;
import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.service.courtphone.CourtPhoneService;
import com.dornetec.nx5syz.service.user.UserService;
import com.dornetec.nx5syz.view.publicnumber.AddNumberAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberDetailAct_;
import com.dornetec.nx5syz.view.publicnumber.NumberListAct_;
import com.dornetec.nx5syz.vo.user.AccountVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 一键呼叫 in a new community: the empty list, adding a number of a PHONE_KIND type, deleting one's own. */
public class PhoneAddDeleteTest extends AppTestBase {

	@Test
	public void emptyListAddThenDeleteOwnNumber() throws Exception {
		final String user = "15170000001";
		// Registration needs the SMS code that the test server recorded for this account, and an
		// iResult of 0 is required.
		inBackground(() -> UserService.sendPncode(user));
		assertEquals(0, inBackground(() -> UserService.doUserRegin(RuntimeEnvironment.getApplication(), user, "号码测试", "abc123",
				server.lastSmsCode(user), "江苏省", "南京市", "鼓楼区", "电话测试小区", "", "", "", "")).getiResult());
		login(user, "abc123");
		// The court id is read before the login is cleared, because the final server check needs
		// it.
		final String court = AccountVo.courtId;
		MainApp.setLogin(null);

		ActivityController<NumberListAct_> lc = openFromHome();
		final Activity list = lc.get();
		final View empty = list.findViewById(R.id.empty_add_phone);
		// A new community has no numbers, so the empty_add_phone view shows and starts the add
		// form.
		waitFor(() -> empty.isShown());
		empty.performClick();
		Intent ai = shadowOf(list).getNextStartedActivity();
		assertEquals(AddNumberAct_.class.getName(), ai.getComponent().getClassName());

		// the type is required; the server refuses an empty number
		final Activity add = Robolectric.buildActivity(AddNumberAct_.class, ai).setup().get();
		assertEquals("电话测试小区", ((TextView) add.findViewById(R.id.numberCourtName)).getText().toString());
		// With no type chosen, submit stops at 请选择分类.
		add.findViewById(R.id.title_action_btn).performClick();
		waitFor(() -> "请选择分类".equals(ShadowToast.getTextOfLatestToast()));

		// the types come from the cache that the start fills in the background (the pick reads it on the UI thread)
		waitFor(() -> CommService.loadCommonParamList("PHONE_KIND") != null
				&& !CommService.loadCommonParamList("PHONE_KIND").isEmpty());
		add.findViewById(R.id.fenleiLL).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The dialog's list is the first child of contentFL; five types are expected, and index 3
		// is 送水送餐.
		ListView types = (ListView) ((FrameLayout) dlg.findViewById(R.id.contentFL)).getChildAt(0);
		assertEquals(5, types.getAdapter().getCount());
		types.getAdapter().getView(3, null, types).performClick();
		assertEquals("送水送餐", ((TextView) add.findViewById(R.id.fenleiTV)).getText().toString());
		// Picking a type sets the label and closes the dialog.
		assertFalse(dlg.isShowing());

		// With a type but no number, the form stays open with a format toast.
		add.findViewById(R.id.title_action_btn).performClick();
		waitFor(() -> "电话号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.numberET)).setText("02587770001");
		((EditText) add.findViewById(R.id.numberDesc)).setText("桶装水配送");
		add.findViewById(R.id.title_action_btn).performClick();
		// A valid submit finishes the form and shows the thanks toast.
		waitFor(add::isFinishing);
		assertEquals("感谢您的参与", ShadowToast.getTextOfLatestToast());

		// back on the list, it shows the new number
		lc.pause().resume();
		waitFor(() -> rows(list).size() == 1);
		View row = row(list, "02587770001");
		assertEquals("桶装水配送", ((TextView) row.findViewById(R.id.tvPhoneRemark)).getText().toString());

		// one's own number can be deleted from its detail
		row.performClick();
		final Activity detail = Robolectric.buildActivity(NumberDetailAct_.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> detail.findViewById(R.id.delete_tv) != null);
		assertEquals("送水送餐", ((TextView) detail.findViewById(R.id.numberNameTV)).getText().toString());
		// The number belongs to this user, so its detail offers delete_tv.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_tv).getVisibility());
		detail.findViewById(R.id.delete_tv).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button confirms the delete; the detail then closes, and the court's list on
		// the server is empty.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertTrue(inBackground(() -> CourtPhoneService.getCourtPhoneList(court)).isEmpty());
	}
}
