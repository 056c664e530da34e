/*
 * Sends the notice requests: listing, detail, search, commenting, reporting and publishing
 * notices. The read-only queries build a HashMap and go through getBaseData. The three submit
 * calls build a loopj RequestParams, so that image files can be added as file parts, and go
 * through getBaseDataByPost. Each request starts with checkInfo derived from the service name,
 * servName and AccountVo.imisCode, and the other identity fields come from static AccountVo fields
 * read at call time. Every method returns null when the reply is missing or its result code is not
 * 0, printing the server message, and otherwise returns the payload or the reply object.
 */
package com.dornetec.nx5syz.service.notice;

import com.dornetec.nx5syz.appbase.MainApp;
import com.dornetec.nx5syz.service.BaseService;
import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.vo.comm.BaseVo;
import com.dornetec.nx5syz.vo.notice.BaseIssueNoticeQrVo;
import com.dornetec.nx5syz.vo.notice.BaseNoticeDetailVo;
import com.dornetec.nx5syz.vo.notice.BaseNoticeVo;
import com.dornetec.nx5syz.vo.notice.NoticeDetailVo;
import com.dornetec.nx5syz.vo.notice.NoticeVo;
import com.dornetec.nx5syz.vo.user.AccountVo;
import com.dornetec.nx5syz.vo.user.LoginVo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知公告/tips业务、相关的所有网络请求
 */
public class NoticeService extends BaseService {

	/**
	 * 3.1 游客用户获取通知列表
	 * 
	 * @param infoType 0、通知公告1、rng提示
	 */
	public static List<NoticeVo> getNoticeList(int currentPage,String infoType) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzNoticeQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("infoType", infoType);
		params.put("imisCode", AccountVo.imisCode);
		//0-游客用户；101-固话用户 ；102- 移动用户；103-注册用户
		params.put("regType", "0");
		params.put("province", AccountVo.locProvince);
		params.put("city", AccountVo.locCity);
		params.put("district", AccountVo.locDistrict);
		
