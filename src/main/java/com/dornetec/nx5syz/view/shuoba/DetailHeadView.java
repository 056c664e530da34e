/*
 * Header view for a post's detail screen. build inflates the layout, stores the detail record, and
 * fills in the nickname with level, issue time, content, reply count and sender badge. It then
 * casts the view's context to ShuobaDetailAct and hands it the like count and notice id, so the
 * header only works inside that activity. initImg is called separately with a fragment transaction
 * to show or hide the delete label and to display the post's photos. Tapping delete posts a
 * NoticeDetailDelEvent and sets ShuobaFrgmt.isReload so the list refreshes.
 */
package com.dornetec.nx5syz.view.shuoba;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.eventbus.NoticeDetailDelEvent;
import com.dornetec.nx5syz.comm.widget.MyGallery;
import com.dornetec.nx5syz.comm.widget.ImageSelectorFrgmt;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EViewGroup(R.layout.shuoba_detail_head)
public class DetailHeadView extends RelativeLayout {
	private NoticeDetailVo detail;
	@ViewById(R.id.delete_tv)
	TextView delete_Tv;
	@ViewById(R.id.title_tv)
	TextView titleTV;
	@ViewById(R.id.content_tv)
	TextView contentTV;
	@ViewById(R.id.count_tv)
	TextView countTv;
	@ViewById(R.id.creater_tv)
	TextView createrTV;
	@ViewById
	FrameLayout img_selector_frgmt;
	@ViewById(R.id.time_tv)
	TextView timeTV;
	@ViewById
	ImageView senderIconIv;

	/**
	 * Use this factory instead of the constructors: it inflates and binds the child views first,
	 * and only then sets detail and runs init, which reads both.
	 */
	public static DetailHeadView build(Context context, NoticeDetailVo detail) {
		DetailHeadView tv = DetailHeadView_.build(context);
		tv.detail = detail;
		tv.init();
		return tv;
	}

	private void init() {
		// A null or empty content string hides the content text view entirely, so it takes no
		// space.
		if (detail.getNoticeContent() == null
				|| detail.getNoticeContent().equals(""))
			contentTV.setVisibility(GONE);
		// Produces text such as "name(5级)" from the nickname and the level.
		createrTV.setText(detail.getNickname() + "(" + detail.getLevel() + "级)");
		timeTV.setText(detail.getIssueDate());
		contentTV.setText(detail.getNoticeContent());
		// A null reply list counts as zero. For example, three replies show "评论（3）条".
		countTv.setText("评论（"
				+ (detail.getReplyList() == null ? 0 : detail.getReplyList()
						.size()) + "）条");
		int icon = R.drawable.app_icon_user;
		// Only the flag "V" switches to the V badge; any other value, including null, keeps the
		// default user icon. Calling equals on the literal avoids a NullPointerException on a null
		// flag.
		if ("V".equals(detail.getImgFlag())) {
			icon = R.drawable.app_icon_v;
		}
		senderIconIv.setImageResource(icon);
		((ShuobaDetailAct) getContext()).onDataLoaded(detail.getGoodNums(),
				detail.getNoticeId());
	}

	/**
	 * isVisible only toggles the delete label. ft is committed only in the multi-photo branch, so
	 * with one photo or none the caller's transaction is left uncommitted.
	 */
	public void initImg(FragmentTransaction ft, boolean isVisible) {
		if (isVisible){
			delete_Tv.setVisibility(VISIBLE);
		}
		else{
			delete_Tv.setVisibility(GONE);
		}
		final ArrayList<String> list = detail.getNoticePhoto();
		// Exactly one photo is shown as a plain full-width ImageView instead of a selector
		// fragment; tapping it opens the gallery at index 0.
		if(list!=null && list.size()==1){
			ImageView iv = new ImageView(getContext());
			UrlImageViewHelper.setUrlDrawable(iv, list.get(0),R.drawable.app_bg_img);
			// Clearing the container first means repeated calls replace the image instead of
			// stacking several.
			img_selector_frgmt.removeAllViews();
			img_selector_frgmt.addView(iv, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGallery.start(getContext(), list, 0);
				}
			});
		}else{
			// Two or more photos go into an ImageSelectorFrgmt placed in the same container. With
			// a null or empty list nothing is shown.
			if(list!=null && !list.isEmpty()){
				ImageSelectorFrgmt imgFrgmt = ImageSelectorFrgmt.build();
				imgFrgmt.setImgs(list);
				ft.replace(R.id.img_selector_frgmt, imgFrgmt).commit();
			}
		}

	}

	public DetailHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DetailHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DetailHeadView(Context context) {
		super(context);
	}

	/**
	 * The event carries true. isReload is a static flag that ShuobaFrgmt reads later, so it stays
	 * set across screens.
	 */
	@Click(R.id.delete_tv)
	void onDelete() {
		NoticeDetailDelEvent evt = new NoticeDetailDelEvent(true);
		EventBusProvider.post(evt);
		ShuobaFrgmt.isReload = true;
	}
}
