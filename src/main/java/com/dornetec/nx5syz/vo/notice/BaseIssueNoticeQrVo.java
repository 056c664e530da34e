/*
 * Response to issuing a notice. The notice id and photo list sit on the envelope itself, not
 * inside a data field. noticePhoto is public and also has accessors.
 */
package com.dornetec.nx5syz.vo.notice;

import com.dornetec.nx5syz.vo.comm.BaseVo;

import java.util.ArrayList;

public class BaseIssueNoticeQrVo extends BaseVo {

	private String noticeId;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public ArrayList<String> noticePhoto;

	public ArrayList<String> getNoticePhoto() {
		return noticePhoto;
	}

	public void setNoticePhoto(ArrayList<String> noticePhoto) {
		this.noticePhoto = noticePhoto;
	}

}
