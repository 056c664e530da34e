/*
 * Fills one row of the offer list from a NoticeVo: title, validity range, body text, court name
 * and an image loaded from a URL.
 */
package com.dornetec.nx5syz.view.prefer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.imageload.UrlImageViewHelper;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.prefer_list_item)
class PreferItemView extends RelativeLayout {

	@ViewById(R.id.title_tv)
	TextView titleTV;

	@ViewById(R.id.time_tv)
	TextView timeTV;
	
	@ViewById( R.id.tv_content)
	TextView tvContent;

	@ViewById(R.id.iv_img)
	ImageView ivImg;
	
	@ViewById(R.id.tv_court)
	TextView tvCourt;

	PreferItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	PreferItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	PreferItemView(Context context) {
		super(context);
	}

	void init(NoticeVo n) {
		// A null notice leaves the row as it was, so a recycled row keeps the earlier item's text.
		if (null != n) {
			titleTV.setText(n.getNoticeTitle());
			// The info body set a few lines below overwrites this, so the body is what the row
			// shows.
			tvContent.setText(n.getTopFlag());
			timeTV.setText(n.getBeginDate() + " 至 " + n.getEndDate());
			ivImg.setVisibility(View.VISIBLE);
			// no_pic_current is passed as the fallback drawable for the image load.
			UrlImageViewHelper.setUrlDrawable(ivImg,n.getFirstPicUrl(), R.drawable.no_pic_current);
			tvContent.setText(n.getInfoBody());
			tvCourt.setText(n.getCourtName());

		}
	}

}
