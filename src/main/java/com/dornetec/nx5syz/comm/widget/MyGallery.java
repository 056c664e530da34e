/*
 * A full-screen pager activity that shows image URLs one per page, with zoom. It is started
 * through start with the list and the starting index as the "url" and "currentIndex" extras.
 * initView reads the extras, sets the adapter, then moves to the index. Each page is a PhotoView
 * that UrlImageViewHelper fills, with app_bg_img shown as a placeholder.
 */
package com.dornetec.nx5syz.comm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class MyGallery extends Activity {
	private ViewPager viewPager;
	private AdvAdapter mAdvAdapter;
	private List<String> urls;
	private int currentIndex;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_gallery);
		initView();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.vp_gallery);
		urls = getIntent().getStringArrayListExtra("url");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		initImgs();
		// The adapter must be set before this call for the index to take effect; with no extra,
		// the index is 0.
		viewPager.setCurrentItem(currentIndex);
	}

	private void initImgs() {
		mAdvAdapter = new AdvAdapter(urls);
		viewPager.setAdapter(mAdvAdapter);
		mAdvAdapter.notifyDataSetChanged();
	}

	public static void start(Context context, ArrayList<String> url,
			int currentIndex) {
		Intent intent = new Intent();
		intent.setClass(context, MyGallery.class);
		intent.putStringArrayListExtra("url", url);
		intent.putExtra("currentIndex", currentIndex);
		context.startActivity(intent);
	}

	private final class AdvAdapter extends PagerAdapter {
		private List<String> urls = null;

		public AdvAdapter(List<String> urls) {
			this.urls = urls;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return urls.size();
		}

		/**
		 * Each page is created as it is needed and added to the pager; destroyItem removes it when
		 * the pager drops it.
		 */
		public Object instantiateItem(View container, int position) {
			PhotoView photoView = new PhotoView(MyGallery.this);
			photoView.setZoomable(true);
			// Bitmap scaling is a static setting of UrlImageViewHelper, so it applies to every
			// later load, not just this page.
			UrlImageViewHelper.setUseBitmapScaling(true);
			UrlImageViewHelper.setUrlDrawable(photoView, urls.get(position), R.drawable.app_bg_img);
			((ViewPager) container).addView(photoView, 0);
			return photoView;
		}

		/**
		 * The page's key object is the PhotoView itself, so identity comparison matches a page to
		 * its view.
		 */
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

	}

}
