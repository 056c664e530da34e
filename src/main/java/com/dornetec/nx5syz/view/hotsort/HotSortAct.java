/*
 * Hot-ranking screen: a title bar with its action button hidden, and a paged list fragment that
 * fills HotListAdp from CommService.getHotSortList one page at a time. Open it through start.
 */
package com.dornetec.nx5syz.view.hotsort;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt.PagePuller;
import com.dornetec.nx5syz.comm.widget.TitleBar;
import com.dornetec.nx5syz.service.comm.CommService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 热门排行，列出全部业主的热心指数
 */
@EActivity(R.layout.hotsort_act)
public class HotSortAct extends FragmentActivity {

	@ViewById(R.id.titlebar)
	TitleBar titlebar;

	private PagePuller pp = new PagePuller() {
		@Override
		public List getData(int page) {
			// The second argument is always 0 here; the list fragment supplies the page number.
			return CommService.getHotSortList(page, 0);
		}
	};

	@AfterViews
	void initViews() {
		titlebar.setTitle("热门排行");
		titlebar.getActionBtn().setVisibility(View.INVISIBLE);
		ListPagerFrgmt listFrgmt = ListPagerFrgmt.instantiate(new HotListAdp(this), pp, this);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frgmt, listFrgmt).commit();
	}

	public static void start(Activity act) {
		// Starts the annotation-generated subclass, which binds the views and calls initViews.
		act.startActivity(new Intent(act, HotSortAct_.class));
	}

}
