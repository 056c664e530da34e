/*
 * Builds the header block of a notice detail screen from one NoticeDetailVo: title, sender with
 * level, date, content, phone icon, reply count, sender icon and photos. build creates the
 * generated subclass, stores the detail and then calls init, so the views are bound before any
 * text is set. Because init casts the context to NoticeDetailAct and reports the good count and
 * notice id, the view can only be built inside that activity. The host calls initImg separately,
 * with its own FragmentTransaction, to set the delete button and photos. A click on delete posts a
 * NoticeDetailDelEvent and sets NoticeFrgmt.isReload.
 */
package com.dornetec.nx5syz.view.notice;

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
import com.dornetec.nx5syz.comm.widget.ImageSelectorFrgmt;
import com.dornetec.nx5syz.comm.widget.MyGallery;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * 通知详情 通知头部布局
 *
 */
@EViewGroup(R.layout.notice_detail_head)
public class DetailHeadView extends RelativeLayout {

	@ViewById(R.id.title_tv)
	TextView titleTV;
    @ViewById(R.id.creater_tv)
    TextView createrTV;
    @ViewById(R.id.time_tv)
    TextView timeTV;
    @ViewById(R.id.content_tv)
    TextView contentTV;
    @ViewById ImageView senderIconIv;
    @ViewById FrameLayout img_selector_frgmt;
    @ViewById(R.id.tvPhone)
    TextView tvPhone;
	@ViewById(R.id.count_tv) TextView countTv;
	@ViewById(R.id.delete_tv) TextView delete_Tv;

	/**
	 * Set only by build, before init; init and initImg read it without a null check, so a null vo
	 * fails at the first getter.
	 */
	private NoticeDetailVo detail;
	
	/**
	 * The inflation and view binding happen inside DetailHeadView_.build, so init can touch the
	 * view fields straight away.
	 */
	public static DetailHeadView build(Context con, NoticeDetailVo vo){
		DetailHeadView v = DetailHeadView_.build(con);
		v.detail = vo;
		v.init();
		return v;
	}

    private void init() {
        titleTV.setText(detail.getNoticeTitle());
        createrTV.setText(detail.getNickname() + "(" + detail.getLevel() + "级)" );
        timeTV.setText(detail.getIssueDate());
        //如果内容为空，则不显示内容
        if(detail.getNoticeContent()==null || detail.getNoticeContent().equals("")){
            contentTV.setVisibility(View.GONE);
        }
        //如果电话为空，则不显示电话图标
        if(detail.getLinkPhone()==null || detail.getLinkPhone().equals("")){
            tvPhone.setVisibility(View.GONE);
        }
        // Runs even when the content view is hidden above, so a null or empty content still
        // reaches setText.
        contentTV.setText(detail.getNoticeContent());
		// A null reply list counts as zero, for example giving 评论（0）条 instead of a
		// NullPointerException.
		int replyCount = detail.getReplyList() == null ? 0 : detail.getReplyList().size();
		countTv.setText("评论（"+replyCount+"）条");

        // Only an exact "V" flag, case-sensitive, picks the V icon; null or any other value falls
        // back to the user icon.
        int iconId = "V".equals(detail.getImgFlag()) ? R.drawable.app_icon_v
                : R.drawable.app_icon_user;
        senderIconIv.setImageResource(iconId);
        
        ((NoticeDetailAct)getContext()).onDataLoaded(detail.getGoodNums(), detail.getNoticeId());
    }

    /**
     * isVisible shows or hides the delete button. Exactly one photo is shown inline, and two or
     * more go into an ImageSelectorFrgmt. With a null or empty list nothing is added and ft is
     * never committed. It runs on every resume, so the single photo replaces any shown before.
     */
    public void initImg(FragmentTransaction ft,boolean isVisible){
		if(isVisible){			
			delete_Tv.setVisibility(VISIBLE);
		}else{
			delete_Tv.setVisibility(GONE);
		}
    	// Kept final because the click listener below passes this same list to the gallery.
    	final ArrayList<String> list = detail.getNoticePhoto();
    	if(list != null && list.size() == 1){
    		ImageView iv=new ImageView(getContext());
    		UrlImageViewHelper.setUrlDrawable(iv, list.get(0),R.drawable.app_bg_img);
    		// Clears the container first, so repeated calls leave one inline photo rather than a
    		// stack of them.
    		img_selector_frgmt.removeAllViews();
    		img_selector_frgmt.addView(iv,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
    		iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the gallery at index 0, the only photo in this branch.
					MyGallery.start(getContext(), list, 0);
				}
			});
    	}else if(list !=null && !list.isEmpty()){
    		// Only this two-or-more branch uses ft; it replaces whatever fragment sits in the
    		// container and commits at once.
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

	/**
	 * The click is wired to this method by DetailHeadView_, which calls it from the delete_tv
	 * listener.
	 */
	@Click(R.id.delete_tv)
	void onDelete(){
		EventBusProvider.post(new NoticeDetailDelEvent(true));
		// Sets a static flag on NoticeFrgmt so the notice list knows to reload, alongside the
		// event posted just above.
		NoticeFrgmt.isReload = true;
	}
	
}
