/*
 * Reply holding the hot-ranking entries as a HotSortVo list.
 */
package com.dornetec.nx5syz.vo.hotsort;

import com.dornetec.nx5syz.vo.comm.BaseVo;

import java.util.ArrayList;

/**
 * 热门排行列表
 */
public class BaseHotSortVo extends BaseVo {

	private ArrayList<HotSortVo> data;

	public ArrayList<HotSortVo> getData() {
		return data;
	}
}
