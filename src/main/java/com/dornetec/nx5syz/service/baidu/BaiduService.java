/*
 * Gets a one-time location fix from the Baidu location SDK and uses Baidu place search to find
 * residential compounds, either near the fix or by keyword in a city. The fix is copied into
 * static AccountVo fields. A new thread then stores the nearby compounds in AccountVo, fetches the
 * city's weather and posts it on the event bus. The place-search URL can be overridden through a
 * system property.
 */
package com.dornetec.nx5syz.service.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dornetec.nx5syz.appbase.eventbus.EventBusProvider;
import com.dornetec.nx5syz.appbase.httpservice.RestHttpService;
import com.dornetec.nx5syz.service.comm.CommService;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo.BdCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo.WeatherVo;
import com.dornetec.nx5syz.vo.user.AccountVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度定位与百度地点检索（小区）
 */
public class BaiduService {

	private static final String PLACE_API = "http://api.map.baidu.com/place/v2/search";
	private static final String AK = "nx5syzBaiduAk";
	private static final String COURT_QUERY = "小区";
	private static final String NEARBY_RADIUS = "2000";//米
	private static final String PAGE_SIZE = "20";

	/**
	 * The listener stops whichever client this field holds when a fix arrives; each start call
	 * replaces it.
	 */
	private static LocationClient locationClient;

	/**
	 * 启动定位。定位到后保存位置信息，再在后台检索附近的小区、查询所在城市的天气
	 */
	public static void startGetLocation(Context context) {
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping on the first callback makes this a single fix, not continuous updates.
				locationClient.stop();
				onLocation(location);
			}
		});
		locationClient.start();
	}

	private static void onLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		AccountVo.myLatitude = String.valueOf(location.getLatitude());
		AccountVo.myLongitude = String.valueOf(location.getLongitude());
		AccountVo.locAddrStr = location.getAddrStr();
		AccountVo.locProvince = location.getProvince();
		AccountVo.locCity = location.getCity();
		AccountVo.locDistrict = location.getDistrict();

		// Copied into finals so the thread uses this fix's values even if the static fields change
		// meanwhile.
		final String lat = AccountVo.myLatitude;
		final String lng = AccountVo.myLongitude;
		final String province = AccountVo.locProvince;
		final String city = AccountVo.locCity;
		final String district = AccountVo.locDistrict;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the callback because both calls block on the network; the list is
				// stored before the weather request.
				AccountVo.bdCourtVoList = getBdCourtNearby(lat, lng, province, city, district);
				WeatherVo w = CommService.searchCityWeather(city);
				EventBusProvider.post(w);
			}
		}).start();
	}

	/**
	 * 定位附近的小区，定位前为null
	 */
	public static List<BdCourtVo> getCourtVoList() {
		return AccountVo.bdCourtVoList;
	}

	/**
	 * 在城市中按关键字检索小区（同步请求）
	 */
	public static List<BdCourtVo> getBdCourtByCity(String keyword, String city) {
		Map<String, String> params = createParams(keyword);
		params.put("region", city);
		return search(params);
	}

	private static List<BdCourtVo> getBdCourtNearby(String lat, String lng, String province, String city, String district) {
		Map<String, String> params = createParams(COURT_QUERY);
		// The centre is "lat,lng" and the radius is 2000 m. Province, city and district come from
		// the fix and not from the search.
		params.put("location", lat + "," + lng);
		params.put("radius", NEARBY_RADIUS);
		List<BdCourtVo> list = search(params);
		if (list != null) {
			for (BdCourtVo vo : list) {
				vo.setProvince(province);
				vo.setCity(city);
				vo.setDistrict(district);
				if (vo.getDetail_info() != null) {
					// For example, a distance of 350 becomes "350米"; without detail_info,
					// distance_mi stays null.
					vo.setDistance_mi(vo.getDetail_info().distance + "米");
				}
			}
		}
		return list;
	}

	/**
	 * Parameters both searches share; callers add either a region, or a location and a radius.
	 */
	private static Map<String, String> createParams(String query) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("query", query);
		params.put("output", "json");
		params.put("scope", "2");
		params.put("page_size", PAGE_SIZE);
		params.put("ak", AK);
		return params;
	}

	private static List<BdCourtVo> search(Map<String, String> params) {
		String url = System.getProperty("nx5syz.placeApi", PLACE_API);
		BaiduCourtVo vo = RestHttpService.getObject(url, BaiduCourtVo.class, params);
		// 0 means success. Because status defaults to -1, a reply without a status also counts as
		// failure and gives null.
		if (vo == null || vo.status != 0) {
			System.out.println("百度地点检索 失败===" + (vo == null ? "没有取到信息" : "status " + vo.status));
			return null;
		}
		return vo.results;
	}
}
