/*
 * Row view for one comment on a post: init fills the avatar (loaded from a URL with a default
 * placeholder), user name, content and date from a NoticeDetailReplyVo.
 */
package com.dornetec.nx5syz.view.shuoba;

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
	@ViewById(R.id.username_tv)
	TextView nameTV;
	@ViewById(R.id.user_iv)
	ImageView userIV;
	@ViewById(R.id.time_tv)
	TextView timeTV;
	@ViewById(R.id.content_tv)
	TextView contentTV;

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
	 * A null reply leaves every child view untouched, so a reused row keeps whatever it showed
	 * before.
	 */
	public void init(NoticeDetailReplyVo data) {
		if (data != null) {
			UrlImageViewHelper.setUrlDrawable(userIV, data.headPhoto,
					R.drawable.app_icon_userhead_default);
			nameTV.setText(data.reportUser);
			contentTV.setText(data.reportContent);
			timeTV.setText(data.reportDate);
		}
	}

}
