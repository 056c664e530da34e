/*
 * One row of a ranking list. It is not a BaseVo, so it carries no result code of its own. Every
 * value is a string, including seqId, ardent and userLevel, so ordering by them needs parsing
 * first.
 */
package com.dornetec.nx5syz.vo.hotsort;

public class HotSortVo {

	private String seqId;
	private String nickname;
	private String ardent;
	private String userLevel;

	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getArdent() {
		return ardent;
	}

	public void setArdent(String ardent) {
		this.ardent = ardent;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

}