		// The page is the caller's number and the page size is fixed; for example, currentPage 2
		// sends page="2" with rows="7".
		params.put("page", String.valueOf(currentPage));
		params.put("rows", "7");
		final BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		
		ArrayList<NoticeVo> data = null;
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("游客用户获取通知列表 失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("游客用户获取通知列表 失败==="+msg);
			}
		}
		return data;
	}
	
	/**
	 * 3.1 注册用户获取通知列表
	 * 
	 * @param infoType 0、通知公告1、rng提示
	 */
	public static List<NoticeVo> getNoticeListByLogin(int currentPage,String infoType,String areaType) {
		// loginVo is dereferenced two statements below, so this method needs MainApp to hold a
		// login.
		LoginVo loginVo = MainApp.getLogin();
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzNoticeQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("infoType", infoType);
		params.put("imisCode", AccountVo.imisCode);
		params.put("userAccount", AccountVo.userAccount);
		loginVo.getDefaultCourt();
		// The court sent is whatever AccountVo.courtId holds when this line runs.
		params.put("court", AccountVo.courtId);
		params.put("regType", AccountVo.regType);
		//0省内；1市内；2本地
		if(areaType != null)
		params.put("areaType", areaType);
		
		// Paging works as in the guest list. A null areaType above leaves that key out entirely
		// rather than sending an empty value.
		params.put("page", String.valueOf(currentPage));
		params.put("rows", "7");
		final BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		
		ArrayList<NoticeVo> data = null;
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("注册用户获取通知列表 失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("注册用户获取通知列表 失败==="+msg);
			}
		}
		return data;
	}
	
	

	/**
	 * 3.2 获取通知详细信息
	 * 
	 * @param noticeId 所要详情的通知id
	 */
	public static NoticeDetailVo getNoticeDetail(String noticeId) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzNoticeDetailQr";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("noticeId", noticeId);
		
		// Unlike the list calls, the payload here is a single NoticeDetailVo.
		final BaseNoticeDetailVo bVo = getBaseData(params, BaseNoticeDetailVo.class);
		
		NoticeDetailVo data = null;
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("获取通知详细 失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("获取通知详细 失败==="+msg);
			}
		}
		return data;
	}
	
	/**
	 * 3.3 发布评论信息接口协议
	 * 
	 * @param userAccount   该字段为空 
	 * @param noticeId 通知名称
	 * @param reportContent 如果是细则填写时，就是评论论填写的内容字符1-300
	 */
	public static BaseVo sendNoticeComm(String userAccount,String noticeId,String reportContent,String[] imagePath) {

		// RequestParams is used instead of a map so that image files can be attached to the POST
		// alongside the text fields.
		RequestParams params = new RequestParams();
		final String serviceName = "wsyzNoticeReportAdd";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("regType", AccountVo.regType);
		params.put("noticeId", noticeId);
		params.put("reportContent", reportContent);

		// A null array sends text only. Otherwise path i becomes part noticeImg{i}; a file that
		// cannot be opened makes put throw FileNotFoundException, whose trace is printed, and that
		// image is dropped while the request still goes out.
		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				File file =  new File(imagePath[i]);
				try {
					params.put("noticeImg" + i , file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		final BaseVo bVo = getBaseDataByPost(params, BaseVo.class);

		// Both a missing reply and a rejected one return null, so the caller cannot tell them
		// apart; the server message is only printed.
		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.3发布评论信息接口协议失败===未知");
			} else {
				final String msg = bVo.getMsg();
				System.out.println("3.3发布评论信息接口协议 失败===" + msg);
			}
			return null;
		}

		return bVo;
	}
	
	

	/**
	 * 3.4 发布举报信息接口协议
	 * 
	 * @param noticeId 通知名称
	 * @param informContent 如果是细则填写时，就是填写的内容字符1-300
	 */
	public static BaseVo informNotice(String userAccount,String noticeId,String informContent,String informKind, String[] imagePath) {
		
		RequestParams params = new RequestParams();
		final String serviceName = "wsyzNoticeInformAdd";
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		params.put("userAccount", userAccount);
		params.put("noticeId", noticeId);
		params.put("informKind", informKind);
		params.put("informContent", informContent);
		params.put("regType", AccountVo.regType);

		// Same attachment rule as for comments, but the parts are named informPhoto0, informPhoto1
		// and so on.
		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				File file =  new File(imagePath[i]);
				try {
					params.put("informPhoto" + i , file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		final BaseVo bVo = getBaseDataByPost(params, BaseVo.class);

		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.4发布举报信息接口协议===未知");
			} else {
				final String msg = bVo.getMsg();
				System.out.println("3.4发布举报信息接口协议 失败===" + msg);
			}
			return null;
		}

		return bVo;
	}
	
	/**
	 * 3.10 检索通知公
	 * 
	 * @param searchCondation 搜索条件
	 * @param currentPage 当前页码
	 */
	public static List<NoticeVo> searchNotice(String searchCondation,String currentPage) {
		Map<String, String> params = new HashMap<String, String>();
		final String serviceName = "wsyzSearchNotice";
		
		params.put("checkInfo", ServiceUtil.getMD5CheckInfo(serviceName));
		params.put("servName", serviceName);
		params.put("imisCode", AccountVo.imisCode);
		// The account sent here is AccountVo.phoneNo, not the AccountVo.userAccount used by the
		// logged-in list query.
		params.put("userAccount", AccountVo.phoneNo);
		
		params.put("searchCondation", searchCondation);
		// TODO 参数court 不清楚
		params.put("court", AccountVo.courtId);
		// currentPage is already a string and goes out unchanged; no rows value is sent, so the
		// page size is left to the server.
		params.put("page", currentPage);
		
		final BaseNoticeVo bVo = getBaseData(params, BaseNoticeVo.class);
		
		ArrayList<NoticeVo> data = null;
		if (bVo != null && bVo.getiResult() == 0) {
			data = bVo.getData();
		} else {
			if(bVo == null){
				System.out.println("3.10检索通知公  失败===没有取到信息");
			}else {
				final String msg = bVo.getMsg();
				System.out.println("3.10检索通知公 失败===" + msg);
			}
		}
		return data;
	}
	
	
	/**
	 * 3.13 发布通知接口协议
	 * 
	 * @param userAccount  发布者帐号，暂时不传
	 * @param courtId  法院ID
	 * @param infoKind  类型0：正式通知1：临时通知
	 * @param noticeTitle 通知标题
	 * @param noticeContent 通知内容
	 */
	public static BaseIssueNoticeQrVo doIssueNoticeQr(String userAccount,String courtId,String infoKind,String noticeTitle,String noticeContent,String[] imagePath,String tempImagePath) {
		
		RequestParams params = new RequestParams();
		final String serviceName = "wsyzIssueNoticeQr";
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
				// Null or empty entries are skipped but the index still advances, so the part
				// names can have gaps: for paths {a, "", c}, only noticeImg0 and noticeImg2 are
				// sent.
				if(imagePath[i] != null && !imagePath[i].equals("")){
					// 先压缩保存到临时目录，再上传
					String savePath = ServiceUtil.saveJPEG_Before(imagePath[i], tempImagePath + "/aabbccdd"+ i +".jpeg");
					// The file uploaded is the one at the path returned by saveJPEG_Before, not
					// the original image. The target name given to it depends only on the index,
					// so a later call with the same tempImagePath writes to the same names.
					File file =  new File(savePath );
					try {
						params.put("noticeImg" + i , file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// On success the whole BaseIssueNoticeQrVo reply is returned, not just its payload.
		BaseIssueNoticeQrVo bVo = getBaseDataByPost(params, BaseIssueNoticeQrVo.class);

		if (bVo == null || bVo.getiResult() != 0) {
			if (bVo == null) {
				System.out.println("3.13发布通知接口协议 失败===未知");
			} else {
				final String msg = bVo.getMsg();
				System.out.println("3.13发布通知接口协议 失败===" + msg);
			}
			return null;
		}

		return bVo;
		
	}
	
}
