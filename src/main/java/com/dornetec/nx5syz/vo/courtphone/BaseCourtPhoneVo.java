/*
 * Response envelope whose data is a list of phone entries. Each entry describes one number along
 * with its type, keywords, remark, usage counters and the account that posted it.
 */
package com.dornetec.nx5syz.vo.courtphone;

import com.dornetec.nx5syz.vo.comm.BaseVo;

import java.util.ArrayList;

public class BaseCourtPhoneVo extends BaseVo {

	/**
	 * Holds null until it is set, so callers must check before iterating.
	 */
	private ArrayList<CourtPhoneVo> data;

	public ArrayList<CourtPhoneVo> getData() {
		return data;
	}

	public void setData(ArrayList<CourtPhoneVo> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each entry is bound to an outer BaseCourtPhoneVo. Every field
	 * is a plain string with a matching getter and setter.
	 */
	public class CourtPhoneVo {

		private String phoneId;
		private String phonenumber;
		/**
		 * The type is carried twice, as a code for logic and as a name for display.
		 */
		private String phoneTypeCode;
		private String phoneTypeName;
		private String keywards;
		private String phoneRemark;
		/**
		 * The counters are strings, not numbers, so they must be parsed before any arithmetic or
		 * numeric sorting.
		 */
		private String callCounts;
		private String thankCounts;
		/**
		 * The posting user's account, nickname and level are kept on the entry itself, so showing
		 * them needs no separate user lookup.
		 */
		private String userAccount;
		private String nickname;
		private String level;

		public String getPhoneId() {
			return phoneId;
		}

		public void setPhoneId(String phoneId) {
			this.phoneId = phoneId;
		}

		public String getPhonenumber() {
			return phonenumber;
		}

		public void setPhonenumber(String phonenumber) {
			this.phonenumber = phonenumber;
		}

		public String getPhoneTypeCode() {
			return phoneTypeCode;
		}

		public void setPhoneTypeCode(String phoneTypeCode) {
			this.phoneTypeCode = phoneTypeCode;
		}

		public String getPhoneTypeName() {
			return phoneTypeName;
		}

		public void setPhoneTypeName(String phoneTypeName) {
			this.phoneTypeName = phoneTypeName;
		}

		public String getKeywards() {
			return keywards;
		}

		public void setKeywards(String keywards) {
			this.keywards = keywards;
		}

		public String getPhoneRemark() {
			return phoneRemark;
		}

		public void setPhoneRemark(String phoneRemark) {
			this.phoneRemark = phoneRemark;
		}

		public String getCallCounts() {
			return callCounts;
		}

		public void setCallCounts(String callCounts) {
			this.callCounts = callCounts;
		}

		public String getThankCounts() {
			return thankCounts;
		}

		public void setThankCounts(String thankCounts) {
			this.thankCounts = thankCounts;
		}

		public String getUserAccount() {
			return userAccount;
		}

		public void setUserAccount(String userAccount) {
			this.userAccount = userAccount;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel(String level) {
			this.level = level;
		}

	}

}
