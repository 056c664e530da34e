/*
 * Extends BaseVo with a court id and a member code, each a plain string read and written through
 * its own getter and setter.
 */
package com.dornetec.nx5syz.vo.user;

import com.dornetec.nx5syz.vo.comm.BaseVo;

public class BaseReginVo extends BaseVo {
    private String courtId;
    private String memberCode;

    /**
     * 得到法院Id
     */
    public String getCourtId() {
        return courtId;
    }

    /**
     * 设置法院Id
     */
    public void setCourtId(String courtId) {
        this.courtId = courtId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

}
