/*
 * Row view for one notice, filled by init from a NoticeVo with title, sender and level, reply
 * count, time and an icon.
 */
package com.dornetec.nx5syz.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornetec.nx5syz.R;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notice_list_item)
class NoticeItemView extends RelativeLayout {

	@ViewById(R.id.title_tv) TextView titleTV;
	@ViewById(R.id.sender_tv) TextView senderTV;
	@ViewById(R.id.time_tv) TextView timeTV;
	@ViewById(R.id.reply_count_tv) TextView replyCountTV; //回复数
	@ViewById ImageView vIv;

	NoticeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	NoticeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	NoticeItemView(Context context) {
		super(context);
	}

	void init(NoticeVo n) {
		
		// A null notice leaves the row's views unchanged.
		if (n != null) {
			titleTV.setText(n.getNoticeTitle());
			// Joins nickname and level, e.g. nickname "nick" and level 3 give "nick（3级）".
			senderTV.setText(n.getNickname()+"（"+n.getUserLevel()+"级）");
			replyCountTV.setText(n.getReportCounts());
			timeTV.setText(n.getIssueDate());

			//标记为V时显示V图标
			int imgRes = R.drawable.app_icon_user;
			// Putting the literal first means a null flag needs no check; any flag other than "V"
			// keeps the default user icon.
			if("V".equals(n.getImgFlag())){
				imgRes = R.drawable.app_icon_v;
			}
			vIv.setImageResource(imgRes);

		}
	}
}
