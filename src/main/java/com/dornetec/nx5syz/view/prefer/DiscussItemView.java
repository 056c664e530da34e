/*
 * One row of the comment list. init copies a reply's avatar URL, user, text and date into views
 * that DiscussItemView_ inflates and binds, so instances should come from its build method.
 */
package com.dornetec.nx5syz.view.prefer;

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


	@ViewById(R.id.user_iv)
	ImageView userIV;

	@ViewById(R.id.username_tv)
	TextView nameTV;

	@ViewById(R.id.time_tv)
	TextView timeTV;

	@ViewById(R.id.content_tv)
	TextView contentTV;

	/**
	 * A null reply leaves every view as it was, so a reused row keeps its previous content.
	 */
	public void init(NoticeDetailReplyVo reply) {
		if (reply != null) {
			// app_icon_userhead_default is the placeholder passed to the image helper along with
			// the avatar URL.
			UrlImageViewHelper.setUrlDrawable(userIV, reply.headPhoto, R.drawable.app_icon_userhead_default);
			nameTV.setText(reply.reportUser);
			contentTV.setText(reply.reportContent);
			timeTV.setText(reply.reportDate);
		}
	}

	public DiscussItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DiscussItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiscussItemView(Context context) {
		super(context);
	}

}
