/*
 * Displays one reply on a notice: the replier's head photo, name, text and date. A layout-bound
 * subclass is created through DiscussItemView_.build, and then init fills the views from a
 * NoticeDetailReplyVo.
 */
package com.dornetec.nx5syz.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;
import com.dornetec.nx5syz.vo.notice.NoticeDetailReplyVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notice_discuss_item)
public class DiscussItemView extends RelativeLayout {

	@ViewById(R.id.content_tv) TextView contentTV;
	@ViewById(R.id.username_tv)TextView nameTV;
	@ViewById(R.id.time_tv) TextView timeTV;
	@ViewById(R.id.user_iv) ImageView userIV;
	
	public DiscussItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DiscussItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscussItemView(Context context) {
		super(context);
	}
	
	/**
	 * A null reply leaves all four views exactly as they were, with nothing cleared.
	 */
	public void init(NoticeDetailReplyVo reply){
		if(reply != null){
			// Shows the default head image while the URL loads, or when it cannot be loaded.
			UrlImageViewHelper.setUrlDrawable(userIV, reply.headPhoto, R.drawable.app_icon_userhead_default);
            nameTV.setText(reply.reportUser);
			contentTV.setText(reply.reportContent);
			timeTV.setText(reply.reportDate);
		}
	}
	
}
