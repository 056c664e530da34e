/*
 * Response envelope whose data is a list of strings, with a getter only.
 */
package com.dornetec.nx5syz.vo.comm;

import java.util.ArrayList;

public class BaseHeadPhotoVo extends BaseVo {

	private ArrayList<String> data;

	public ArrayList<String> getData() {
		return data;
	}
}
