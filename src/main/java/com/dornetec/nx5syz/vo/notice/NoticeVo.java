/*
 * One entry in a notice feed list, read-only after parsing. Every field is a string, including the
 * comment count and flags, so callers convert them before doing arithmetic or comparisons.
 */
package com.dornetec.nx5syz.vo.notice;

/**
 * 列表中的一条资讯（通知、说吧、优惠、二手），字段名与接口的数据格式对应
 */
public class NoticeVo {

	private String noticeId;
	private String noticeTitle;
	private String infoBody;
	private String issueDate;
	private String nickname;
	private String userLevel;
	private String imgFlag;//V用户和会员用户
	/**
	 * Text like every field here; parse it before using it as a number.
	 */
	private String reportCounts;//评论数
	private String topFlag;
	private String firstPicUrl;
	private String courtName;
	/**
	 * The dates stay as text in whatever format the reply used.
	 */
	private String beginDate;
	private String endDate;

	public String getNoticeId() {
		return noticeId;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public String getInfoBody() {
		return infoBody;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public String getImgFlag() {
		return imgFlag;
	}

	public String getReportCounts() {
		return reportCounts;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public String getFirstPicUrl() {
		return firstPicUrl;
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
}
