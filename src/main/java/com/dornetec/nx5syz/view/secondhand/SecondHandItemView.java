/*
 * Shows one second-hand post as a list row, with title, date, picture, body text and community
 * name.
 */
package com.dornetec.nx5syz.view.secondhand;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.second_hand_list_item)
class SecondHandItemView extends RelativeLayout
{
	@ViewById(R.id.time_tv)
	TextView timeTV;
	@ViewById(R.id.title_tv)
	TextView titleTV;
	@ViewById(R.id.tv_content)
	TextView tvContent;
	@ViewById(R.id.iv_img)
	ImageView ivImg;
	@ViewById(R.id.tv_court)
	TextView tvCourt;
	
	SecondHandItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	SecondHandItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	SecondHandItemView(Context context)
	{
		super(context);
	}

	/**
	 * A null post leaves the views as they were, so a recycled row keeps its old contents.
	 */
	void init(NoticeVo n)
	{
		if (n != null)
		{
			titleTV.setText(n.getNoticeTitle());
			tvContent.setText(n.getTopFlag());
			timeTV.setText(n.getIssueDate());

			ivImg.setVisibility(VISIBLE);
			// Shows the post's first picture, with the no_pic_current drawable as the placeholder.
			UrlImageViewHelper.setUrlDrawable(ivImg, n.getFirstPicUrl(), R.drawable.no_pic_current);
				

			// Replaces the top-flag text set above, so the content view ends up showing the body
			// text.
			tvContent.setText(n.getInfoBody());
			tvCourt.setText(n.getCourtName());
			
		}
	}

}
