/*
 * Lists REST calls; each constant stores a string from the private RestStr interface, and getRest
 * returns that string.
 */
package com.dornetec.nx5syz.vo.user;

public enum RestClassify {
    /**
     * 获取案件通知接口
     */
    Notice(RestStr.notice),

    /**
     * 用户登录接口
     */
    Login(RestStr.login);

    private String restStr = "";

    RestClassify(String restStr) {
        this.restStr = restStr;
    }

    public String getRest() {
        return restStr;
    }

    private interface RestStr {
        String login = "";

        String notice = "";
    }
}
