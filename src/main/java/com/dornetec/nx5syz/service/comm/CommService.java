/*
 * Wraps the app's remote service calls and a small local cache. Each remote call except
 * deletePhoneInfo fills checkInfo, servName and imisCode, adds its own fields and hands them with
 * a response class to getBaseData (a map) or getBaseDataByPost (RequestParams, used when image
 * files are attached), both inherited from BaseService. A getiResult() of 0 is treated as success.
 * Common parameters and weather are cached in ORMLite tables through DBHelper: parameters are read
 * locally first and fetched only when none are stored, while weather is fetched first and falls
 * back to the stored row. deletePhoneInfo alone goes through one shared AsyncHttpClient and
 * reports to the caller's handler.
 */
package com.dornetec.nx5syz.service.comm;

import android.util.Log;

import com.dornetec.nx5syz.appbase.DBHelper;
import com.dornetec.nx5syz.service.BaseService;
import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.vo.comm.AppInfoVo;
import com.dornetec.nx5syz.vo.comm.BaseCheckVerVo;
import com.dornetec.nx5syz.vo.comm.BaseCommParamVo;
import com.dornetec.nx5syz.vo.comm.BaseHeadPhotoVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo.DataVo;
import com.dornetec.nx5syz.vo.comm.BaseWeatherVo.WeatherVo;
import com.dornetec.nx5syz.vo.comm.InfoGoodResult;
import com.dornetec.nx5syz.vo.hotsort.BaseHotSortVo;
import com.dornetec.nx5syz.vo.notice.BaseIssueNoticeQrVo;
import com.dornetec.nx5syz.vo.notice.BaseNoticeVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommService extends BaseService {
	/**
	 * Base server address; deletePhoneInfo passes it through getServerUrl before appending
	 * BASE_ENTRY.
	 */
	private final static String BASE_URL = "http://www.api-host.example/wsyz_server";
	private static final String BASE_ENTRY = "BussinessForm";
	/**
	 * Created lazily by getAsyncHttpClient and then reused by every asynchronous call.
	 */
	private static AsyncHttpClient httpClient;

	/**
	 * 3.21公用参数列表接口协议
	 */
	public static List<BaseCommParamVo.CommParamVo> getCommonParamList(String paramType) {
		// Local rows win: the server is asked only when the table yields null (read failed) or an
		// empty list for this paramType.
		List<BaseCommParamVo.CommParamVo> paramList = loadCommonParamList(paramType);
		if (paramList == null || paramList.isEmpty()) {
			Map<String, String> params = new HashMap<>();
			String serviceName = "wsyzCommonParamList";
			params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
			params.put("servName", serviceName);
			params.put("imisCode", AccountVo.imisCode);
			params.put("paramType", paramType);
			BaseCommParamVo bVo = getBaseData(params, BaseCommParamVo.class);
			if (bVo != null && bVo.getiResult() == 0) {
				List<BaseCommParamVo.CommParamVo> list = bVo.getData();
				// Each item is stamped with the requested paramType, because loadCommonParamList
				// later finds rows by the param_type column.
				for (BaseCommParamVo.CommParamVo vo : list) {
					vo.setParamType(paramType);
				}
				saveCommonParam(list);
				paramList = list;
			} else {
				// On any failure the method returns null, even if an empty local list was read
				// before the request.
				paramList = null;
				if (bVo == null) {
					System.out.println("3.21公用参数列表接口协议 失败===没有取到信息");
				} else {
					String msg = bVo.getMsg();
					System.out.println("3.21公用参数列表接口协议 失败===" + msg);
				}
			}
		}
		return paramList;
	}

	/**
	 * Returns null when the DAO cannot be obtained or the query throws, since the SQLException is
	 * swallowed, and an empty list when no row matches.
	 */
	public static List<BaseCommParamVo.CommParamVo> loadCommonParamList(String paramType) {
		List<BaseCommParamVo.CommParamVo> list = null;
		try {
			Dao<BaseCommParamVo.CommParamVo, Integer> dao = DBHelper.singleInstance()
					.getDao(BaseCommParamVo.CommParamVo.class);
			list = dao.queryForEq("param_type", paramType);
		} catch (SQLException e) {
		}
		return list;
	}

	private static void saveCommonParam(List<BaseCommParamVo.CommParamVo> list) {
		// The table is created on demand and then emptied, so after this call it holds only the
		// rows of this list, whatever paramType earlier rows had.
		DBHelper.createTableIfNotExists(BaseCommParamVo.CommParamVo.class);
		DBHelper.clearTable(BaseCommParamVo.CommParamVo.class);
		try {
			Dao<BaseCommParamVo.CommParamVo, Integer> dao = DBHelper.singleInstance()
					.getDao(BaseCommParamVo.CommParamVo.class);
			for (BaseCommParamVo.CommParamVo vo : list) {
				// createOrUpdate inserts a row or updates an existing one with the same id.
				dao.createOrUpdate(vo);
			}
		} catch (SQLException e) {
			Log.e("------", e.getMessage());
		}
	}

	/**
	 * 申请奖项接口协议
	 */
	public static BaseVo applyAward(String userAccount, String ruleType, String rulecondValue, String linkPhone,
			String linkman, String postcode, String postAddress) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzApplyAward";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("ruleType", ruleType);
		params.put("rulecondValue", rulecondValue);
		params.put("linkPhone", linkPhone);
		params.put("Linkman", linkman);
		params.put("postcode", postcode);
		params.put("postAddress", postAddress);
		// The response is returned as is; the caller must check getiResult() and null itself.
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 3.25设置用户头像接口协议
	 */
	public static BaseHeadPhotoVo setHeadPhoto(String userAccount, String headPhoto, String tempImagePath) {
		RequestParams params = new RequestParams();
		String serviceName = "wsyzSetheadPhoto";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");

		params.put("userAccount", userAccount);
		// Without a photo the request is still sent, just with no file part.
		if (headPhoto != null && !headPhoto.equals("")) {
			// The source image goes through ServiceUtil.saveJPEG_Before into a fixed name under
			// tempImagePath, so each call writes the same temporary file.
			File file = new File(ServiceUtil.saveJPEG_Before(headPhoto, tempImagePath + "/headPhoto.jpeg"));
			try {
				// The file is sent under the part name noticeImg0; if it cannot be opened the
				// trace is printed and the request goes on without it.
				params.put("noticeImg0", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		BaseHeadPhotoVo bVo = getBaseDataByPost(params, BaseHeadPhotoVo.class);
		// Failures are only printed; unlike the notice-issuing calls, the failing response object
		// is still returned to the caller.
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.25设置用户头像接口协议 失败===未知");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.25设置用户头像接口协议 失败===" + msg);
			}
		}
		return bVo;
	}

	/**
	 * 显示用户昵称接口协议
	 */
	public static BaseVo showNickname(String userAccount, String showFlag) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzShowNickname";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("showFlag", showFlag);
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 删除发布通知接口协议
	 */
	public static BaseVo delNotice(String userAccount, String noticeId) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzDeleteNotice";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("noticeId", noticeId);
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 删除我的资讯接口协议
	 */
	public static BaseVo delReport(String userAccount, String reportId) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzDeleteReport";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("reportId", reportId);
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 版本检查接口协议
	 */
	public static BaseCheckVerVo checkVer(String appVersion) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzCheckNewVersion";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		// checkVer sends appType as written here, and getAgreement sends its own value.
		params.put("appType", "Ard");
		params.put("appVersion", appVersion);
		BaseCheckVerVo bVo = getBaseData(params, BaseCheckVerVo.class);
		return bVo;
	}

	/**
	 * 切换法院
	 */
	public static BaseVo changeCourt(String userAccount, String courtId) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzChangeCourt";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("courtId", courtId);
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 信息推送的开关
	 */
	public static BaseVo setPushMsg(String userAccount, String pushFlag) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzSetPushMsg";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("regType", "103");
		params.put("userAccount", userAccount);
		params.put("pushFlag", pushFlag);
		BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}

	/**
	 * 搜索城市天气情况，取不到时使用本地缓存
	 */
	public static WeatherVo searchCityWeather(String cityName) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzSearchCityWeather";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("cityName", cityName);

		BaseWeatherVo bVo = getBaseData(params, BaseWeatherVo.class);
		// getiResult() is not checked here; any response carrying a non-empty weather array counts
		// as fresh data.
		if (bVo != null) {
			DataVo dv = bVo.getData();
			if (dv != null) {
				List<WeatherVo> list = dv.getWeatherArray();
				if (list != null && !list.isEmpty()) {
					for (WeatherVo w : list) {
						// Every entry gets the response's current city, though only the first
						// entry is stored and returned.
						w.setCity(dv.getCurrentCity());
					}
					saveWeather(list.get(0));
					return list.get(0);
				} else {
					// A null response, missing data block or empty array all fall back to the
					// cached row, which may itself be null if nothing was ever saved.
					return loadWeather();
				}
			} else {
				return loadWeather();
			}
		} else {
			return loadWeather();
		}
	}

	private static void saveWeather(WeatherVo vo) {
		if (vo != null) {
			DBHelper.createTableIfNotExists(WeatherVo.class);
			// Clearing before insert keeps at most one weather row, which loadWeather then reads
			// back.
			DBHelper.clearTable(WeatherVo.class);
			try {
				Dao<WeatherVo, Integer> dao = DBHelper.singleInstance().getDao(WeatherVo.class);
				dao.createOrUpdate(vo);
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Returns the first stored row, or null when the table is empty or the query fails.
	 */
	public static WeatherVo loadWeather() {
		List<WeatherVo> list = null;
		WeatherVo vo = null;
		try {
			Dao<WeatherVo, Integer> dao = DBHelper.singleInstance().getDao(WeatherVo.class);
			list = dao.queryForAll();
		} catch (SQLException e) {
		}
		if (list != null && !list.isEmpty()) {
			vo = list.get(0);
		}
		return vo;
	}

	/**
	 * 下载协议
	 */
	public static String getAgreement() {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzAppInfo";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("appType", "ard");
		params.put("imisCode", AccountVo.imisCode);
		params.put("infoType", "1");
		AppInfoVo bVo = getBaseData(params, AppInfoVo.class);
		// Returns the appInfo text of the data block, or null when the response or its data is
		// missing; getiResult() is not consulted.
		if (bVo != null && bVo.data != null) {
			return bVo.data.appInfo;
		}
		return null;
	}

	/**
	 * 3.13发布优选通知接口协议
	 */
	public static BaseIssueNoticeQrVo doIssuePreferQr(String userAccount, String courtId, String infoKind,
			String noticeTitle, String noticeContent, String[] imagePath, String tempImagePath, String beginDate,
			String endDate, String linkPhone) {
		RequestParams params = new RequestParams();
		String serviceName = "wsyzIssueNoticeQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		// The three issue methods send the same servName and differ only in fields: this one adds
		// beginDate, endDate and linkPhone, the second-hand one adds linkPhone, the shuoba one
		// neither.
		params.put("imisCode", AccountVo.imisCode);

		params.put("userAccount", userAccount);
		params.put("infoKind", infoKind);
		params.put("noticeTitle", noticeTitle);
		params.put("noticeContent", noticeContent);
		params.put("courtId", courtId);
		params.put("endDate", endDate);
		params.put("beginDate", beginDate);
		params.put("linkPhone", linkPhone);

		// A null array means no images; null or empty entries are skipped.
		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				if (imagePath[i] != null && !imagePath[i].equals("")) {
					String savePath = ServiceUtil.saveJPEG_Before(imagePath[i],
							tempImagePath + "/aabbccdd" + i + ".jpeg");
					File file = new File(savePath);
					try {
						// Part names keep the array index, so skipped entries leave gaps: paths
						// {"a", "", "c"} send noticeImg0 and noticeImg2 only.
						params.put("noticeImg" + i, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		BaseIssueNoticeQrVo bVo = getBaseDataByPost(params, BaseIssueNoticeQrVo.class);
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.13发布通知接口协议 失败===未知");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.13发布通知接口协议 失败===" + msg);
			}
			// Any failure, including a response with a non-zero result, is returned as null, so
			// the server message reaches only standard output.
			bVo = null;
		}
		return bVo;
	}

	/**
	 * 3.13发布二手通知接口协议
	 */
	public static BaseIssueNoticeQrVo doIssueSecondHandQr(String userAccount, String courtId, String infoKind,
			String noticeTitle, String noticeContent, String[] imagePath, String tempImagePath, String linkPhone) {
		RequestParams params = new RequestParams();
		String serviceName = "wsyzIssueNoticeQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		params.put("userAccount", userAccount);
		params.put("infoKind", infoKind);
		params.put("noticeTitle", noticeTitle);
		params.put("noticeContent", noticeContent);
		params.put("courtId", courtId);
		params.put("linkPhone", linkPhone);
		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				if (imagePath[i] != null && !imagePath[i].equals("")) {
					String savePath = ServiceUtil.saveJPEG_Before(imagePath[i],
							tempImagePath + "/aabbccdd" + i + ".jpeg");
					File file = new File(savePath);
					try {
						params.put("noticeImg" + i, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		BaseIssueNoticeQrVo bVo = getBaseDataByPost(params, BaseIssueNoticeQrVo.class);
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.13发布通知接口协议 失败===未知");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.13发布通知接口协议 失败===" + msg);
			}
			// As in doIssuePreferQr, a non-zero result is turned into null after printing the
			// message.
			bVo = null;
		}
		return bVo;
	}

	/**
	 * 3.13发布说吧通知接口协议
	 */
	public static BaseIssueNoticeQrVo doIssueShuobaQr(String userAccount, String courtId, String infoKind,
			String noticeTitle, String noticeContent, String[] imagePath, String tempImagePath) {
		RequestParams params = new RequestParams();
		String serviceName = "wsyzIssueNoticeQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		params.put("userAccount", userAccount);
		params.put("infoKind", infoKind);
		params.put("noticeTitle", noticeTitle);
		params.put("noticeContent", noticeContent);
		params.put("courtId", courtId);

		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				if (imagePath[i] != null && !imagePath[i].equals("")) {
					String savePath = ServiceUtil.saveJPEG_Before(imagePath[i],
							tempImagePath + "/aabbccdd" + i + ".jpeg");
					File file = new File(savePath);
					try {
						params.put("noticeImg" + i, file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		BaseIssueNoticeQrVo bVo = getBaseDataByPost(params, BaseIssueNoticeQrVo.class);
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.13发布通知接口协议 失败===未知");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.13发布通知接口协议 失败===" + msg);
			}
			bVo = null;
		}
		return bVo;
	}

	/**
	 * 3.10检索通知公告接口协议
	 */
	public static List<NoticeVo> searchPrefer(String searchCondation, String currentPage) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzSearchNotice";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		// Account, court and location come from static AccountVo fields, so they must be filled
		// before searching; only the search text and page come from the caller.
		params.put("userAccount", AccountVo.phoneNo);
		params.put("searchCondation", searchCondation);
		params.put("court", AccountVo.courtId);
		params.put("page", currentPage);
		// The three search methods are identical apart from this infoType value: 3 here, 4 for
		// second-hand, 2 for shuoba.
		params.put("infoType", "3");
		params.put("province", AccountVo.locProvince);
		params.put("city", AccountVo.locCity);
		params.put("district", AccountVo.locDistrict);

		BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		if (bVo != null && bVo.getiResult() == 0) {
			ArrayList<NoticeVo> list = bVo.getData();
			// The list from the response is returned directly; a successful response with no data
			// yields null, the same as a failure.
			return list;
		} else {
			if (bVo == null) {
				System.out.println("3.10检索通知公  失败===没有取到信息");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.10检索通知公 失败===" + msg);
			}
		}
		return null;
	}

	/**
	 * 3.10检索通知公告接口协议
	 */
	public static List<NoticeVo> searchSecondHand(String searchCondation, String currentPage) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzSearchNotice";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		params.put("userAccount", AccountVo.phoneNo);
		params.put("searchCondation", searchCondation);
		params.put("court", AccountVo.courtId);
		params.put("page", currentPage);
		// infoType 4 marks the second-hand search.
		params.put("infoType", "4");
		params.put("province", AccountVo.locProvince);
		params.put("city", AccountVo.locCity);
		params.put("district", AccountVo.locDistrict);

		BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		if (bVo != null && bVo.getiResult() == 0) {
			ArrayList<NoticeVo> list = bVo.getData();
			return list;
		} else {
			if (bVo == null) {
				System.out.println("3.10检索通知公  失败===没有取到信息");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.10检索通知公 失败===" + msg);
			}
		}
		return null;
	}

	/**
	 * 3.10检索通知公告接口协议
	 */
	public static List<NoticeVo> searchShuoba(String searchCondation, String currentPage) {
		Map<String, String> params = new HashMap<>();
		String serviceName = "wsyzSearchNotice";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);

		params.put("userAccount", AccountVo.phoneNo);
		params.put("searchCondation", searchCondation);
		params.put("court", AccountVo.courtId);
		params.put("page", currentPage);
		// infoType 2 marks the shuoba search.
		params.put("infoType", "2");
		params.put("province", AccountVo.locProvince);
		params.put("city", AccountVo.locCity);
		params.put("district", AccountVo.locDistrict);

		BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		if (bVo != null && bVo.getiResult() == 0) {
			ArrayList<NoticeVo> list = bVo.getData();
			return list;
		} else {
			if (bVo == null) {
				System.out.println("3.10检索通知公  失败===没有取到信息");
			} else {
				String msg = bVo.getMsg();
				System.out.println("3.10检索通知公 失败===" + msg);
			}
		}
		return null;
	}

	/**
	 * 热门排行列表，flag为0时显示全部，否则只显示本法院
	 */
	public static List<?> getHotSortList(int page, int flag) {
		String serviceName = "wsyzToptenzQr";
		HashMap<String, String> params = new HashMap<>();
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("imisCode", AccountVo.imisCode);
		params.put("servName", serviceName);
		params.put("userAccount", AccountVo.userAccount);
		// Only 0 selects "all"; any other value, 1 or -1 alike, sends "court".
		params.put("showArea", flag == 0 ? "all" : "court");
		// The page number is sent as text, so page 2 becomes "2".
		params.put("pages", String.valueOf(page));
		BaseHotSortVo bVo = getBaseData(params, BaseHotSortVo.class);
		if (bVo != null && bVo.getiResult() == 0) {
			// The element type depends on BaseHotSortVo, hence the wildcard return; null signals
			// any failure.
			return bVo.getData();
		} else {
			return null;
		}
	}

	/**
	 * 资讯点赞，成功返回0，失败返回1
	 */
	public static int infoGood(String id) {
		String serviceName = "wsyzInformationGood";
		HashMap<String, String> params = new HashMap<>();
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("imisCode", AccountVo.imisCode);
		params.put("servName", serviceName);
		params.put("noticeId", id);
		InfoGoodResult bVo = getBaseData(params, InfoGoodResult.class);
		// A null response and every non-zero result both collapse to 1, so callers cannot tell
		// them apart.
		if (bVo != null && bVo.getiResult() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * 删除登陆设备
	 */
	public static void deletePhoneInfo(String phoneId, String phoneNumber, AsyncHttpResponseHandler httpResponseHandler) {
		// The URL is built from getServerUrl plus the entry path and a trailing question mark; the
		// query string itself comes from the RequestParams.
		String url = getServerUrl(BASE_URL) + "/" + BASE_ENTRY + "?";
		RequestParams requestParams = new RequestParams();
		requestParams.put("userAccount", AccountVo.userAccount);
		requestParams.put("phoneId", phoneId);
		requestParams.put("phoneNumber", phoneNumber);
		requestParams.put("servName", "wsyzDeletePhone");
		// Returns at once; success or failure is delivered only through httpResponseHandler.
		getAsyncHttpClient().get(url, requestParams, httpResponseHandler);
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two clients.
	 */
	private synchronized static AsyncHttpClient getAsyncHttpClient() {
		if (httpClient == null)
			httpClient = new AsyncHttpClient();
		return httpClient;
	}
}
