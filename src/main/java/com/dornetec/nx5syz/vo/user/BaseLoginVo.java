/*
 * Pairs the BaseVo fields with a LoginVo payload in data, the type AccountVo.init accepts.
 */
package com.dornetec.nx5syz.vo.user;

import com.dornetec.nx5syz.vo.comm.BaseVo;

public class BaseLoginVo extends BaseVo {
    public LoginVo data;

    public LoginVo getData() {
        return this.data;
    }

    public void setData(LoginVo data) {
        this.data = data;
    }
}
