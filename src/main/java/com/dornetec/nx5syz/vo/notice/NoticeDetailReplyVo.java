/*
 * One reply shown under a notice. It holds the reply id, the replier's account and display name,
 * an avatar reference, the text, a list of photos and a date. It is not a BaseVo, so it has no
 * result code. Fields are public and also have accessors.
 */
package com.dornetec.nx5syz.vo.notice;

import java.util.ArrayList;

public class NoticeDetailReplyVo {
	public String reportId;
	public String repUserAccount;

	public String getRepUserAccount() {
		return repUserAccount;
	}

	public void setRepUserAccount(String repUserAccount) {
		this.repUserAccount = repUserAccount;
	}

	public String reportContent;
	public String reportUser;
	public String headPhoto;
	/**
	 * A reply can carry several photos but only one headPhoto.
	 */
	public ArrayList<String> reportPhoto;
	/**
	 * The date is kept as text, so it must be parsed before any comparison by time.
	 */
	public String reportDate;

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getReportUser() {
		return reportUser;
	}

	public void setReportUser(String reportUser) {
		this.reportUser = reportUser;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public ArrayList<String> getReportPhoto() {
		return reportPhoto;
	}

	public void setReportPhoto(ArrayList<String> reportPhoto) {
		this.reportPhoto = reportPhoto;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

}
