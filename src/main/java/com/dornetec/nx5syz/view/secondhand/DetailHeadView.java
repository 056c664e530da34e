/*
 * Header for a second-hand notice detail page. It fills the title, author, date, content, reply
 * count, phone and court from a NoticeDetailVo, and it shows the photos. DetailHeadView_ inflates
 * and binds the views before build sets the detail and calls init, so init can reach every view.
 * The host must be a SecondHandDetailAct, because init reports the like count and notice id to it.
 * initImg is called separately with a fragment transaction. Tapping the phone dials it, and
 * tapping delete broadcasts a delete event.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

@EViewGroup(R.layout.second_hand_detail_head)
public class DetailHeadView extends RelativeLayout{
	@ViewById(R.id.title_tv)
	TextView titleTV;
	@ViewById(R.id.creater_tv)
	TextView createrTV;
	@ViewById(R.id.content_tv)
	TextView contentTV;
	@ViewById
	FrameLayout img_selector_frgmt;
	@ViewById(R.id.tv_court)
	TextView tvCourt;
	@ViewById(R.id.time_tv)
	TextView timeTV;
	@ViewById(R.id.count_tv)
	TextView countTv;
	@ViewById
	ImageView senderIconIv;
	@ViewById
	View llPhone;
	@ViewById
	TextView tvPhone;
	@ViewById(R.id.delete_tv)
	TextView delete_Tv;
	
	private NoticeDetailVo detail;
	
	public static DetailHeadView build(Context con, NoticeDetailVo vo){
		DetailHeadView v = DetailHeadView_.build(con);
		v.detail = vo;
		v.init();
		return v;
	}
	
	private void init() {
		// Null or empty content hides its view, as does a null or empty phone, instead of leaving
		// blank rows.
		if(detail.getNoticeContent()==null || detail.getNoticeContent().equals("")){
			contentTV.setVisibility(View.GONE);
		}
		if(detail.getLinkPhone()==null || detail.getLinkPhone().equals("")){
			llPhone.setVisibility(View.GONE);
		}
		titleTV.setText(detail.getNoticeTitle());
		// A nickname "abc" at level 3 shows as abc(3级).
		createrTV.setText(detail.getNickname() + "(" + detail.getLevel() + "级)");
		timeTV.setText(detail.getIssueDate());
		contentTV.setText(detail.getNoticeContent());
		// A null reply list counts as 0 comments.
		int count = detail.getReplyList()==null?0:detail.getReplyList().size();
		countTv.setText("评论（" + count + "）条");
		
		// Only the exact flag "V" picks the verified icon; any other value, null included, gets
		// the user icon.
		int iconRes = "V".equals(detail.getImgFlag())?R.drawable.app_icon_v:R.drawable.app_icon_user;
        senderIconIv.setImageResource(iconRes);
        tvPhone.setText(detail.getLinkPhone());
        ((SecondHandDetailAct)getContext()).onDataLoaded(detail.getGoodNums(), detail.getNoticeId());
        tvCourt.setText(detail.getCourtName());
	}
	@Click(R.id.tvPhone)
	void onTvPhoneClick(){
        // ACTION_CALL places the call at once instead of opening the dialer, which Android allows
        // only with the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhone.getText()));
        getContext().startActivity(intent);
	}
	public void initImg(FragmentTransaction ft, boolean isVisible){
		if(isVisible){
			delete_Tv.setVisibility(VISIBLE);
		}else{
			delete_Tv.setVisibility(GONE);
		}
		final ArrayList<String> list = detail.getNoticePhoto();
		// A single photo is shown directly in the frame and opens the gallery at index 0. More
		// than one photo goes to an ImageSelectorFrgmt through the given transaction, which is
		// committed only on that branch.
		if(list!=null && list.size()==1){
			ImageView iv = new ImageView(getContext());
			UrlImageViewHelper.setUrlDrawable(iv, list.get(0), R.drawable.app_bg_img);
			img_selector_frgmt.removeAllViews();
			img_selector_frgmt.addView(iv,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyGallery.start(getContext(), list, 0);
				}
			});
		}else if(list!=null && !list.isEmpty()){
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

	@Click(R.id.delete_tv)
	void onDelete(){
		EventBusProvider.post(new NoticeDetailDelEvent(true));
		// Also sets the shared static flag SecondHandFrgmt.isReload for that fragment to read
		// later.
		SecondHandFrgmt.isReload = true;
	}
}
