/*
 * Response envelope whose data holds one app information string.
 */
package com.dornetec.nx5syz.vo.comm;

public class AppInfoVo extends BaseVo {

	public DataVo data;

	public class DataVo {
		public String appInfo;
	}

}
