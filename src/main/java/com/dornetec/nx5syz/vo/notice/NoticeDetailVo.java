/*
 * Read-only model of one notice, parsed from the server reply. It has title and content text,
 * publisher account, nickname and level, contact and compound, issue and validity dates, a like
 * count, photo strings and the replies.
 */
package com.dornetec.nx5syz.vo.notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯详情，字段名与接口的数据格式对应
 */
public class NoticeDetailVo {

	private String noticeId;
	private String noticeTitle;
	private String noticeContent;
	private String issueDate;
	private String userAccount;//发布者帐号
	private String nickname;
	private String level;
	private String imgFlag;
	private String linkPhone;
	private String courtName;
	private String beginDate;
	private String endDate;
	/**
	 * An int, unlike the string counts in NoticeVo, so it is 0 when parsing does not set it.
	 */
	private int goodNums;//点赞数
	/**
	 * No field here has an initialiser, so lists that parsing does not fill stay null.
	 */
	private ArrayList<String> noticePhoto;
	private List<NoticeDetailReplyVo> replyList;

	public String getNoticeId() {
		return noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLevel() {
		return level;
	}

	public String getImgFlag() {
		return imgFlag;
	}

	public String getLinkPhone() {
		return linkPhone;
	}

	public String getCourtName() {
		return courtName;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getGoodNums() {
		return goodNums;
	}

	public ArrayList<String> getNoticePhoto() {
		return noticePhoto;
	}

	public List<NoticeDetailReplyVo> getReplyList() {
		return replyList;
	}
}
