/*
 * Parse target for a Baidu place-search reply: a status code, a list of compounds, and
 * per-compound details with a distance in metres and a detail URL. Province, city, district and
 * distance_mi are the only fields with setters, so code can fill them after parsing.
 */
package com.dornetec.nx5syz.vo.baidu;

import java.util.List;

/**
 * 百度地点检索的结果，字段名与百度接口的数据格式对应
 */
public class BaiduCourtVo {

	/**
	 * Stays -1 unless the reply sets it, so a missing status is never read as success (0).
	 */
	public int status = -1;
	public List<BdCourtVo> results;

	/**
	 * 百度检索到的一个小区
	 */
	public static class BdCourtVo {

		private String name;
		private String address;
		private String province;
		private String city;
		private String district;
		private String telephone;
		private String uid;
		private String distance_mi;//与当前位置的距离
		private DetailInfo detail_info;

		public String getName() {
			return name;
		}

		public String getAddress() {
			return address;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getTelephone() {
			return telephone;
		}

		public String getUid() {
			return uid;
		}

		public String getDistance_mi() {
			return distance_mi;
		}

		public void setDistance_mi(String distance_mi) {
			this.distance_mi = distance_mi;
		}

		public DetailInfo getDetail_info() {
			return detail_info;
		}
	}

	public static class DetailInfo {
		public int distance;//米
		public String detail_url;
	}
}
