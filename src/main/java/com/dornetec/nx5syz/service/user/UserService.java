/*
 * Sends the account requests: login, SMS code send and check, registration, password reset and
 * change, nickname, feedback, and compound bind and unbind. Each request builds its map with
 * createParams, adds its own fields and returns the parsed reply through BaseService's synchronous
 * GET. The current login is also stored in the database and mirrored into MainApp; saveLoginState,
 * clearLoginState and loadLoginState keep the two in step.
 */
package com.dornetec.nx5syz.service.user;

import android.content.Context;
import android.util.Log;

import com.dornetec.nx5syz.appbase.DBHelper;
import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.BaseService;
import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo.BdCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseCourtVo;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.BaseLoginVo;
import com.dornetec.nx5syz.vo.user.BaseReginVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户账号相关的网络请求，以及本地保存的登录信息
 */
public class UserService extends BaseService {

	/**
	 * Shared fields: the daily MD5 check string of the service name, the name itself, a device
	 * code and the fixed regType "103". Registration and binding pass the phone's IMSI; the other
	 * requests pass AccountVo.imisCode.
	 */
	private static Map<String, String> createParams(String serviceName, String imisCode) {
		Map<String, String> params = new HashMap<>();
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", imisCode);
		params.put("regType", "103");
		return params;
	}

	/**
	 * 用户登录接口协议
	 */
	public static BaseLoginVo doLogin(String userAccount, String pwd) {
		Map<String, String> params = createParams("wsyzLogin", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("pwd", pwd);
		BaseLoginVo bVo = getBaseData(params, BaseLoginVo.class);
		// A failure is only logged; the caller still receives bVo, possibly null, and must check
		// it and its iResult.
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("用户登录接口协议 失败===没有取到信息");
			} else {
				System.out.println("用户登录接口协议 失败===" + bVo.getMsg());
			}
		}
		return bVo;
	}

	/**
	 * 读取本地保存的登录信息，没有时返回null
	 */
	public static LoginVo loadLoginState() {
		LoginVo vo = null;
		try {
			Dao<LoginVo, Integer> dao = DBHelper.singleInstance().getDao(LoginVo.class);
			// saveLoginState clears the table before each insert, so the first row is the last
			// saved login.
			List<LoginVo> list = dao.queryForAll();
			if (list != null && !list.isEmpty()) {
				vo = list.get(0);
				// 法院列表只保存了JSON，这里还原
				vo.setCourtListJson(vo.getCourtListJson());
			}
		} catch (SQLException e) {
			// A database error is logged and treated as no saved login.
			Log.e("------", e.getMessage());
		}
		return vo;
	}

	/**
	 * 保存登录信息到本地，并设为当前登录
	 */
	public static void saveLoginState(LoginVo vo) {
		// 让保存的JSON与法院列表一致
		vo.setCourtArray(vo.getCourtArray());
		// The table is created if needed, then emptied, so the insert below leaves only the new
		// login.
		DBHelper.createTableIfNotExists(LoginVo.class);
		DBHelper.clearTable(LoginVo.class);
		try {
			Dao<LoginVo, Integer> dao = DBHelper.singleInstance().getDao(LoginVo.class);
			dao.create(vo);
		} catch (SQLException e) {
			Log.e("------", e.getMessage());
		}
		// Runs even when the insert failed, so the login holds for this run but may not be
		// reloaded later.
		MainApp.setLogin(vo);
	}

	/**
	 * 清除本地登录信息，成为游客
	 */
	public static void clearLoginState() {
		// Resets only the stored row and the in-memory login; AccountVo fields are left as they
		// are.
		DBHelper.clearTable(LoginVo.class);
		MainApp.setLogin(null);
	}

	/**
	 * 检查手机号是否已注册，iResult为0表示未注册
	 */
	public static BaseVo checkUserAccount(String userAccount) {
		Map<String, String> params = createParams("wsyzCheckUserAccount", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		// The result is null when nothing was received, so check for null before reading iResult.
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 发送短信验证码
	 */
	public static BaseVo sendPncode(String userAccount) {
		Map<String, String> params = createParams("wsyzSendPncode", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 校验短信验证码
	 */
	public static BaseVo checkPncode(String userAccount, String pnCode) {
		Map<String, String> params = createParams("wsyzCheckPncode", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("pnCode", pnCode);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 用户注册，同时绑定所选小区
	 */
	public static BaseReginVo doUserRegin(Context context, String userAccount, String nickname, String pwd,
			String pnCode, String province, String city, String district, String courtName, String address,
			String uid, String telephone, String detailUrl) {
		// Registration identifies the device by its IMSI, which is an empty string when
		// unavailable.
		Map<String, String> params = createParams("wsyzUserRegin", ServiceUtil.getImsi(context));
		params.put("userAccount", userAccount);
		params.put("nickname", nickname);
		params.put("pwd", pwd);
		params.put("pnCode", pnCode);
		params.put("province", province);
		params.put("city", city);
		params.put("district", district);
		params.put("courtName", courtName);
		params.put("address", address);
		params.put("uid", uid);
		params.put("telephone", telephone);
		params.put("detailUrl", detailUrl);
		return getBaseData(params, BaseReginVo.class);
	}

	/**
	 * 忘记密码后重设密码
	 */
	public static BaseVo resetPw(String userAccount, String newPwd) {
		Map<String, String> params = createParams("wsyzResetPw", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("newPwd", newPwd);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 修改密码，注意新密码在前
	 */
	public static BaseVo updatePw(String userAccount, String newPwd, String oldPwd) {
		Map<String, String> params = createParams("wsyzUpdatePw", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("newPwd", newPwd);
		params.put("oldPwd", oldPwd);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 修改昵称
	 */
	public static BaseVo setNickName(String userAccount, String nickname) {
		Map<String, String> params = createParams("wsyzSetNickName", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("nickname", nickname);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 意见反馈
	 */
	public static BaseVo doUseFeedBack(String userAccount, String content, String contact) {
		Map<String, String> params = createParams("wsyzUseFeedBack", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("content", content);
		params.put("contact", contact);
		return getBaseData(params, BaseVo.class);
	}

	/**
	 * 当前用户绑定小区，返回小区Id
	 */
	public static BaseCourtVo doCourtBand(Context context, BdCourtVo courtVo) {
		Map<String, String> params = createParams("wsyzCourtBand", ServiceUtil.getImsi(context));
		// Taken from AccountVo rather than a parameter, so the binding acts for whichever account
		// AccountVo holds.
		params.put("userAccount", AccountVo.userAccount);
		// Nearby results carry province, city and district from the location fix; results of
		// getBdCourtByCity leave them null.
		params.put("province", courtVo.getProvince());
		params.put("city", courtVo.getCity());
		params.put("district", courtVo.getDistrict());
		params.put("courtName", courtVo.getName());
		params.put("address", courtVo.getAddress());
		params.put("uid", courtVo.getUid());
		params.put("telephone", courtVo.getTelephone());
		// A result without detail_info sends an empty detailUrl.
		params.put("detailUrl", courtVo.getDetail_info() != null ? courtVo.getDetail_info().detail_url : "");
		return getBaseData(params, BaseCourtVo.class);
	}

	/**
	 * 解绑小区
	 */
	public static BaseVo doCourtUnband(String userAccount, String courtId) {
		Map<String, String> params = createParams("wsyzCourtUnband", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("courtId", courtId);
		return getBaseData(params, BaseVo.class);
	}
}
