/*
 * Sends the one-key call requests by filling a string map and passing it, with the class to parse
 * the reply into, to the inherited getBaseData. Every request starts with the same three fields:
 * checkInfo from ServiceUtil.getMD5CheckInfo on the service name, servName, and the static
 * AccountVo.imisCode read at call time. The two list queries return the reply's data only when it
 * exists and its result code is 0, and otherwise log to standard output and return null. The three
 * reporting calls hand back the reply object as it comes, so checking for null and for the result
 * code is left to the caller.
 */
package com.dornetec.nx5syz.service.courtphone;

import com.dornetec.nx5syz.service.BaseService;
import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.courtphone.BaseCourtPhoneVo;
import com.dornetec.nx5syz.vo.user.AccountVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 一键呼叫业务、相关的所有网络请求
 */
public class CourtPhoneService extends BaseService{
	
	/**
	 * 3.16 次重要的电话列表信息
	 *
	 */
	public static ArrayList<BaseCourtPhoneVo.CourtPhoneVo> getCourtPhoneList(String courtId) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzCourtPhoneList";
		// checkInfo is derived from serviceName, so the value and the servName entry below always
		// describe the same service; changing the constant changes both.
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("courtId", courtId);
		
		final BaseCourtPhoneVo bVo = getBaseData(params, BaseCourtPhoneVo.class);
		
		ArrayList<BaseCourtPhoneVo.CourtPhoneVo> data = null;
		// The null test runs first so getiResult is never called on a missing reply; only result
		// code 0 counts as success, and both failure branches leave data null, so callers get null
		// rather than an empty list.
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("3.16 一键呼叫列表接口协议 失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("3.16 一键呼叫列表接口协议 失败==="+msg);
			}
		}
		return data;
	}
	
	
	/**
	 * 3.17上报重要电话信息
	 * 
	 * @param userAccount 电话号码
	 * @param courtId  法院添加的时候要，其他的为“”
	 * @param phonenumber 服务热线或者其他
	 * @param phoneTypeCode 电话编号
	 * @param phoneRemark 中心名称
	 */
	public static BaseVo doCourtPhoneAdd(String userAccount,String courtId,String phonenumber,String phoneTypeCode,String phoneRemark) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzCourtPhoneAdd";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("userAccount", userAccount);
		//游客
		params.put("imisCode", AccountVo.imisCode);
		//注册用户 103
		params.put("regType", "103");
		// courtId is forwarded exactly as given; per the parameter note, entries not tied to a
		// court pass an empty string here.
		params.put("courtId", courtId);
		params.put("phonenumber", phonenumber);
		params.put("phoneTypeCode", phoneTypeCode);
		params.put("phoneRemark", phoneRemark);
		
		// No success check is made here, unlike the list queries: the reply may be null or carry a
		// nonzero result code.
		final BaseVo bVo = getBaseData(params, BaseVo.class);
		
		return bVo;
	}
	
	
	/**
	 * 3.18上报电话错误
	 */
	public static BaseVo doCallPhoneErr(String userAccount,String regType,String courtId,String phonenumber,String errorCause,String newPhone){
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzCallPhoneErr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		//游客
		params.put("imisCode", AccountVo.imisCode);
		params.put("courtId", courtId);
		params.put("phonenumber", phonenumber);
		//错误原因
		params.put("errorCause", errorCause);
		//注册用户-有此参数，103
		params.put("regType", regType);
		params.put("userAccount", userAccount);
		//正确的电话 ,可选 
		params.put("newPhone", newPhone);
		
		final BaseVo bVo = getBaseData(params, BaseVo.class);
		
		return bVo;
	}
	
	
	/**
	 * 3.19累计一键呼叫统计
	 */
	public static BaseVo doCountsAdd(String courtId,String phonenumber,String addType){
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzCountsAdd";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("courtId", courtId);
		params.put("phonenumber", phonenumber);
		// addType is forwarded unchanged; the value only matters to the server.
		params.put("addType", addType);
		
		final BaseVo bVo = getBaseData(params, BaseVo.class);
		return bVo;
	}
	
	
	/**
	 * 3.20一键呼叫获取提示信息
	 *
	 */
	public static ArrayList<BaseCourtPhoneVo.CourtPhoneVo> getCourtPhoneDetail(String courtId,String phonenumber) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzCourtPhoneDetail";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("courtId", courtId);
		params.put("phonenumber", phonenumber);
		// The reply is parsed with the same class as the phone list, so even a single number's
		// details come back as a list.
		final BaseCourtPhoneVo bVo = getBaseData(params, BaseCourtPhoneVo.class);
		
		ArrayList<BaseCourtPhoneVo.CourtPhoneVo> data = null;
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("3.20 一键呼叫号码详情接口协议 失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("3.20 一键呼叫号码详情接口协议 失败==="+msg);
			}
		}
		return data;
	}
	
	
}
