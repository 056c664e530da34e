/*
 * Reply wrapping a list of NoticeVo entries in its data field.
 */
package com.dornetec.nx5syz.vo.notice;

import com.dornetec.nx5syz.vo.comm.BaseVo;

import java.util.ArrayList;

public class BaseNoticeVo extends BaseVo {

	private ArrayList<NoticeVo> data;

	public ArrayList<NoticeVo> getData() {
		return data;
	}
}
