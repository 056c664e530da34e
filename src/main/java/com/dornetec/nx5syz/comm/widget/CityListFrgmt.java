/*
 * Builds a city list by embedding a ListPagerFrgmt, with an initially empty adapter and a
 * PagePuller as its data source. The puller returns 100 City entries all named "上海" for any page.
 * Each row is a CityItemView. Tapping a row stores the city's name as the "cityname" result extra
 * and finishes the host activity. The list fragment is created in initData and placed as a child
 * fragment in initView.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.comm.widget.ListPagerFrgmt.PagePuller;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.widget_city_list_frgmt)
public class CityListFrgmt extends Fragment {
	
	private ListPagerFrgmt listFrag;
	
	/**
	 * Ignores the page argument, so every page number gets the same 100 entries.
	 */
	private PagePuller pp = new PagePuller() {
		@Override
		public List<?> getData(int page) {
			List<City> list = new ArrayList<City>();
			for (int i=0; i<100; i++) {
				City c = new City();
				c.cityname = "上海";
				list.add(c);
			}
			return list;
		}
	};
	
	@AfterInject
	void initData() {
		// The adapter starts with an empty list, and pp is handed to ListPagerFrgmt together with
		// it.
		listFrag = ListPagerFrgmt.instantiate(new CityListAdp(getActivity(), new ArrayList<City>()),
				 pp,
				 getActivity());
		// Mode.DISABLED from the pull-to-refresh library turns off both pull gestures on the list.
		listFrag.getListView().setMode(Mode.DISABLED);
	}
	
	@AfterViews
	void initView() {
		// Uses the child fragment manager because the list fragment is nested inside this
		// fragment.
		getChildFragmentManager().beginTransaction().replace(R.id.content_list_frgmt, listFrag).commit();
	}
	
	public static CityListFrgmt build() {
		CityListFrgmt f = CityListFrgmt_.builder().build();
		return f;
	}
	
	private class CityListAdp extends ArrayAdapter<City> {

		public CityListAdp(Context context, List<City> objects) {
			super(context, 0, 0, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			City c = getItem(position);
			CityItemView itemView;
			// A new row gets its city through build. A recycled row gets the new city and then
			// init, so its name is updated.
			if (convertView==null) {
				itemView = CityItemView.build(getActivity(), c);
			} else {
				itemView = (CityItemView) convertView;
				itemView.city = c;
				itemView.init();
			}
			// Sets a new listener on every bind, so a recycled row returns the city it shows now.
			itemView.setOnClickListener(new OnCityClick(c));
			return itemView;
		}
	}
	
	private class OnCityClick implements View.OnClickListener {
		City c;
		
		OnCityClick(City c) {
			this.c = c;
		}
		
		@Override
		public void onClick(View v) {
			final Intent i = new Intent();
			i.putExtra("cityname", c.cityname);
			// Sets the result before finish so it is delivered to the activity that started this
			// one for a result.
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
		}
		
	}
	
	
}
