/*
 * Header view of a notice detail screen. It fills the title, the creator with level, the date, the
 * text, the reply count, the contact phone, the validity period and the court name from one
 * NoticeDetailVo, and hides rows whose data is missing. build creates the inflated DetailHeadView_
 * subclass, stores the notice and runs init, so every view field is bound before it is read. The
 * host then calls initImg with a fragment transaction to show the photos and set the delete link.
 */
package com.dornetec.nx5syz.view.prefer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

@EViewGroup(R.layout.prefer_detail_head)
public class DetailHeadView extends RelativeLayout {


	@ViewById
	ImageView senderIconIv;

	@ViewById(R.id.title_tv)
	TextView titleTV;

	@ViewById(R.id.creater_tv)
	TextView createrTV;

	@ViewById
	FrameLayout img_selector_frgmt;

	@ViewById(R.id.tv_court)
	TextView tvCourt;

	@ViewById(R.id.time_tv)
	TextView timeTV;

	@ViewById(R.id.content_tv)
	TextView contentTV;

	@ViewById(R.id.count_tv)
	TextView countTv;

	@ViewById(R.id.tv_validate_time)
	TextView tvValidateTime;

	@ViewById(R.id.tvPhone)
	TextView tvPhone;

	@ViewById(R.id.delete_tv)
	TextView delete_Tv;

	/**
	 * Notice shown by this header. It is set only in build and read by init and initImg, so it
	 * must be non-null before either of them runs.
	 */
	private NoticeDetailVo detail;

	@ViewById(R.id.ll_dead_line)
	View llDeadLine;

	@ViewById(R.id.llPhone)
	View llPhone;


	/**
	 * Use this instead of the constructors: the subclass build inflates the layout and binds the
	 * fields, and init needs both.
	 */
	public static DetailHeadView build(Context con, NoticeDetailVo detail) {
		DetailHeadView v = DetailHeadView_.build(con);
		v.detail = detail;
		v.init();
		return v;
	}

	/**
	 * Besides filling the views, init casts the context to PreferDetailAct and hands it the like
	 * count and notice id, so this view works only inside that activity.
	 */
	private void init() {
		if (detail.getNoticeContent() == null || detail.getNoticeContent().equals("")) {
			contentTV.setVisibility(View.GONE);
		}
		if (detail.getLinkPhone() == null || detail.getLinkPhone().equals("")) {
			llPhone.setVisibility(View.GONE);
		}
		titleTV.setText(detail.getNoticeTitle());
		createrTV.setText(detail.getNickname() + "(" + detail.getLevel() +  "级)");
		timeTV.setText(detail.getIssueDate());
		contentTV.setText(detail.getNoticeContent());
		// A null reply list counts as zero; three replies give the label 评论（3）条.
		int count = detail.getReplyList() == null? 0 : detail.getReplyList().size();
		countTv.setText("评论（" + count + "）条");
		// Only the exact string V picks the V icon; null or any other flag gets the plain user
		// icon.
		senderIconIv.setImageResource("V".equals(detail.getImgFlag()) ? R.drawable.app_icon_v : R.drawable.app_icon_user);
		tvPhone.setText(detail.getLinkPhone());
		// The validity row needs both dates; if either is null, the whole row is hidden.
		if(detail.getBeginDate() != null && detail.getEndDate() != null ){
			tvValidateTime.setText(detail.getBeginDate() + " 至 " + detail.getEndDate());
		}else {
			llDeadLine.setVisibility(View.GONE);
		}
		((PreferDetailAct)getContext()).onDataLoaded(detail.getGoodNums(),detail.getNoticeId());
		tvCourt.setText(detail.getCourtName());
	}

	@Click(R.id.tvPhone)
	void onTvPhoneClick(){
		// ACTION_CALL dials at once instead of opening the dialer, and it needs the CALL_PHONE
		// permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tvPhone.getText()));
		getContext().startActivity(intent);
	}

	@Click(R.id.delete_tv)
	void onDelete(){
		EventBusProvider.post(new NoticeDetailDelEvent(true));
		PreferFrgmt.isReload = true;
	}

	/**
	 * isVisible toggles the delete link. With one photo the image goes straight into the container
	 * and ft is left uncommitted. With two or more photos ft is committed here, so the caller must
	 * pass an uncommitted transaction.
	 */
	public void initImg(FragmentTransaction ft,boolean isVisible){
		if(isVisible){
			delete_Tv.setVisibility(VISIBLE);
		}else {
			delete_Tv.setVisibility(GONE);
		}
		final ArrayList<String> list = detail.getNoticePhoto();
		if(list != null && list.size() == 1){
			ImageView iv = new ImageView(getContext());
			UrlImageViewHelper.setUrlDrawable(iv,list.get(0),R.drawable.app_bg_img);
			// Clear the container so that repeated calls do not stack images.
			img_selector_frgmt.removeAllViews();
			img_selector_frgmt.addView(iv,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGallery.start(getContext(), list, 0);
				}
			});
		}else if (list != null && !list.isEmpty()) {
			ImageSelectorFrgmt f = ImageSelectorFrgmt.build();
			f.setImgs(list);
			ft.replace(R.id.img_selector_frgmt, f).commit();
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

}
