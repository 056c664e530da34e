/*
 * A compound bound to a user: its id, its name and its resident count. It can be built from a
 * search result.
 */
package com.dornetec.nx5syz.vo.comm;

import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;

/**
 * 用户绑定的小区，字段名与接口的数据格式对应
 */
public class CourtVo {

	private String court;//小区Id
	private String courtName;
	private String intakeNums;//入住人数

	/**
	 * 由百度搜索到的小区生成，小区Id在绑定成功后才有
	 */
	public static CourtVo from(BaiduCourtVo.BdCourtVo bdCourtVo) {
		CourtVo vo = new CourtVo();
		// Only the name is copied; court and intakeNums stay null until set.
		vo.courtName = bdCourtVo.getName();
		return vo;
	}

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public String getCourtName() {
		return courtName;
	}

	public String getIntakeNums() {
		return intakeNums;
	}

	public void setIntakeNums(String intakeNums) {
		this.intakeNums = intakeNums;
	}
}
