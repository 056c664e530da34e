/*
 * Shows one page per image URL in a ViewPager created in code, starting at a chosen index. start
 * joins the URLs into a single string separated by ";" and passes it, together with the start
 * index, as intent extras. onCreate splits the string back into imgList before the adapter reads
 * it. Each page is an ItemFrag that displays its URL as text, taken from its arguments.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryAct_bak extends FragmentActivity {

	/**
	 * The extra keys shared by start and onCreate.
	 */
	private static String extraImgList = "e", extraStartPosition="sp";
	
	private List<String> imgList = new ArrayList<String>();
	
	private int startPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Bundle extras = in.getExtras();
		// With no extras, imgList stays empty and startPosition stays 0.
		if (extras != null) {
			String imgs = extras.getString(extraImgList);
			if (imgs!=null) {
				// The trailing ";" added by start produces no extra item, because String.split
				// drops trailing empty strings. For example, "a;b;" becomes ["a", "b"].
				String[] arr = imgs.split(";");
				Collections.addAll(imgList, arr);
			}
			startPosition = extras.getInt(extraStartPosition);
		}

		ViewPager mViewPager = new ViewPager(this);
		mViewPager.setAdapter(new Adp(getSupportFragmentManager()));
		// This selects the start page after the adapter is set and relies on imgList already being
		// filled above.
		mViewPager.setCurrentItem(startPosition);

		setContentView(mViewPager);
	}

	public static void start(Activity from, List<String> imgList,
			int startPosition) {
		Intent in = new Intent(from, GalleryAct_bak.class);
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < imgList.size(); i++) {
			sb.append(imgList.get(i)).append(";");
		}

		in.putExtra(extraImgList, sb.toString());
		in.putExtra(extraStartPosition, startPosition);
		from.startActivity(in);
	}

	private class Adp extends FragmentPagerAdapter {

		public Adp(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ItemFrag f = new ItemFrag();
			// Kept in the arguments, so a page that the framework restores still has its URL.
			Bundle args = new Bundle();
			args.putString("url", imgList.get(position));
			f.setArguments(args);
			return f;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

	}
	
	/**
	 * Image options that cache on disk but not in memory and decode images as RGB_565.
	 */
	private static DisplayImageOptions forPage = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).
			bitmapConfig(Bitmap.Config.RGB_565).
			build();

	/**
	 * A public static nested class, so the framework can create it again without an outer activity
	 * instance.
	 */
	public static class ItemFrag extends Fragment {

		private String url;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			TextView urlView = new TextView(getActivity());
			// Reads the URL from the arguments set in Adp.getItem. Those arguments are kept when
			// the framework creates the fragment again.
			url = getArguments().getString("url");
			urlView.setText(url);
			return urlView;
		}
	}
}
