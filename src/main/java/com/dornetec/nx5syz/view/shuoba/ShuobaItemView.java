/*
 * Shows one notice as a list row. The generated subclass inflates the layout and fills the view
 * fields, and init then copies the notice's sender and level, time, picture, body, badge and
 * report count into them.
 */
package com.dornetec.nx5syz.view.shuoba;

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

@EViewGroup(R.layout.shuoba_list_item)
class ShuobaItemView extends RelativeLayout {

	ShuobaItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	ShuobaItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ShuobaItemView(Context context) {
		super(context);
	}

	@ViewById(R.id.ivUser)
	ImageView ivUser;
	@ViewById(R.id.time_tv)
	TextView timeTV;
	@ViewById(R.id.iv_img)
	ImageView ivImg;
	@ViewById(R.id.tv_content)
	TextView tvContent;
	@ViewById(R.id.sender_tv)
	TextView senderTV;
	@ViewById(R.id.comment_tv)
	TextView comment_tv;

	/**
	 * A null notice changes nothing, so a recycled row keeps the text and images of the notice it
	 * showed last.
	 */
	void init(NoticeVo notice) {
		if (notice != null) {
			senderTV.setText(notice.getNickname()+"（" + notice.getUserLevel()+ "级）");
			tvContent.setText(notice.getTopFlag());
			timeTV.setText(notice.getIssueDate());
			// Visibility is set for each notice before the load, and no_pic_current is passed to
			// the helper as the fallback image.
			ivImg.setVisibility(VISIBLE);
			UrlImageViewHelper.setUrlDrawable(ivImg, notice.getFirstPicUrl(),R.drawable.no_pic_current);
			tvContent.setText(notice.getInfoBody());
			String imgFlag = notice.getImgFlag();//V用户和会员用户
		    
			// Any flag other than exactly "V", including null, gets the plain user icon.
			int img = "V".equals(imgFlag)?R.drawable.app_icon_v:R.drawable.app_icon_user;
			
			ivUser.setImageResource(img);
			comment_tv.setText(notice.getReportCounts());
		}
	}
}
