/*
 * Common response fields shared by the envelope types.
 */
package com.dornetec.nx5syz.vo.comm;

public class BaseVo {

	/**
	 * Starts at -1, so an object whose code was never filled in counts as failed.
	 */
	public int iResult = -1;
	public String sMsg = "";
	public String operDate = "";
	public String checkInfo;

	public String getCheckInfo() {
		return checkInfo;
	}

	public void setCheckInfo(String checkinfo) {
		this.checkInfo = checkinfo;
	}

	public int getiResult() {
		return iResult;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}

	public String getMsg() {
		return sMsg;
	}

	public void setsMsg(String sMsg) {
		this.sMsg = sMsg;
	}

	public String getOperDate() {
		return operDate;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	/**
	 * Null-safe check for success: a null response or any code other than 0 returns false.
	 */
	public static boolean isRequestOK(BaseVo vo) {
		return vo != null && vo.getiResult() == 0;
	}

}
