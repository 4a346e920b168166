package com.lordevan.zshysdk.bean.req;

/**
 * Request body of a password login. The password is already an MD5 hex digest; loginType is the
 * text of one of the login_type_* strings.
 */
public class ReqLoginBody {

    private String userName;        // 账号
    private String pwd;             // 密码(MD5)
    private String loginType;       // 登陆方式

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Expects the MD5 hex digest, not the plain password; the caller does the hashing.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
