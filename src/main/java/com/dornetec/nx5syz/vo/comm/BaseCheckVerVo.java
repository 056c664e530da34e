/*
 * Version check response whose data holds the new and force flags, version text and a download
 * location.
 */
package com.dornetec.nx5syz.vo.comm;

public class BaseCheckVerVo extends BaseVo {
	private CheckVerVo data;

	public CheckVerVo getData() {
		return data;
	}

	public void setData(CheckVerVo data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so every instance is tied to an enclosing BaseCheckVerVo. Both
	 * flags are kept as strings and not booleans, so callers must compare the text themselves.
	 */
	public class CheckVerVo {
		private String newFlag;
		private String forceFlag;

		public String getNewFlag() {
			return newFlag;
		}

		public void setNewFlag(String newFlag) {
			this.newFlag = newFlag;
		}

		public String getForceFlag() {
			return forceFlag;
		}

		public void setForceFlag(String forceFlag) {
			this.forceFlag = forceFlag;
		}

		private String versionInfo;
		private String uploadUrl;

		public String getVersionInfo() {
			return versionInfo;
		}

		public void setVersionInfo(String versionInfo) {
			this.versionInfo = versionInfo;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}

		public void setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
		}
	}
}
