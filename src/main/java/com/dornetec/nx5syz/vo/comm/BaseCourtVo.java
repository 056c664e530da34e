/*
 * Response envelope whose data is a list of court entries.
 */
package com.dornetec.nx5syz.vo.comm;

import java.util.ArrayList;

public class BaseCourtVo extends BaseVo {

	private ArrayList<CourtIdVo> data;

	public ArrayList<CourtIdVo> getData() {
		return data;
	}

	/**
	 * The counts field intakeNums is held as a string. courtId is public but also has accessors.
	 */
	public class CourtIdVo {

		private String intakeNums;

		public String getIntakeNums() {
			return intakeNums;
		}

		public void setIntakeNums(String intakeNums) {
			this.intakeNums = intakeNums;
		}

		public String courtId;

		public String getCourtId() {
			return courtId;
		}

		public void setCourtId(String courtId) {
			this.courtId = courtId;
		}

	}
}
