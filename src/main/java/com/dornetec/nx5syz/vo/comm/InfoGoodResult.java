/*
 * Bare result code and message. Unlike BaseVo, iResult defaults to 0 and sMsg to null.
 */
package com.dornetec.nx5syz.vo.comm;

public class InfoGoodResult {
	private int iResult;
	private String sMsg;

	public int getiResult() {
		return iResult;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}

	public String getsMsg() {
		return sMsg;
	}

	public void setsMsg(String sMsg) {
		this.sMsg = sMsg;
	}

}
