/*
 * Holds the signed-in user's profile, court choice, flags and location as static mutable fields
 * shared across the whole app. init is the only method: it copies profile values from a LoginVo,
 * stores ServiceUtil.getImsi for the given context, and seeds both the default and current court
 * from the login's default court. Nothing resets these fields, so each one keeps its last value
 * until code assigns it again.
 */
package com.dornetec.nx5syz.vo.user;

import android.content.Context;

import com.dornetec.nx5syz.service.ServiceUtil;
import com.dornetec.nx5syz.vo.baidu.BaiduCourtVo;
import com.dornetec.nx5syz.vo.comm.CourtVo;

import java.util.List;

public class AccountVo {
    public static String userAccount = "";//账号

    public static String nickName = "";//昵称
    public static String userLevel = "";//用户级别等级
    public static String userCredit = "";//用户积分
    public static String userCity = "";//用户所在地市
    public static String provinceName = "";//省份名称
    public static String districtName = "";//区县名称

    public static String headPhoto = "";//头像

    public static String memberCode = "";
    public static String regType = "";//注册类型
    /**
     * init fills this from getUserAccount, the same source as userAccount.
     */
    public static String phoneNo = "";//取自用户账号
    public static String memberId = "";

    public static String courtId = "";//法院Id
    public static String courtName = "";//法院名称

    public static String imisCode = "";

    /**
     * init sets this pair and courtId/courtName from the same default court, so the two pairs
     * start equal.
     */
    public static String currentCourtId = "";//当前访问法院id
    public static String currentCourtName = "";//当前法院名称

    /**
     * init never writes the location fields or bdCourtVoList, so they stay "" or null until other
     * code assigns them.
     */
    public static String myLatitude = "";//【本地信息】纬度
    public static String myLongitude = "";//【本地信息】经度
    public static String locAddrStr = "";//【本地信息】经纬度解析后的地址字符串
    public static String locProvince = "";//【本地信息】所在省名称
    public static String locCity = "";//【本地信息】所在市名称
    public static String locDistrict = "";//【本地信息】所在区县名称
    public static List<BaiduCourtVo.BdCourtVo> bdCourtVoList = null;//百度搜索法院列

    /**
     * init changes these flags only for an exact "Y" or "N".
     */
    public static boolean flgHiddenNickName = false;
    public static boolean flgPush = false;

    /**
     * loginVo must be non-null because its getters are called directly; context is used only for
     * getImsi.
     */
    public static final void init(Context context, LoginVo loginVo) {
        nickName = loginVo.getNickname();
        userLevel = loginVo.getUserLevel();
        userCredit = loginVo.getUserCredit();
        userCity = loginVo.getCity();
        headPhoto = loginVo.getHeadPhoto();
        memberCode = loginVo.getMemberCode();
        regType = loginVo.getRegType();
        userAccount = loginVo.getUserAccount();
        phoneNo = loginVo.getUserAccount();
        memberId = loginVo.getMemberId();
        //是否隐藏昵称
        String strShowFlag = loginVo.getShowFlag();
        // equals is case-sensitive, so null, "y" or any other value leaves the flag unchanged,
        // including a value left from an earlier call.
        if (strShowFlag != null) {
            if (strShowFlag.equals("N")) flgHiddenNickName = false;
            else if (strShowFlag.equals("Y")) flgHiddenNickName = true;
        }
        //是否推送
        String strPushFlag = loginVo.getPushFlag();
        if (strPushFlag != null) {
            if (strPushFlag.equals("N")) flgPush = false;
            else if (strPushFlag.equals("Y")) flgPush = true;
        }
        imisCode = ServiceUtil.getImsi(context);
        //获得默认法院
        CourtVo courtVo = loginVo.getDefaultCourt();
        // With no default court, all four court fields keep their earlier values.
        if (courtVo != null) {
            courtId = courtVo.getCourt();
            courtName = courtVo.getCourtName();
            currentCourtId = courtVo.getCourt();
            currentCourtName = courtVo.getCourtName();
        }
    }

}
