/*
 * Response envelope wrapping a single NoticeDetailVo; data is public yet also has accessors.
 */
package com.dornetec.nx5syz.vo.notice;

import com.dornetec.nx5syz.vo.comm.BaseVo;

public class BaseNoticeDetailVo extends BaseVo {

	public NoticeDetailVo data;

	public NoticeDetailVo getData() {
		return data;
	}

	public void setData(NoticeDetailVo data) {
		this.data = data;
	}

}
